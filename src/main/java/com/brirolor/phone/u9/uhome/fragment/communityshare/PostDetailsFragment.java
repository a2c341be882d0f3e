/*
 * Shows one community post with its header, image grid and reply list, and lets the user reply to
 * the post or to one reply through SOAP web-service calls. initView inflates the layout once and
 * keeps it, and initData fills the header from the fragment arguments once, both guarded by
 * isOpened so a re-shown fragment keeps its state. getFirstData shows a progress prompt and, after
 * 500 ms, bumps the view count (unless the post is deletable here) and loads replies. Web-service
 * callbacks report back through message codes on the inner handler, which updates the views.
 * sendType is shared state: -1 targets the post itself, otherwise it is an index into postReplies.
 */
package com.brirolor.phone.u9.uhome.fragment.communityshare;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.util.AbFileUtil;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.CommunityShareGridAdapter;
import com.brirolor.phone.u9.uhome.adapter.PostReplyAdapter;
import com.brirolor.phone.u9.uhome.adapter.base.BaseViewPagerAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.CommunityShare;
import com.brirolor.phone.u9.uhome.entity.PostReply;
import com.brirolor.phone.u9.uhome.fragment.HealthWisdomFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.brirolor.phone.u9.uhome.util.AndBaseUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.imagezoom.PhotoView;
import com.brirolor.phone.u9.uhome.widget.imagezoom.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 帖子详情和回复页面
 */
@SuppressLint({"ValidFragment", "NewApi"})
public class PostDetailsFragment extends BaseFragment {

	private TextView tv_post_reply_num;/* 回复数 */
	private TextView tv_post_clicks_num;/* 浏览次数 */
	private TextView tv_post_title;/* 帖子标题 */
	private TextView tv_post_context;/*帖子内容*/
	private TextView tv_post_shareurl;/*分享连接*/
	private TextView tv_post_adddate;/*发布时间*/
	private ImageView iv_post_delete;
	private GridView gv_post_image;

	private ListView lv_newzx;// 评论列表

	private LinearLayout ll_post_header;
	private LinearLayout ll_post_send;
	
	private ScrollView scrollView;
	private PostReplyAdapter postReplyAdapter;
	private CommunityShareGridAdapter communityShareGridAdapter;
	// Backing list handed to PostReplyAdapter; checkReplyList clears and refills it in place, and
	// sendType indexes into it, so an index is only valid until the next reload.
	private ArrayList<PostReply> postReplies = new ArrayList<PostReply>();
	// Set on the first initData call; afterwards initView returns the cached view without looking
	// up widgets again and initData does nothing, so the loaded post and replies survive
	// re-showing.
	private boolean isOpened = false;
	// Read from the arguments; true shows the delete icon and also skips the view-count update in
	// getFirstData.
	private boolean isCanDeletePost;
	private CommunityShare communityShare;
	private TextView tv_send;
	private TextView  send_txt;
	private Dialog dialog;
	private ViewPagerFixed jazzyViewPager;
	private BaseViewPagerAdapter baseViewPagerAdapter;
	// Reply input dialog, built on first use by showSendDialog and then only shown or cancelled.
	private Dialog snedDialog;

	// Pages of the full-screen image viewer, one PhotoView per file path; load rebuilds it and
	// baseViewPagerAdapter reads it.
	private List<View> mListViews = new ArrayList<View>();

	private MainActivity mainActivity;

	// -1 means a reply to the post (InsertBBSReply); any other value is the index of the reply
	// being answered (InsertBBSFollow).
	private int sendType = -1;
	// Handler() binds to the looper of the thread that constructs the fragment, so messages sent
	// from web-service callbacks are handled on that thread.
	private PostDetailsFragment.mHandler mHandler = new PostDetailsFragment.mHandler();
	private View rootView;
	private TextView tv_type;
	private TextView tv_sendtime;
	private TextView tv_title;
	private TextView wv_context;
	private TextView tv_statu;

