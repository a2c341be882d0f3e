/*
 * Drives a 26-key infrared TV remote screen, talking to a server at Configs.ddnsIp on port 9888
 * and receiving its replies through EventBus in onEventMainThread. Startup sends a terminal query;
 * a TP_GETUSERIP reply stores the device address in Configs and sends a getir request; a
 * learned-key reply fills Configs.keyState, which mHandler uses to repaint the buttons. A key
 * press goes through control, which sends a packet only for a learned key and starts a 3-second
 * timer that a CMD_ZNBOX_IR_REP reply interrupts. Within this class keyState is emptied at startup
 * and filled only by that learned-key reply, so clicks send nothing until it arrives.
 */
package com.brirolor.phone.u9.uhome.fragment.intelligenthf;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.EventbusData;
import com.brirolor.phone.u9.uhome.entity.Sondev;
import com.brirolor.phone.u9.uhome.enums.PackType;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.service.UHomeServiceImpl;
import com.brirolor.phone.u9.uhome.videotalk.UDPProtocol;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.protocol.udp.Gateway;
import com.brirolor.protocol.util.ByteConvert;

import de.greenrobot.event.EventBus;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * 红外电视遥控器控制页面
 */
@SuppressLint("ValidFragment")
public class InfraredTVFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Inflated once and kept; initView reuses it when the view is created again.
	 */
	private View rootView;
	/**
	 * Builds the query and set-infrared packets; the getir request in the TP_GETUSERIP branch uses
	 * a separate instance.
	 */
	private UDPProtocol udpProtocol = new UDPProtocol();
	/**
	 * Timeout thread of the last control packet; a new send or a CMD_ZNBOX_IR_REP reply interrupts
	 * it before it can show the slow-network error.
	 */
	private Thread mThread;
	/**
	 * Result code of the last CMD_ZNBOX_IR_REP, written on the event path and read by the handler:
	 * 0 shows success and 1 shows failure.
	 */
	private int state = 0;
	/**
	 * Passed as remoteID to every control call made from onClick.
	 */
	private int telecontrollerNO = 2;// 默认电视遥控器为第二个

	private int operate = 0;// 红外线 操作 0：控制设备；1：学习

	/**
	 * Handler() binds to the looper of the constructing thread, and handleMessage touches views,
	 * so the fragment must be constructed on the main thread.
	 */
	private mHandler handler = new mHandler();

	/**
	 * Key buttons bound in initView; the handler changes a button's background when its IR ID is
	 * in Configs.keyState.
	 */
	private Button btnRemoteID1;
	private Button btnRemoteID2;
	private Button btnRemoteID3;
	private Button btnRemoteID4;
	private Button btnRemoteID5;
	private Button btnRemoteID6;
	private Button btnRemoteID7;
	private Button btnRemoteID8;
	private Button btnRemoteID9;
	private Button btnRemoteID10;
	private Button btnRemoteID11;
	private Button btnRemoteID12;
	private Button btnRemoteID13;
	private Button btnRemoteID14;
	private Button btnRemoteID15;
	private Button btnRemoteID16;
	private Button btnRemoteID17;
	private Button btnRemoteID18;
	private Button btnRemoteID19;
	private Button btnRemoteID20;
	private Button btnRemoteID21;
	private Button btnRemoteID22;
	private Button btnRemoteID23;
	private Button btnRemoteID24;
	private Button btnRemoteID25;
	private Button btnRemoteID26;

	/**
	 * Set only by the one-argument constructor; onClick, the handler and the timeout thread read
	 * string resources through it.
	 */
	private MainActivity mainActivity;

	/**
	 * Device record from the "sondev" argument; its op_DevID and name are copied into Configs in
	 * initData.
	 */
	private Sondev mSondev;

	/**
	 * Leaves mainActivity null; only the one-argument constructor supplies it.
	 */
	public InfraredTVFragment() {

	}

	public InfraredTVFragment(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	/**
	 * Registers with EventBus once, inflates the layout only on the first call, detaches a reused
	 * root from its old parent and binds all 26 key buttons to this fragment's onClick.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// greenrobot EventBus throws if the same subscriber registers twice, and initView can run
		// again for the same fragment.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.infrared_tv_control,
					container, false);
		}
		// A reused rootView may still be attached to the previous container, and Android throws
		// when a view that already has a parent is added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		btnRemoteID1 = (Button) rootView.findViewById(R.id.btnRemoteID1);
		btnRemoteID2 = (Button) rootView.findViewById(R.id.btnRemoteID2);
		btnRemoteID3 = (Button) rootView.findViewById(R.id.btnRemoteID3);
		btnRemoteID4 = (Button) rootView.findViewById(R.id.btnRemoteID4);
		btnRemoteID5 = (Button) rootView.findViewById(R.id.btnRemoteID5);
		btnRemoteID6 = (Button) rootView.findViewById(R.id.btnRemoteID6);
		btnRemoteID7 = (Button) rootView.findViewById(R.id.btnRemoteID7);
		btnRemoteID8 = (Button) rootView.findViewById(R.id.btnRemoteID8);
		btnRemoteID9 = (Button) rootView.findViewById(R.id.btnRemoteID9);
		btnRemoteID10 = (Button) rootView.findViewById(R.id.btnRemoteID10);
		btnRemoteID11 = (Button) rootView.findViewById(R.id.btnRemoteID11);
		btnRemoteID12 = (Button) rootView.findViewById(R.id.btnRemoteID12);
		btnRemoteID13 = (Button) rootView.findViewById(R.id.btnRemoteID13);
		btnRemoteID14 = (Button) rootView.findViewById(R.id.btnRemoteID14);
		btnRemoteID15 = (Button) rootView.findViewById(R.id.btnRemoteID15);
		btnRemoteID16 = (Button) rootView.findViewById(R.id.btnRemoteID16);
		btnRemoteID17 = (Button) rootView.findViewById(R.id.btnRemoteID17);
		btnRemoteID18 = (Button) rootView.findViewById(R.id.btnRemoteID18);
		btnRemoteID19 = (Button) rootView.findViewById(R.id.btnRemoteID19);
		btnRemoteID20 = (Button) rootView.findViewById(R.id.btnRemoteID20);
		btnRemoteID21 = (Button) rootView.findViewById(R.id.btnRemoteID21);
		btnRemoteID22 = (Button) rootView.findViewById(R.id.btnRemoteID22);
		btnRemoteID23 = (Button) rootView.findViewById(R.id.btnRemoteID23);
		btnRemoteID24 = (Button) rootView.findViewById(R.id.btnRemoteID24);
		btnRemoteID25 = (Button) rootView.findViewById(R.id.btnRemoteID25);
		btnRemoteID26 = (Button) rootView.findViewById(R.id.btnRemoteID26);

		// All keys share this fragment as listener; onClick tells them apart by view ID.
		btnRemoteID1.setOnClickListener(this);
		btnRemoteID2.setOnClickListener(this);
		btnRemoteID3.setOnClickListener(this);
		btnRemoteID4.setOnClickListener(this);
		btnRemoteID5.setOnClickListener(this);
		btnRemoteID6.setOnClickListener(this);
		btnRemoteID7.setOnClickListener(this);
		btnRemoteID8.setOnClickListener(this);
		btnRemoteID9.setOnClickListener(this);
		btnRemoteID10.setOnClickListener(this);
		btnRemoteID11.setOnClickListener(this);
		btnRemoteID12.setOnClickListener(this);
		btnRemoteID13.setOnClickListener(this);
		btnRemoteID14.setOnClickListener(this);
		btnRemoteID15.setOnClickListener(this);
		btnRemoteID16.setOnClickListener(this);
		btnRemoteID17.setOnClickListener(this);
		btnRemoteID18.setOnClickListener(this);
		btnRemoteID19.setOnClickListener(this);
		btnRemoteID20.setOnClickListener(this);
		btnRemoteID21.setOnClickListener(this);
		btnRemoteID22.setOnClickListener(this);
		btnRemoteID23.setOnClickListener(this);
		btnRemoteID24.setOnClickListener(this);
		btnRemoteID25.setOnClickListener(this);
		btnRemoteID26.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void initListener() {

	}

	/**
	 * Requires a Serializable Sondev under "sondev" in the arguments. The device ID and name go
	 * into Configs before the lookup starts, because the reply handling and control read
	 * Configs.devID.
	 */
	@Override
	public void initData() {
		mSondev = (Sondev) getArguments().getSerializable("sondev");
		Configs.devID = mSondev.getOp_DevID();
		Configs.gName = mSondev.getDevName();

		getInfrareIpAndPort(Configs.devID);
	}

	@Override
	public void getFirstData() {

	}

	//事件
	public void onEventMainThread(EventbusData eventbusData) {
		// Called by EventBus on the main thread for each EventbusData post. The packet type is an
		// int at offset 8, so anything under 12 bytes is dropped.
		System.out.println("---------------ConditionControl-onRecord--------------------");
		byte[] buff = eventbusData.getBuff();
		if (buff == null || buff.length < 12) {
			return;
		}

		// TP_GETUSERIP layout read here: IPv4 bytes at 24..27, port at 28 and an online flag at
		// 32, hence the 36-byte minimum.
		if (ByteConvert.getInt(buff, 8) == PackType.TP_GETUSERIP.getValue()) {
			if (buff.length < 36) {
				return;
			}
			InetAddress netAddress;
			try {
				ByteConvert.getInt(buff, 32);

				byte[] ip = new byte[4];
				System.arraycopy(buff, 24, ip, 0, 4);
				// getByAddress fails only for an address of illegal length, and this array is
				// always 4 bytes.
				netAddress = InetAddress.getByAddress(ip);
				Configs.targetIP = netAddress.getHostAddress();
				Configs.targetPort = ByteConvert.getInt(buff, 28);
				System.out.println("ip为-->" + Configs.targetIP + "端口为-->" + Configs.targetPort
				+ "是否在线：" + ByteConvert.getInt(buff, 32));
				UDPProtocol p = new UDPProtocol();
				// With the address known, sends the getir request for targetIP and targetPort
				// through the server at port 9888, using Configs.devID and Configs.gPassword.
				UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, p.getir(
						Configs.targetIP, Configs.targetPort, Configs.devID,
						Configs.gPassword));
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			}
		} else if (ByteConvert.getInt(buff, 8) == PackType.TP_TRANCMDBYSRV
				.getValue()) {
			// A forwarded packet carries a 20-byte outer header; 40 bytes leave at least 20 in
			// buffDDNS, enough for the inner type at 8, the command at 12 and the int at 16.
			if (buff.length < 40) {
				return;
			}
			// Example: a 48-byte buff gives a 28-byte buffDDNS copied from offset 20.
			byte[] buffDDNS = new byte[buff.length - 20];
			System.arraycopy(buff, 20, buffDDNS, 0, buffDDNS.length);
			int type = ByteConvert.getInt(buffDDNS, 8);
			int cmd = ByteConvert.getInt(buffDDNS, 12);
			
			
			
			// Only TP_ZNBOX inner packets are handled; other inner types do nothing.
			if(type == PackType.TP_ZNBOX.getValue()){
				//红外设备 控制（学习）    返回
				if(cmd == Gateway.CMD_ZNBOX_IR_REP.getValue()){
					
					// The reply has arrived, so the 3-second timeout started in control is stopped
					// before it shows its error.
					if (mThread != null) {
						mThread.interrupt();
					}
					
					// The state is kept in a field because the handler reads it when MSG_CONTROL_RESULT is
					// processed. Values other than 0 and 1 post nothing, so the prompt stays open.
					state = ByteConvert.getInt(buffDDNS, 16);
					if(state == 0 || state == 1){
						handler.sendEmptyMessage(handler.MSG_CONTROL_RESULT);
					}
				}
				//已学习的遥控键返回
				else if(cmd == Gateway.CMD_ZNBOX_GET_IR_OK_REP.getValue()){
					
					// Offset 16 holds the number of learned IDs, followed by one int per ID from
					// offset 20.
					if(ByteConvert.getInt(buffDDNS, 16) > 0){
						// The count is capped by the bytes present: a count of 5 in a 32-byte
						// buffDDNS gives min(5, (32 - 20) / 4) = 3, so reads never run past the
						// end.
						int count = Math.min(ByteConvert.getInt(buffDDNS, 16), (buffDDNS.length - 20) / 4);
						for(int i=0;i<count;i++){
							
							// The contains check keeps each ID once in keyState, so repeated
							// replies add no duplicates and one click matches at most one entry in
							// control.
							if(!Configs.keyState.contains(ByteConvert.getInt(buffDDNS, i*4 + 20))){
								Configs.keyState.add(ByteConvert.getInt(buffDDNS, i*4 + 20));
								System.out.println("收到："+ByteConvert.getInt(buffDDNS, i*4 + 20));
							}
						}
					}else{
						// A count of zero or less leaves an empty, non-null list: a filled list is
						// cleared in place, a null or already empty one is replaced.
						if(Configs.keyState != null && Configs.keyState.size() > 0){
							Configs.keyState.clear();
						}else{
							Configs.keyState = new ArrayList<Integer>();
						}
					}
					
					// MSG_LEARNED_KEYS is sent in both branches, so the waiting prompt is hidden whether or
					// not keys were returned.
					handler.sendEmptyMessage(handler.MSG_LEARNED_KEYS);
				}
			}
		}
	}

	/**
	 * Unregisters so EventBus stops delivering replies to a destroyed fragment; initView registers
	 * again only when needed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Maps each key button to a fixed IR ID and a display name, then forwards both to control with
	 * the current operate value and remote number.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The IR IDs 36 to 61 here must match the IDs that MSG_LEARNED_KEYS maps back to button backgrounds.
		case R.id.btnRemoteID1:
			// 00 开关机
			control(operate, 36, mainActivity.getResources().getString(
					R.string.close), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID2:
			// 00 静音
			control(operate, 37, mainActivity.getResources().getString(
					R.string.jin_yin), 0, telecontrollerNO);
			break;
		// Cases are not in button order: btnRemoteID4 is left (40) and btnRemoteID7 is down (39),
		// so button numbers and IR IDs do not run in step.
		case R.id.btnRemoteID4:
			// 00 左
			control(operate, 40, mainActivity.getResources().getString(
					R.string.left), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID3:
			// 00 上
			control(operate, 38, mainActivity.getResources().getString(
					R.string.up), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID5:
			// 00 确定
			control(operate, 42, mainActivity.getResources().getString(
					R.string.que_ding), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID6:
			// 00 右
			control(operate, 41, mainActivity.getResources().getString(
					R.string.right), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID7:
			// 00 下
			control(operate, 39, mainActivity.getResources().getString(
					R.string.down), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID8:
			// 00 频道－
			control(operate, 43, mainActivity.getResources().getString(
					R.string.ch_jian), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID9:
			// 00 频道+
			control(operate, 44, mainActivity.getResources().getString(
					R.string.ch_jia), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID10:
			// 00 音量－
			control(operate, 45, mainActivity.getResources().getString(
					R.string.vol_jian), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID11:
			// 00 音量+
			control(operate, 46, mainActivity.getResources().getString(
					R.string.vol_jia), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID12:
			// 00 01
			control(operate, 47, mainActivity.getResources()
					.getString(R.string.one), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID13:
			// 00 02
			control(operate, 48, mainActivity.getResources().getString(
					R.string.two), 0, telecontrollerNO);
			break;
		// Digit keys map 1..9 to IR IDs 47..55 and 0 to 56, whatever order the cases appear in.
		case R.id.btnRemoteID17:
			// 00 06
			control(operate, 52, mainActivity.getResources().getString(
					R.string.six), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID21:
			// 00 0
			control(operate, 56, mainActivity.getResources().getString(
					R.string.zero), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID14:
			// 00 03
			control(operate, 49, mainActivity.getResources().getString(
					R.string.three), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID18:
			// 00 07
			control(operate, 53, mainActivity.getResources().getString(
					R.string.seven), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID22:
			// 00 返回
			control(operate, 57, mainActivity.getResources().getString(
					R.string.back), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID15:
			// 00 04
			control(operate, 50, mainActivity.getResources().getString(
					R.string.four), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID19:
			// 00 08
			control(operate, 54, mainActivity.getResources().getString(
					R.string.eight), 0, telecontrollerNO);
			break;
		// Letter keys A..D use IR IDs 58..61.
		case R.id.btnRemoteID23:
			// 00 A
			control(operate, 58, mainActivity.getResources().getString(R.string.a), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID16:
			// 00 05
			control(operate, 51, mainActivity.getResources().getString(
					R.string.five), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID20:
			// 00 09
			control(operate, 55, mainActivity.getResources().getString(
					R.string.nine), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID24:
			// 00 B
			control(operate, 59, mainActivity.getResources().getString(R.string.b), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID25:
			// 00 C
			control(operate, 60, mainActivity.getResources().getString(R.string.c), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID26:
			// 00 D
			control(operate, 61, mainActivity.getResources().getString(R.string.d), 0, telecontrollerNO);
			break;
		// Clicks from any other view are ignored.
		default:

			break;
		}
	}
	
	/**
	 * A packet is sent only when irID is in Configs.keyState; otherwise MSG_KEY_NOT_LEARNED shows the not-learned
	 * message. operate is 0 to control or 1 to learn, remoteID selects the remote, and onClick
	 * always passes irType 0.
	 */
	private void control(int operate, int irID, String irName, int irType, int remoteID){
		
		// Set when irID is found in keyState; decides whether the not-learned message is posted
		// after the loop.
		boolean keyLearned = false;
		
		//是否学习了此遥控键
		if(Configs.keyState != null){
			// Linear search over the learned IDs; a match shows a cancelable prompt, sends the
			// set-infrared packet and arms the timeout.
			for(int id : Configs.keyState){
				if(id == irID){
					keyLearned = true;
					showPrompt(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							WSHelper.stopAllThread();
							hidePrompt();
						}
					});
					// Goes through the server at Configs.ddnsIp port 9888 to the device at
					// targetIP and targetPort, which the TP_GETUSERIP reply filled in earlier.
					UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol.setInfrared(Configs.targetIP, Configs.targetPort,
							Configs.gPassword, operate, irID, irName, remoteID, Configs.devID, irType));
					
					// This is a timeout: if no CMD_ZNBOX_IR_REP arrives within 3000 ms, the
					// slow-network error is shown. A new send first stops the previous timer.
					if (mThread != null) {
						mThread.interrupt();
					}
					mThread = new Thread() {

						@Override
						public void run() {
							try {
								// An interrupt during the sleep jumps to the catch, so no error is
								// shown; otherwise the slow-network message appears after 3000 ms.
								sleep(3000);
								showErrorPrompt(mainActivity.getResources().getString(R.string.wang_luo_huan_man));
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};
					mThread.start();
				}
				
			}
			if(!keyLearned){
				handler.sendEmptyMessage(handler.MSG_KEY_NOT_LEARNED);
			}
			
		}else{
			// A null keyState counts as no key learned.
			handler.sendEmptyMessage(handler.MSG_KEY_NOT_LEARNED);
		}
	}
	
	/**
	 * 获取红外线设备的 IP 和端口
	 * 
	 */
	private void getInfrareIpAndPort(final String devCode) {

		// The waiting prompt stays until MSG_LEARNED_KEYS hides it or the user cancels it.
		showPrompt(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				hidePrompt();
			}
		});

		// Clears the previous device's address so nothing from an earlier lookup is used while the
		// new query runs.
		Configs.targetIP = null;
		Configs.targetPort = 0;

		// Emptying keyState here makes control report every key as not learned until the new list
		// arrives.
		if(Configs.keyState != null && Configs.keyState.size() > 0){
			Configs.keyState.clear();
		}else{
			Configs.keyState = new ArrayList<Integer>();
		}
		
		// First step of the lookup: asks the server at Configs.ddnsIp port 9888 about devCode.
		UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol.queryTerminal(devCode));
		
		// A single retry: after 3000 ms an empty keyState sends the query again. A device with no
		// learned keys also leaves the list empty, so the query is repeated in that case too.
		new Thread(){

			@Override
			public void run() {
				try {
					sleep(3000);
					if(Configs.keyState.size() == 0){
						UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol.queryTerminal(devCode));
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}.start();
	}

	/**
	 * Runs the UI work posted from onEventMainThread and control: the result prompt, repainting
	 * buttons from Configs.keyState, and the not-learned message, selected by the three constants
	 * below.
	 */
	private class mHandler extends Handler {

		private final int MSG_CONTROL_RESULT = 1;// 控制红外线的 提示
		private final int MSG_LEARNED_KEYS = 2;// 刷新已学习的遥控键
		private final int MSG_KEY_NOT_LEARNED = 3;// 未学习此遥控键

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_CONTROL_RESULT:
				//0.5秒后 隐藏提示
				new Thread(){

					@Override
					public void run() {
						// The success or failure prompt shown below stays up for 500 ms, then this
						// thread hides it.
						try {
							this.sleep(500);
							hidePrompt();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
				}.start();
				
				// state was set in onEventMainThread before MSG_CONTROL_RESULT was posted.
				switch (state) {
				case 0:
					showSuccessPrompt(mainActivity.getResources().getString(R.string.kong_zhi_cheng_gong));
					break;
				case 1:
					showErrorPrompt(mainActivity.getResources().getString(R.string.kong_zhi_shi_bai));
					break;
				}
				break;
			case MSG_LEARNED_KEYS:
				// The learned-key reply ends the waiting prompt from getInfrareIpAndPort before
				// the buttons are repainted.
				hidePrompt();
				// Each learned ID picks its button and background; IDs 47..61 share one
				// background, IDs outside 36..61 are ignored, and buttons whose key is not learned
				// keep their layout background.
				if(Configs.keyState != null && Configs.keyState.size() != 0){
					for(int i=0;i<Configs.keyState.size();i++){
						// Example: keyState [40, 50] gives btnRemoteID4 the left background and
						// btnRemoteID15 the shared one.
						if(Configs.keyState.get(i) == 36){
							btnRemoteID1.setBackgroundResource(R.drawable.switch_on);
						}
						else if(Configs.keyState.get(i) == 37){
							btnRemoteID2.setBackgroundResource(R.drawable.mute);
						}
						else if(Configs.keyState.get(i) == 38){
							btnRemoteID3.setBackgroundResource(R.drawable.up);
						}
						else if(Configs.keyState.get(i) == 39){
							btnRemoteID7.setBackgroundResource(R.drawable.down);
						}
						else if(Configs.keyState.get(i) == 40){
							btnRemoteID4.setBackgroundResource(R.drawable.left);
						}
						else if(Configs.keyState.get(i) == 41){
							btnRemoteID6.setBackgroundResource(R.drawable.right);
						}
						else if(Configs.keyState.get(i) == 42){
							btnRemoteID5.setBackgroundResource(R.drawable.forbid);
						}
						else if(Configs.keyState.get(i) == 43){
							btnRemoteID8.setBackgroundResource(R.drawable.channel_reduction);
						}
						else if(Configs.keyState.get(i) == 44){
							btnRemoteID9.setBackgroundResource(R.drawable.channel_plus);
						}
						else if(Configs.keyState.get(i) == 45){
							btnRemoteID10.setBackgroundResource(R.drawable.volume_reduction);
						}
						else if(Configs.keyState.get(i) == 46){
							btnRemoteID11.setBackgroundResource(R.drawable.volume);
						}
						else if(Configs.keyState.get(i) == 47){
							btnRemoteID12.setBackgroundResource(R.drawable.universal);
						}
						else if(Configs.keyState.get(i) == 48){
							btnRemoteID13.setBackgroundResource(R.drawable.universal);
						}
						else if(Configs.keyState.get(i) == 49){
							btnRemoteID14.setBackgroundResource(R.drawable.universal);
						}
						else if(Configs.keyState.get(i) == 50){
							btnRemoteID15.setBackgroundResource(R.drawable.universal);
						}
						else if(Configs.keyState.get(i) == 51){
							btnRemoteID16.setBackgroundResource(R.drawable.universal);
						}
						else if(Configs.keyState.get(i) == 52){
							btnRemoteID17.setBackgroundResource(R.drawable.universal);
						}
						else if(Configs.keyState.get(i) == 53){
							btnRemoteID18.setBackgroundResource(R.drawable.universal);
						}
						else if(Configs.keyState.get(i) == 54){
							btnRemoteID19.setBackgroundResource(R.drawable.universal);
						}
						else if(Configs.keyState.get(i) == 55){
							btnRemoteID20.setBackgroundResource(R.drawable.universal);
						}
						else if(Configs.keyState.get(i) == 56){
							btnRemoteID21.setBackgroundResource(R.drawable.universal);
						}
						else if(Configs.keyState.get(i) == 57){
							btnRemoteID22.setBackgroundResource(R.drawable.universal);
						}
						else if(Configs.keyState.get(i) == 58){
							btnRemoteID23.setBackgroundResource(R.drawable.universal);
						}
						else if(Configs.keyState.get(i) == 59){
							btnRemoteID24.setBackgroundResource(R.drawable.universal);
						}
						else if(Configs.keyState.get(i) == 60){
							btnRemoteID25.setBackgroundResource(R.drawable.universal);
						}
						else if(Configs.keyState.get(i) == 61){
							btnRemoteID26.setBackgroundResource(R.drawable.universal);
						}
					}
				}
				break;
			case MSG_KEY_NOT_LEARNED:
				// Posted by control when the pressed key's IR ID is not in keyState or keyState is
				// null.
				showErrorPrompt(mainActivity.getResources().getString(R.string.hai_mei_xue_xi));
				break;
			default:
				break;
			}
		}

	}
}
