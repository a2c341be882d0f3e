/*
 * Controls a household's electrical devices through SOAP calls. initData shows the prompt and
 * loads everything for the first board. The handler fills the scenes and rooms on that first load
 * only, records the board ID, refills the full device list and filters it down to the selected
 * room. Tapping a scene or a device sends a command through control, which shows the server's
 * message and, on success, marks the tapped scene selected and reloads by board ID so that device
 * states refresh. The adapters hold mScenes, mRooms and mSondevs, so these lists are changed in
 * place and never replaced.
 */
package com.brirolor.phone.u9.uhome.fragment.intelligenthf;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.RoomdevAdapter;
import com.brirolor.phone.u9.uhome.adapter.SceneAdapter;
import com.brirolor.phone.u9.uhome.adapter.SondevAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.EquipmentControl;
import com.brirolor.phone.u9.uhome.entity.Roomdev;
import com.brirolor.phone.u9.uhome.entity.Scene;
import com.brirolor.phone.u9.uhome.entity.Sondev;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragmentActivity;
import com.brirolor.phone.u9.uhome.webservice.WSConfig;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 电器控制：住户主板的情景模式、房间和所选房间的设备。
 * 点情景或设备即发控制命令，提示服务器的回答，成功后重查主板信息刷新设备状态
 */
public class ControlElectActivity extends BaseFragmentActivity {

	private TextView tv_title;
	private View btn_title_back;
	private GridView gv_scene;
	private GridView gv_room;
	private GridView gv_sondev;
	private TextView tv_sondev_none;

	/**
	 * Null until the first load succeeds; loadDevAllInfo sends devID only once this is set.
	 */
	private String mDevID;// 主板编号
	private Roomdev mCurRoom;// 所选房间
	private List<Scene> mScenes = new ArrayList<Scene>();
	private List<Roomdev> mRooms = new ArrayList<Roomdev>();
	/**
	 * The full device list from the last load; mSondevs is refilled from it each time a room is
	 * selected.
	 */
	private List<Sondev> mAllSondevs = new ArrayList<Sondev>();
	private List<Sondev> mSondevs = new ArrayList<Sondev>();// 所选房间的设备
	private SceneAdapter mSceneAdapter;
	private RoomdevAdapter mRoomdevAdapter;
	private SondevAdapter mSondevAdapter;
	private mHandler mHandler = new mHandler();

	@Override
	public void setView() {
		setContentView(R.layout.activity_control_elect);
	}