	// The activity is kept for navigation, soft-keyboard control, window metrics and as the
	// adapter context.
	public PostDetailsFragment(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is reused across calls, so widget references and adapter contents stay
		// valid when the fragment is shown again.
		if(rootView == null)
			rootView = inflater.inflate(R.layout.fragment_post_details, container, false);
		// A view can have only one parent; detaching it from the old container avoids the
		// IllegalStateException that adding it to the new one would raise.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Once initData has run, every field already points into rootView, so the lookups below
		// are skipped.
		if (isOpened) {
			return rootView;
		}

		tv_post_reply_num = (TextView) rootView.findViewById(R.id.tv_post_reply_num);
		tv_post_clicks_num = (TextView) rootView.findViewById(R.id.tv_post_clicks_num);
		tv_post_context = (TextView) rootView.findViewById(R.id.tv_post_context);
		tv_post_shareurl = (TextView) rootView.findViewById(R.id.tv_post_shareurl);
		tv_post_adddate = (TextView) rootView.findViewById(R.id.tv_post_adddate);
		tv_post_title = (TextView) rootView.findViewById(R.id.tv_post_title);
		iv_post_delete = (ImageView) rootView.findViewById(R.id.iv_post_delete);
		gv_post_image = (GridView) rootView.findViewById(R.id.gv_post_image);
		ll_post_header = (LinearLayout) rootView.findViewById(R.id.ll_post_header);
		
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		
		lv_newzx = (ListView) rootView.findViewById(R.id.lv_newzx);
		// The adapter shares postReplies by reference and receives this fragment as well.
		postReplyAdapter = new PostReplyAdapter(mainActivity, postReplies, this);
		lv_newzx.setAdapter(postReplyAdapter);
		ll_post_send = (LinearLayout) rootView.findViewById(R.id.ll_post_send);
		tv_send=(TextView) rootView.findViewById(R.id.tv_send);
		send_txt=(TextView) rootView.findViewById(R.id.send_txt);

		return rootView;
	}

