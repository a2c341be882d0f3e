/*
 * Builds the main menu list. Position 0 is a header card built from the static Configs.houseInfo
 * and Configs.weather, and each later position is a menu row with a name and a phone number.
 * Header and rows use different layouts and holder classes, and the holder type found on a
 * recycled view decides whether it can be reused. The header wires taps on the name and on the
 * picture to open the user-info and management fragments through MainActivity, and it loads the
 * house picture through the application's shared image loader.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.MainMenuItem;
import com.brirolor.phone.u9.uhome.fragment.ManagementFragment;
import com.brirolor.phone.u9.uhome.fragment.user.UserInfoFragment;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.brirolor.phone.u9.uhome.util.BitmapUtils;

import java.util.List;

@SuppressLint("NewApi")
public class MainMenuAdapter extends BaseContentAdapter<MainMenuItem> {
	/**
	 * A Handler made with the no-argument constructor binds to the Looper of the thread that
	 * creates the adapter. The adapter must therefore be built on a thread that has a Looper, such
	 * as the main thread.
	 */
	private mHandler mHandler = new mHandler();

	public MainMenuAdapter(Context context, List<MainMenuItem> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView,
			final ViewGroup parent) {

		// Position 0 always uses the header layout. A recycled view built for the other kind of
		// position is inflated afresh instead of reused.
		if (position == 0) {
			ViewHolderTwo holder = null;
			if (convertView == null || !(convertView.getTag() instanceof ViewHolderTwo)) {
				convertView = mInflater.inflate(R.layout.main_menu_header, null);
				holder = new ViewHolderTwo(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderTwo) convertView.getTag();
			}

			holder.setCurItmIndex(position);
			// Header fields are set only when houseInfo is present. When it is null, the header
			// keeps whatever the layout, or a view bound earlier, already shows.
			if (Configs.houseInfo != null) {
				holder.tv_user_name.setText(Configs.houseInfo.getHouseName());
				holder.tv_user_address.setText(Configs.houseInfo
						.getHouseAddress());
				// Only the value 1 shows the badge. Any other value hides it with GONE, so it
				// takes up no space.
				if (Configs.houseInfo.getHouseIsVip() == 1) {
					holder.iv_user_grade_image.setVisibility(View.VISIBLE);
				} else {
					holder.iv_user_grade_image.setVisibility(View.GONE);
				}
				// The context must be a MainActivity, both for this cast and for the fragment
				// calls below.
				final MainActivity mainActivity = (MainActivity) mContext;
				// Each bind sets the listeners again, replacing the earlier ones, so a header
				// rebound many times still has one listener per view.
				holder.tv_user_name.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {
						mainActivity.showFragment(
								new UserInfoFragment(mainActivity), 2, 6,
								mainActivity.getResString(R.string.user_info),
								mainActivity.getResString(R.string.fan_hui),
								mainActivity.getResString(R.string.bian_ji));
					}
				});
				holder.iv_user_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {
						mainActivity
								.showFragment(
										new ManagementFragment(mainActivity),
										2,
										7,
										mainActivity
												.getResString(R.string.my_management),
										mainActivity
												.getResString(R.string.home_title));
					}
				});

				// The picture loads through the shared loader with the application's listener, the
				// same listener object whose getLoadedImage() the handler below reads.
				BaseApplication
						.getInstance()
						.mImageLoader
						.displayImage(
								Configs.houseInfo.getHousePicPath(),
								holder.iv_user_image,
								BaseApplication.getInstance().mImageLoadingListenerImpl);
				// Weather text appears only when both houseInfo and weather are non-null. With
				// minimum 18 and maximum 26, the text ends "18℃~26℃", after the city in 【】
				// brackets and the status.
				if (Configs.weather!=null) {
					holder.tv_weather.setText("【"+Configs.weather.getCityName()+"】 "+Configs.weather.getStatus()+" "+Configs.weather.getMinTemperatur()+"℃~"+Configs.weather.getMaxTemperatur()+"℃");
				}
			}
		} else {
			ViewHolder holder = null;
			// A recycled header view carries a ViewHolderTwo tag, so it fails this check and a row
			// layout is inflated in its place.
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
				convertView = mInflater.inflate(R.layout.main_menu_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.setCurItmIndex(position);
			// Rows read dataList at their own position, so element 0 of the list is never shown as
			// a row; the header fills that slot.
			MainMenuItem mainMenuItem = dataList.get(position);
			holder.tv_menu_name.setText(mainMenuItem.getMminame());
			holder.tv_menu_phone.setText(mainMenuItem.getMmiphone());
		}
		return convertView;
	}

	private class ViewHolder {
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		private TextView tv_menu_name, tv_menu_phone;

		public ViewHolder(View convertView) {
			tv_menu_name = (TextView) convertView
					.findViewById(R.id.tv_menu_name);
			tv_menu_phone = (TextView) convertView
					.findViewById(R.id.tv_menu_phone);
		}
	}

	private class ViewHolderTwo {
		private int curItmIndex;

		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		private ImageView iv_user_image, iv_user_grade_image;
		private TextView tv_weather, tv_user_name, tv_user_address;

		public ViewHolderTwo(View convertView) {
			tv_weather = (TextView) convertView.findViewById(R.id.tv_weather);
			tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			tv_user_address = (TextView) convertView
					.findViewById(R.id.tv_user_address);
			iv_user_image = (ImageView) convertView
					.findViewById(R.id.iv_user_image);
			iv_user_grade_image = (ImageView) convertView
					.findViewById(R.id.iv_user_grade_image);
		}
	}

	/**
	 * Handles MSG_LOADIMG only and ignores any other message code.
	 */
	@SuppressLint("HandlerLeak")
	private class mHandler extends Handler {
		private static final int MSG_LOADIMG = 1;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADIMG:
				// The message's obj must be the ImageView to fill. It receives the listener's
				// loaded image after BitmapUtils.toRoundBitmap processes it with this adapter's
				// context.
				ImageView iv_user_image = (ImageView) msg.obj;
				iv_user_image.setImageBitmap(BitmapUtils.toRoundBitmap(
						mContext,
						BaseApplication.getInstance().mImageLoadingListenerImpl
								.getLoadedImage()));
				break;
			}
		}
	}
}
