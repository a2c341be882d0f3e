/*
 * Lets the user drill down from a top-level area list through child areas to a list of
 * communities, then hands the picked community's ID and full name back to the registration page.
 * getFirstData fills the area and community lists, either from the Configs cache or through two
 * SOAP calls, and splits areas by whether they have a parent. mHandler swaps the ListView between
 * an area adapter and a community adapter depending on the message it gets. list_Province is the
 * level being shown and is refilled in place on each tap, while list_Province_temp keeps the top
 * level so it can be restored. initListener, initData and getFirstData all use views found in
 * initView, so they must run after it.
 */
package com.brirolor.phone.u9.uhome.fragment.user;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.CommunityAdapter;
import com.brirolor.phone.u9.uhome.adapter.CommunityAdapterTwo;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.AreaInfo;
import com.brirolor.phone.u9.uhome.entity.CommunityInfo;
import com.brirolor.phone.u9.uhome.fragment.RegisterFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Lint's ValidFragment check is silenced because the only constructor takes the MainActivity and
 * there is no no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class CommunitySelectionFragment extends BaseFragment {

	private MainActivity mainActivity;

	private View rootView;
	// 控件：ListView
	private ListView lv_shequ;
	// 控件：TextView 显示选择了哪个省份
	private TextView tv_province;
	// 控件：ImageView 删除选择了哪个省份
	private ImageView iv_province;
	// 控件：TextView 显示选择了哪个市区
	private TextView tv_community;
	// 控件：ImageView 删除选择了哪个市区
	private ImageView iv_community;
	// 控件：选择了哪个省
	private RelativeLayout rl_province;
	// 控件：选择了哪个市区
	private RelativeLayout rl_community;
	// 控件：完成按钮
	private Button btnCommunity;
	// 控件：当后台无位置时显示的值
	private TextView ts_none_room;

	/**
	 * The full flat area list, as parsed or taken from Configs.list_area.
	 */
	private List<AreaInfo> list_area = new ArrayList<AreaInfo>();
	/**
	 * The area level currently shown in the ListView; its contents are replaced in place when the
	 * user drills down or clears the selection.
	 */
	private List<AreaInfo> list_Province = new ArrayList<AreaInfo>();
	/**
	 * Only the top-level areas (null parent ID), kept so the province clear button can restore the
	 * first level.
	 */
	private List<AreaInfo> list_Province_temp = new ArrayList<AreaInfo>();
	/**
	 * Every area that has a parent ID, searched by parent ID when a non-city area is tapped.
	 */
	private List<AreaInfo> list_City = new ArrayList<AreaInfo>();
	/**
	 * All communities. It stays an empty list until the community request returns, and becomes
	 * null if that reply has no items.
	 */
	private List<CommunityInfo> list_commnunity = new ArrayList<CommunityInfo>();
	/**
	 * Communities under the tapped city-level area that are enabled and not deleted; this is the
	 * list the second adapter shows.
	 */
	private List<CommunityInfo> list_city_commnunity = new ArrayList<CommunityInfo>();
	private int province_position = -1;
	CommunityAdapter communityAdapter;
	CommunityAdapterTwo communityAdapterTwo;

	/**
	 * Empty until a community row is tapped; the Finish button does nothing while it is empty.
	 */
	private String commID; // 小区ID
	private String commname; // 小区名字

	private String dataType;// 不同的数据类型

	private mHandler mHandler = new mHandler();

	private class mHandler extends Handler {
		private final int MSG_LOAD_AREA_SUCESSFUL = 1; // 获取省份与区域数据成功
		private final int MSG_CITY_DISTRICT_COMMUNITY = 2; // 显示所选市区下的小区
		private final int MSG_AFTER_RETURN = 3; // 返回后,把所选小区交给注册页面

		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created mHandler, so every adapter and view change below
			// goes through these messages.
			switch (msg.what) {
			case MSG_LOAD_AREA_SUCESSFUL:
				// 获取省份与区域数据成功
				communityAdapter = new CommunityAdapter(mainActivity,
						list_Province);
				// A new adapter is built on every message because list_Province's contents have
				// just been swapped.
				lv_shequ.setAdapter(communityAdapter);
				lv_shequ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						rl_province.setVisibility(View.VISIBLE);
						// Appends each tapped level to a breadcrumb, e.g. tapping "A" then "B"
						// gives "A B ".
						tv_province.setText(tv_province.getText()
								+ list_Province.get(position).getAreaName()
								+ " ");
						province_position = position;
						String provinceID = list_Province.get(position)
								.getAreaID();
						// A non-city area drills down one level: list_Province is refilled with
						// that area's children, and the message is re-posted to rebind the list.
						if (!list_Province.get(position).isAreaIsCity()) {
							// provinceID is read before the clear, because position refers to the
							// old contents.
							list_Province.clear();
							for (int i = 0; i < list_City.size(); i++) {
								if (list_City.get(i).getAreaParentID()
										.equals(provinceID)) {
									list_Province.add(list_City.get(i));
								}
							}
							mHandler.sendEmptyMessage(MSG_LOAD_AREA_SUCESSFUL);
						} else {
							// The null check covers a community reply with no items. Before the
							// request returns, the empty initial list simply yields no matches.
							for (int i = 0; list_commnunity != null && i < list_commnunity.size(); i++) {
								if (list_commnunity.get(i).getCommAreaID()
										.equals(provinceID)
										&& list_commnunity.get(i)
												.isCommEnable()
										&& !list_commnunity.get(i)
												.isCommIsDelete()) {
									list_city_commnunity.add(list_commnunity
											.get(i));
								}
							}
							// The area breadcrumb stays as it is; only the list switches to
							// communities.
							mHandler.sendEmptyMessage(MSG_CITY_DISTRICT_COMMUNITY);
						}
					}
				});
				break;
			case MSG_CITY_DISTRICT_COMMUNITY:
				// Clears any earlier pick so that Finish cannot submit a community chosen before
				// the list was shown again, for example after the community clear button.
				commID = "";
				commname = "";
				dataType = "";
				communityAdapterTwo = new CommunityAdapterTwo(mainActivity,
						list_city_commnunity);
				lv_shequ.setAdapter(communityAdapterTwo);
				lv_shequ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						rl_community.setVisibility(View.VISIBLE);
						tv_community.setText(list_city_commnunity.get(position)
								.getCommName());
						commID = list_city_commnunity.get(position).getCommID();
						// The name sent back is the area breadcrumb plus the community name, e.g.
						// "A B " + "C" gives "A B C".
						commname = tv_province.getText()
								+ list_city_commnunity.get(position)
										.getCommName();
						dataType = "shequ"; // 设置了哪个类型的id
					}
				});
				break;

			// Sent just after mainActivity.onBack(). It expects curFragment to be the
			// RegisterFragment by the time this message is handled.
			case MSG_AFTER_RETURN:
				RegisterFragment registerFragment = (RegisterFragment) mainActivity.curFragment;
				registerFragment.setCommunity(commID, commname);
				break;
			}
		}
	}

	public CommunitySelectionFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is reused across calls. It is detached from any previous parent so the
		// fragment can attach it again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_community_selecttion,
					container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		lv_shequ = (ListView) rootView.findViewById(R.id.lv_shequ);
		tv_province = (TextView) rootView.findViewById(R.id.tv_province);
		iv_province = (ImageView) rootView.findViewById(R.id.iv_province);
		tv_community = (TextView) rootView.findViewById(R.id.tv_community);
		iv_community = (ImageView) rootView.findViewById(R.id.iv_community);
		rl_province = (RelativeLayout) rootView.findViewById(R.id.rl_province);
		rl_community = (RelativeLayout) rootView
				.findViewById(R.id.rl_community);
		btnCommunity = (Button) rootView.findViewById(R.id.btnCommunity);
		ts_none_room = (TextView) rootView.findViewById(R.id.ts_none_room);
		return rootView;
	}

	@Override
	public void initListener() {
		// Province clear resets both levels, empties the community filter and shows the top-level
		// areas again.
		iv_province.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_province.setText("");
				tv_community.setText("");
				rl_province.setVisibility(View.GONE);
				rl_community.setVisibility(View.GONE);
				list_city_commnunity.clear();
				list_Province.clear();
				list_Province.addAll(list_Province_temp);
				mHandler.obtainMessage(mHandler.MSG_LOAD_AREA_SUCESSFUL).sendToTarget();

			}
		});
		// Community clear keeps the area filter. Re-sending MSG_CITY_DISTRICT_COMMUNITY also
		// resets commID and commname.
		iv_community.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_community.setText("");
				rl_community.setVisibility(View.GONE);
				mHandler.obtainMessage(mHandler.MSG_CITY_DISTRICT_COMMUNITY)
						.sendToTarget();
			}
		});
		btnCommunity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finish only acts after a community row has been tapped.
				if (TcStrUtil.isNotEmpty(commID)) {
					mainActivity.onBack();
					mHandler.sendEmptyMessage(mHandler.MSG_AFTER_RETURN);
				}
			}
		});
	}

	@Override
	public void initData() {
		rl_province.setVisibility(View.GONE);
		rl_community.setVisibility(View.GONE);
		// ts_none_room shows in place of the list whenever the bound adapter is empty.
		lv_shequ.setEmptyView(ts_none_room);
	}

	@Override
	public void getFirstData() {
		// Cancelling the loading prompt stops every running web-service call.
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				WSHelper.stopAllThread();
			}
		}); // 开启用户的Loading
		// Configs.list_area caches the parsed areas, so the request is only made while that cache
		// is null.
		if (Configs.list_area == null) {
			// 查询所有省份与地区信息
			WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/", "SearchArea",
					Configs.wsUrl, null);
			WSHelper.callWS(ps, new WSHelper.WSCallBack() {
				@Override
				public void callBack(Object obj) {
					if (obj != null) {
						SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj
								.getPropertyAsString("isOk"));
						if (isSuccess) {
							SoapObject soapobj = (SoapObject) soapObj
									.getProperty("tag");
							list_area = getAreaInfo(soapobj);
							if (list_area != null && list_area.size() > 0) {
								Configs.list_area = list_area;
								for (int i = 0; i < list_area.size(); i++) {
									// A null parent ID marks a top-level area; everything else is
									// a child looked up by parent ID on tap.
									if (list_area.get(i).getAreaParentID() == null) {
										list_Province_temp.add(list_area.get(i));
									} else {
										list_City.add(list_area.get(i));
									}
								}
								list_Province.addAll(list_Province_temp);
							}
							// If parsing gave no areas, the lists stay empty and the list shows
							// ts_none_room.
							hidePrompt();
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_AREA_SUCESSFUL);
						} else {
							sendHandlerPrompt(R.string.she_qu_wu_fan_huo_qu);
						}
					} else {
						sendHandlerPrompt(R.string.she_qu_anomaly);
					}
				}
			});
		} else {
			// Same top-level/child split as in the callback, but using the cached list.
			list_area = Configs.list_area;
			if (list_area != null && list_area.size() > 0) {
				Configs.list_area = list_area;
				for (int i = 0; i < list_area.size(); i++) {
					if (list_area.get(i).getAreaParentID() == null) {
						list_Province_temp.add(list_area.get(i));
					} else {
						list_City.add(list_area.get(i));
					}
				}
				list_Province.addAll(list_Province_temp);
			}
			hidePrompt();
			mHandler.sendEmptyMessage(mHandler.MSG_LOAD_AREA_SUCESSFUL);
		}
		// The community request is issued independently of the area request, so the two replies
		// may arrive in either order.
		if (Configs.list_commnunity == null) {
			// 查询所有小区信息
			WSHelper.WSParams ps_community = new WSHelper.WSParams("http://ws.example/",
					"SearchCommunity", Configs.wsUrl, null);
			WSHelper.callWS(ps_community, new WSHelper.WSCallBack() {
				@Override
				public void callBack(Object obj) {
					if (obj != null) {
						SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj
								.getPropertyAsString("isOk"));
						String msg = soapObj
								.getPropertyAsString("message");
						if (isSuccess) {
							SoapObject soapobj = (SoapObject) soapObj
									.getProperty("tag");
							list_commnunity = getCommunityInfo(soapobj);
							Configs.list_commnunity = list_commnunity;
						} else {
							// On failure, the server's own message text is shown.
							sendHandlerPrompt(msg);
						}
					} else {
						sendHandlerPrompt(R.string.she_qu_anomaly);
					}
				}
			});
		} else {
			list_commnunity = Configs.list_commnunity;
		}
	}

	/**
	 * 获取省份与市区信息
	 *
	 */
	public List<AreaInfo> getAreaInfo(SoapObject areaInfos) {
		// Returns null when the input is null or has no properties. An item that fails to cast or
		// construct is logged and skipped, so the list can be shorter than count.
		List<AreaInfo> list = null;
		if (areaInfos != null) {
			int count = areaInfos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<AreaInfo>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) areaInfos.getProperty(i);
						AreaInfo area = new AreaInfo(sobj);
						list.add(area);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	/**
	 * 获取小区信息
	 *
	 */
	public List<CommunityInfo> getCommunityInfo(SoapObject communityInfos) {
		// Same rules as getAreaInfo: null when the input is null or has no properties, and items
		// that fail to build are skipped.
		List<CommunityInfo> list = null;
		if (communityInfos != null) {
			int count = communityInfos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<CommunityInfo>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) communityInfos
								.getProperty(i);
						CommunityInfo community = new CommunityInfo(sobj);
						list.add(community);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}
}
