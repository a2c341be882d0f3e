/*
 * Builds the screen for composing a community post: it collects a type, title, content, share URL,
 * anonymous flag and up to three pictures, and sends them to the InsertBBS SOAP operation through
 * WSHelper. The picture grid is backed by imgPath, whose last entry is an add-button placeholder
 * with pic_id -1. camIndex counts the pictures in front of the placeholder, so it is also the
 * placeholder's position. Gallery pictures are resolved to a file path and added through
 * setCheckImg, while camera shots are saved under PHOTO_DIR and handed to CropImageFragment first.
 * A full-width dialog previews the pictures in a pager and can delete them, and doAddPost
 * validates the form, Base64-encodes each picture and, after a successful reply, deletes camera
 * files and goes back.
 */
package com.brirolor.phone.u9.uhome.fragment.communityshare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbFileUtil;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.SendPostGridAdapter;
import com.brirolor.phone.u9.uhome.adapter.base.BaseViewPagerAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.GridAdapterModel;
import com.brirolor.phone.u9.uhome.fragment.CropImageFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.brirolor.phone.u9.uhome.util.AndBaseUtil;
import com.brirolor.phone.u9.uhome.util.BitmapUtils;
import com.brirolor.phone.u9.uhome.util.DialogFragmentUtil;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.webservice.WSHelper.WSCallBack;
import com.brirolor.phone.u9.uhome.webservice.WSHelper.WSParams;
import com.brirolor.phone.u9.uhome.widget.imagezoom.PhotoView;
import com.brirolor.phone.u9.uhome.widget.imagezoom.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;

/**
 * ****************************************************************************
 * 
 *              社区贴--添加内容
 * 
 * ****************************************************************************

 */
@SuppressLint("ValidFragment")
public class SendPostFragment extends BaseFragment {

	/**
	 * Host activity passed to the constructor; it is used for navigation, prompts, the keyboard,
	 * the content resolver and the window size.
	 */
	private MainActivity	mainActivity;

	private View			rootView;

	/**
	 * Set once by initData, so later initView calls skip rebinding views and initData does not add
	 * a second placeholder.
	 */
	private boolean			isOpened		= false;

	private byte[]			picByte;							// 图片的字节流数组

	/*
	 * fragment_send_post相关
	 */
	// 帖子类型
	private RelativeLayout	rl_post_type;

	private TextView		tv_post_type;

	// 帖子标题
	private EditText		et_post_title;

	// 帖子内容
	private EditText		et_post_content;

	// 社区分享url
	private EditText		et_post_shareurl;

	// 发贴上传照片的gridview
	private GridView		gv_send_post;

	private SendPostGridAdapter	sendPostGridAdapter;

	// 是否匿名
	private CheckBox				cb_post_anonymous;

	/**
	 * Grid model list handed to SendPostGridAdapter. load reads every entry except the last one,
	 * because that entry is the placeholder.
	 */
	private List<GridAdapterModel>		imgPath				= new ArrayList<GridAdapterModel>();

	private List<GridAdapterModel>		imgPathCopy			= new ArrayList<GridAdapterModel>();

	/**
	 * Number of pictures added so far, kept in step with the grid by setCheckImg, long-click
	 * removal and preview deletion. For example, with two pictures it is 2 and the grid holds
	 * [pic0, pic1, add], so the placeholder sits at position 2.
	 */
	private int							camIndex			= 0;

	// 添加社区帖按钮
	private Button						btnAddPost;

	/*
	 * 预览帖子相关
	 */
	private ViewPagerFixed				jazzyViewPager;					// 预览帖子图片的ViewPager

	private BaseViewPagerAdapter		baseViewPagerAdapter;

	private Dialog						dialog;

	/*
	 * 相机相关
	 */
	// 上传图片的按钮
	private Button					albumButton;

	private Button					camButton;

	private Button					cancelButton;

	private View					mAvatarView;

	/**
	 * Folder for camera shots, set from Configs.CROP_DIR in initData. It stays null when that
	 * setting is empty.
	 */
	private File					PHOTO_DIR			= null;

	private File					mCurrentPhotoFile;

	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery pick.
	 */
	private static final int		CAMERA_WITH_DATA	= 3023;

	private static final int		PHOTO_PICKED_WITH_DATA = 3021;

	private String					mFileName;

	/**
	 * Post type chosen through setPostType. It is sent as bbsType, and its -1 default is only
	 * replaced when a type is picked.
	 */
	private int						typeId				= -1;

