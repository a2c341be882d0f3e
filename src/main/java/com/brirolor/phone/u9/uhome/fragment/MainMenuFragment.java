/*
 * Builds the main menu screen: initView inflates, caches and binds the layout, and initListener
 * wires the exit, account-switch and row-tap actions to the host activity. initData attaches an
 * adapter over mainMenuItems, and getFirstData fills that list from the shared Configs.houseInfo.
 * The list starts with a blank first row, then holds one row each for the community, property and
 * station contacts whose names are not blank, so row positions shift with the data. getFirstData
 * records where the property row lands in propertyRow, and the row-tap listener compares each tap
 * against it to open the property screen.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.MainMenuAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.MainMenuItem;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.fragment.property.PropertyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu of the current house's contacts. The listeners and the handler call mainActivity; after the
 * system re-creates the menu through the no-argument constructor, initView takes it from the host.
 */
@SuppressLint("ValidFragment")
public class MainMenuFragment extends BaseFragment {

	private MainActivity mainActivity;

	/**
	 * Kept across initView calls so that a re-created view reuses the same inflated tree instead
	 * of inflating a new one.
	 */
	private View rootView;

	private LinearLayout ll_exit, ll_switching_account;
	private ListView lv_user;

	private TextView tv_exit, tv_switching_account;

	/**
	 * 物业行在列表中的位置，没有物业行时为-1
	 * */
	private int propertyRow = -1;

	/**
	 * 用户菜单数据
	 * */
	private List<MainMenuItem> mainMenuItems = new ArrayList<MainMenuItem>();

	/**
	 * 用户菜单适配器
	 * */
	private MainMenuAdapter mainMenuAdapter;

	/**
	 * handler处理消息
	 * */
	private mHandler mHandler = new mHandler();

	/**
	 * 用于处理异步消息
	 * 
	 */
	private class mHandler extends Handler {

		private static final int MSG_RELOGIN = 1;

		/**
		 * Opens the login screen through the host when a MSG_RELOGIN message arrives; other
		 * message codes are ignored.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RELOGIN:
				mainActivity.showFragment(new LoginFragment(mainActivity),
						2,
						2,
						getResString(R.string.yong_hu_deng_lu));
				break;

			default:
				break;
			}
		}

	}

	public MainMenuFragment() {

	}

	public MainMenuFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast requires the host to be MainActivity; any other activity makes it throw
		// ClassCastException.
		if (mainActivity == null) {
			mainActivity = (MainActivity) getActivity();
		}
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_main_menu, container,
					false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		ll_exit = (LinearLayout) rootView.findViewById(R.id.ll_exit);
		ll_switching_account = (LinearLayout) rootView.findViewById(R.id.ll_switching_account);
		lv_user = (ListView) rootView.findViewById(R.id.lv_user);

		tv_exit = (TextView) rootView.findViewById(R.id.tv_exit);
		tv_switching_account = (TextView) rootView.findViewById(R.id.tv_switching_account);

		return rootView;
	}

	@Override
	public void initListener() {
		// Both bottom actions only delegate: exit asks the host to confirm leaving, and switching
		// account hands over to the host's re-login flow.
		ll_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				mainActivity.exitConfirm2();
			}
		});
		ll_switching_account.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				mainActivity.reLogin();
			}
		});
		lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int postion, long paramLong) {
				// Row positions depend on which rows getFirstData added, so it records the
				// position of the property row in propertyRow.
				switch (postion == propertyRow ? 2 : -1) {
				// With no houseInfo or a blank property name, propertyRow stays -1, and since list
				// positions start at 0 no tap reaches this case.
				case 2:
					// A property row is listed whenever the property name is set, but the property
					// screen opens only if the property id is non-empty; otherwise a prompt is
					// shown instead.
					if (Configs.houseInfo.getHousePropertyId().length() > 0) {
						mainActivity.showFragment(new PropertyFragment(
								mainActivity),
								0,
								1,
								getResString(R.string.property_title));
					} else {
						showInfoPrompt(getResString(R.string.none_wu_ye));
					}
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void initData() {
		
		mainMenuAdapter = new MainMenuAdapter(mainActivity, mainMenuItems);
		lv_user.setAdapter(mainMenuAdapter);
	}

	@Override
	public void getFirstData() {
		if (Configs.houseInfo != null) {
			String name, phone;
			// Row 0 is always added with empty texts, so contact rows start at position 1.
			mainMenuItems.add(new MainMenuItem("MainMenuItem0", "", ""));
			name = Configs.houseInfo.getHouseCommunityName();
			phone = Configs.houseInfo.getHouseCommunityTel();
			// A contact row needs a non-blank name; a blank or null phone is replaced by the
			// placeholder text rather than dropping the row.
			if (name != null && name.trim().length() > 0) {
				if (phone == null || phone.trim().length() <= 0) {
					phone = "暂无";
				}
				mainMenuItems.add(new MainMenuItem("MainMenuItem1", name,
						"小区电话:" + phone));
			}
			name = Configs.houseInfo.getHousePropertyName();
			phone = Configs.houseInfo.getHousePropertyTel();
			if (name != null && name.trim().length() > 0) {
				if (phone == null || phone.trim().length() <= 0) {
					phone = "暂无";
				}
				// Taken before the add, so it is this row's index: it is 2 when the community row
				// is present and 1 when it is not.
				propertyRow = mainMenuItems.size();
				mainMenuItems.add(new MainMenuItem("MainMenuItem2", name,
						"物业客服:" + phone));
			}
			name = Configs.houseInfo.getHouseUStationName();
			phone = Configs.houseInfo.getHouseUStationTel();
			if (name != null && name.trim().length() > 0) {
				if (phone == null || phone.trim().length() <= 0) {
					phone = "暂无";
				}
				mainMenuItems.add(new MainMenuItem("MainMenuItem3", name,
						"小站客服:" + phone));
			}
		}
	}
}
