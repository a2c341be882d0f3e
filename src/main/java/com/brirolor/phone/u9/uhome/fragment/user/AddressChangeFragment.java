/*
 * Lets the user pick a room by stepping down a tree of community modules loaded from a SOAP
 * service, then hands the chosen room name to the screen below. getFirstData fills the full module
 * and room lists once, and the Handler builds every filtered list the ListView shows. A click on a
 * module row either narrows the list to its child modules (IsLast 0) or to the rooms of that leaf
 * module (IsLast 1). A click on a room row stores its name. The confirm button acts only after
 * that, going back and passing the name on.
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
import com.brirolor.phone.u9.uhome.adapter.RoomAddressAdapter;
import com.brirolor.phone.u9.uhome.adapter.RoomByCommunityAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.RoomAddress;
import com.brirolor.phone.u9.uhome.entity.RoomByCommunity;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * The activity comes in through a constructor rather than the arguments Bundle, and this
 * annotation silences the lint check that flags such constructors.
 */
@SuppressLint("ValidFragment")
public class AddressChangeFragment extends BaseFragment{
	
	private View rootView;
	private MainActivity mainActivity;
	
	private ListView lv_address;
	private Button btnAddress;
	private TextView tv_address;
	private TextView tv_address_eg;
	private TextView ts_none_room;
	private ImageView iv_address;
	private RelativeLayout rl_address;
	
	
	//所有 模块
	private List<RoomByCommunity> temListRoomByCommunities = new ArrayList<RoomByCommunity>();
	//筛选后 模块
	private List<RoomByCommunity> listRoomByCommunities = new ArrayList<RoomByCommunity>();
	
	//所有 房间
	private List<RoomAddress> temLiRoomAddresses = new ArrayList<RoomAddress>();
	//筛选后 房间
	private List<RoomAddress> listRoomAddress = new ArrayList<RoomAddress>();
	
	/**
	 * Set to a fixed marker only when a room row is clicked, and otherwise left null.
	 */
	private String dataType;//什么类型的数据 用来区分是模块 还是房间
	private RoomByCommunityAdapter roomByCommunityAdapter;
	private RoomAddressAdapter roomAddressAdapter; 
	
