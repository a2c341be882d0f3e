/*
 * Builds the shopping-cart screen as one row per dataList entry, where each row gathers every item
 * in shoppingCars that shares that entry's provider ID into a nested ShoppingListAdapter. Binding
 * a row computes that provider's selected count, subtotal and delivery fee from its delivery type,
 * stores the subtotal and fee back on the row's ShoppingCar, and updates the static select-all
 * icon in CarFragment. Each bind then posts to the inner handler, which sums the stored subtotals
 * into the total label and cart title, or asks CarFragment to reload when the row's group is
 * empty. Remark and delivery-time taps record the row in curPosition; the time tap first fetches
 * server time, and the callback shows the dialog through the handler.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.ShoppingCar;
import com.brirolor.phone.u9.uhome.fragment.communitylife.CarFragment;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class CarListAdapter extends BaseContentAdapter<ShoppingCar> {
	/**
	 * The label last tapped and curPosition tell the shared dialogs which label and which dataList
	 * entry to update when the user confirms.
	 */
	private TextView curRemarks;
	private TextView curPsTime;
	private int curPosition;
	/**
	 * The time dialog is built once and reused, so its pickers keep the last chosen values; the
	 * remarks dialog is rebuilt on every open.
	 */
	private Dialog dialog;
	private Dialog dialog2;
	/**
	 * Read back by fixed substring offsets, so time must stay as two-digit hour, colon, two-digit
	 * minute, and date as four-digit year, dash, two-digit month, dash, two-digit day.
	 */
	private String time;
	private String date;
	private MainActivity mainActivity;
	/**
	 * Holds the items of every provider; dataList entries act only as row headers whose provider
	 * ID selects a group from this list.
	 */
	private ArrayList<ShoppingCar> shoppingCars = new ArrayList<ShoppingCar>();
	/**
	 * Replaced on every bind, so between binds it holds the group of the row bound last.
	 */
	private ArrayList<ShoppingCar> shoppingPackage = new ArrayList<ShoppingCar>();
	/**
	 * Both displays the delivery time and parses the confirmed text back, so the confirm text date
	 * + " " + time must match this pattern.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	// 当前服务器时间
	public Date serverTime;

	/**
	 * The context must be a MainActivity, or this cast throws ClassCastException.
	 */
	public CarListAdapter(Context context, List<ShoppingCar> list) {
		super(context, list);
		mainActivity = (MainActivity) context;
	}

	/**
	 * Removes the item from shoppingCars only; the provider row stays in dataList, and if its
	 * group becomes empty the next bind posts MSG_CAR_LOAD_NONE.
	 */
	public void deleteShoppingItem(ShoppingCar car) {
		shoppingCars.remove(car);
		notifyDataSetChanged();
	}

	/**
	 * The list is stored as given, not copied, so selection changes made here are seen by the
	 * caller's list.
	 */
	public void setShoppingCars(ArrayList<ShoppingCar> shoppingCars) {
		this.shoppingCars = shoppingCars;
	}

	public ArrayList<ShoppingCar> getAllShoppingCars() {
		return shoppingCars;
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gwc_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setCurItmIndex(position);

		final ShoppingCar shoppingCar = dataList.get(position);
		if (shoppingCar != null) {
			// 遍历相同商家，并在此时处理一些数据
			final String pid = shoppingCar.getShoppingCartProviderID();
			// The holder's nested adapter is pointed at this new list before it is filled, so
			// recycled rows never show another provider's items.
			shoppingPackage = new ArrayList<ShoppingCar>();
			holder.shoppingListAdapter.setDataList(shoppingPackage);
			float sprice = 0;// 小计金额
			float psprice = 0;// 配送费用
			int num = 0;
			int allnum = 0;// 总共选择个数

			// Each bind gives this row's ShoppingListAdapter a fresh list of this row's provider.
			// Selected-item and subtotal counts cover only this provider, but allnum counts across
			// all providers.
			for (ShoppingCar car : shoppingCars) {
				if (pid.equals(car.getShoppingCartProviderID())) {
					shoppingPackage.add(car);
					holder.shoppingListAdapter.notifyDataSetChanged();
					// Example: selected items priced 3.50 × 2 and 1.00 × 1 give num 2 and sprice
					// 8.00; unselected items add nothing.
					if (car.getIsSelect()) {
						num += 1;
						sprice += car.getShoppingCartMerPrice()
								* car.getShoppingCartMerNum();
					}
				}
				if (car.getIsSelect())
					allnum += 1;
			}
			// 全选
			if (allnum == shoppingCars.size()) {
				CarFragment.iv_car_allselect
						.setImageResource(R.drawable.car_select_on);
				CarFragment.iv_car_allselect.setTag(false);
			} else {
				CarFragment.iv_car_allselect
						.setImageResource(R.drawable.car_select_off);
				CarFragment.iv_car_allselect.setTag(true);
			}

			// Same tag rule per provider: true means a tap selects the whole group, false means it
			// clears it.
			if (num == 0) {
				holder.iv_car_provider_select
						.setImageResource(R.drawable.car_select_off);
				// 处于不选择状态
				holder.iv_car_provider_select.setTag(true);
			} else {
				holder.iv_car_provider_select
						.setImageResource(R.drawable.car_select_on);
				// 处于选择状态
				holder.iv_car_provider_select.setTag(false);
			}

			if (shoppingPackage.size() > 0) {
				DecimalFormat df = new DecimalFormat("0.00");
				holder.tv_car_provider.setText(shoppingCar.getShoppingCartProName());

				String ps_str = "";
				// Takes characters 11 to 15 of each time's text as the displayed hour and minute,
				// so both texts must be at least 16 characters long.
				if (shoppingCar.getShoppingCartDeliverGoodsStartTime() != null) {
					String tempStartTime = ""
							+ shoppingCar
									.getShoppingCartDeliverGoodsStartTime();
					String tempEndTime = ""
							+ shoppingCar.getShoppingCartDeliverGoodsEndTime();

					ps_str = "配送：每天" + tempStartTime.substring(11, 16) + "-"
							+ tempEndTime.substring(11, 16);
				} else {
					ps_str = "每天配送";
				}

				// 配送类型 0：最低消费；1：购物满额免费送货；2：收取配送费；3：免费配送
				int gt = shoppingCar.getShoppingCartDeliverGoodsType();
				float startPrice = shoppingCar.getShoppingCartDeliverStartPrice();
				float deliverNStartExtraPrice = shoppingCar.getShoppingCartDeliverNStartExtraPrice();
				float deliverPrice =shoppingCar.getShoppingCartDeliverPrice();
				if (gt == 0) {
					holder.tv_car_ps.setText(Html.fromHtml(ps_str + "|本店最低消费"
							+ "<font color=red>" + df.format(startPrice)
							+ "</font>元"));
				} else if (gt == 1) {
					//前提是有选择商品才去加配送费，否则不加
					holder.tv_car_ps.setText(Html.fromHtml(ps_str + "|本店购物满"
							+ "<font color=red>" + df.format(startPrice)
							+ "</font>元免费送货,未满送货需支付"
							+ "<font color=red>" + df.format(deliverNStartExtraPrice) + "</font>元"));
					
					// The threshold is checked against the goods-only subtotal. Example:
					// startPrice 20, extra 5, sprice 15 gives sprice 20 and psprice 5; sprice 0 or
					// 20 and above adds no fee.
					if(sprice > 0 && sprice < startPrice){
						sprice += deliverNStartExtraPrice;
						psprice = deliverNStartExtraPrice;
					}
				} else if (gt == 2) {
					holder.tv_car_ps
							.setText(Html
									.fromHtml(ps_str
											+ "|本店商品不免费送货，如需要送货需支付"
											+ "<font color=red>"
											+ df.format(deliverPrice)
											+ "</font>元配送费"));

					// Like type 1, the fee applies only when something is selected.
					if (sprice > 0) {
						sprice += deliverPrice;
						psprice += deliverPrice;
					}
				} else if (gt == 3) {
					holder.tv_car_ps.setText(Html.fromHtml(ps_str + "|本店商品免费配送"));
				}

				// For types 0 and 3 psprice stays 0, so only the goods subtotal is shown.
				holder.tv_car_ps_price.setText(df.format(psprice));
				holder.tv_car_provider_allprice.setText(df.format(sprice));

				// 放入对象中
				shoppingCar.setShoppingCartPsPrice(psprice);
				shoppingCar.setShoppingCartSmallPrice(sprice);

				// 备注
				holder.tv_car_remarks.setText(shoppingCar
						.getShoppingCartRemark());
				// 预计时间
				holder.tv_car_ps_time.setText(sdf.format(shoppingCar
						.getShoppingCartPsTime()));

				/*-------事件------------*/
				final int pos = position;
				// 选择或取消该商家的全部商品
				holder.iv_car_provider_select
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageView iv = (ImageView) v;
								// The tag was set during bind. The click applies it to every item
								// of this provider, then rebinds so the icons and subtotals are
								// recomputed.
								boolean isSelect = (Boolean) iv.getTag();
								if (isSelect)
									iv.setImageResource(R.drawable.car_select_on);
								else
									iv.setImageResource(R.drawable.car_select_off);

								int count = shoppingCars.size();
								for (int i = 0; i < count; i++) {
									if (pid.equals(shoppingCars.get(i)
											.getShoppingCartProviderID())) {
										shoppingCars.get(i).setIsSelect(
												isSelect);
									}
								}

								// The matching dataList header entries get the same flag, so they
								// stay consistent with their group.
								int count2 = getCount();
								for (int i = 0; i < count2; i++) {
									if (pid.equals(getItem(i)
											.getShoppingCartProviderID())) {
										getItem(i).setIsSelect(isSelect);
									}
								}

								curPosition = pos;

								notifyDataSetChanged();

								iv.setTag(isSelect ? false : true);
							}
						});

				// 备注
				holder.tv_car_remarks.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						curRemarks = (TextView) v;
						curPosition = pos;
						showRemarksDialog();
					}
				});

				// 配送时间
				holder.tv_car_ps_time.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						curPsTime = (TextView) v;
						curPosition = pos;
						// The dialog is not shown here; refreshServerTime's callback posts
						// MSG_CAR_SHOW_TIME once serverTime is set.
						refreshServerTime();
					}
				});
				// Posted on every bind, so the grand total is recomputed each time any row is
				// drawn.
				mHandler.obtainMessage(MSG_CAR_LOAD_SUCCESS).sendToTarget();
			} else {
				mHandler.obtainMessage(MSG_CAR_LOAD_NONE).sendToTarget();
			}
		}
		return convertView;
	}

	private void showRemarksDialog() {
		dialog2 = new Dialog(mContext, R.style.SimpleHUD);
		View view = mInflater.inflate(R.layout.remarks_choose, null);
		Button btnConfirm = (Button) view.findViewById(R.id.btn_dialog_positive);
		Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_negative);
		EditText et_car_remarks = (EditText) view.findViewById(R.id.et_car_remarks);
		
		// Pre-filled from the entry chosen by curPosition, which the tap listener set just before
		// this call.
		et_car_remarks.setText(dataList.get(curPosition).getShoppingCartRemark());
		et_car_remarks.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					et_car_remarks.setSelection(et_car_remarks.getText().length()); //将光标移至文字末尾
			}
		});
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				curRemarks.setText(et_car_remarks.getText());
				et_car_remarks.setText("");
				
				// The confirmed text is copied into the tapped label and into the dataList entry,
				// so it survives rebinding.
				dataList.get(curPosition).setShoppingCartRemark(curRemarks.getText() + "");
				dialog2.cancel();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				dialog2.cancel();
			}
		});
		
		dialog2.setContentView(view);
		dialog2.show();
		// 弹出时始终显示软键盘
		dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Calls the service with no parameters and expects a date-time text in the form
	 * yyyy-MM-dd'T'HH:mm:ss.
	 */
	public void refreshServerTime() {
		Map<String, Object> params = new HashMap<String, Object>();
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/", "Get_Date",
				Configs.tgUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object result) {
				// A parse failure keeps the previous serverTime, or falls back to the device clock
				// when there is none. A null result falls back to the device clock.
				if (result != null) {
					try {
						serverTime = new SimpleDateFormat(
								"yyyy-MM-dd'T'HH:mm:ss").parse(result
								.toString());
					} catch (ParseException e) {
						e.printStackTrace();
						if (serverTime == null)
							serverTime = new Date();
					}
				} else
					serverTime = new Date();
				// mHandler was created on the thread that built the adapter, so the dialog opens
				// there, whichever thread runs this callback.
				mHandler.sendEmptyMessage(MSG_CAR_SHOW_TIME);
			}
		});
	}

	/**
	 * 点击配送时间弹出选择框
	 */
	public void showTimeDialog() {
		// The first call builds the dialog; later calls only toggle its visibility, keeping the
		// earlier picker state.
		if (dialog == null) {
			dialog = new Dialog(mContext, R.style.SimpleHUD);
			View view = mInflater.inflate(R.layout.time_choose, null);
			Button btnConfirm = (Button) view
					.findViewById(R.id.btn_dialog_positive);
			Button btnCancel = (Button) view
					.findViewById(R.id.btn_dialog_negative);
			final TextView txt_date = (TextView) view
					.findViewById(R.id.txt_date);
			final TextView txt_time = (TextView) view
					.findViewById(R.id.txt_time);
			DatePicker datePicker = (DatePicker) view
					.findViewById(R.id.datePicker);
			TimePicker timePicker = (TimePicker) view
					.findViewById(R.id.timePicker);
			timePicker.setIs24HourView(true);

			// 初始化时间
			Calendar c1 = Calendar.getInstance();
			int hour = 0;
			int minute = 0;
			// A previous choice wins over serverTime. Without one, serverTime must be non-null,
			// which refreshServerTime ensures before posting.
			if (time != null && !time.equals("")) {
				hour = Integer.parseInt(time.substring(0, 2));
				minute = Integer.parseInt(time.substring(3, 5));
			} else {
				c1.setTime(serverTime);
				hour = c1.get(Calendar.HOUR_OF_DAY);
				minute = c1.get(Calendar.MINUTE);
			}
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
			// Rebuilt through TcStrUtil.dateTimeFormat; the offsets above and the confirm parse
			// depend on its output.
			time = TcStrUtil.dateTimeFormat(hour + ":" + minute);
			txt_time.setText(time);

			// 时间监听
			timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				public void onTimeChanged(TimePicker view, int hourOfDay,
						int minute) {
					time = TcStrUtil.dateTimeFormat(hourOfDay + ":" + minute);
					txt_time.setText(time);
				}
			});

			// 初始化日期
			Calendar c = Calendar.getInstance();
			int year = 0;
			int month = 0;
			int day = 0;
			// 如果初始化日期
			if (date != null && !date.equals("")) {
				year = Integer.parseInt(date.substring(0, 4));
				// Calendar and DatePicker months are zero-based, hence the -1 here and the +1
				// whenever text is built.
				month = Integer.parseInt(date.substring(5, 7)) - 1;
				day = Integer.parseInt(date.substring(8, 10));
			}
			// 以服务器日期初始化
			else {
				c.setTime(serverTime);
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
			}

			// 年份为0时在前面补"00"
			if (year == 0) {
				date = "00"
						+ TcStrUtil.dateTimeFormat(year + "-" + (month + 1)
								+ "-" + day);
			} else
				date = TcStrUtil.dateTimeFormat(year + "-" + (month + 1) + "-"
						+ day);

			// The date label is cut from the same fixed offsets as the stored date text.
			txt_date.setText(date.substring(0, 4) + getResString(R.string.nian)
					+ date.substring(5, 7) + getResString(R.string.yue)
					+ date.substring(8, 10) + getResString(R.string.ri));

			datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					date = TcStrUtil.dateTimeFormat(year + "-"
							+ (monthOfYear + 1) + "-" + dayOfMonth);
					txt_date.setText(date.substring(0, 4)
							+ getResString(R.string.nian)
							+ date.substring(5, 7)
							+ getResString(R.string.yue)
							+ date.substring(8, 10)
							+ getResString(R.string.ri));
				}
			});
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mainActivity.hideSoftInputFromWindow(v);
					curPsTime.setText(date + " " + time);
					// If parsing fails, the label shows the new text but the entry keeps its
					// previous delivery time.
					try {
						dataList.get(curPosition).setShoppingCartPsTime(
								sdf.parse(curPsTime.getText() + ""));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					dialog.cancel();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mainActivity.hideSoftInputFromWindow(v);
					dialog.cancel();
				}
			});

			dialog.setContentView(view);
			dialog.show();
		} else {
			if (dialog.isShowing()) {
				dialog.cancel();
			} else {
				dialog.show();
			}
		}
	}

	/**
	 * Caches one row's views; its nested adapter is built with the current shoppingPackage and
	 * re-pointed on every bind.
	 */
	class ViewHolder {
		private ImageView iv_car_provider_select;
		private TextView tv_car_provider;
		private TextView tv_car_ps;
		private ListView shopping_list;
		private TextView tv_car_ps_time;
		private TextView tv_car_remarks;
		private TextView tv_car_ps_price;
		private TextView tv_car_provider_allprice;
		private int curItmIndex;
		private ShoppingListAdapter shoppingListAdapter;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		public ViewHolder(View convertView) {
			tv_car_provider = (TextView) convertView
					.findViewById(R.id.tv_car_provider);
			iv_car_provider_select = (ImageView) convertView
					.findViewById(R.id.iv_car_provider_select);
			tv_car_ps = (TextView) convertView.findViewById(R.id.tv_car_ps);
			shopping_list = (ListView) convertView
					.findViewById(R.id.shopping_list);
			tv_car_ps_time = (TextView) convertView
					.findViewById(R.id.tv_car_ps_time);
			tv_car_remarks = (TextView) convertView
					.findViewById(R.id.tv_car_remarks);
			tv_car_ps_price = (TextView) convertView
					.findViewById(R.id.tv_car_ps_price);
			tv_car_provider_allprice = (TextView) convertView
					.findViewById(R.id.tv_car_provider_allprice);
			shoppingListAdapter = new ShoppingListAdapter(mContext,
					shoppingPackage);
			shopping_list.setAdapter(shoppingListAdapter);
		}
	}

	private final int MSG_CAR_LOAD_SUCCESS = 1;
	private final int MSG_CAR_LOAD_NONE = 2;
	private final int MSG_CAR_SHOW_TIME = 3;
	private final int MSG_CAR_SELECT = 4;
	private final int MSG_NOTIFYDATASETCHANGED = 5;
	private mHandler mHandler = new mHandler();

	private class mHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Example: stored row subtotals of 12.00 and 8.50 show "20.50元". The title count is
			// shoppingCars.size(), which counts items, not provider rows.
			case MSG_CAR_LOAD_SUCCESS:
				// 金额保留2位小数
				float money = 0;
				int coun = getCount();
				ShoppingCar shoppingCar;
				DecimalFormat df = new DecimalFormat("0.00");
				for (int i = 0; i < coun; i++) {
					shoppingCar = getItem(i);
					money += shoppingCar
							.getShoppingCartSmallPrice();
				}
				CarFragment.tv_car_allprice
						.setText(df.format(money) + "元");

				// 设置购物车标题商品数量
				mainActivity.topBar.setCenterTitleText(new StringBuilder(getResString(R.string.gou_wu_che))
						.append("(").append(shoppingCars.size()).append(")").toString());
				break;
			case MSG_CAR_LOAD_NONE:
				// Sent when a row's provider has no items left, so the fragment reloads the cart.
				CarFragment.carFragment.loadShoppingCar();
				break;
			case MSG_CAR_SHOW_TIME:
				showTimeDialog();
				break;
			case MSG_CAR_SELECT:
				notifyDataSetChanged();
				break;
			}
		}
	}
}