	@Override
	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_title_back = findViewById(R.id.btn_title_back);
		gv_scene = (GridView) findViewById(R.id.gv_scene);
		gv_room = (GridView) findViewById(R.id.gv_room);
		gv_sondev = (GridView) findViewById(R.id.gv_sondev);
		tv_sondev_none = (TextView) findViewById(R.id.tv_sondev_none);
	}

	@Override
	public void initData() {
		tv_title.setText(R.string.dian_qi_kong_zhi);
		mSceneAdapter = new SceneAdapter(this, mScenes);
		gv_scene.setAdapter(mSceneAdapter);
		mRoomdevAdapter = new RoomdevAdapter(this, mRooms);
		gv_room.setAdapter(mRoomdevAdapter);
		mSondevAdapter = new SondevAdapter(this, mSondevs);
		gv_sondev.setAdapter(mSondevAdapter);

		// Cancelling this first prompt stops all web-service threads and closes the activity.
		showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				finish();
			}
		});
		loadDevAllInfo(WSConfig.MERHOD_NAME_SEARCHFIRSTDEVALLINFO);
	}

	@Override
	public void initListener() {
		btn_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gv_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectRoom(mRooms.get(position));
			}
		});
		gv_scene.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Scene scene = mScenes.get(position);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("houseKey", Configs.houseInfo.getHouseKey());
				params.put("devID", scene.getSceneDevID());
				params.put("sceneID", scene.getSceneID());
				// The scene is passed along so that a successful command can mark it selected.
				control(WSConfig.MERHOD_NAME_CONTROLSENCE, params, scene);
			}
		});
		gv_sondev.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 开着的关掉，关着的打开
				Sondev sondev = mSondevs.get(position);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("houseKey", Configs.houseInfo.getHouseKey());
				params.put("devID", sondev.getOp_DevID());
				params.put("devOPID", sondev.getDevOPID());
				// Any status above 0 counts as on: status 2 sends 0 to switch it off, and status 0
				// sends 1 to switch it on.
				params.put("status", sondev.getStatus() > 0 ? 0 : 1);
				// A null scene makes the handler skip scene selection and only reload the device
				// states.
				control(WSConfig.MERHOD_NAME_CONTROLSONDEV, params, null);
			}
		});
	}

	/**
	 * 查主板的情景、房间和设备：SearchFirstDevAllInfo 查住户的第一块主板，SearchDevAllInfo 按主板编号重查
	 */
	private void loadDevAllInfo(final String method) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		if (mDevID != null) {
			params.put("devID", mDevID);
		}
		WSHelper.WSParams ps = new WSHelper.WSParams(WSConfig.NAMESPACE, method, Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// A null reply gives the network prompt, isOk false shows the server's message,
				// and a tag that fails to parse gives the status-failure prompt.
				if (obj == null) {
					sendHandlerPrompt(R.string.wang_luo_huan_man);
					return;
				}
				SoapObject soapObj = (SoapObject) obj;
				if (!Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"))) {
					sendHandlerPrompt(soapObj.getPropertyAsString("message"));
					return;
				}
				try {
					EquipmentControl control = new EquipmentControl((SoapObject) soapObj.getProperty("tag"));
					hidePrompt();
					// arg1 is 1 only for the first-board query, which tells the handler to fill
					// the scenes and rooms.
					int first = WSConfig.MERHOD_NAME_SEARCHFIRSTDEVALLINFO.equals(method) ? 1 : 0;
					mHandler.obtainMessage(mHandler.MSG_LOAD_SUCCESSFUL, first, 0, control).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					sendHandlerPrompt(R.string.huo_qu_zhuang_tai_shi_bai);
				}
			}
		});
	}

	/**
	 * 发控制命令（ControlSence / ControlSonDev），提示服务器回答的 message；成功后刷新设备状态
	 */
	private void control(String method, Map<String, Object> params, final Scene scene) {
		// This prompt has no cancel listener, unlike the one shown at startup.
		showPrompt();
		WSHelper.WSParams ps = new WSHelper.WSParams(WSConfig.NAMESPACE, method, Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj == null) {
					sendHandlerPrompt(R.string.wang_luo_huan_man);
					return;
				}
				SoapObject soapObj = (SoapObject) obj;
				// The server's message is shown whether isOk is true or false.
				sendHandlerPrompt(soapObj.getPropertyAsString("message"));
				if (Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"))) {
					mHandler.obtainMessage(mHandler.MSG_CONTROL_SUCCESSFUL, scene).sendToTarget();
				}
			}
		});
	}

	private void selectRoom(Roomdev room) {
		for (Roomdev r : mRooms) {
			// Compared by reference: only the given room is marked selected, and a null room
			// leaves none selected.
			r.setSelected(r == room);
		}
		mCurRoom = room;
		mRoomdevAdapter.notifyDataSetChanged();
		// 设备的 op_seatId 是它所在房间的 seatid；没有房间时显示全部设备
		mSondevs.clear();
		for (Sondev sondev : mAllSondevs) {
			// TextUtils.equals is null-safe, so a null seat ID matches only another null one.
			if (mCurRoom == null || TextUtils.equals(mCurRoom.getSeatid(), sondev.getOp_seatId())) {
				mSondevs.add(sondev);
			}
		}
		mSondevAdapter.setDataList(mSondevs);
		// The "none" text is shown only when the filter leaves no devices.
		tv_sondev_none.setVisibility(mSondevs.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCCESSFUL = 1;
		private final int MSG_CONTROL_SUCCESSFUL = 2;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_SUCCESSFUL:
				EquipmentControl control = (EquipmentControl) msg.obj;
				// 第一次加载时填情景和房间，之后的重查只刷新设备状态
				if (msg.arg1 == 1) {
					// Scenes and rooms are appended, not cleared first, which is correct only
					// because this branch runs once.
					if (control.getCurListScene() != null) {
						mScenes.addAll(control.getCurListScene());
					}
					if (control.getCurListRoom() != null) {
						mRooms.addAll(control.getCurListRoom());
					}
					mSceneAdapter.notifyDataSetChanged();
					// The first room is selected by default; later reloads keep whatever room is
					// currently selected.
					mCurRoom = mRooms.isEmpty() ? null : mRooms.get(0);
				}
				// Stored so that the SearchDevAllInfo reloads send this board's devID.
				mDevID = control.getDevID();
				mAllSondevs.clear();
				if (control.getCursondev() != null) {
					mAllSondevs.addAll(control.getCursondev());
				}
				// The filter is reapplied with the current room so the refreshed statuses appear
				// in the device grid.
				selectRoom(mCurRoom);
				break;
			case MSG_CONTROL_SUCCESSFUL:
				Scene scene = (Scene) msg.obj;
				if (scene != null) {
					for (Scene s : mScenes) {
						s.setSelected(s == scene);
					}
					mSceneAdapter.notifyDataSetChanged();
				}
				// Every successful command, scene or device, triggers a reload by board ID.
				loadDevAllInfo(WSConfig.MERHOD_NAME_SEARCHDEVALLINFO);
				break;
			default:
				break;
			}
		}
	}
}