	@Override
	public void initListener() {

		// Tapping an image opens the full-screen viewer positioned on that image.
		gv_post_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
				showLookDialog(paramInt);
			}
		});
		iv_post_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View paramView) {
				// Cancelling the progress prompt stops all web-service threads and leaves the
				// page; the prompt stays up until the delete callback navigates or shows a result.
				showPrompt(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        WSHelper.stopAllThread();
                        mainActivity.onBack();
                    }
                });
				mainActivity.hideSoftInputFromWindow(paramView);
				deletePost();
			}
		});

		
		// Opens the share link in a HealthWisdomFragment, passing it under the "URL" key.
		tv_post_shareurl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				Bundle bundle = new Bundle();
				bundle.putString("URL", communityShare.getBBS_ShareUrl());
				mainActivity.showFragment(new HealthWisdomFragment(mainActivity), 2, 4, getResString(R.string.group_purchase_title), bundle);
			}
		});
		
		// Tapping the post header clears any reply target so the next message goes to the post
		// itself.
		ll_post_header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				mainActivity.hideSoftInputFromWindow(paramView);
				setSendType(-1);
			}
		});
		
		tv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				showPrompt(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        WSHelper.stopAllThread();
                        mainActivity.onBack();
                    }
                });
				// Appending "" turns the CharSequence into a String; trim rejects whitespace-only
				// input, e.g. "   " gives length 0 and shows the info prompt instead of sending.
				String zxreplyinfo = send_txt.getText() + "";
				if (zxreplyinfo.trim().length() > 0) {
					mainActivity.hideSoftInputFromWindow(paramView);
					sendMessage(zxreplyinfo);
					send_txt.setText("");
				} else {
					showInfoPrompt(getResString(R.string.qing_shu_ru_nei_rong));
				}
			}
		});
		
		
		// Tapping the inline field opens the reply dialog, which carries the same hint and text.
		send_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				showSendDialog(0);
			}
		});
	}

	// Receives the message codes below from web-service callbacks and timers and applies the
	// results to the views.
	private class mHandler extends Handler {
		private static final int MSG_DELETE = 0x03;
		private static final int MSG_LOAD_REPLY = 0x02;
		private static final int MSG_LOAD_SUCCESS = 0x01;
		private static final int MSG_UPDATE_CLICK = 0x04;
		private static final int MSG_LOAD_POSTREPLY = 0x05;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            switch (msg.what) {
                // Refreshes the header from communityShare; a null or blank share URL is shown as
                // the placeholder text.
                case MSG_LOAD_SUCCESS:
                    tv_post_reply_num.setText(getResString(R.string.hui_fu_num) + communityShare.getReplyNum());
                    tv_post_clicks_num.setText(getResString(R.string.liu_lan_ci_shu) + communityShare.getBBS_Clicks());
                    tv_post_adddate.setText(communityShare.getBBS_AddDate());
                    tv_post_title.setText(communityShare.getBBS_Title());
                    tv_post_context.setText(communityShare.getBBS_Content());
                    String shareUrl = communityShare.getBBS_ShareUrl();
                    if(shareUrl==null || shareUrl.trim().length()==0){
                    	shareUrl="无";
                    }
                    tv_post_shareurl.setText(shareUrl);
                    break;// 更新帖子信息
                // A reply was sent: the target returns to the post and the reply list is fetched
                // again.
                case MSG_LOAD_REPLY:
                    setSendType(-1);
                    checkReplyList();
                    break;// 刷新回复列表
                // After a delete, two back steps leave the detail page, then the user's post list
                // opens.
                case MSG_DELETE:
                    mainActivity.onBackPressed();
                    mainActivity.onBackPressed();
                    mainActivity.showFragment(new MyPostFragment(mainActivity), 2, 5, getResString(R.string.my_post));
                    break;// 删除当前页面跳转我的帖子
                case MSG_UPDATE_CLICK:
                    // Mirrors the server-side increment locally instead of refetching, e.g. 41
                    // views becomes 42.
                    communityShare.setBBS_Clicks(communityShare.getBBS_Clicks() + 1);
                    tv_post_clicks_num.setText(getResString(R.string.liu_lan_ci_shu) + communityShare.getBBS_Clicks());
                    break;
                case MSG_LOAD_POSTREPLY:
                    postReplyAdapter.notifyDataSetChanged();
                    communityShareGridAdapter.notifyDataSetChanged();
                    // After the reply list grows, the scroll position returns to the top so the
                    // post header is visible.
                    scrollView.scrollTo(0, 0);
                    break;
            }
		}
	}
	
	
	
	// The first call builds the dialog and copies the inline field's hint and text into it; later
	// calls only toggle it, so the text is not copied again and only flows back when the dialog is
	// cancelled.
	private void showSendDialog(int pos) {
		if (snedDialog == null) {
            snedDialog = new Dialog(mContext, R.style.SimpleHUD_SendDialog);

            final View view = inflate(R.layout.send_post_view);
            final LinearLayout layout = (LinearLayout) view.findViewById(R.id.sendBox);
			final EditText et_send_txt=(EditText) view.findViewById(R.id.et_send_txt);
			TextView btnSend = (TextView) view.findViewById(R.id.btnSend);

			et_send_txt.setHint(this.send_txt.getHint());
			et_send_txt.setText(this.send_txt.getText());
			
			mainActivity.toggleSoftInput(view);
            btnSend.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View paramView) {
					showPrompt(new DialogInterface.OnCancelListener() {
	                    @Override
	                    public void onCancel(DialogInterface dialog) {
	                        WSHelper.stopAllThread();
	                        mainActivity.onBack();
	                    }
	                });
					String zxreplyinfo = et_send_txt.getText() + "";
					if (zxreplyinfo.trim().length() > 0) {
						mainActivity.hideSoftInputFromWindow(paramView);
						sendMessage(zxreplyinfo);
						et_send_txt.setText("");
					} else {
						showInfoPrompt(getResString(R.string.qing_shu_ru_nei_rong));
					}
				}
			});
            // Taps on the dialog's root view outside other clickable children cancel it.
            view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View paramView) {
					snedDialog.cancel();
				}
			});
			snedDialog.setCanceledOnTouchOutside(true);
			snedDialog.setContentView(view);
			snedDialog.show();
			// The dialog window is widened to the full display width so the input bar spans the
			// screen.
			WindowManager windowManager = mainActivity.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = snedDialog.getWindow().getAttributes();
			lp.width = display.getWidth(); // 设置宽度
			snedDialog.getWindow().setAttributes(lp);
			snedDialog.getWindow().setWindowAnimations(R.style.SimpleHUD_Dialog);
			// Back key events, down or up, cancel the dialog. Returning false lets
			// the event continue to normal handling.
			snedDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						snedDialog.cancel();
						break;
					default:
						break;
					}
					return false;
				}
			});
			
			// On cancel the typed text is copied back to the inline field, so a draft is kept when
			// the dialog closes.
			snedDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					send_txt.setText(et_send_txt.getText());
				}
			});
		} else {
			if (snedDialog.isShowing()) {
				snedDialog.cancel();
			} else {
				snedDialog.show();
			}
		}

	}
	

	
	// The dialog is built once; later calls toggle it. Each call then rebuilds the pages and jumps
	// to pos. The counter shows pos+1 over the image count, e.g. pos 2 of 5 images gives "3/5",
	// and afterwards follows page changes.
	private void showLookDialog(int pos) {
		if (dialog == null) {
			dialog = new Dialog(mContext, R.style.SimpleHUD);

			final View view = inflate(R.layout.look_image);
			jazzyViewPager = (ViewPagerFixed) view.findViewById(R.id.viewpagerLayout);
			Button btnCancelImg = (Button) view.findViewById(R.id.btnCancelImg);
			Button btnDeleteImg = (Button) view.findViewById(R.id.btnDeleteImg);
			final Button btnConfirmImg = (Button) view.findViewById(R.id.btnConfirmImg);

			btnConfirmImg.setText((pos + 1) + "/" + communityShare.getFileSrc().size());

			baseViewPagerAdapter = new BaseViewPagerAdapter(mainActivity, mListViews);
			
			jazzyViewPager.setAdapter(baseViewPagerAdapter);
            // Converts 10 dp to pixels for the gap between pages, e.g. 30 px at density 3.
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			jazzyViewPager.setPageMargin(pageMargin);

			jazzyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					btnConfirmImg.setText((arg0 + 1) + "/" + communityShare.getFileSrc().size());
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});

			btnCancelImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					dialog.cancel();
				}
			});
			// The viewer is read-only here, so the delete button is hidden.
			btnDeleteImg.setVisibility(View.GONE);

			dialog.setContentView(view);
			dialog.show();
			WindowManager windowManager = mainActivity.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = display.getWidth(); // 设置宽度
			dialog.getWindow().setAttributes(lp);
		} else {
			if (dialog.isShowing()) {
				dialog.cancel();
			} else {
				dialog.show();
			}
		}
		// Pages are regenerated on each call so they match the current file list before the pager
		// jumps to pos.
		load();
		jazzyViewPager.setCurrentItem(pos);
	}

	/**
	 * 生成图片浏览页面
	 */
	private void load() {
		// Clearing first keeps the page list the same length as the file list on every rebuild.
		mListViews.clear();
		for (int i = 0; i < communityShare.getFileSrc().size(); i++) {
			PhotoView imageView = new PhotoView(mainActivity);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Each page's id is its index in the file list.
			imageView.setId(i);

            String imagePath = communityShare.getFileSrc().get(i);
            if(imagePath.indexOf("http://")!=-1){
				BaseApplication.getInstance().mImageLoader.displayImage(communityShare.getFileSrc().get(i), imageView, BaseApplication.getInstance().mImageLoadingListenerImpl);
			}else if(imagePath.indexOf("/")==-1){//从内置文件夹获取图片
				try{
					int res = Integer.parseInt(imagePath);
					imageView.setImageDrawable(mContext.getResources().getDrawable(res));
				}catch(Exception e) {
					imageView.setImageResource(R.drawable.zan_wu_tu_pian);
				}
			} else{//那就从手机sd卡获取
				Bitmap mBitmap = AbFileUtil.getBitmapFromSD(new File(imagePath));
				if(mBitmap!=null){
					imageView.setImageBitmap(mBitmap);
				}else {
					imageView.setImageResource(R.drawable.zan_wu_tu_pian);
				}
			}
			mListViews.add(imageView);
		}
		baseViewPagerAdapter.notifyDataSetChanged();
	}
	
	private void deletePost() {
		// Sends DeleteBBSForMe with the house key and post id; "isOk" is read with parseBoolean,
		// so any value other than "true" (ignoring case) counts as failure, and a null response
		// shows the anomaly prompt.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("bbsId", communityShare.getBBS_ID());
		
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community.example/", "DeleteBBSForMe", Configs.wsUrl, params);

		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						sendHandlerPrompt(getResString(R.string.delete_success));
						// Navigation away is posted to the handler rather than done inside the
						// callback.
						mHandler.sendEmptyMessage(mHandler.MSG_DELETE);
					} else {
						sendHandlerPrompt(getResString(R.string.delete_failure));
					}
				} else {
					sendHandlerPrompt(getResString(R.string.post_anomaly));
				}
			}
		});

	}
	
	/**
	 * 发送评论
	 */
	private void sendMessage(final String zxreplyinfo) {
		// With sendType -1 the text goes to InsertBBSReply with the post id; otherwise to
		// InsertBBSFollow with the chosen reply's post id and reply id, e.g. sendType 2 answers
		// the third loaded reply.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());

		String url;
		if (sendType == -1) {
			params.put("bbsId", communityShare.getBBS_ID());
			url = "InsertBBSReply";
		} else {
			params.put("bbsId", postReplies.get(sendType).getT_BBSID());
			params.put("rId", postReplies.get(sendType).getT_BBSRID());
			url = "InsertBBSFollow";
		}
		params.put("replyText", zxreplyinfo);

		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community.example/", url, Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						sendHandlerPrompt(getResString(R.string.ping_lun_success));
						// On success the handler resets the target to the post and reloads the
						// reply list.
						mHandler.obtainMessage(mHandler.MSG_LOAD_REPLY).sendToTarget();
					} else {
						sendHandlerPrompt(getResString(R.string.ping_lun_failure));
					}
				} else {
					sendHandlerPrompt(getResString(R.string.fei_fa_zi_fu_));
				}
			}
		});
	}
	
	/**
	 * 解析回复数据,返回回复列表
	 */
	private ArrayList<PostReply> getPostReply(SoapObject soapobj) {
		// Returns null when the object is null or has no properties, so the caller adds nothing;
		// an entry that fails to cast or to build a PostReply is logged and skipped while the rest
		// are kept.
		ArrayList<PostReply> zxDatas = null;
		if (soapobj != null) {
			int count = soapobj.getPropertyCount();
			if (count > 0) {
				zxDatas = new ArrayList<PostReply>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) soapobj.getProperty(i);
						zxDatas.add(new PostReply(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return zxDatas;
	}
	
	/**
	 * 查询回复列表
	 */
	private void checkReplyList() {
		// Old rows are cleared and the adapter notified before the request, so stale replies
		// vanish even if the call fails.
		postReplies.clear();
		postReplyAdapter.notifyDataSetChanged();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		// Only page 0 of size 100 is requested, so at most the first 100 replies are loaded.
		params.put("pageIndex", 0);
		params.put("pageSize", 100);// 分页条目
		params.put("bbsId", communityShare.getBBS_ID());// 帖子ID
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community.example/", "SearchBBSReply", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					// The progress prompt closes whenever a response or null arrives; a failed
					// result shows the server's message.
					hidePrompt();
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						// 返回数据转成soapobj对象
						SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
						// 获取soapobj相关数据得到想要的
						ArrayList<PostReply> list = getPostReply(soapobj);
						// The handler refreshes both adapters and scrolls up only when at least
						// one reply was parsed.
						if (list != null) {
							postReplies.addAll(list);
							mHandler.obtainMessage(mHandler.MSG_LOAD_POSTREPLY).sendToTarget();
						}
					} else {
						sendHandlerPrompt(msg);
					}
				} else {
					hidePrompt();
				}
			}
		});
	}

	@Override
	public void initData() {
		// Runs its body once per fragment instance; getArguments() must be set, since it is read
		// without a null check.
		if (isOpened) {
			return;
		} else {
			isOpened = true;
			isCanDeletePost = getArguments().getBoolean("isCanDeletePost", false);
			communityShare = (CommunityShare) getArguments().getSerializable("communityShare");

			if (communityShare != null) {
                String shareUrl;
                tv_post_reply_num.setText(getResString(R.string.hui_fu_num) + communityShare.getReplyNum());
                tv_post_clicks_num.setText(getResString(R.string.liu_lan_ci_shu) + communityShare.getBBS_Clicks());
                tv_post_adddate.setText(communityShare.getBBS_AddDate());
                tv_post_title.setText(communityShare.getBBS_Title());
                tv_post_context.setText(communityShare.getBBS_Content());
                shareUrl=communityShare.getBBS_ShareUrl();
                if(shareUrl==null || shareUrl.trim().length()==0){
                	shareUrl="无";
                }
                tv_post_shareurl.setText(shareUrl);
                // The scaled value of 160 is used as both width and height of each grid thumbnail.
                int imgSize = AndBaseUtil.scale(mContext, 160.0F);
                communityShareGridAdapter = new CommunityShareGridAdapter(mContext, communityShare.getFileSrc(), imgSize, imgSize);
                gv_post_image.setAdapter(communityShareGridAdapter);
                // The delete icon is made visible only when the caller allows deleting; otherwise
                // it keeps its layout visibility.
                if (isCanDeletePost) {
                    iv_post_delete.setVisibility(View.VISIBLE);
                }
            }
		}
	}

	// -1 resets the hint to the post-reply text; any other index becomes the reply target, and
	// when the field is an editor it is refocused, the keyboard shown and the hint names that
	// reply's author.
	public void setSendType(int pos) {
		if(pos==-1){
			sendType = -1;
			send_txt.setHint(getResString(R.string.reply_main));
		}else{
			if (send_txt.onCheckIsTextEditor()) {
				// Clearing and then requesting focus moves focus to the field anew before the
				// keyboard is shown.
				send_txt.clearFocus();
				send_txt.requestFocus();
				mainActivity.showSoftInputFromWindow(send_txt);
				send_txt.setHint(getResString(R.string.hui_fu) + " " + postReplies.get(pos).getT_BBSRName());
			}
			// The index is stored even when the field is not an editor, so the next send still
			// goes to that reply.
			sendType = pos;
		}
	}
	
	/**
	 * 修改查看次数
	 */
	private void addPostClickNum() {
		// Sends UpdateBBS_Clicks; only a successful result bumps the local count through the
		// handler, and failures or null responses change nothing.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("bbsId", communityShare.getBBS_ID());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community.example/", "UpdateBBS_Clicks", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						mHandler.sendEmptyMessage(mHandler.MSG_UPDATE_CLICK);
					}
				}
			}
		});
	}
	
	/**
	 * 加载帖子数据
	 */
	private void loadPost() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("autoId", communityShare.getBBS_ID());

		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community.example/", "SearchBBSByAutoId", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {

					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");

					if (isSuccess) {
						SoapObject tagSoapObj = (SoapObject) soapObj.getProperty("tag");
						try {
							communityShare = new CommunityShare(tagSoapObj);
						} catch (Exception e) {
							e.printStackTrace();
							hidePrompt();
							mainActivity.onBack();
						}
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCCESS);
						checkReplyList();
					} else {
						hidePrompt();
						mainActivity.onBack();
					}
				} else {
					sendHandlerPrompt(getResString(R.string.post_anomaly));
					mainActivity.onBack();
				}
			}
		});
	}

	@Override
	public void getFirstData() {
		// Progress prompt for the first load; cancelling it stops every web-service thread and
		// goes back.
		showPrompt(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface paramDialogInterface) {
                WSHelper.stopAllThread();
                mainActivity.onBack();
            }
        });
		// This local handler shadows the mHandler field and exists only to run the first load 500
		// ms later.
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Views are counted only when the post is not deletable here; replies are loaded
				// in either case.
				if (!isCanDeletePost)
					addPostClickNum();
				checkReplyList();
			}
		};
		mHandler.sendEmptyMessageDelayed(-1, 500);

	}

}
