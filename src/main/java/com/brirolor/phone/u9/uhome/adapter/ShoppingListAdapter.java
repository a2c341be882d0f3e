/*
 * Binds shopping-cart rows and handles three row actions: toggling selection, editing the quantity
 * in a dialog, and deleting a package add-on row. Selection changes and confirmed quantity changes
 * are not applied in the click itself. Instead they are posted as MSG_SELECT messages to an inner
 * Handler. The handler writes the quantity into the tapped count view, copies the selection flag
 * onto the matching cart item or onto the package items of the same provider, and refreshes the
 * list through CarFragment's static adapter. The curNumber field carries the tapped count view
 * from the click to the handler.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.ShoppingCar;
import com.brirolor.phone.u9.uhome.fragment.communitylife.CarFragment;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ShoppingListAdapter extends BaseContentAdapter<ShoppingCar> {

	/**
	 * Holder of the row bound most recently; every getConvertView call replaces it, so the
	 * listeners rely on their own captured values.
	 */
	private ViewHolder holder;
	private Dialog dialog;
	/**
	 * Count view tapped last; the handler writes the new quantity into it when it is not null.
	 */
	private TextView curNumber;
	private int curPosition;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the adapter, so messages
	 * are handled on that thread.
	 */
	private mHandler mHandler = new mHandler();
	private MainActivity mainActivity;

	public ShoppingListAdapter(Context context, List<ShoppingCar> dataList) {
		super(context, dataList);
		// The context must be a MainActivity or this cast throws; it is used for hiding the
		// keyboard and showing prompts in the dialog.
		mainActivity = (MainActivity) context;
	}

	@Override
	public View getConvertView(final int position, View v, ViewGroup p) {

		if (v == null) {
			v = mInflater.inflate(R.layout.shopping_car_list_itme, null);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		holder.setCurItmIndex(position);

		// For a null item the row is returned as it was last bound, old listeners included.
		final ShoppingCar shoppingCar = dataList.get(position);
		if (shoppingCar != null) {
			DecimalFormat df = new DecimalFormat("0.00");

			// The icon's tag holds the value the next tap will send: a selected row gets false so
			// that a tap deselects it, and an unselected row gets true.
			if (shoppingCar.getIsSelect()) {
				holder.iv_shopping_select
						.setImageResource(R.drawable.car_select_on);
				holder.iv_shopping_select.setTag(false);
			} else {
				holder.iv_shopping_select
						.setImageResource(R.drawable.car_select_off);
				holder.iv_shopping_select.setTag(true);
			}
			BaseApplication.getInstance().mImageLoader
					.displayImage(shoppingCar.getShoppingCartMerPicPath(),
							holder.iv_shopping_pic,
							BaseApplication.getInstance().mImageLoadingListenerImpl);
			holder.tv_shopping_name.setText(shoppingCar.getShoppingCartMerName());
			// Temporary text, replaced below by a price label when the type is 0, 1 or 2.
			holder.tv_shopping_price_type.setText(shoppingCar.getShoppingCartMerName());

			// Reset to the normal look first because rows are recycled; only a package row (type
			// 2) whose TCAutoIsPrimary is not 1 turns gray, hides the select icon and shows
			// delete.
			holder.ll_shopping_item.setBackgroundResource(R.color.white);
			holder.iv_shopping_select.setVisibility(View.VISIBLE);
			holder.iv_shopping_del.setVisibility(View.GONE);

			if (shoppingCar.getShoppingCartM_Type() == 0) {
				holder.tv_shopping_price_type
						.setText(R.string.u_jia_jia);
			} else if (shoppingCar.getShoppingCartM_Type() == 1) {
				holder.tv_shopping_price_type
						.setText(R.string.te_hui_jia);
			}else if (shoppingCar.getShoppingCartM_Type() == 2) {
				holder.tv_shopping_price_type
						.setText(R.string.tao_can_jia);
				
				if (shoppingCar.getShoppingCartTCAutoIsPrimary() == 1) {
					holder.ll_shopping_item.setBackgroundResource(R.color.white);
				} else {
					holder.ll_shopping_item
							.setBackgroundResource(R.color.gray_bg);
					holder.iv_shopping_select.setVisibility(View.GONE);
					holder.iv_shopping_del.setVisibility(View.VISIBLE);
				}
			}
			
			// Two-decimal price followed by the unit, so 3.5 with unit kg shows "3.50元/kg".
			holder.tv_shopping_price.setText(df.format(shoppingCar
					.getShoppingCartMerPrice())
					+ "元/" + shoppingCar.getShoppingCartMerUnit());

			holder.tv_car_num.setText(shoppingCar.getShoppingCartMerNum()+"");
			// The listeners capture this row's item and position as finals; each bind sets new
			// listeners that replace those of the recycled row.
			final int pos = position;
			holder.tv_car_num.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					curNumber = (TextView) paramView;
					curPosition = pos;
					showNumDialog(shoppingCar);
				}
			});
			
			
			//刷新ListView数据集
			holder.iv_shopping_select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					ImageView view = (ImageView) paramView;
					// Reads the pending value from the tag, updates the icon at once, sends the
					// value to the handler, then flips the tag so the next tap sends the opposite.
					boolean isSelect = (Boolean) view.getTag();
					if (isSelect) {
						view.setImageResource(R.drawable.car_select_on);
					} else {
						view.setImageResource(R.drawable.car_select_off);
					}
					Bundle data = new Bundle();
					data.putBoolean("isSelect", isSelect);
					// A selection tap does not come from the quantity dialog, so no quantity view
					// is written back.
					curNumber = null;
					// obj carries the item itself; the handler finds the matching list entry by
					// cart ID.
					Message message = mHandler.obtainMessage(mHandler.MSG_SELECT,
							shoppingCar);
					message.setData(data);
					message.sendToTarget();
					view.setTag(isSelect?false:true);
				}
			});
			
			holder.iv_shopping_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					// Deletion is handed to CarFragment's static instance with the cart ID; this
					// adapter's list is not changed here.
					CarFragment.carFragment.delShoppingByID(shoppingCar.getShoppingCartID(), 1);
					
				}
			});
		}
		return v;
	}
	
	/**
	 * description：购物车列表的数量的dialog
	 * 
	 * 
	 */
	private void showNumDialog(final ShoppingCar shoppingCar) {
		// A new dialog is built on each call and stored in the field, so the confirm and cancel
		// listeners close the latest one.
		dialog = new Dialog(mContext, R.style.SimpleHUD);
		View view = mInflater.inflate(R.layout.number_choose, null);
		Button btnConfirm = (Button) view.findViewById(R.id.btn_dialog_positive);
		Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_negative);
		Button btnAddNum = (Button) view.findViewById(R.id.btnAddNum);
		final EditText et_car_num = (EditText) view.findViewById(R.id.et_car_num);
		Button btnRemoveNum = (Button) view.findViewById(R.id.btnRemoveNum);

		// Starts from the current quantity; plus and minus change only the text field until
		// confirm is pressed.
		et_car_num.setText(shoppingCar.getShoppingCartMerNum()+"");

		btnAddNum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				String carCount = et_car_num.getText() + "";
				if (carCount.length() > 0) {
					// b is the per-purchase limit: when it is positive, plus stops there, so with
					// limit 3 a value of 3 stays 3; zero or less means no cap.
					int b=shoppingCar.getShoppingCartBPSingleBuyNum();
					int a = Integer.parseInt(carCount);
					if (b > 0) {
						if (a < b) {
							a++;
							et_car_num.setText(a + "");
						}
					} else {
						a++;
						et_car_num.setText(a + "");
					}
				}
			}
		});

		btnRemoveNum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				String carCount = et_car_num.getText() + "";
				if (carCount.length() > 0) {
					int a = Integer.parseInt(carCount);
					// Minus never goes below 1, so a value of 1 stays 1.
					if (a > 1) {
						a--;
						et_car_num.setText(a + "");
					}
				}
			}
		});

		// 确定按钮
		btnConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				//隐藏软键盘
				mainActivity.hideSoftInputFromWindow(view);
				String num = et_car_num.getText() + "";
				// Empty text does nothing and keeps the dialog open; 0 is raised to 1.
				if (num.length() > 0) {
					if (Integer.parseInt(num) == 0) {
						num = "1";
					}
					int singleBuyNum = shoppingCar.getShoppingCartBPSingleBuyNum();
					// A limit of 0 means no limit; with a nonzero limit, entering 5 against a
					// limit of 3 shows a prompt and leaves the item and the dialog as they are.
					if (singleBuyNum != 0 && singleBuyNum < Integer.parseInt(num)) {
						mainActivity.showInfoPrompt(getResString(R.string.qing_zhu_yi_xian_gou_shu_liang));
					} else {
						// The quantity is stored on the item before the message is sent; the
						// handler then copies it into curNumber, the count view whose tap opened
						// this dialog.
						shoppingCar.setShoppingCartMerNum(Integer.parseInt(num));
						// 更新数据集
						Bundle data = new Bundle();
						// Sends the current selection unchanged, so reusing MSG_SELECT refreshes
						// the list without toggling selection.
						data.putBoolean("isSelect", shoppingCar.getIsSelect());
						Message message = mHandler.obtainMessage(mHandler.MSG_SELECT,
								shoppingCar);
						message.setData(data);
						message.sendToTarget();
						dialog.cancel();
					}
				}
			}
		});

		// 取消按钮
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				//隐藏软键盘
				mainActivity.hideSoftInputFromWindow(view);
				dialog.cancel();
			}
		});

		dialog.setContentView(view);
		dialog.show();

	}

	/**
	 * Caches a row's views, looked up once per inflated row.
	 */
	private class ViewHolder {
		private LinearLayout ll_shopping_item;
		private ImageView iv_shopping_select;
		private ImageView iv_shopping_del;
		private ImageView iv_shopping_pic;
		private TextView tv_shopping_name;
		private TextView tv_shopping_price_type;
		private TextView tv_shopping_price;
		private Button btnAddNum;
		private TextView tv_car_num;
		private Button btnRemoveNum;

		public ViewHolder(View view) {
			ll_shopping_item = (LinearLayout) view
					.findViewById(R.id.ll_shopping_item);
			iv_shopping_select = (ImageView) view
					.findViewById(R.id.iv_shopping_select);
			iv_shopping_del = (ImageView) view
					.findViewById(R.id.iv_shopping_del);
			iv_shopping_pic = (ImageView) view
					.findViewById(R.id.iv_shopping_pic);
			tv_shopping_name = (TextView) view
					.findViewById(R.id.tv_shopping_name);
			tv_shopping_price_type = (TextView) view
					.findViewById(R.id.tv_shopping_price_type);
			tv_shopping_price = (TextView) view
					.findViewById(R.id.tv_shopping_price);
			btnAddNum = (Button) view.findViewById(R.id.btnAddNum);
			tv_car_num = (TextView) view.findViewById(R.id.tv_car_num);
			btnRemoveNum = (Button) view.findViewById(R.id.btnRemoveNum);
		}

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		private int curItmIndex;
	}
	
	/**
	 * Applies click results to CarFragment's cart list and refreshes it, running on the looper the
	 * adapter was created on.
	 */
	private class mHandler extends Handler{

		/**
		 * One message code serves both selection toggles and confirmed quantity edits.
		 */
		private final int MSG_SELECT = 1;  //点击checkbox选中或取消选中
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SELECT:
				// Works on the list held by CarFragment's static adapter, which must exist when
				// the message arrives.
				ArrayList<ShoppingCar> shoppingCars = CarFragment.carListAdapter.getAllShoppingCars();// 获取所有购物车列表
				ShoppingCar shoppingCar = (ShoppingCar) msg.obj;// 获取当前操作的购物车项
				if(curNumber!=null){
					curNumber.setText(shoppingCar.getShoppingCartMerNum()+"");
				}
				// The flag is set on the message's item first and then spread to the list entries.
				shoppingCar.setIsSelect(msg.getData().getBoolean("isSelect"));
				
				// Only the first entry with the same cart ID is handled. For a package item (type
				// 2), every entry with the same provider ID and a non-null TCAutoID gets the flag;
				// otherwise only the matched entry does. With no ID match, the list is still
				// refreshed.
				for (ShoppingCar sc : shoppingCars) {// 在列表中找到当前操作的购物车项
					String scid = sc.getShoppingCartID();
					String carid = shoppingCar.getShoppingCartID();
					if(!scid.equals(carid)){
						continue;
					}
					if(shoppingCar.getShoppingCartM_Type() == 2){//如果是套餐
						for (ShoppingCar temp : shoppingCars) {
							String tscpid = temp.getShoppingCartProviderID();
							String tcpid = shoppingCar.getShoppingCartProviderID();
							if (tscpid.equals(tcpid) && temp.getShoppingCartTCAutoID() != null) {// 如果是属于该套餐的项目
								temp.setIsSelect(shoppingCar.getIsSelect());// 赋一样的值
							}
						}
					}else{
						sc.setIsSelect(shoppingCar.getIsSelect());
					}
					break;
				}

				// Refreshes whichever adapter CarFragment holds statically, so the cart list
				// redraws with the new flags and quantity.
				CarFragment.carListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
		
	}
}
