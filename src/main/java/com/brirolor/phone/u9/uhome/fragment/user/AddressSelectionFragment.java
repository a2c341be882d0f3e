/*
 * Loads a community's tree of address nodes and rooms from a SOAP web service and lets the user
 * step down it level by level until a room is picked, then hands the room name back to the screen
 * that opened it. getFirstData sends the From_commID argument to GetAllRoomByCommunityID. Child 0
 * of the reply's tag fills temListRoomByCommunities with every node, and child 1 fills
 * temLiRoomAddresses with every room. The visible lists listRoomByCommunities and listRoomAddress
 * are only ever rebuilt by filtering those full lists. Each rebuild goes through mHandler, which
 * swaps the ListView adapter and its click listener. btnAddress returns the result only after a
 * room was clicked, using From_type to pick the receiving fragment.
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
import com.brirolor.phone.u9.uhome.fragment.RegisterFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class AddressSelectionFragment extends BaseFragment {

	private View rootView;
	private Button btnAddress;
	private MainActivity mainActivity;

	private ListView lv_address;
	private List<RoomByCommunity> temListRoomByCommunities = new ArrayList<RoomByCommunity>();
	private List<RoomByCommunity> listRoomByCommunities = new ArrayList<RoomByCommunity>();
	private RoomByCommunityAdapter roomByCommunityAdapter;

	private List<RoomAddress> temLiRoomAddresses = new ArrayList<RoomAddress>();
	private List<RoomAddress> listRoomAddress = new ArrayList<RoomAddress>();
	private RoomAddressAdapter roomAddressAdapter;

	/**
	 * Built with the no-argument Handler constructor, so its messages run on the looper of the
	 * thread that created the fragment.
	 */
	private mHandler mHandler = new mHandler();

	private ImageView iv_address;
	private RelativeLayout rl_address;
	private TextView tv_address, ts_none_room;
	/**
	 * roomAddressStr stays null until a room row is clicked; btnAddress checks it before it does
	 * anything.
	 */
	private String roomAddressStr, dataType;

	/**
	 * Keeps the activity for navigation and prompts; the lint suppression on the class is needed
	 * because this fragment has a non-default constructor.
	 */
	public AddressSelectionFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused on later calls, so the widgets and the list state
		// survive going back to this screen.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_address_selecttion,
					container, false);
		}
		// A view can have only one parent, and re-adding the cached rootView while it is still
		// attached would throw IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		lv_address = (ListView) rootView.findViewById(R.id.lv_address);
		btnAddress = (Button) rootView.findViewById(R.id.btnAddress);
		tv_address = (TextView) rootView.findViewById(R.id.tv_address);
		iv_address = (ImageView) rootView.findViewById(R.id.iv_address);
		rl_address = (RelativeLayout) rootView.findViewById(R.id.rl_address);
		ts_none_room = (TextView) rootView.findViewById(R.id.ts_none_room);
		return rootView;
	}

	@Override
	public void initListener() {

		iv_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets to the top level: clears the breadcrumb and the chosen room, then shows
				// only root nodes, those whose parent ID is null.
				rl_address.setVisibility(View.GONE);
				tv_address.setText("");
				roomAddressStr = null;
				listRoomByCommunities.clear();
				int temcount = temListRoomByCommunities.size();
				for (int i = 0; i < temcount; i++) {
					RoomByCommunity temRoomByCommunity = temListRoomByCommunities
							.get(i);
					if (temRoomByCommunity.getRBC_ParentID() == null) {
						listRoomByCommunities.add(temRoomByCommunity);
					}
				}
				mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ADDRESS_SUCESSFUL);
			}
		});

		btnAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result is handed back only once a room was chosen; the message is queued
				// after onBack(), so the handler reads curFragment once the back navigation call
				// has returned.
				if (TcStrUtil.isNotEmpty(roomAddressStr)) {

					mainActivity.onBack();

					mHandler.sendEmptyMessage(mHandler.MSG_AFTER_RETURN);
				}
			}
		});

	}

	@Override
	public void initData() {
		// Requires arguments to be set: From_type and From_commID are read later, and a null
		// bundle would throw here.
		getArguments().putInt("intentType", MainActivity.IntentMode.NONE);
		// From_type 传值类型：register 或 alertUser
		// From_commID 传值小区ID(Co_autoid)
		rl_address.setVisibility(View.GONE);
		// ts_none_room is shown in place of the list whenever the current adapter has no rows.
		lv_address.setEmptyView(ts_none_room);
	}

	@Override
	public void getFirstData() {
		// 程序运行的时候 dialog不断的转 等待加载
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the waiting dialog stops every running web service thread, so no
				// callback updates this screen afterwards.
				WSHelper.stopAllThread();
			}
		});

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("co_autoid", getArguments().getString("From_commID"));
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.example/",
				"GetAllRoomByCommunityID", Configs.addressUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {

				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// Boolean.parseBoolean treats anything but "true" (any case), including null,
					// as false, so a missing isOk goes to the failure prompt.
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					if (isSuccess) {
						// 获取小区信息和房间信息。
						hidePrompt();
						SoapObject tagSoapObj = (SoapObject) soapObj
								.getProperty("tag");
						if (tagSoapObj != null
								&& tagSoapObj.getPropertyCount() > 0) {
							// Only the first two children of tag are read: index 0 holds the node
							// hierarchy and index 1 the rooms; any further children are ignored.
							for (int i = 0; i < tagSoapObj.getPropertyCount(); i++) {
								if (i == 0) {
									SoapObject sobj = (SoapObject) tagSoapObj
											.getProperty(i);
									if (sobj.getPropertyCount() > 0) {
										temListRoomByCommunities = getRoomByCommunity(sobj);

										// The first screen shows only root nodes; deeper nodes
										// stay in the full list for later filtering.
										for (int j = 0; j < temListRoomByCommunities
												.size(); j++) {
											if (temListRoomByCommunities.get(j)
													.getRBC_ParentID() == null) {
												listRoomByCommunities
														.add(temListRoomByCommunities
																.get(j));
											}
										}

									}
								}
								if (i == 1) {
									SoapObject sobj = (SoapObject) tagSoapObj
											.getProperty(i);

									if (sobj.getPropertyCount() > 0) {
										temLiRoomAddresses = getRoomAddressInfo(sobj);
									}
								}
							}

						}
						// Sent even when tag is empty, so the list is still bound and the empty
						// view appears.
						mHandler
								.sendEmptyMessage(mHandler.MSG_LOAD_ADDRESS_SUCESSFUL);

					} else {
						sendHandlerPrompt(R.string.address_wu_fan_huo_qu);
					}
				} else {

					sendHandlerPrompt(R.string.address_anomaly);
				}
			}
		});

	}

	/**
	 * Turns each child into a RoomAddress. It returns null for null or childless input; a child
	 * that fails to cast or construct is logged and skipped, so 3 children with a bad second one
	 * give a list of 2.
	 */
	public List<RoomAddress> getRoomAddressInfo(
			SoapObject soapObj) {
		List<RoomAddress> list = null;
		if (soapObj != null) {
			int count = soapObj.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<RoomAddress>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) soapObj.getProperty(i);
						list.add(new RoomAddress(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	/**
	 * Same conversion for RoomByCommunity nodes: null for null or empty input, and failing
	 * children are logged and skipped.
	 */
	public List<RoomByCommunity> getRoomByCommunity(
			SoapObject soapObj) {
		List<RoomByCommunity> list = null;
		if (soapObj != null) {
			int count = soapObj.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<RoomByCommunity>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) soapObj.getProperty(i);
						list.add(new RoomByCommunity(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	/**
	 * All screen updates go through this handler; the message codes are private constants compared
	 * against msg.what.
	 */
	private class mHandler extends Handler {

		private final int MSG_LOAD_ADDRESS_SUCESSFUL = 1;
		private final int MSG_LOAD_ADDRESS_NONE = 2;
		private final int MSG_GET_ROOM = 3;
		private final int MSG_AFTER_RETURN = 4;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_ADDRESS_SUCESSFUL:
				// A new adapter is built on each load around the same list object, and the row
				// listener is set again because MSG_GET_ROOM replaces it with the room listener.
				roomByCommunityAdapter = new RoomByCommunityAdapter(
						mainActivity, listRoomByCommunities);
				lv_address.setAdapter(roomByCommunityAdapter);

				lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						rl_address.setVisibility(View.VISIBLE);
						RoomByCommunity roomByCommunity = listRoomByCommunities
								.get(position);

						// Names are appended with no separator, so clicking "Block A" then "Floor
						// 3" shows "Block AFloor 3".
						tv_address.setText(tv_address.getText()
								+ roomByCommunity.getRBC_Name());

						// IsLast 1 marks a leaf node: its rooms are those whose R_RBC_AutoID
						// equals the node's AutoID, e.g. node "17" keeps only rooms tagged "17".
						if (roomByCommunity.getRBC_IsLast() == 1) {
							listRoomAddress.clear();

							String rbcautoID = roomByCommunity.getRBC_AutoID();
							if (temLiRoomAddresses == null
									|| temLiRoomAddresses.size() == 0) {

							} else {
								int count = temLiRoomAddresses.size();
								for (int i = 0; i < count; i++) {
									RoomAddress roomAddress = temLiRoomAddresses
											.get(i);
									if (roomAddress.getR_RBC_AutoID() != null
											&& roomAddress.getR_RBC_AutoID()
													.equals(rbcautoID)) {
										listRoomAddress.add(roomAddress);
									}
								}
							}

							mHandler.sendEmptyMessage(mHandler.MSG_GET_ROOM);

						}
						// IsLast 0 descends one level by listing nodes whose parent ID equals the
						// clicked node's AutoID; any other IsLast value only updates the
						// breadcrumb.
						if (roomByCommunity.getRBC_IsLast() == 0) {
							listRoomByCommunities.clear();
							String RBC_AutoID = roomByCommunity.getRBC_AutoID();
							int temcount = temListRoomByCommunities.size();
							for (int i = 0; i < temcount; i++) {
								RoomByCommunity temRoomByCommunity = temListRoomByCommunities
										.get(i);
								// Calling equals on the clicked ID means root nodes, whose parent
								// ID is null, never match.
								if (RBC_AutoID.equals(temRoomByCommunity
										.getRBC_ParentID())) {
									listRoomByCommunities
											.add(temRoomByCommunity);
								}
							}
							// Re-posting the load message rebuilds the adapter over the refiltered
							// list.
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ADDRESS_SUCESSFUL);
						}
					}

				});

				roomByCommunityAdapter.notifyDataSetChanged();
				break;
			case MSG_LOAD_ADDRESS_NONE:

				// Closes this screen and opens the free-text AddressWriteFragment instead.
				mainActivity.onBackPressed();
				mainActivity.showFragment(new AddressWriteFragment(
						mainActivity), 2, 2,
						getResString(R.string.address_xuan_ze));

				break;

			case MSG_GET_ROOM:
				roomAddressAdapter = new RoomAddressAdapter(mainActivity,
						listRoomAddress);
				lv_address.setAdapter(roomAddressAdapter);
				lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						rl_address.setVisibility(View.VISIBLE);

						// Unlike node clicks, a room click replaces the breadcrumb with the room
						// name alone, and setting roomAddressStr unlocks btnAddress.
						tv_address.setText(listRoomAddress.get(position)
								.getR_RBC_Name());
						roomAddressStr = listRoomAddress.get(position)
								.getR_RBC_Name();

						dataType = "fangjian";
					}

				});

				break;

			case MSG_AFTER_RETURN:
				// The cast assumes curFragment matches From_type; a mismatch throws
				// ClassCastException, and any other From_type value does nothing.
				if ("register".equals(getArguments().getString("From_type"))) {
					RegisterFragment registerFragment = (RegisterFragment) mainActivity.curFragment;
					registerFragment.setAddress(roomAddressStr);
				} else if ("alertUser".equals(getArguments().getString(
						"From_type"))) {
					UserInfoAlertFragment userInfoAlertFragment = (UserInfoAlertFragment) mainActivity.curFragment;
					userInfoAlertFragment.setAddress(roomAddressStr);
				}
				break;
			default:
				break;
			}
		}
	}
}
