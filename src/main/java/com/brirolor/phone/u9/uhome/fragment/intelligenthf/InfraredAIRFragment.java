/*
 * Remote-controls an infrared air conditioner through a gateway over UDP. Setup reads the device
 * from the fragment arguments and sends a terminal query to the DDNS server on port 9888. The
 * EventBus replies then supply the gateway's public IP and port, and the learned IR key IDs, which
 * are kept in Configs.keyState. Button clicks map to key IDs and pass through control, which sends
 * a command only for a learned key and starts a 3-second timeout that the IR reply cancels.
 * Results reach the UI through the inner Handler, and the mode and temperature persist in the
 * "cfg" preferences.
 */
package com.brirolor.phone.u9.uhome.fragment.intelligenthf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
import java.util.List;

/** 
 * 红外控制--空调
 */
@SuppressLint("ValidFragment")
public class InfraredAIRFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Activity passed to the second constructor; it is the source of the preferences and the
	 * string resources used throughout.
	 */
	private MainActivity mainActivity;
	private View rootView;
	/**
	 * Roles, going by onClick: 1 cooling, 2 heating, 3 temperature down, 4 key 1 (close), 5
	 * temperature up, 6 to 9 keys 32 to 35.
	 */
	private Button btnRemoteID1,btnRemoteID2,btnRemoteID3,btnRemoteID4,btnRemoteID5,btnRemoteID6,btnRemoteID7,btnRemoteID8,btnRemoteID9;
	private TextView txt_air;
	private UDPProtocol udpProtocol=new UDPProtocol();
	/**
	 * Result code from the last IR reply; the handler treats 0 as success and 1 as failure.
	 */
	private int state=0;
	private int air;//空调温度
	private int model;//空调模式（制冷/制热）
	private SharedPreferences sp;
	/**
	 * Time of the latest temperature press; the debounce thread sends only after 500 ms pass
	 * without a new press.
	 */
	private Long sendTime=0L;
	private boolean is=false;//是否已有等待发送温度的线程
	private int telecontrollerNO=1;// 遥控器编号,固定为1
	private int operate=0;//操作码，未知
	/**
	 * Bound to the looper of the thread that constructs the fragment, so the background threads
	 * here can report to the UI through it.
	 */
	private mHandler mHandler=new mHandler();
	private Sondev mSondev;
	/**
	 * Current 3-second timeout thread started by control; a new command or an IR reply interrupts
	 * it.
	 */
	private Thread mThread;
	public InfraredAIRFragment(){
		
	}
	public InfraredAIRFragment(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registered here and in onResume, and unregistered in both onPause and onDestroy.
		EventBus.getDefault().register(this);
		// Inflate only once so a recreated view reuses the same tree, then detach it from any old
		// parent, since a view that still has a parent cannot be added again.
		if(rootView==null){
			rootView = inflater.inflate(R.layout.infrared_air_control,container, false);
		}
		ViewGroup parent=(ViewGroup)rootView.getParent();
		if(parent!=null){
			parent.removeView(rootView);
		}
		sp=mainActivity.getSharedPreferences("cfg", Context.MODE_PRIVATE);
		// Defaults are 25 degrees and mode 1 (cooling) when nothing has been saved.
		air=sp.getInt("air", 25);
		model=sp.getInt("model", 1);
		btnRemoteID1=(Button)rootView.findViewById(R.id.btnRemoteID1);
		btnRemoteID2=(Button)rootView.findViewById(R.id.btnRemoteID2);
		btnRemoteID3=(Button)rootView.findViewById(R.id.btnRemoteID3);
		btnRemoteID4=(Button)rootView.findViewById(R.id.btnRemoteID4);
		btnRemoteID5=(Button)rootView.findViewById(R.id.btnRemoteID5);
		btnRemoteID6=(Button)rootView.findViewById(R.id.btnRemoteID6);
		btnRemoteID7=(Button)rootView.findViewById(R.id.btnRemoteID7);
		btnRemoteID8=(Button)rootView.findViewById(R.id.btnRemoteID8);
		btnRemoteID9=(Button)rootView.findViewById(R.id.btnRemoteID9);
		txt_air=(TextView)rootView.findViewById(R.id.txt_air);
		txt_air.setText(String.valueOf(air));
		// Only the selected mode's button gets its active image here; the other button keeps its
		// layout background.
		if(model==1){
			btnRemoteID1.setBackgroundResource(R.drawable.air_refrigeration);
		}else if(model==2){
			btnRemoteID2.setBackgroundResource(R.drawable.air_heating);
		}
		btnRemoteID1.setOnClickListener(this);
		btnRemoteID2.setOnClickListener(this);
		btnRemoteID3.setOnClickListener(this);
		btnRemoteID4.setOnClickListener(this);
		btnRemoteID5.setOnClickListener(this);
		btnRemoteID6.setOnClickListener(this);
		btnRemoteID7.setOnClickListener(this);
		btnRemoteID8.setOnClickListener(this);
		btnRemoteID9.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {
		// Requires a Serializable "sondev" argument; without it mSondev is null and the next line
		// throws.
		mSondev=(Sondev)getArguments().getSerializable("sondev");
		Configs.devID = mSondev.getOp_DevID();//获取网关设备编号
		Configs.gName = mSondev.getDevName();//获取网关名字
		getInfrareIpAndPort(Configs.devID);
	}

	@Override
	public void getFirstData() {

	}
	//EventBus
	public void onEventMainThread(EventbusData data) {
		System.out.println("---------------ConditionControl-onRecord--------------------");
		byte[] buff=data.getBuff();
		// Every packet needs at least 12 bytes so that the int type at offset 8 can be read.
		if(buff==null||buff.length<12){
			return;
		}
		if(ByteConvert.getInt(buff, 8)==PackType.TP_GETUSERIP.getValue()){//判断获取公网IP返回是否成功
			// Layout read below: IP bytes at 24 to 27, port int at 28, online flag int at 32, so
			// at least 36 bytes are needed.
			if(buff.length<36){
				return;
			}
			try {
				ByteConvert.getInt(buff, 32);
					byte[]ipByte=new byte[4];
					System.arraycopy(buff, 24, ipByte, 0, 4);
					InetAddress netAddress=InetAddress.getByAddress(ipByte);
					Configs.targetIP=netAddress.getHostAddress();//获取到的ip
					Configs.targetPort=ByteConvert.getInt(buff, 28);//获取到的端口
					System.out.println("ip为-->"+Configs.targetIP+"端口为-->"+Configs.targetPort+"是否在线："+ByteConvert.getInt(buff, 32));
					UDPProtocol udpProtocol=new UDPProtocol();
					// Forwards the resolved address, device ID and password to the server on port
					// 9888 through getir.
					UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,udpProtocol.getir(Configs.targetIP, Configs.targetPort, Configs.devID, Configs.gPassword));
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			
		}else if(ByteConvert.getInt(buff, 8)==PackType.TP_TRANCMDBYSRV.getValue()){
			if(buff.length<40){
				return;
			}
			// The forwarded gateway packet starts 20 bytes in, and the offsets below are relative
			// to it; for example, a 60-byte buff gives a 40-byte inner packet.
			byte[]buffDDNS=new byte[buff.length-20];
			System.arraycopy(buff, 20, buffDDNS, 0, buffDDNS.length);
			int type=ByteConvert.getInt(buffDDNS, 8);
			int cmd=ByteConvert.getInt(buffDDNS, 12);
			if(type==PackType.TP_ZNBOX.getValue()){
				if(cmd==Gateway.CMD_ZNBOX_IR_REP.getValue()){
					//关闭线程
					if(mThread!=null){
						// Cancels control's 3-second timeout, so the network-slow error does not
						// appear after a reply has come.
						mThread.interrupt();
					}
					// Any state other than 0 or 1 posts nothing and leaves the prompt open.
					state=ByteConvert.getInt(buffDDNS, 16);
					if(state==0||state==1){
						mHandler.sendEmptyMessage(mHandler.MSG_CONTROL_RESULT);
					}
					//获取按钮列表
				}else if(cmd==Gateway.CMD_ZNBOX_GET_IR_OK_REP.getValue()){
					// Key list layout: the count is at inner offset 16, then one int per key from
					// offset 20.
					int count=ByteConvert.getInt(buffDDNS, 16);
					if(count>0){
						// Clamps count to the ints actually present: a 40-byte inner packet holds
						// (40-20)/4 = 5 keys, so a count of 8 becomes 5.
						int available=(buffDDNS.length-20)/4;
						if(count>available){
							count=available;
						}
						// Locks the shared list because control copies it from other threads; IDs
						// already present are skipped.
						synchronized(Configs.keyState){
							for(int i=0;i<count;i++){
								if(!Configs.keyState.contains(ByteConvert.getInt(buffDDNS, i*4+20))){
									Configs.keyState.add(ByteConvert.getInt(buffDDNS, i*4+20));
									System.out.println("收到："+ByteConvert.getInt(buffDDNS, i*4+20));
								}
							}
						}
					}else{
						// A zero or negative count empties the list, or creates a new one when it
						// is null or already empty.
						if(Configs.keyState!=null&&Configs.keyState.size()>0){
							synchronized(Configs.keyState){
								Configs.keyState.clear();
							}
						}else{
							Configs.keyState=new ArrayList<Integer>();
						}
					}
					mHandler.sendEmptyMessage(mHandler.MSG_LEARNED_KEYS);
				}
			}
		}
	}
	private class mHandler extends Handler{
		private final int MSG_CONTROL_RESULT=1;
		private final int MSG_LEARNED_KEYS=2;
		private final int MSG_KEY_NOT_LEARNED=3;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CONTROL_RESULT:
				// Hides the prompt half a second later on a worker thread, so the result prompt
				// shown below stays visible briefly.
				new Thread(){
					public void run() {
						try {
							Thread.sleep(500);
							hidePrompt();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
				switch(InfraredAIRFragment.this.state){
				case 0:
					SharedPreferences.Editor editor = sp.edit();
					// Only a successful command saves the displayed temperature, so a failed
					// change is not remembered for the next start.
					editor.putInt("air", Integer.valueOf(txt_air.getText().toString()));
					editor.commit();
					showSuccessPrompt(InfraredAIRFragment.this.mainActivity.getResources().getString(R.string.kong_zhi_cheng_gong));
					
					break;
				case 1:
					showErrorPrompt(InfraredAIRFragment.this.mainActivity.getResources().getString(R.string.kong_zhi_shi_bai));
					break;
				}
				break;
			case MSG_LEARNED_KEYS:
				hidePrompt();
				if(Configs.keyState==null||Configs.keyState.size()<=0){
					break;
				}else{
					// Marks the learned keys: ID 1 is power (button 4) and IDs 32 to 35 are
					// buttons 6 to 9; temperature codes change no image.
					for(int i=0;i<Configs.keyState.size();i++){
						if(Configs.keyState.get(i)==1){
							btnRemoteID4.setBackgroundResource(R.drawable.switch_on);
						}else if(Configs.keyState.get(i)==32){
							btnRemoteID6.setBackgroundResource(R.drawable.universal);
						}else if(Configs.keyState.get(i)==33){
							btnRemoteID7.setBackgroundResource(R.drawable.universal);
						}else if(Configs.keyState.get(i)==34){
							btnRemoteID8.setBackgroundResource(R.drawable.universal);
						}else if(Configs.keyState.get(i)==35){
							btnRemoteID9.setBackgroundResource(R.drawable.universal);
						}
					}
				}
				break;
			case MSG_KEY_NOT_LEARNED:
				showErrorPrompt(mainActivity.getResources().getString(R.string.hai_mei_xue_xi));
				break;
			}
			
		}
	};
	@Override
	public void onClick(View v) {
		// An editor is created on every click, but only the two mode buttons commit.
		SharedPreferences.Editor editor = sp.edit();  
		switch (v.getId()) {
		case R.id.btnRemoteID1:
			// A mode change is saved but sends nothing; it only picks the code range used by the
			// next temperature send.
			model=1;
			btnRemoteID1.setBackgroundResource(R.drawable.air_refrigeration);
			btnRemoteID2.setBackgroundResource(R.drawable.air_heating_no);
			editor.putInt("model", model);  
		    editor.commit();
			break;
		case R.id.btnRemoteID2:
			model=2;
			btnRemoteID1.setBackgroundResource(R.drawable.air_refrigeration_no);
			btnRemoteID2.setBackgroundResource(R.drawable.air_heating);
			editor.putInt("model", model);  
		    editor.commit();
			break;
		case R.id.btnRemoteID3:
			air=Integer.valueOf(txt_air.getText().toString());
			// Lower bound is 16 degrees; at 16 the text stays as it is, but the current value is
			// still sent.
			if((air-1)>=16){
				int sum=air-1;
				txt_air.setText(sum+"");
			}
			// Each press moves sendTime forward, and while is is set further presses only extend
			// the wait, so one thread sends after the last press.
			sendTime=System.currentTimeMillis();
			if(!is){
				is=true;
				new Thread(){
					public void run() {
						while (!Thread.currentThread().isInterrupted()) {
							try {
									sleep(500);
									// Sends once 500 ms pass with no press, then clears is and
									// interrupts itself so the while loop ends.
									if((System.currentTimeMillis()-sendTime)>500){
										int airSum=0;
										String modelName=null;
										if(model==1){
											// Cooling codes are the temperature minus 14: 16 gives
											// 2, 25 gives 11 and 30 gives 16.
											airSum=(Integer.valueOf(txt_air.getText().toString())-15)+1;
											modelName=InfraredAIRFragment.this.mainActivity.getResources().getString(R.string.cold)+txt_air.getText().toString()+"℃";
										}else if(model==2){
											// Heating codes are the temperature plus 1: 16 gives
											// 17 and 30 gives 31, so the two modes never share a
											// code; any other model leaves airSum 0 and modelName
											// null.
											airSum=(Integer.valueOf(txt_air.getText().toString()))+1;
											modelName=InfraredAIRFragment.this.mainActivity.getResources().getString(R.string.hot)+txt_air.getText().toString()+"℃";
										}
										control(operate, airSum, modelName, 0, telecontrollerNO);
										is=false;
										Thread.currentThread().interrupt();
									}
								
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							System.out.println("--- : "+Thread.currentThread().getId());
						}
					}
				}.start();
			}
			break;
		case R.id.btnRemoteID4:
			// Key 1 is the power key; it is sent at once, without the debounce.
			control(operate, 1, mainActivity.getResources().getString(R.string.close),0,telecontrollerNO);
			break;
		case R.id.btnRemoteID5:
			air=Integer.valueOf(txt_air.getText().toString());
			// Upper bound is 30 degrees, mirroring button 3.
			if((air+1)<=30){
				int sum=air+1;
				txt_air.setText(sum+"");
			}
			// Same debounce as button 3; the two buttons share sendTime and is, so mixed up and
			// down presses still produce a single send.
			sendTime=System.currentTimeMillis();
			if(!is){
				is=true;
				new Thread(){
					public void run() {
						while (!Thread.currentThread().isInterrupted()) {
							try {
									sleep(500);
									if((System.currentTimeMillis()-sendTime)>500){
										int airSum=0;
										String modelName=null;
										if(model==1){
											airSum=(Integer.valueOf(txt_air.getText().toString())-15)+1;
											modelName=InfraredAIRFragment.this.mainActivity.getResources().getString(R.string.cold)+txt_air.getText().toString()+"℃";
										}else if(model==2){
											airSum=(Integer.valueOf(txt_air.getText().toString()))+1;
											modelName=InfraredAIRFragment.this.mainActivity.getResources().getString(R.string.hot)+txt_air.getText().toString()+"℃";
										}
										control(operate, airSum, modelName, 0, telecontrollerNO);
										is=false;
										Thread.currentThread().interrupt();
									}
								
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							System.out.println("--- : "+Thread.currentThread().getId());
						}
					}
				}.start();
			}
			
			break;
		case R.id.btnRemoteID6:
			// Keys 32 to 35 are fixed IDs for the extra buttons, and each is sent together with
			// its label.
			control(operate, 32,mainActivity.getResources().getString(R.string.sao_feng),0,telecontrollerNO);
			break;
		case R.id.btnRemoteID7:
			control(operate, 33,mainActivity.getResources().getString(R.string.feng_su),0,telecontrollerNO);
			break;
		case R.id.btnRemoteID8:
			control(operate, 34,mainActivity.getResources().getString(R.string.a),0,telecontrollerNO);
			break;
		case R.id.btnRemoteID9:
			control(operate, 35,mainActivity.getResources().getString(R.string.b),0,telecontrollerNO);
			break;
		}
	}
	/**
	 * 
	 * @param operate 操作码，未知
	 * @param irID 操作的按钮码,如开机关机必定为1
	 * @param irName 操作的按钮名字
	 * @param irType 按钮类别，一般为0x00
	 * @param remoteID 遥控器编号,固定为1
	 */
	private void control(int operate,int irID,String irName,int irType,int remoteID){
		//判断按钮是否存在，
		boolean keyLearned=false;
		// A command is sent only if its irID is among the learned keys. Otherwise MSG_KEY_NOT_LEARNED reports
		// that it has not been learned. The handler is used because this can run on the debounce
		// thread.
		List<Integer> keyList=Configs.keyState;
		if(keyList!=null){
			List<Integer> keys;
			// Copies under the lock so the loop does not see changes the event handler makes in
			// the meantime.
			synchronized(keyList){
				keys=new ArrayList<Integer>(keyList);
			}
			for(int id:keys){
				if(id==irID){
					keyLearned=true;
					// Cancelling the prompt stops the WSHelper threads and hides it.
					showPrompt(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							WSHelper.stopAllThread();
							hidePrompt();
						}
					});
					//发送指令
					UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,udpProtocol.setInfrared(Configs.targetIP, Configs.targetPort, Configs.gPassword,operate,irID,irName,remoteID,Configs.devID,irType));
					// A new command replaces any earlier timeout, so only the newest one can
					// report.
					if(mThread!=null){
						mThread.interrupt();
					}
					mThread=new Thread(){
						public void run() {
							try {
								// If no IR reply interrupts this thread within 3 seconds, a
								// network-slow error is shown.
								sleep(3000);
								showErrorPrompt(InfraredAIRFragment.this.mainActivity.getResources().getString(R.string.wang_luo_huan_man));
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						};
					};
					mThread.start();
				}
			}
			if(keyLearned==false){
				mHandler.sendEmptyMessage(mHandler.MSG_KEY_NOT_LEARNED);
			}
		}else{
			mHandler.sendEmptyMessage(mHandler.MSG_KEY_NOT_LEARNED);
		}
		
	}
	/**
	 *  获取红外的ip和端口
	 * @param devCode
	 */
	private void getInfrareIpAndPort(final String devCode){
		showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				hidePrompt();
			}
		});
		// Clears the previous gateway address and keys so that values from another device are not
		// used before the new replies arrive.
		Configs.targetIP=null;
		Configs.targetPort=0;
		if(Configs.keyState!=null&&Configs.keyState.size()>0){
			Configs.keyState.clear();
		}else{
			Configs.keyState=new ArrayList<Integer>();
			}
		//发送信息
		UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,udpProtocol.queryTerminal(devCode));
		// Retries the query once after 3 seconds if no key has arrived yet; no further retry
		// follows.
		new Thread(){
			public void run() {
				try {
					sleep(3000);
					if(Configs.keyState.size()==0){
						UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,udpProtocol.queryTerminal(devCode));
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	@Override
	public void onDestroy() {
		// Stops event delivery when the fragment is destroyed.
		EventBus.getDefault().unregister(this);  
		super.onDestroy();
	}
	@Override
	public void onPause() {
		// Events stop while the fragment is paused, so replies that arrive in the background are
		// not handled.
		EventBus.getDefault().unregister(this);  
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// The check is needed because initView may already have registered, and EventBus throws
		// when a subscriber is registered twice.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}
}