	/**
	 * The web-service callback and both click listeners post here rather than changing the list
	 * directly, so every adapter swap runs in handleMessage.
	 */
	private mHandler mHandler = new mHandler();
	/**
	 * Stays null until a room row is clicked and is set back to null by the reselect icon, so the
	 * confirm button does nothing before a room is picked.
	 */
	private String roomAddressStr;
	
	
	public AddressChangeFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is kept and reused when the view is created again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_address_selecttion, container,false);
		}
		// A View can have only one parent, so a reused root still attached to an old container
		// must be detached before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		lv_address = (ListView) rootView.findViewById(R.id.lv_address);
		btnAddress = (Button) rootView.findViewById(R.id.btnAddress);
		tv_address= (TextView) rootView.findViewById(R.id.tv_address);
		tv_address_eg = (TextView) rootView.findViewById(R.id.tv_address_eg);
		iv_address = (ImageView) rootView.findViewById(R.id.iv_address);
		rl_address = (RelativeLayout) rootView.findViewById(R.id.rl_address);
		ts_none_room = (TextView) rootView.findViewById(R.id.ts_none_room);
		
		return rootView;
	};
	@Override
	public void initListener() {
		iv_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//重新选择地址
				// Clears the typed path and any chosen room, then rebuilds the top level as the
				// modules whose parent ID is null.
				rl_address.setVisibility(View.GONE);
				tv_address.setText("");
				roomAddressStr = null;
				listRoomByCommunities.clear();
				int temcount = temListRoomByCommunities.size();
				for (int i = 0; i < temcount; i++) {
					RoomByCommunity temRoomByCommunity = temListRoomByCommunities.get(i);
					if(temRoomByCommunity.getRBC_ParentID() == null){
						listRoomByCommunities.add(temRoomByCommunity);
					}
				}
				mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ADDRESS_SUCESSFUL);
			}
		});
		btnAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TcStrUtil.isNotEmpty(roomAddressStr)){
						// onBack runs first and the message is handled later, so by then
						// curFragment is the screen that receives the address.
						mainActivity.onBack();
						mHandler.sendEmptyMessage(mHandler.MSG_AFTER_RETURN);
				}
			}
		});
	}
	
	@Override
	public void initData() {
		// Needs an arguments Bundle already set on this fragment, or getArguments returns null
		// here.
		getArguments().putInt("intentType", MainActivity.IntentMode.NONE);
		
		tv_address_eg.setVisibility(View.VISIBLE);
		rl_address.setVisibility(View.GONE);
		
		// When the current adapter has no rows, the ts_none_room text is shown in place of the
		// list.
		lv_address.setEmptyView(ts_none_room);
	}
	
	@Override
	public void getFirstData() {
		// Cancelling the waiting dialog stops the pending web-service threads.
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				WSHelper.stopAllThread();
			}
		});
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("co_autoid", getArguments().getString("From_commID"));//模块ID
		final WSHelper.WSParams wsParams = new WSHelper.WSParams("http://soap-ns.example/", "GetAllRoomByCommunityID", Configs.addressUrl, params);
		WSHelper.callWS(wsParams, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// A null reply gives the anomaly prompt, and a reply whose isOk is false gives the
				// other prompt.
				if(obj != null){
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if(isSuccess){//成功
						hidePrompt();
						
						// "tag" holds the modules at index 0 and the rooms at index 1. Any further
						// properties are read by the loop but not used.
						SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
						if(null != soapobj){
							if(soapobj.getPropertyCount() > 0){
								SoapObject sobj;
								for (int i = 0; i < soapobj.getPropertyCount(); i++) {
									if (i == 0) {
										//模块
										sobj = (SoapObject) soapobj.getProperty(i);
										List<RoomByCommunity> roomByCommunities = getRoomByCommunityInfo(sobj);
										// If either section is missing or empty, the helpers
										// return null and the Handler leaves for
										// AddressSendFragment instead of showing a list.
										if(null == roomByCommunities){
											mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ADDRESS_NONE);
											return;
										}
										temListRoomByCommunities.addAll(roomByCommunities);
									}
									if (i == 1) {
										//房间
										sobj = (SoapObject) soapobj.getProperty(i);
										List<RoomAddress> roomAddresses = getRoomAddressInfo(sobj);
										if(null == roomAddresses){
											mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ADDRESS_NONE);
											return;
										}
										temLiRoomAddresses.addAll(roomAddresses);
									}
								}
							}
						}
						
						//加载模块
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ADDRESS_SUCESSFUL);
					}else{
						sendHandlerPrompt(R.string.address_wu_fan_huo_qu);
					}
				}else{
					sendHandlerPrompt(R.string.address_anomaly);
				}
			};
		});
	}
	
	/**
	 * 获取模块信息
	 */
	public List<RoomByCommunity> getRoomByCommunityInfo(SoapObject communityInfo) {
		// Returns null, not an empty list, when the object is null or has no properties. Callers
		// use that null as "no data".
		List<RoomByCommunity> list = null;
		if (communityInfo != null) {
			int count = communityInfo.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<RoomByCommunity>();
				for (int i = 0; i < count; i++) {
					// A child that fails to cast or parse is logged and skipped, so the result can
					// be shorter than count, or empty but not null.
					try {
						SoapObject sobj = (SoapObject) communityInfo.getProperty(i);
						RoomByCommunity roomByCommunity = new RoomByCommunity(sobj);
						// Adds top-level modules straight to the shown list, which is why the
						// first successful load shows the roots.
						if(roomByCommunity.getRBC_ParentID() == null){
							listRoomByCommunities.add(roomByCommunity);
						}
						list.add(roomByCommunity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Same null-versus-list rule as getRoomByCommunityInfo, but every parsed room is kept without
	 * filtering.
	 */
	public List<RoomAddress> getRoomAddressInfo(SoapObject roomAddresss) {
		List<RoomAddress> list = null;
		if (roomAddresss != null) {
			int count = roomAddresss.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<RoomAddress>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) roomAddresss.getProperty(i);
						RoomAddress roomAddress = new RoomAddress(sobj);
						list.add(roomAddress);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}
	
	/************************************************** mHandler *********************************************************/
	private class mHandler extends Handler {
		private final int MSG_LOAD_ADDRESS_SUCESSFUL = 1;
		private final int MSG_LOAD_ADDRESS_NONE = 2;
		private final int MSG_GET_ROOM = 3;
		private final int MSG_AFTER_RETURN = 4;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_ADDRESS_SUCESSFUL:
				// A fresh adapter is built over the same list object each time, and the item
				// listener is set again because the room view replaces it.
				roomByCommunityAdapter = new RoomByCommunityAdapter(mainActivity, listRoomByCommunities);
				lv_address.setAdapter(roomByCommunityAdapter);
				lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						rl_address.setVisibility(View.VISIBLE);
						RoomByCommunity roomByCommunity = listRoomByCommunities.get(position);
						// Appends to the path text, so clicking "A" and then "B" shows "AB". The
						// reselect icon is the only thing that clears it.
						tv_address.setText(tv_address.getText() + roomByCommunity.getRBC_Name());
						//判断是房间 类型
						if(roomByCommunity.getRBC_IsLast() == 1){
							listRoomAddress.clear();
							String rbcautoID = roomByCommunity.getRBC_AutoID();
							// Keeps only rooms whose R_RBC_AutoID equals the clicked module's ID.
							// Rooms with a null ID never match.
							if(null != temLiRoomAddresses && temLiRoomAddresses.size() != 0){
								int count = temLiRoomAddresses.size();
								for (int i = 0; i < count; i++) {
									RoomAddress roomAddress = temLiRoomAddresses.get(i);
									if(roomAddress.getR_RBC_AutoID() != null ){
										if(roomAddress.getR_RBC_AutoID().equals(rbcautoID)){
											listRoomAddress.add(roomAddress);
										}
									}
								}
							}
							mHandler.sendEmptyMessage(mHandler.MSG_GET_ROOM);
						}
						//判断是模块 类型
						if(roomByCommunity.getRBC_IsLast() == 0){
							listRoomByCommunities.clear();
							String RBC_AutoID = roomByCommunity.getRBC_AutoID();
							int temcount = temListRoomByCommunities.size();
							 for (int i = 0; i < temcount; i++) {
								RoomByCommunity temRoomByCommunity =temListRoomByCommunities.get(i);
								if(RBC_AutoID.equals(temRoomByCommunity.getRBC_ParentID())){
									listRoomByCommunities.add(temRoomByCommunity);
								}
							}
							 // Re-enters this case so the narrowed list gets a new adapter and
							 // listener.
							 mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ADDRESS_SUCESSFUL);
						}
					}
				});
				roomByCommunityAdapter.notifyDataSetChanged();
				break;
			case MSG_LOAD_ADDRESS_NONE:
				// Backs out of this screen and opens AddressSendFragment in its place.
				mainActivity.onBackPressed();
				mainActivity.showFragment(new AddressSendFragment(mainActivity), 2, 2, getResString(R.string.address_change));
				break;
			case MSG_GET_ROOM:
				roomAddressAdapter = new RoomAddressAdapter(mainActivity, listRoomAddress);
				lv_address.setAdapter(roomAddressAdapter);
				// This listener replaces the module listener, so room rows no longer drill down.
				lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						rl_address.setVisibility(View.VISIBLE);
						// Replaces the path text with the room name instead of appending to it.
						tv_address.setText(listRoomAddress.get(position).getR_RBC_Name());
						roomAddressStr = listRoomAddress.get(position).getR_RBC_Name();
						dataType = "fangjian";
					}
				});
				break;
			case MSG_AFTER_RETURN:
				// Expects the fragment shown after onBack to be a UserInfoAlertFragment, since the
				// cast is not checked.
				UserInfoAlertFragment userInfoAlertFragment = (UserInfoAlertFragment)mainActivity.curFragment;
				userInfoAlertFragment.setAddress(roomAddressStr);
				break;
			default:
				break;
			}
		}
	
	}
	/************************************************** mHandler *********************************************************/
	
}
