/*
 * Shows the user's shopping cart, lets them select, delete and submit items, and keeps the list in
 * step with a SOAP web service. loadShoppingCar fetches the cart and getShoppingCarInfo splits it
 * into one entry per provider plus a flat list of every item. Those lists feed the adapter. The
 * delete and submit buttons start web-service calls whose callbacks only change counters and ID
 * lists, then post messages to mHandler. mHandler updates the adapter, the title and the prompts
 * once a batch of replies is complete. The counters and the cartidls, remark and time fields are
 * shared between the button handlers, the callbacks and the handler.
 */
package com.brirolor.phone.u9.uhome.fragment.communitylife;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.MainActivity.LeftTitleClickListener;
import com.brirolor.phone.u9.uhome.MainActivity.RightTitleClickListener;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.CarListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.ShoppingCar;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.webservice.WSHelper.WSCallBack;
import com.brirolor.phone.u9.uhome.webservice.WSHelper.WSParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * The lint ValidFragment check is suppressed because the only constructor takes the activity as an
 * argument instead of being a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class CarFragment extends BaseFragment {
	/**
	 * Set in the constructor, so it points to the most recently constructed instance.
	 */
	public static CarFragment carFragment;
	private MainActivity mainActivity;

	public static ListView lv_shopping_car;
	public static TextView tv_car_allprice;
	public static ImageView iv_car_allselect;
	public static CarListAdapter carListAdapter;

	private Button btnAllDelete;
	private Button btnAddOrders;

	private View rootView;
	private boolean isOpened = false;
	private Dialog dialog;
	private Dialog dialog1;

	/**
	 * Holds every cart item, filled by getShoppingCarInfo; its size is the count shown in the
	 * title.
	 */
	private ArrayList<ShoppingCar> shoppingCars = new ArrayList<ShoppingCar>();
	/**
	 * Holds one representative item per provider; it is the list the adapter is built on.
	 */
	private ArrayList<ShoppingCar> shopping = new ArrayList<ShoppingCar>();
	private int subcount = 0;// 记录提交成功的订单数量
	private int errorcount = 0;// 记录提交失败的订单数量
	private int submitPending = 0;// submissions still waiting for a reply
	/**
	 * Carries the current provider's "id-num;" list from doCar to createOrders and to the
	 * out-of-hours dialog buttons.
	 */
	private String cartidls = "";
	private String remark = "";
	private String time = "";

	private int doDelNum = 0;//删除商品的数量
	private List<String> delID = new ArrayList<String>();// 存放删除成功的ID
	private List<String> delErrorID = new ArrayList<String>();// 存放删除失败的ID
	/**
	 * Web-service callbacks only record results and send messages here; list and title updates
	 * happen in handleMessage.
	 */
	private mHandler mHandler = new mHandler();

	public CarFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		carFragment = this;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls so the list and its adapter survive being shown
		// again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_car, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view can have only one parent, so the cached view is detached from its previous
		// container before being returned again.
		if (parent != null) {
			parent.removeView(rootView);
		}
		// isOpened is set by initData, so widgets are looked up and the adapter is created only on
		// the first pass.
		if (!isOpened) {
			carListAdapter = new CarListAdapter(mainActivity, shopping);
			lv_shopping_car = (ListView) rootView.findViewById(R.id.lv_shopping_car);
			lv_shopping_car.setAdapter(carListAdapter);
			LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_none_view);
			TextView tv_none = (TextView) linearLayout.findViewById(R.id.tv_none);
			tv_none.setText(R.string.gou_wu_che_zhong_wu_wu_pin);
			lv_shopping_car.setEmptyView(linearLayout);
			iv_car_allselect = (ImageView) rootView.findViewById(R.id.iv_car_allselect);
			tv_car_allprice = (TextView) rootView.findViewById(R.id.tv_car_allprice);
			btnAllDelete = (Button) rootView.findViewById(R.id.btnAllDelete);
			btnAddOrders = (Button) rootView.findViewById(R.id.btnAddOrders);
			// The tag records what the next select-all click will do; true means the next click
			// selects every item.
			iv_car_allselect.setTag(true);
		}
		return rootView;
	}

	@Override
	public void initListener() {
		mainActivity.setRightTitleClickListener(new RightTitleClickListener() {
			@Override
			public void onRightTitleClick() {
				mainActivity.showFragment(
						new OrdersFragment(mainActivity),
						2,
						6,
						mainActivity.getResString(R.string.shang_quan_orders),
						mainActivity.getResString(R.string.fan_hui),
						mainActivity.getResString(R.string.communitylife_title));
			}
		});

		mainActivity.setLeftTitleClickListener(new LeftTitleClickListener() {
			@Override
			public void onLeftTitleClick() {
				mainActivity.showFragment(new CommunitylifeFragment(mainActivity),
						1,
						8,
						getResString(R.string.communitylife_title));
			}
		});

		/* 点击全选 */
		iv_car_allselect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With an empty cart the click does nothing, including the icon and tag.
				if (shoppingCars.size() > 0) {
					ImageView imageView = (ImageView) arg0;
					boolean isSelect = (boolean) imageView.getTag();
					if (isSelect) {
						imageView.setImageResource(R.drawable.car_select_on);
					} else {
						imageView.setImageResource(R.drawable.car_select_off);
					}
					int count = shoppingCars.size();
					for (int i = 0; i < count; i++) {
						// All items get the same selection state, and each item's small price is
						// reset to 0.
						shoppingCars.get(i).setIsSelect(isSelect);
						shoppingCars.get(i).setShoppingCartSmallPrice(0);
					}
					// MSG_CAR_LOAD_ERROR is reused here only to refresh the list and the title
					// count.
					mHandler.sendEmptyMessage(mHandler.MSG_CAR_LOAD_ERROR);
					// Flipping the tag makes clicks alternate: true selects all, then false clears
					// all.
					imageView.setTag(isSelect ? false : true);
				} 
			}
		});

		/* 点击删除选择按钮 */
		btnAllDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (shoppingCars.size() > 0) {
					// Selected items are counted from the adapter's full list; doDelNum is the
					// total that delShoppingByID waits for before reporting.
					ArrayList<ShoppingCar> shoppingCars = carListAdapter.getAllShoppingCars();
					doDelNum = 0;
					delID.clear();
					delErrorID.clear();
					for (ShoppingCar shoppingCar : shoppingCars) {
						if (shoppingCar.getIsSelect()) {
							doDelNum++;
						}
					}
					if (doDelNum != 0) {
						delShopping();
					} else {
						showInfoPrompt(getResString(R.string.qing_xuan_ze_yao_shan_chu_de_shang_pin));
					}
				}
			}
		});

		/* 点击提交订单 */
		btnAddOrders.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shoppingCars.size() > 0) {
					showPrompt(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							WSHelper.stopAllThread();
							mainActivity.onBack();
						}
					});
					// The progress prompt is shown before doCar. Its cancel listener stops every
					// web-service thread and goes back.
					doCar();
				}
			}
		});

	}

	/**
	 * 提交购物车的方法
	 */
	private void doCar() {
		ArrayList<ShoppingCar> shoppingCars = carListAdapter
				.getAllShoppingCars();
		subcount = 0;
		// Each adapter position stands for one provider. Its entry supplies the subtotal, minimum
		// order, delivery window, remark and time, and all items with the same provider ID are
		// gathered into cartidls.
		for (int i = 0; i < carListAdapter.getCount(); i++) {
			ShoppingCar shopping = carListAdapter.getItem(i);
			cartidls = "";
			for (ShoppingCar car : shoppingCars) {
				if (shopping.getShoppingCartProviderID().equals(car.getShoppingCartProviderID())) {
					if (car.getIsSelect()) {
						// Every selected item of this provider is appended as "id-num;". Items
						// 11 (qty 2) and 12 (qty 1) give "11-2;12-1;". cartidls holds only
						// this provider's items, and a provider with none selected is skipped.
						cartidls += car.getShoppingCartID() + "-"
								+ car.getShoppingCartMerNum() + ";";
					}
				}
			}
			if (cartidls.length() > 0) {

				float allprice = shopping.getShoppingCartSmallPrice();
				int gt = shopping.getShoppingCartDeliverGoodsType();
				float startPrice = shopping.getShoppingCartDeliverStartPrice();
				// A delivery type of 0 enforces the minimum order. For example, a start price of
				// 30 with a subtotal of 25 shows the prompt. The method then returns, so later
				// providers are not submitted in this pass.
				if (gt == 0 && startPrice > allprice) {
					sendHandlerPrompt("[" + shopping.getShoppingCartProName()
							+ "]没有符合最低消费!");
					return;
				}

				// Both dates are formatted to "HH:mm" and parsed back, which drops the date part,
				// so only the time of day is compared.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				Date sendTime = shopping.getShoppingCartPsTime();// 配送时间
				Date startTime = shopping.getShoppingCartDeliverGoodsStartTime();// 开始时间
				Date endTime = shopping.getShoppingCartDeliverGoodsEndTime();// 结束时间
				remark = shopping.getShoppingCartRemark();
				time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(shopping.getShoppingCartPsTime());
				if (startTime != null && endTime != null) {
					Date sendTimeStr = null;
					Date startTimeStr = null;
					Date endTimeStr = null;
					try {
						sendTimeStr = sdf.parse(sdf.format(sendTime));
						startTimeStr = sdf.parse(sdf.format(startTime));
						endTimeStr = sdf.parse(sdf.format(endTime));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// For example, a send time of 21:30 with a window of 08:00–20:00 is past the
					// end, so the user is asked whether to wait for the next day's delivery.
					if (sendTimeStr.getTime() < startTimeStr.getTime()
							|| sendTimeStr.getTime() > endTimeStr.getTime()) {
						dialog1 = new Dialog(mContext, R.style.SimpleHUD);
						View view = inflate(R.layout.dialogtext);
						Button btnConfirm = (Button) view	.findViewById(R.id.btn_dialog_positive);
						Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_negative);
						TextView title = (TextView) view.findViewById(R.id.dialog_title);
						TextView body = (TextView) view.findViewById(R.id.dialog_body);
						title.setText(R.string.ti_shi);
						body.setText("[" + shopping.getShoppingCartProName() + "]已超过配送时间范围,是否愿意等待明天配送!?");
						btnConfirm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Confirming submits the cartidls value held when the dialog was
								// built, for this provider only.
								if (cartidls.length() > 0) {
									// 提交购物车
									createOrders();
								}
								dialog1.cancel();
							}
						});
						btnCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Declining clears the shared submission fields so nothing from
								// this provider is sent later.
								cartidls = "";
								remark = "";
								time = "";
								subcount = 0;
								dialog1.cancel();
							}
						});
						dialog1.setContentView(view);
						hidePrompt();
						dialog1.show();
						// Returning here stops the provider loop, so any providers after this one
						// are not processed until the button is pressed again.
						return;
					}
				}
				
				if (cartidls.length() > 0) {
					// 提交购物车
					createOrders();
				}
			}
		}

	}

	private void createOrders() {
		// Incremented before the call; each reply decrements it in MSG_SUBMIT, so a batch ends
		// when it drops back to zero.
		submitPending += 1;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("sendTime", time);
		params.put("remark", remark);
		params.put("ShoppingCartIdls", cartidls);
		WSParams ps = new WSParams("http://ws.service.example/",
				"SubmitShoppingCart_New", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// A null result counts as a failed submission.
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					if (isSuccess) {
						subcount += 1;
					} else {
						errorcount += 1;
					}
				} else {
					errorcount += 1;
				}
				// A message is sent for every reply, success or failure, so submitPending always
				// gets its decrement.
				mHandler.sendEmptyMessage(mHandler.MSG_SUBMIT);
			}
		});
	}

	/**
	 * 删除商品
	 */
	private void delShopping() {
		dialog = new Dialog(mContext, R.style.SimpleHUD);
		View view = inflate(R.layout.dialogtext);
		Button btnConfirm = (Button) view.findViewById(R.id.btn_dialog_positive);
		Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_negative);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		TextView body = (TextView) view.findViewById(R.id.dialog_body);
		title.setText(R.string.ti_shi);
		body.setText(R.string.shi_fou_shan_chu_xuan_zhong_shang_pin);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion runs behind the same cancellable progress prompt as submission.
				showPrompt(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						WSHelper.stopAllThread();
						mainActivity.onBack();
					}
				});
				ArrayList<ShoppingCar> shopping = carListAdapter.getAllShoppingCars();
				int count = shopping.size();
				for (int i = 0; i < count; i++) {
					ShoppingCar car = shopping.get(i);
					if (car.getIsSelect()) {
						String shopAutoID = car.getShoppingCartID();
						// Every selected item is deleted by its own call with deleteType 0, so
						// completion is judged by counting replies against doDelNum.
						delShoppingByID(shopAutoID, 0);
					}
				}
				dialog.cancel();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setContentView(view);
		dialog.show();

	}

	/**
	 * 根据shopAutoID删除购物车 
	 * deleteType 为0时，等所有选中商品都删除完后再提示；其他值直接提示移除成功
	 */ 
	public void delShoppingByID(final String shopAutoID, final int deleteType) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("shopAutoID", shopAutoID);
		WSParams ps = new WSParams("http://ws.service.example/",
				"DeleteShoppingCart", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// A null result is treated as a failure, and the ID goes to delErrorID.
				SoapObject soapObj = (SoapObject) obj;
				boolean isSuccess = soapObj != null
						&& Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
				if (soapObj != null) {
					soapObj.getPropertyAsString("message");
				}
				if (isSuccess) {
					delID.add(shopAutoID);
					if (deleteType == 0) {
						// The batch counts as finished once successes plus failures equal
						// doDelNum, which is counted by the delete button. This check runs in
						// both the success and the failure branch.
						if ((delID.size() + delErrorID.size()) == doDelNum) {
							sendHandlerPrompt("成功删除" + delID.size() + "件商品!");
							mHandler.obtainMessage(mHandler.MSG_DELETE).sendToTarget();
							
						}
					} else {
						// With a deleteType other than 0, each success is reported and applied on
						// its own, without waiting for a batch.
						sendHandlerPrompt("成功移除副商品!");
						mHandler.obtainMessage(mHandler.MSG_DELETE).sendToTarget();
					}
				} else {
					delErrorID.add(shopAutoID);
					// This report still says "成功删除" with the success count even when the last
					// reply to arrive is a failure.
					if (deleteType == 0 && (delID.size() + delErrorID.size()) == doDelNum) {
						sendHandlerPrompt("成功删除" + delID.size() + "件商品!");
						mHandler.obtainMessage(mHandler.MSG_DELETE).sendToTarget();
					}
				}
			}
		});
	}

	@Override
	public void initData() {
		if (!isOpened) {
			isOpened = true;
		}
	}

	/** 查询购物车信息 */
	public void loadShoppingCar() {
		// Both lists are emptied before the request, so the old cart is gone even if the reload
		// fails.
		shopping.clear();
		shoppingCars.clear();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		WSParams ps = new WSParams("http://ws.service.example/",
				"SearchShoppingCart_Pro", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					if (isSuccess) {
						hidePrompt();
						SoapObject tagSoapObject = (SoapObject) soapObj
								.getProperty("tag");
						ArrayList<ShoppingCar> list = getShoppingCarInfo(tagSoapObject);
						if (list != null) {
							shopping.addAll(list);
							// The adapter is given the flat list of all items, while it was built
							// on the per-provider list shopping.
							carListAdapter.setShoppingCars(shoppingCars);
						}
						mHandler.obtainMessage(mHandler.MSG_CAR_LOAD_SUCCESS).sendToTarget();
					} else {
						hidePrompt();
						mHandler.obtainMessage(mHandler.MSG_CAR_LOAD_ERROR).sendToTarget();
					}
				} else {
					// A null result shows an error prompt, and no handler message is sent.
					showInfoPrompt(getResString(R.string.car_anomaly));
				}

			}
		});
	}

	/** 解析购物车信息 */
	public ArrayList<ShoppingCar> getShoppingCarInfo(SoapObject tagSoapObject) {
		// Returns null when the tag object is null or has no properties, and callers must check
		// for that.
		ArrayList<ShoppingCar> list = null;
		if (tagSoapObject != null) {
			int count = tagSoapObject.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<ShoppingCar>();
				HashSet<String> hashSet = new HashSet<String>();
				SoapObject sobj = null;
				for (int i = 0; i < count; i++) {
					try {
						sobj = (SoapObject) tagSoapObject.getProperty(i);
						ShoppingCar shoppingCart = new ShoppingCar(sobj);
						// HashSet.add returns false for a provider ID already seen, so only the
						// first item per provider enters the returned list. Items from providers
						// A, A, B give [A1, B1] here and [A1, A2, B1] in shoppingCars.
						if (hashSet.add(shoppingCart.getShoppingCartProviderID())) {
							list.add(shoppingCart);
						}
						shoppingCars.add(shoppingCart);
					} catch (Exception e) {
						// An entry that fails to cast or to build a ShoppingCar is skipped, and
						// the rest are still parsed.
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	@Override
	public void getFirstData() {
		showPrompt(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		// The first load is delayed by 500 ms through a one-off Handler; the message value -1 is
		// ignored.
		new Handler() {
			public void handleMessage(Message msg) {
				loadShoppingCar();
			};
		}.sendEmptyMessageDelayed(-1, 500);
	}

	/**
	 * Message codes are fields of this inner class and are read by the enclosing fragment through
	 * the mHandler field.
	 */
	private class mHandler extends Handler {
		private final int MSG_CAR_LOAD_SUCCESS = 1;
		private final int MSG_CAR_LOAD_ERROR = 2;
		private final int MSG_DELETE = 3;
		private final int MSG_SUBMIT = 4;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CAR_LOAD_SUCCESS: // 成功加载购物车
				carListAdapter.notifyDataSetChanged();
				// The title shows the number of items in shoppingCars, not the number of
				// providers.
				mainActivity.topBar.setCenterTitleText(getResString(R.string.gou_wu_che)+"("+shoppingCars.size()+")");
				break;
			case MSG_CAR_LOAD_ERROR:// 加载购物车失败或刷新列表
				carListAdapter.notifyDataSetChanged();
				mainActivity.topBar.setCenterTitleText(getResString(R.string.gou_wu_che)+"("+shoppingCars.size()+")");
				break;
			case MSG_DELETE:// 删除商品
				// For each deleted ID, shoppingCars is searched by index j, and the item at the
				// same index in the adapter's full list is removed.
				for (int i = 0; i < delID.size(); i++) {
					ArrayList<ShoppingCar> shopping = carListAdapter.getAllShoppingCars();
					for (int j = 0; j < shoppingCars.size(); j++) {
						if (delID.get(i).equals(shoppingCars.get(j).getShoppingCartID())) {
							carListAdapter.deleteShoppingItem(shopping.get(j));
						}
					}
				}
				break;
			case MSG_SUBMIT:// 提交订单
				// Once every pending submission has replied, the cart is reloaded if at least
				// one order succeeded; otherwise an error is shown.
				submitPending -= 1;
				// Using <= 0 lets the batch finish even if the counter has gone below zero. Only a
				// batch with at least one success reloads the cart.
				if (submitPending <= 0) {
					if (subcount > 0) {
						showSuccessPrompt(getResString(R.string.submit_orders_success));
						loadShoppingCar();
					} else {
						hidePrompt();
						showInfoPrompt("提交订单失败!");
					}
				}
				break;
			}
		}
	}

}