	private String					typeName			= "";

	private List<View>				mListViews			= new ArrayList<View>();

	/**
	 * Set when a result arrives, true for camera and false for gallery. setCheckImg reads it to
	 * decide whether the added file may be deleted after sending.
	 */
	private boolean					isdelete			= false;

	private List<String>			picByteList			= new ArrayList<String>();

	/**
	 * Paths of camera pictures whose files doAddPost deletes once the server accepts the post.
	 */
	private List<String>			deletablePaths		= new ArrayList<String>();

	/**
	 * Handler bound to the looper of the thread that creates the fragment.
	 */
	private mHandler				mHandler			= new mHandler();

	/**
	 * A non-default constructor is why the class carries the ValidFragment lint suppression.
	 */
	public SendPostFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated only once and reused, so typed text and picked pictures survive
		// when the view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_send_post, container,
					false);
		}
		// A view can have only one parent, and adding the cached root to a new container while it
		// is still attached would throw an IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// Once initData has run, the fields below are already bound to this same root, so the
		// cached view is returned as it is.
		if (isOpened) {
			return rootView;
		}

		// 帖子类型显示控件
		rl_post_type = (RelativeLayout) rootView
				.findViewById(R.id.rl_post_type);

		tv_post_type = (TextView) rootView.findViewById(R.id.tv_post_type);

		// 帖子标题
		et_post_title = (EditText) rootView.findViewById(R.id.et_post_title);

		// 帖子内容
		et_post_content = (EditText) rootView
				.findViewById(R.id.et_post_content);

		// 社区分享Url
		et_post_shareurl = (EditText) rootView
				.findViewById(R.id.et_post_shareurl);

		// 发帖上传照片控件
		gv_send_post = (GridView) rootView.findViewById(R.id.gv_send_post);

		// 帖子是否匿名
		cb_post_anonymous = (CheckBox) rootView
				.findViewById(R.id.cb_post_anonymous);

		// 发送帖子按钮
		btnAddPost = (Button) rootView.findViewById(R.id.btnAddPost);

		// 上传图片选择对话框
		mAvatarView = inflate(R.layout.choose_upload_image);
		albumButton = (Button) mAvatarView.findViewById(R.id.choose_album);

		camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);

		cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);

		return rootView;
	}

	@Override
	public void initListener() {
		// 选择帖子类型
		rl_post_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden before leaving for the type list, which reports back
				// through setPostType.
				mainActivity.hideSoftInputFromWindow(v);
				mainActivity.showFragment(new PostTypeFragment(mainActivity), 2,
						2, getResString(R.string.type_xuan_ze));
			}
		});

		// 发送帖子
		btnAddPost.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				// The progress prompt is shown before validation. Cancelling it stops all WSHelper
				// threads, which abandons an in-flight InsertBBS call.
				mainActivity
						.showPrompt(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								WSHelper.stopAllThread();
							}
						});
				doAddPost();
			}
		});

		/*
		 * 选择相册获取图片
		 */
		albumButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFragmentUtil.removeDialogFragment(v.getContext());
				try {
					// Asks any app that can supply an image. The returned Uri is turned into a
					// file path in onActivityResult.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setType("image/*");
					startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
				} catch (ActivityNotFoundException e) {
					sendHandlerPrompt(R.string.no_photos_found);
				}
			}
		});

		/*
		 * 获取照相机图片
		 */
		camButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFragmentUtil.removeDialogFragment(v.getContext());
				doPickPhotoAction();
			}
		});

		/*
		 * 取消对话框
		 */
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFragmentUtil.removeDialogFragment(v.getContext());
			}
		});

		mAvatarView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFragmentUtil.removeDialogFragment(v.getContext());
			}
		});

		// 增加照片或者显示图片
		gv_send_post.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mainActivity.hideSoftInputFromWindow(view);
				// A pic_id of -1 marks the add placeholder, while any other item opens the preview
				// at that position.
				if (imgPath.get(position).getPic_id() == -1) {
					// This is where the three-picture limit is enforced: with camIndex at 3 the
					// chooser dialog is not shown.
					if (camIndex < 3) {
						DialogFragmentUtil.showDialogFragment(mAvatarView);
					} else {
						sendHandlerPrompt(R.string.post_max_there);
					}

				} else {
					showLookDialog(position);

				}
			}
		});

		// gridview长按删除图片
		gv_send_post.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				boolean isLong = true;
				mainActivity.hideSoftInputFromWindow(view);
				// The placeholder cannot be removed. Removing a picture lowers camIndex so that it
				// still points at the placeholder.
				if (position == camIndex) {
					isLong = true;
				} else {
					camIndex--;
					sendPostGridAdapter.removeItem(position);
					isLong = true;
				}

				// Returning true consumes the long press, so no click is delivered after it.
				return isLong;
			}
		});

	}

	/**
	 * gridview的相机图标点击事件
	 */
	private void doPickPhotoAction() {
		// The camera writes to external storage, so it is started only when that storage is
		// mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			sendHandlerPrompt(R.string.no_available_memory_card);
		}
	}

	/**
	 * 照相获取图片
	 */
	protected void doTakePhoto() {
		// 设置临时文件名
		try {
			// A millisecond timestamp gives each shot its own file name. mCurrentPhotoFile is kept
			// so that onActivityResult can find the file.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			// 调用系统的照相功能
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			// 指定调用相机拍照后照片的储存路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			// If no camera app can take the intent, the catch below shows a prompt instead.
			startActivityForResult(intent, CAMERA_WITH_DATA);

		} catch (Exception e) {
			sendHandlerPrompt(R.string.system_camera_application_not_found);
		}

	}

	/**
	 * @param pos 预览第几张图
	 */
	private void showLookDialog(int pos) {
		// 预览帖子图片

		if (dialog == null) {

			// The dialog is built only on the first call. A later call shows the existing dialog
			// if it is hidden and cancels it if it is showing.
			dialog = new Dialog(mContext, R.style.SimpleHUD);

			View view = inflate(R.layout.look_image);

			jazzyViewPager = (ViewPagerFixed) view.findViewById(R.id.viewpagerLayout);

			Button btnCancelImg = (Button) view.findViewById(R.id.btnCancelImg);

			Button btnDeleteImg = (Button) view.findViewById(R.id.btnDeleteImg);

			baseViewPagerAdapter = new BaseViewPagerAdapter(mainActivity, mListViews);

			jazzyViewPager.setAdapter(baseViewPagerAdapter);

			// Converts a 10dp gap between pages to pixels. At a display density of 2.0, for
			// example, this gives 20px.
			int pageMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
							.getDisplayMetrics());

			jazzyViewPager.setPageMargin(pageMargin);

			/*
			 * 图片预览显示对话框上的按钮事件
			 */
			btnCancelImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			btnDeleteImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Pager pages and grid pictures share indices, because load builds page i from
					// grid entry i, so the same index removes both.
					int currentItem = jazzyViewPager.getCurrentItem();

					mListViews.remove(currentItem);

					baseViewPagerAdapter.notifyDataSetChanged();

					sendPostGridAdapter.removeItem(currentItem);

					camIndex--;

					// Closes the preview once the last picture has been deleted, leaving nothing
					// to show.
					if (mListViews.size() == 0) {
						dialog.cancel();
					}

				}
			});

			dialog.setContentView(view);

			dialog.show();

			// Widening the window attributes after show() makes the dialog span the full display
			// width.
			WindowManager m = mainActivity.getWindowManager();
			Display display = m.getDefaultDisplay(); // 为获取屏幕宽、高
			android.view.WindowManager.LayoutParams p = dialog.getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			p.width = display.getWidth(); // 宽度为全屏
			dialog.getWindow().setAttributes(p);

		} else {
			// Pages are rebuilt from the current grid on every call, so additions and removals
			// made since the last preview appear.
			if (dialog.isShowing()) {
				dialog.cancel();
			} else {
				dialog.show();
			}
		}

		load();
		jazzyViewPager.setCurrentItem(pos);
	}

	/**
	 * 将gridview的图片数组添加到viewpager中
	 */
	private void load() {

		mListViews.clear();

		PhotoView imageView;

		// Stops one entry short so that the add placeholder gets no page.
		for (int i = 0; i < (imgPath.size() - 1); i++) {

			imageView = new PhotoView(mainActivity);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)); // 设置容器的宽和高
			imageView.setId(i);

			// 获取照片路径
			String imagePath = imgPath.get(i).getName();

			if (imagePath.indexOf("http://") != -1) {
				BaseApplication
						.getInstance()
						.mImageLoader
						.displayImage(
								imgPath.get(i).getName(),
								imageView,
								BaseApplication
										.getInstance()
										.mImageLoadingListenerImpl);
			} else if (imagePath.indexOf("/") == -1) {
				// A name that is not a valid integer or resource id falls back to the no-picture
				// drawable.
				try {
					int res = Integer.parseInt(imagePath);
					imageView.setImageDrawable(mContext.getResources()
							.getDrawable(res));
				} catch (Exception e) {
					imageView.setImageResource(R.drawable.zan_wu_tu_pian);
				}
			} else {
				// A file that cannot be decoded also falls back to the no-picture drawable.
				Bitmap mBitmap = AbFileUtil
						.getBitmapFromSD(new File(imagePath));
				if (mBitmap != null) {
					imageView.setImageBitmap(mBitmap);
				} else {
					imageView.setImageResource(R.drawable.zan_wu_tu_pian);
				}
			}

			mListViews.add(imageView);

		}
		baseViewPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		// Dismisses the picture chooser dialog if it is still open, so it does not outlive the
		// fragment.
		DialogFragmentUtil.removeDialogFragment(mainActivity);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed picks are ignored.
		if (resultCode == Activity.RESULT_OK) {
			String currentFilePath;

			switch (requestCode) {

			// 拍照获取图片
			case CAMERA_WITH_DATA:
				// Camera shots go to the crop screen first; their files are deleted after a
				// successful send because isdelete is true when they are added.
				isdelete = true;
				// Cropping happens on another screen. Setting isdelete here assumes the cropped
				// picture reaches setCheckImg before another result resets the flag.
				Log.d("CAMERA", "将要进行裁剪的图片的路径是 = "
						+ mCurrentPhotoFile.getPath());
				currentFilePath = mCurrentPhotoFile.getPath();

				Bundle bundle = new Bundle();
				bundle.putString("imgPath", currentFilePath);

				mainActivity.showFragment(new CropImageFragment(mainActivity), 2,
						2, getResString(R.string.picture_capture), bundle);

				break;

			case PHOTO_PICKED_WITH_DATA:
				isdelete = false;
				Uri uri = data.getData();
				// Returns null for Uris without an authority or without a DATA column, and in that
				// case nothing is added.
				currentFilePath = getPath(uri);

				if (currentFilePath != null) {
					setCheckImg(currentFilePath);
				}

				break;
			default:
				break;
			}

		}

	}

	/**
	 * 带路径的剪切content
	 * 
	 * @param imgpath
	 */
	public void setCheckImg(String imgpath) {
		String path = imgpath;
		Log.d("CAMERA", "裁剪后得到的图片的路径是 = " + path);
		// 将图片保存到GridView中显示
		sendPostGridAdapter.addItem(sendPostGridAdapter.getCount() - 1, path);
		if (isdelete) {
			deletablePaths.add(path);
		}
		// Called once per added picture. camIndex must match the number of pictures or the
		// placeholder and long-click checks go wrong.
		camIndex++;
	}

	/**
	 * 通过uri获取路径
	 * 
	 * @param uri 照片的uri
	 * @return String path 图片的路径
	 */
	public String getPath(Uri uri) {
		String path = null;
		// Only Uris with an authority (content Uris) are queried. Other Uris return null.
		if (!TcStrUtil.isEmpty(uri.getAuthority())) {

			String[] projection = { MediaColumns.DATA };
			Cursor cursor = mainActivity.getContentResolver().query(uri,
					projection, null, null, null);

			if (cursor != null) {
				try {
					int column_index = cursor
							.getColumnIndex(MediaColumns.DATA);
					// getColumnIndex returns -1 when the provider has no DATA column, and
					// moveToFirst is false when the result is empty.
					if (column_index != -1 && cursor.moveToFirst()) {
						path = cursor.getString(column_index);
					}
				} finally {
					// Closing in finally releases the cursor even if reading it throws.
					cursor.close();
				}
			}

		}

		return path;
	}

	/**
	 * 添加社区帖
	 */
	private void doAddPost() {
		String postTitle = et_post_title.getText().toString();
		String postContent = et_post_content.getText().toString();
		String shareUrl = et_post_shareurl.getText().toString();
		boolean isAnonymous = cb_post_anonymous.isChecked();

		// Checks run in this order: type, then title, then content, and only the first failure is
		// prompted. The share URL may be empty, and whitespace-only text counts as filled in.
		if ("".equals(typeName)) {
			sendHandlerPrompt(R.string.qing_xuan_ze_post_type);
		} else if ("".equals(postTitle)) {
			sendHandlerPrompt(R.string.post_title_no_none);
		} else if ("".equals(postContent)) {
			sendHandlerPrompt(R.string.post_content_no_none);
		} else {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("houseKey", Configs.houseInfo.getHouseKey());
			params.put("title", postTitle);
			params.put("content", postContent);
			params.put("IsAnonymous", isAnonymous);
			params.put("shareUrl", shareUrl);
			params.put("bbsType", typeId);

			// 每次发送重新编码当前的图片
			picByteList.clear();

			final List<File> sentFiles = new ArrayList<File>();

			// The upper bound of count-1 leaves out the placeholder. For example, with three
			// pictures j runs 0, 1 and 2.
			for (int j = 0; j < sendPostGridAdapter.getCount() - 1; j++) {

				String imgpath = sendPostGridAdapter.getItem(j).getName();
				File file = new File(imgpath);
				Bitmap mBitmap = AbFileUtil.getBitmapFromSD(file);
				picByte = BitmapUtils.Bitmap2Bytes(mBitmap);

				// Each picture is decoded from its file, turned into bytes and Base64-encoded, and
				// the result is stored at the same index j.
				picByteList.add(Base64.encode(picByte));

				// Only files added from the camera are deleted, and only after a successful send.
				if (deletablePaths.contains(imgpath)) {
					sentFiles.add(file);
				}

				// Only the first three pictures are mapped to the picOne, picTwo and picThree
				// parameters, and any further index is ignored.
				switch (j) {
				case 0:
					params.put("picOne", picByteList.get(j));
					break;
				case 1:
					params.put("picTwo", picByteList.get(j));
					break;
				case 2:
					params.put("picThree", picByteList.get(j));
					break;
				default:
					break;
				}

			}

			// Builds the request for the InsertBBS operation at Configs.wsUrl. The callback
			// receives null when no reply object arrives.
			WSParams ps = new WSParams("http://community.example/", "InsertBBS",
					Configs.wsUrl, params);

			WSHelper.callWS(ps, new WSCallBack() {

				@Override
				public void callBack(Object obj) {
					if (obj != null) {
						SoapObject soapObj = (SoapObject) obj;
						// Boolean.parseBoolean is true only for "true" in any letter case. Any
						// other value shows the server's message.
						boolean isOk = Boolean.parseBoolean(soapObj
								.getPropertyAsString("isOk"));
						String msg = soapObj.getPropertyAsString("message");
						if (isOk) {
							// Camera files are deleted only after the server accepts the post, so
							// a failed send keeps them for another try.
							for (File sent : sentFiles) {
								sent.delete();
							}
							sendHandlerPrompt(R.string.send_post_success);
							// Leaves the form after a successful post.
							mainActivity.onBack();
						} else {
							sendHandlerPrompt(msg);
						}

					} else {
						sendHandlerPrompt(R.string.send_post_anomaly);
					}
				}
			});
		}
	}

	/**
	 * 接收选中的帖子类型
	 * 
	 * @param title
	 * @param Id
	 */
	public void setPostType(String title, int Id) {
		// A non-empty title here is what lets doAddPost pass its type check.
		typeName = title;
		typeId = Id;
		tv_post_type.setText(typeName);
	}

	@Override
	public void initData() {

		if (!isOpened) {
			isOpened = true;
			// The placeholder stores a drawable id as a string, which load recognises because the
			// name has no slash. Its pic_id of -1 marks it for the grid click.
			imgPath.add(new GridAdapterModel(String.valueOf(R.drawable.add_post_img), -1));
			int imgSize = AndBaseUtil.scale(mainActivity, 140);
			sendPostGridAdapter = new SendPostGridAdapter(mainActivity,
					imgPath, imgSize, imgSize);
			gv_send_post.setAdapter(sendPostGridAdapter);
			String photo_dir = Configs.CROP_DIR;
			// With no crop folder configured, a prompt is shown and PHOTO_DIR stays null.
			if (TcStrUtil.isEmpty(photo_dir)) {
				sendHandlerPrompt(R.string.storage_card_does_not_exist);
			} else {
				PHOTO_DIR = new File(photo_dir);
			}

		}
	}

	@Override
	public void getFirstData() {

	}

	/**
	 * Handles messages by their what code, and any other code is ignored.
	 */
	private class mHandler extends Handler {

		private static final int	MSG_BACK	= 1;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A MSG_BACK message just leaves this screen through onBack.
			case MSG_BACK:
				mainActivity.onBack();
				break;
			default:
				break;
			}
		}

	}

}
