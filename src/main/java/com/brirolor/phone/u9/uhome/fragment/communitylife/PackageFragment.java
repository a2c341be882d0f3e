/*
 * Loads the bundle offers for one merchandise ID from a SOAP web service and shows each offer as
 * an expandable group whose single child holds a grid of its goods, a running total price and an
 * add-to-cart button. getFirstData shows a cancellable prompt, reads the "mid" argument and, after
 * 500 ms, calls loadPackageMerchandise. Parsed offers are appended to packageMerchandises, and
 * mHandler then inflates the views into groupList and childList. Those are the same list objects
 * the adapter reads, so initView must have created the adapter before that message arrives.
 */
package com.brirolor.phone.u9.uhome.fragment.communitylife;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.BounceAnimation;
import com.easyandroidanimations.library.ExplodeAnimation;
import com.easyandroidanimations.library.PuffInAnimation;
import com.easyandroidanimations.library.ScaleInAnimation;
import com.easyandroidanimations.library.ScaleOutAnimation;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.PackageGridAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PackageMerchandise;
import com.brirolor.phone.u9.uhome.entity.SpecialGoods;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 套餐
 * 
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class PackageFragment extends BaseFragment {
	private View rootView;
	private MainActivity mainActivity;
	private ExpandableListView expandableListView;

	private MyExpandableListAdapter expandableListAdapter;
	// Parallel lists: index i of groupList is the header view of offer i, and index i of childList
	// holds its one child view. The adapter reads these same objects, so filling them and then
	// calling notifyDataSetChanged is how rows appear.
	private ArrayList<View> groupList = new ArrayList<View>();
	private ArrayList<ArrayList<View>> childList = new ArrayList<ArrayList<View>>();
	private PackageGridAdapter packageGridAdapter;

	// Accumulates offers across loads, and mHandler builds views for every entry it holds.
	private ArrayList<PackageMerchandise> packageMerchandises = new ArrayList<PackageMerchandise>();
	// Built when the fragment is constructed, so its messages run on that thread's Looper.
	private mHandler mHandler = new mHandler();

	// Sent to the service as "MID" and read from the "mid" argument in getFirstData.
	private String MID;

	public PackageFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused when the view is recreated, so the views
		// already built into groupList and childList survive.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_package, container,
					false);
		}
		// A view that still has a parent cannot be attached again, so the reused root is detached
		// from its old container first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		expandableListView = (ExpandableListView) rootView
				.findViewById(R.id.expandableListView);
		// A fresh adapter each time, but it wraps the same lists, so existing rows come back
		// without reloading.
		expandableListAdapter = new MyExpandableListAdapter(groupList,
				childList);
		expandableListView.setAdapter(expandableListAdapter);
		return rootView;
	}

	@Override
	public void initListener() {
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView paramExpandableListView,
							View paramView, int paramInt, long paramLong) {
						ImageView imageView = (ImageView) paramView
								.findViewById(R.id.iv_package_group);
						// The tag holds true while the group is open, and mHandler sets it to true
						// before expanding. A missing tag parses as false.
						boolean isopen = Boolean.parseBoolean(imageView.getTag()
								+ "");
						if (isopen) {
							imageView
									.setImageResource(R.drawable.icon_integral_record_on);
						} else {
							imageView
									.setImageResource(R.drawable.icon_integral_record_off);
						}
						// Flips the stored state, e.g. true becomes false after an open group is
						// tapped and its icon switches to the "on" image.
						imageView.setTag(isopen?!true:true);
						// Returning false lets ExpandableListView run its default expand or
						// collapse after the icon changes.
						return false;
					}
				});
	}

	@Override
	public void initData() {
		
	}

	// Returns the prebuilt views stored in the lists and ignores convertView, so each row keeps
	// its own listeners and selection state.
	private class MyExpandableListAdapter extends BaseExpandableListAdapter {
		private ArrayList<View> groupList;
		private ArrayList<ArrayList<View>> childList;
		private int selectedGroupPosition = -1, selectedChildPosition = -1;

		MyExpandableListAdapter(ArrayList<View> groupList,
				ArrayList<ArrayList<View>> childList) {
			this.groupList = groupList;
			this.childList = childList;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(
					childPosition);
		}

		public void setSelectedPosition(int selectedGroupPosition,
				int selectedChildPosition) {
			this.selectedGroupPosition = selectedGroupPosition;
			this.selectedChildPosition = selectedChildPosition;
			notifyDataSetChanged();
		}

		/**
		 * Fades every child of one group in turn. Child i's Handler fires after i*500 ms and its
		 * animator waits another 500 ms, so three children start at 500, 1000 and 1500 ms, each
		 * running 1000 ms. isOpen=true fades alpha 1→0 and false fades 0→1.
		 */
		public void setSelectedPositionAnim(int selectedGroupPosition,
				final boolean isOpen) {
			final int count = childList.get(selectedGroupPosition).size();
			for (int i = 0; i < count; i++) {
				final View view = childList.get(selectedGroupPosition).get(i);

				// A Handler created here binds to the calling thread's Looper, so this must be
				// called from a thread that has one.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (isOpen) {// 开
							AnimatorSet animatorSet = new AnimatorSet();
							ObjectAnimator objectAnimator = ObjectAnimator
									.ofFloat(view, "alpha", new float[] { 1, 0 });
							animatorSet.setDuration(1000);
							animatorSet
									.playTogether(objectAnimator);
							animatorSet.setStartDelay(500);
							animatorSet.start();
						} else {// 关
							AnimatorSet animatorSet = new AnimatorSet();
							ObjectAnimator objectAnimator = ObjectAnimator
									.ofFloat(view, "alpha", new float[] { 0, 1 });
							animatorSet.setDuration(1000);
							animatorSet
									.playTogether(objectAnimator);
							animatorSet.setStartDelay(500);
							animatorSet.start();
						}
					}
				}.sendEmptyMessageDelayed(-1, i * 500);
			}
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childList.get(groupPosition).size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			return groupList.get(groupPosition);
		}

		/**
		 * Ids are the positions themselves, which holds because groups are only ever appended.
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	
	/**
	 * 加载套餐商品信息
	 */
	private void loadPackageMerchandise() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("MID", MID);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
				"SearchTaocanMerchandiseByMID", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object object) {
				// A null result means the call itself failed, and it gets the generic failure
				// prompt.
				if (object != null) {
					SoapObject soapObj = (SoapObject) object;

					// 读取网络访问结果
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					// Only on success is the loading prompt dismissed, and the offers are read
					// from the "tag" property.
					if (isSuccess) {
						hidePrompt();
						SoapObject soapobj_provider = (SoapObject) soapObj
								.getProperty("tag");
						ArrayList<PackageMerchandise> arrayList = getPackageMerchandiseInfo(soapobj_provider);
						if (arrayList != null) {
							// Results are appended to packageMerchandises, not swapped in.
							// Building the views is handed to mHandler, which runs on the thread
							// that created the fragment.
							packageMerchandises.addAll(arrayList);
						}
						// Sent even when parsing returned null, so the handler still runs and the
						// list may stay empty.
						mHandler.obtainMessage(mHandler.MSG_PACKAGE_LOAD_SUCCESS).sendToTarget();
					} else {
						sendHandlerPrompt(msg);
					}
				} else {
					sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
			}
		});
	}

	/**
	 * 获取套餐商品信息
	 */
	public ArrayList<PackageMerchandise> getPackageMerchandiseInfo(
			SoapObject tagSoapObject) {
		// Returns null for a missing tag or one with zero properties. An entry that fails to cast
		// or construct is logged and skipped, so the list can be shorter than count or empty.
		if (tagSoapObject != null) {
			int count = tagSoapObject.getPropertyCount();
			if (count > 0) {
				ArrayList<PackageMerchandise> list = new ArrayList<PackageMerchandise>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) tagSoapObject
								.getProperty(i);
						list.add(new PackageMerchandise(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return list;
			}
		}
		return null;
	}

	@Override
	public void getFirstData() {
		// Cancelling the prompt stops every pending web-service thread and navigates back.
		showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		// Requires arguments to be set, with the offer ID under "mid".
		MID = getArguments().getString("mid");
		
		// Loading starts 500 ms later on this thread's Looper.
		new Handler() {
			public void handleMessage(android.os.Message msg) {
				loadPackageMerchandise();
			};
		}.sendEmptyMessageDelayed(-1, 500);

	}

	private class mHandler extends Handler {
		/**
		 * 套餐加载成功
		 */
		private final int MSG_PACKAGE_LOAD_SUCCESS = 0x1;
		/**
		 * 套餐加载异常
		 */
		private final int MSG_PACKAGE_LOAD_ERROR = 0x2;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PACKAGE_LOAD_SUCCESS:
				// Iterates every accumulated offer and appends one group view and one single-item
				// child list per offer, keeping the two lists aligned.
				for (int i = 0; i < packageMerchandises.size(); i++) {
					final PackageMerchandise packageMerchandise = packageMerchandises.get(i);
					final View groupView = inflate(R.layout.package_group_item);
					final ImageView imageView = (ImageView) groupView
							.findViewById(R.id.iv_package_group);
					// Starts as open (true), matching the expandGroup calls made after the loop.
					imageView.setTag(true);

					groupList.add(groupView);
					ArrayList<View> arrayList = new ArrayList<View>();

					final View childView = inflate(R.layout.package_child_item);
					final TextView tv_package_price_num = (TextView) childView
							.findViewById(R.id.tv_package_price_num);
					Button btnAddCar = (Button) childView
							.findViewById(R.id.btnAddCar);
					final GridView grid_package = (GridView) childView
							.findViewById(R.id.grid_package);
					
					// Formats with two decimals plus the yuan suffix, e.g. 12.5 becomes "12.50元".
					tv_package_price_num.setText(new DecimalFormat("0.00").format(packageMerchandise.getTC_AllPrice())+"元");
					// The field is overwritten per offer, and each grid keeps its own adapter
					// instance.
					packageGridAdapter = new PackageGridAdapter(mainActivity,packageMerchandise.getWsSpecialGoodsList());
					grid_package.setAdapter(packageGridAdapter);//设置适配器
					grid_package.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> paramAdapterView,
								View paramView, int paramInt, long paramLong) {
							// 第一项不可选择
							if(paramInt>0){
								// Views are looked up on the tapped cell, so selection state lives
								// in that cell's tag, not in the adapter.
								final LinearLayout ll_package_grid_selectimg = (LinearLayout) paramView
										.findViewById(R.id.ll_package_grid_selectimg);
								final ImageView iv_package_grid_selectimg = (ImageView) paramView
										.findViewById(R.id.iv_package_grid_selectimg);
								final TextView tv_package_grid_primarykey = (TextView) paramView
										.findViewById(R.id.tv_package_grid_primarykey);
								
								final TextView tv_package_grid_price_num = (TextView) paramView
										.findViewById(R.id.tv_package_grid_price_num);
								
								// The item's price is parsed from its displayed text, so that text
								// must be a plain number.
								float price = Float.parseFloat(""+tv_package_grid_price_num.getText());
								// A tag of true means the item is currently selected. An unset tag
								// parses as false, so the first tap counts as a selection.
								boolean isopen = Boolean.parseBoolean(""+ll_package_grid_selectimg.getTag());
								if (isopen) {// 开-取消选中
									new BounceAnimation(tv_package_grid_primarykey)
										.setListener(new AnimationListener() {
											@Override
											public void onAnimationEnd(
													Animation animation) {
												new ExplodeAnimation(ll_package_grid_selectimg)
													.animate();
											}
										})
									.animate();
									new ScaleOutAnimation(iv_package_grid_selectimg).animate();
									
									// Deselecting subtracts the item's price from the running
									// total, e.g. total 100 and item 20 gives 80.
									price = packageMerchandise.getTC_AllPrice()-price;
									tv_package_price_num.setText(new DecimalFormat("0.00").format(packageMerchandise.getTC_AllPrice()-price)+"元");
									
									// Flag "2" marks a deselected item, which the add-to-cart
									// button leaves out.
									packageMerchandise.getWsSpecialGoodsList().get(paramInt).setMerchandiseTCMIsPrimary("2");
								} else {// 关-选择
									new PuffInAnimation(ll_package_grid_selectimg)
										.setListener(new AnimationListener() {
											@Override
											public void onAnimationEnd(
													Animation animation) {
												new BounceAnimation(tv_package_grid_primarykey)
													.setNumOfBounces(3)
													.animate();
												new ScaleInAnimation(iv_package_grid_selectimg).animate();
											}
										})
									.animate();
									
									// Selecting adds the item's price to the total, e.g. 100 + 20
									// gives 120.
									price = price+packageMerchandise.getTC_AllPrice();
									
									// The grid position is used as the index into the same goods
									// list the grid adapter was given.
									packageMerchandise.getWsSpecialGoodsList().get(paramInt).setMerchandiseTCMIsPrimary("0");
								}
								// The new total is shown and stored back on the offer, so the next
								// tap starts from it.
								tv_package_price_num.setText(new DecimalFormat("0.00").format(price)+"元");
								packageMerchandise.setTC_AllPrice(price);
								ll_package_grid_selectimg.setTag(isopen?!true:true);//变状态
							}
						}
					});
					
					
					btnAddCar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View paramView) {
							// Collects the IDs of goods flagged "1" or "0" and skips "2"
							// (deselected).
							int mcount = packageMerchandise.getWsSpecialGoodsList().size();
							ArrayList<String> mid = new ArrayList<String>();
							for (int i = 0; i < mcount; i++) {
								SpecialGoods specialGoods = packageMerchandise.getWsSpecialGoodsList().get(i);	
								if("1".equals(specialGoods.getMerchandiseTCMIsPrimary())||"0".equals(specialGoods.getMerchandiseTCMIsPrimary())){
									mid.add(specialGoods.getMerchandiseID());
								}
							}
							
							String midstr = "";
							// Joins the IDs with ";" and drops the trailing separator, e.g. A and
							// B become "A;B". With none, it stays an empty string.
							for (int i = 0; i < mid.size(); i++) {
								midstr = midstr+mid.get(i)+";";
							}
							if (midstr.length() > 0) {
								midstr = midstr.substring(0,midstr.length()-1);//去掉最后面的;号
							}
							
							
							// 套餐加入购物车
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("houseKey", Configs.houseInfo.getHouseKey());
							params.put("tcautoID", packageMerchandise.getTC_AutoID());
							params.put("Midls", midstr);
							// Sends the offer's auto ID and the joined goods IDs to add the offer
							// to the cart.
							WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
									"InsertShoppingCartTaocan", Configs.wsUrl, params);
							WSHelper.callWS(ps, new WSHelper.WSCallBack() {
								@Override
								public void callBack(Object object) {
									if (object != null) {
										SoapObject soapObj = (SoapObject) object;
										// 读取网络访问结果
										boolean isOk = Boolean
												.parseBoolean(soapObj.getPropertyAsString("isOk"));
										soapObj.getPropertyAsString("message");
										// A false flag shows an error prompt, while a null result
										// shows an info prompt with the same anomaly text.
										if (isOk) {
											showSuccessPrompt(getResString(R.string.jia_ru_gou_wu_che_cg));
										} else {
											showErrorPrompt(getResString(R.string.put_car_anomaly));
										}
									} else {
										showInfoPrompt(getResString(R.string.put_car_anomaly));
									}
								}
							});
						}
					});

					arrayList.add(childView);
					childList.add(arrayList);
				}
				// The adapter is notified before expanding, so getGroupCount already includes the
				// new groups.
				expandableListAdapter.notifyDataSetChanged();
				
				for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) {
					expandableListView.expandGroup(i);
				}
				
				break;
			default:
				break;
			}
		}
	}
}
