/*
 * Drives a custom infrared remote screen whose 24 buttons ask a gateway to emit learned infrared
 * keys, using UDP packets built by UDPProtocol and sent through UHomeServiceImpl to
 * Configs.ddnsIp. initData reads the Sondev argument and starts a lookup of the gateway address.
 * Replies arrive through EventBus in onEventMainThread, which records the address, requests the
 * learned key list and the key names, and handles send results. Learned key IDs live in the shared
 * static Configs.keyState and custom key names in irRedInfos, and mHandler turns each reply into
 * button backgrounds, labels or prompts. A click reaches control, which sends only when the
 * address and key list have already arrived, because it reads Configs.targetIP and
 * Configs.keyState.
 */
package com.brirolor.phone.u9.uhome.fragment.intelligenthf;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.EventbusData;
import com.brirolor.phone.u9.uhome.entity.IrRedInfo;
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

//功能 自定义红外遥控

@SuppressLint("ValidFragment")
public class InfraredCUSTOM2Fragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = "InfraredCUSTOM1Fragment";
    /**
     * Set by deal after each accepted packet; it becomes true once every slot in
     * receiveInfraredPacket is marked, and only then is MSG_KEY_NAMES posted.
     */
    private boolean finishRecInfrared;
    /**
     * Stays null until deal accepts its first packet, then holds one slot per packet of the name
     * list, sized by that packet's packetCnt; slot packetIdx - 1 is set when that packet is
     * parsed.
     */
    private boolean[] receiveInfraredPacket;//记录每个包是否已收到
    /**
     * Supplies getResources for every prompt string; only the one-argument constructor sets it.
     */
    private MainActivity mainActivity;
    /**
     * One shared packet builder for queryTerminal and setInfrared; the address reply in
     * onEventMainThread builds its own local instance instead.
     */
    private UDPProtocol udpProtocol = new UDPProtocol();
    /**
     * Interrupted either by a send reply in onEventMainThread or by control before it starts the
     * next timer.
     */
    private Thread mThread;//控制超时提示线程
    /**
     * Written from offset 16 of a send reply; MSG_CONTROL_RESULT shows success for 0 and failure
     * for 1, and other values post no message.
     */
    private int state = 0;//是否发送红外成功
    /**
     * Buttons 1 to 12 are fixed keys bound to IDs 138 to 149, and buttons 13 to 24 are custom keys
     * bound to IDs 150 to 161, whose labels come from learned names.
     */
    private Button btnRemoteID1, btnRemoteID2, btnRemoteID3, btnRemoteID4, btnRemoteID5, btnRemoteID6, btnRemoteID7, btnRemoteID8, btnRemoteID9, btnRemoteID10, btnRemoteID11, btnRemoteID12,
            btnRemoteID13, btnRemoteID14, btnRemoteID15, btnRemoteID16, btnRemoteID17, btnRemoteID18, btnRemoteID19, btnRemoteID20, btnRemoteID21, btnRemoteID22, btnRemoteID23, btnRemoteID24;
    /**
     * Passed unchanged as the operate argument of every control call; nothing in this class
     * changes it from 0.
     */
    private int operate = 0;
    /**
     * Used both as the remoteID of every control call and as the remote number in the key
     * information request sent after the address reply.
     */
    private int telecontrollerNO = 6;
    /**
     * Inflated once and reused on later initView calls, so button state set by mHandler survives
     * view recreation.
     */
    private View rootView;
    /**
     * Accumulates named custom keys across all packets parsed by deal; MSG_KEY_NAMES copies the
     * names onto buttons 13 to 24.
     */
    private List<IrRedInfo> irRedInfos = new ArrayList<IrRedInfo>();
    /**
     * Read from the "sondev" argument in initData; its device ID and name are copied into the
     * static Configs fields.
     */
    private Sondev mSondev;

    public InfraredCUSTOM2Fragment() {
        
    }
    
    /**
     * Keeps the activity so that handlers and timeout threads can read string resources from it.
     */
    public InfraredCUSTOM2Fragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Registers for EventBus replies before the view is built, so replies to requests sent from
     * initData can reach onEventMainThread.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Inflates only on the first call; later calls return the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.infrared_custom_control, container, false);
        }
        // A cached view may still be attached to its earlier container, and Android refuses to add
        // a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Lookups run on every call, so the fields always point at the buttons in the cached tree.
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
        // All 24 buttons share the fragment's onClick, which tells them apart by view ID.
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
        return rootView;
    }

    @Override
    public void initListener() {

    }

    /**
     * Loads the device from the arguments, publishes its ID and name through the static Configs
     * fields, and starts the address lookup that drives every later reply.
     */
    @Override
    public void initData() {
        // Requires an arguments bundle holding a Sondev under "sondev"; any other type fails at
        // the cast.
        mSondev = (Sondev) getArguments().getSerializable("sondev");
        // Configs.devID is read later by onEventMainThread and control when they build packets, so
        // it must be set before any reply is handled.
        Configs.devID = mSondev.getOp_DevID();
        Configs.gName = mSondev.getDevName();
        getInfrareIpAndPort(Configs.devID);
    }

    @Override
    public void getFirstData() {

    }

    /**
     * Udp接收回来的数据处理
     *
     * @param data
     */
    public void onEventMainThread(EventbusData data) {
        System.out.println("---------------ConditionControl-onRecord--------------------");
        byte[] buff = data.getBuff();
        // The packet type sits at offset 8 of the raw reply; only the address reply and forwarded
        // commands are handled, and other types are ignored.
        if (ByteConvert.getInt(buff, 8) == PackType.TP_GETUSERIP.getValue()) {// 获取网关的Ip
            try {
                ByteConvert.getInt(buff, 32);
                byte[] ipByte = new byte[4];
                // The gateway's IPv4 address occupies bytes 24 to 27 and is turned into dotted
                // text via InetAddress; getByAddress accepts the 4-byte array as it stands.
                System.arraycopy(buff, 24, ipByte, 0, 4);
                InetAddress netAddress = InetAddress.getByAddress(ipByte);
                Configs.targetIP = netAddress.getHostAddress();
                // The port is an int at offset 28, and the online flag, logged below, is an int at
                // offset 32.
                Configs.targetPort = ByteConvert.getInt(buff, 28);
                System.out.println("ip为-->" + Configs.targetIP + "端口为-->" + Configs.targetPort + "是否在线：" + ByteConvert.getInt(buff, 32));
                UDPProtocol udpProtocol = new UDPProtocol();
                // Once the address is known, two requests go out: one for infrared information and
                // one for the key information of remote telecontrollerNO starting from 0. Their
                // replies come back as GET_IR_REP and GET_IR_OK_REP commands.
                UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol.getir(Configs.targetIP, Configs.targetPort, Configs.devID, Configs.gPassword));
                UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol.getKeyInformationByRemoteID(Configs.targetIP, Configs.targetPort, Configs.gPassword, telecontrollerNO, 0, Configs.devID));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        } else if (ByteConvert.getInt(buff, 8) == PackType.TP_TRANCMDBYSRV.getValue()) { // 各种命令
            // Forwarded commands carry a 20-byte outer header; the inner packet is copied out so
            // that its type at offset 8 and its command at offset 12 can be read from offset 0.
            byte[] buffDDNS = new byte[buff.length - 20];
            System.arraycopy(buff, 20, buffDDNS, 0, buffDDNS.length);
            int type = ByteConvert.getInt(buffDDNS, 8);
            int cmd = ByteConvert.getInt(buffDDNS, 12);
            if (type == PackType.TP_ZNBOX.getValue()) {
                // A send reply for a control command; interrupting mThread stops the 3-second
                // slow-network prompt from appearing.
                if (cmd == Gateway.CMD_ZNBOX_IR_REP.getValue()) {// 发送回应
                    if (mThread != null) {
                        mThread.interrupt();
                    }
                    // The result code is an int at offset 16 of the inner packet.
                    state = ByteConvert.getInt(buffDDNS, 16);
                    if (state == 0 || state == 1) {
                        mHandler.sendEmptyMessage(MSG_CONTROL_RESULT);
                    }
                } else if (cmd == Gateway.CMD_ZNBOX_GET_IR_REP.getValue()) { // 红外学习
                    // A packet of learned key names; deal reassembles the multi-packet list.
                    deal(buffDDNS);
                } else if (cmd == Gateway.CMD_ZNBOX_GET_IR_OK_REP.getValue()) {// 查询遥控各个键的状态
                    // keyCnt at offset 16 is followed by keyCnt ints from offset 20, each a
                    // learned key ID.
                    int keyCnt = ByteConvert.getInt(buffDDNS, 16);
                    if (keyCnt > 0) {
                        // Caps the count at the number of whole ints present; for example, a
                        // 32-byte inner packet allows (32 - 20) / 4 = 3 IDs, even if keyCnt says
                        // 5.
                        keyCnt = Math.min(keyCnt, (buffDDNS.length - 20) / 4);
                        for (int i = 0; i < keyCnt; i++) {
                            // Skips IDs already listed, so keyState never holds duplicates and
                            // control matches a key at most once.
                            if (!Configs.keyState.contains(ByteConvert.getInt(buffDDNS, 20 + i * 4))) {
                                Configs.keyState.add(ByteConvert.getInt(buffDDNS, 20 + i * 4));
                                System.out.println("收到：" + ByteConvert.getInt(buffDDNS, 20 + i * 4));
                            }
                        }
                    } else if (Configs.keyState != null && Configs.keyState.size() > 0) {// 清空所有键的状态
                        Configs.keyState.clear();
                    } else {
                        // A count of zero or less clears the list, or creates it when it is null
                        // or empty, so keyState is non-null from here on.
                        Configs.keyState = new ArrayList<Integer>();
                    }

                    // Posted in every branch, so the button backgrounds are redrawn after each key
                    // list reply, including an empty one.
                    mHandler.sendEmptyMessage(MSG_LEARNED_KEYS);
                }
            }
        }
    }

    /**
     * Message codes for mHandler. MSG_CONTROL_RESULT is the send result, MSG_KEY_NAMES the learned names, MSG_LEARNED_KEYS the key
     * states, MSG_KEY_NOT_LEARNED a key that was not learned.
     */
    private final int MSG_CONTROL_RESULT = 1;
    private final int MSG_KEY_NAMES = 2;
    private final int MSG_LEARNED_KEYS = 3;
    private final int MSG_KEY_NOT_LEARNED = 4;

    /**
     * Runs on the looper that created mHandler and turns the four message codes into prompts,
     * labels and backgrounds.
     */
    private class mHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONTROL_RESULT:// state==1 失败
                    // Hides the result prompt from a worker thread after 500 ms; the prompt is
                    // shown just below, so it stays visible for about half a second.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(500);
                                hidePrompt();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    // state was stored by onEventMainThread before this message was posted; only 0
                    // or 1 posts MSG_CONTROL_RESULT, so no other case is needed.
                    switch (state) {
                        case 0:
                            showSuccessPrompt(mainActivity.getResources().getString(R.string.kong_zhi_cheng_gong));
                            break;
                        case 1://网关回应发送失败
                            showErrorPrompt(mainActivity.getResources().getString(R.string.kong_zhi_shi_bai));
                            break;
                    }
                    break;
                case MSG_KEY_NAMES:
                    hidePrompt();
                    // An empty list shows an error, because no custom key name was parsed from any
                    // packet.
                    if (irRedInfos.size() > 0) {
                        for (IrRedInfo irRedInfo : irRedInfos) {
                            // The IDs map in order, so button number = ID - 137; for example, ID
                            // 155 labels btnRemoteID18. A custom button keeps an empty label, and
                            // so refuses to send, until its ID appears here.
                            if (irRedInfo.getIrID() == 150) {
                                btnRemoteID13.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 151) {
                                btnRemoteID14.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 152) {
                                btnRemoteID15.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 153) {
                                btnRemoteID16.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 154) {
                                btnRemoteID17.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 155) {
                                btnRemoteID18.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 156) {
                                btnRemoteID19.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 157) {
                                btnRemoteID20.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 158) {
                                btnRemoteID21.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 159) {
                                btnRemoteID22.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 160) {
                                btnRemoteID23.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 161) {
                                btnRemoteID24.setText(irRedInfo.getIrName());
                            }
                        }
                    } else {
                        showErrorPrompt(mainActivity.getResources().getString(R.string.huo_qu_hong_wai_jian_shi_bai));
                    }
                    break;
                case MSG_LEARNED_KEYS:
                    // Each learned ID switches its button to the active drawable; IDs outside 138
                    // to 161 match no branch and are ignored.
                    if (Configs.keyState != null && Configs.keyState.size() > 0) {
                        for (int i = 0; i < Configs.keyState.size(); i++) {

                            // The direction keys do not follow button order: 140 is button 3, 142
                            // button 4, 143 button 6 and 141 button 7, which matches the onClick
                            // cases.
                            if (Configs.keyState.get(i) == 138) {//开关
                                btnRemoteID1.setBackgroundResource(R.drawable.switch_on);
                            } else if (Configs.keyState.get(i) == 139) {//静音键
                                btnRemoteID2.setBackgroundResource(R.drawable.mute);
                            } else if (Configs.keyState.get(i) == 140) {//上
                                btnRemoteID3.setBackgroundResource(R.drawable.up);
                            } else if (Configs.keyState.get(i) == 141) {//下
                                btnRemoteID7.setBackgroundResource(R.drawable.down);
                            } else if (Configs.keyState.get(i) == 142) {//左
                                btnRemoteID4.setBackgroundResource(R.drawable.left);
                            } else if (Configs.keyState.get(i) == 143) {//右
                                btnRemoteID6.setBackgroundResource(R.drawable.right);
                            } else if (Configs.keyState.get(i) == 144) {//确定键
                                btnRemoteID5.setBackgroundResource(R.drawable.forbid);
                            } else if (Configs.keyState.get(i) == 145) {//减
                                btnRemoteID8.setBackgroundResource(R.drawable.subtract);
                            } else if (Configs.keyState.get(i) == 146) {//加
                                btnRemoteID9.setBackgroundResource(R.drawable.add);
                            } else if (Configs.keyState.get(i) == 147) {//通用
                                btnRemoteID10.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 148) {//慢移
                                btnRemoteID11.setBackgroundResource(R.drawable.slow_down);
                            } else if (Configs.keyState.get(i) == 149) {//快移
                                btnRemoteID12.setBackgroundResource(R.drawable.quick_release);
                            } else if (Configs.keyState.get(i) == 150) {//自定义健1
                                btnRemoteID13.setBackgroundResource(R.drawable.custom);
                            } else if (Configs.keyState.get(i) == 151) {//自定义健2
                                btnRemoteID14.setBackgroundResource(R.drawable.custom);
                            } else if (Configs.keyState.get(i) == 152) {//自定义健3
                                btnRemoteID15.setBackgroundResource(R.drawable.custom);
                            } else if (Configs.keyState.get(i) == 153) {//自定义健4
                                btnRemoteID16.setBackgroundResource(R.drawable.custom);
                            } else if (Configs.keyState.get(i) == 154) {//自定义健5
                                btnRemoteID17.setBackgroundResource(R.drawable.custom);
                            } else if (Configs.keyState.get(i) == 155) {//自定义健6
                                btnRemoteID18.setBackgroundResource(R.drawable.custom);
                            } else if (Configs.keyState.get(i) == 156) {//自定义健7
                                btnRemoteID19.setBackgroundResource(R.drawable.custom);
                            } else if (Configs.keyState.get(i) == 157) {//自定义健8
                                btnRemoteID20.setBackgroundResource(R.drawable.custom);
                            } else if (Configs.keyState.get(i) == 158) {//自定义健9
                                btnRemoteID21.setBackgroundResource(R.drawable.custom);
                            } else if (Configs.keyState.get(i) == 159) {//自定义健10
                                btnRemoteID22.setBackgroundResource(R.drawable.custom);
                            } else if (Configs.keyState.get(i) == 160) {//自定义健11
                                btnRemoteID23.setBackgroundResource(R.drawable.custom);
                            } else if (Configs.keyState.get(i) == 161) {//自定义健12
                                btnRemoteID24.setBackgroundResource(R.drawable.custom);
                            }
                        }
                    }

                    break;
                case MSG_KEY_NOT_LEARNED:
                    // Posted by control when the clicked key's ID is not in Configs.keyState.
                    showErrorPrompt(mainActivity.getResources().getString(R.string.hai_mei_xue_xi));
                    break;
            }
        }
    }

    /**
     * Created when the field is initialized, so the handler is bound to the looper of the thread
     * that constructs the fragment. The UI updates for all four message codes run there.
     */
    private mHandler mHandler = new mHandler();

    /**
     * Maps each button ID to its key ID and label and passes them to control, always with operate,
     * irType 0 and telecontrollerNO as the remote.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The fixed keys send a label taken from string resources; the custom keys below send
            // their button text, which is the learned name.
            case R.id.btnRemoteID1:// 开关
                control(operate, 138, mainActivity.getResources().getString(R.string.close), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID2:// 静音
                control(operate, 139, mainActivity.getResources().getString(R.string.jin_yin), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID4:// 左
                control(operate, 142, mainActivity.getResources().getString(R.string.left), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID3:// 上
                control(operate, 140, mainActivity.getResources().getString(R.string.up), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID5:// 确定
                control(operate, 144, mainActivity.getResources().getString(R.string.que_ding), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID6:// 右
                control(operate, 143, mainActivity.getResources().getString(R.string.right), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID7:// 下
                control(operate, 141, mainActivity.getResources().getString(R.string.down), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID8:// 减
                control(operate, 145, mainActivity.getResources().getString(R.string.jian), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID9:// 加
                control(operate, 146, mainActivity.getResources().getString(R.string.jia), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID10:// 通用
                control(operate, 147, mainActivity.getResources().getString(R.string.back), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID11:// 慢移
                control(operate, 148, mainActivity.getResources().getString(R.string.xiao_yu), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID12:// 快移
                control(operate, 149, mainActivity.getResources().getString(R.string.da_yu), 0, telecontrollerNO);
                break;
            // Custom buttons send only when they have a label. A label is set only by MSG_KEY_NAMES from a
            // learned name, so unlabeled custom keys show the "name cannot be empty" prompt
            // instead.
            case R.id.btnRemoteID13:// 自定义1
                if (btnRemoteID13.getText() != null && !"".equals(btnRemoteID13.getText().toString())) {
                    control(operate, 150, btnRemoteID13.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }
                break;
            case R.id.btnRemoteID17:// 自定义5
                if (btnRemoteID17.getText() != null && !"".equals(btnRemoteID17.getText().toString())) {
                    control(operate, 154, btnRemoteID17.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }
                break;
            case R.id.btnRemoteID21:// 自定义9
                if (btnRemoteID21.getText() != null && !"".equals(btnRemoteID21.getText().toString())) {
                    control(operate, 158, btnRemoteID21.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }
                break;
            case R.id.btnRemoteID14:// 自定义2
                if (btnRemoteID14.getText() != null && !"".equals(btnRemoteID14.getText().toString())) {
                    control(operate, 151, btnRemoteID14.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }
                break;
            case R.id.btnRemoteID18:// 自定义6
                if (btnRemoteID18.getText() != null && !"".equals(btnRemoteID18.getText().toString())) {
                    control(operate, 155, btnRemoteID18.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }
                break;
            case R.id.btnRemoteID22:// 自定义10
                if (btnRemoteID22.getText() != null && !"".equals(btnRemoteID22.getText().toString())) {
                    control(operate, 159, btnRemoteID22.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }
                break;
            case R.id.btnRemoteID15:// 自定义3
                if (btnRemoteID15.getText() != null && !"".equals(btnRemoteID15.getText().toString())) {
                    control(operate, 152, btnRemoteID15.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }
                break;
            case R.id.btnRemoteID19:// 自定义7
                if (btnRemoteID19.getText() != null && !"".equals(btnRemoteID19.getText().toString())) {
                    control(operate, 156, btnRemoteID19.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }
                break;
            case R.id.btnRemoteID23:// 自定义11
                if (btnRemoteID23.getText() != null && !"".equals(btnRemoteID23.getText().toString())) {
                    control(operate, 160, btnRemoteID23.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }
                break;
            case R.id.btnRemoteID16:// 自定义4
                if (btnRemoteID16.getText() != null && !"".equals(btnRemoteID16.getText().toString())) {
                    control(operate, 153, btnRemoteID16.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }
                break;
            case R.id.btnRemoteID20:// 自定义8
                if (btnRemoteID20.getText() != null && !"".equals(btnRemoteID20.getText().toString())) {
                    control(operate, 157, btnRemoteID20.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }
                break;
            case R.id.btnRemoteID24:// 自定义12
                if (btnRemoteID24.getText() != null && !"".equals(btnRemoteID24.getText().toString())) {
                    control(operate, 161, btnRemoteID24.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }
                break;

            // Views other than the 24 registered buttons are ignored.
            default:
                break;
        }
    }

    /**
     * 控制网关的红外
     *
     * @param irID
     */
    private void control(int operate, int irID, String irName, int irType, int remoteID) {
        // A command is sent only when irID appears in keyState, i.e. the gateway reported that key
        // as learned. Otherwise MSG_KEY_NOT_LEARNED shows the "not learned" prompt. keyState holds no duplicates,
        // so one click sends at most one command.
        boolean keyLearned = false;
        // A null keyState means no key list reply or lookup has happened yet, so the not-learned
        // prompt is shown.
        if (Configs.keyState != null) {
            for (int id : Configs.keyState) {
                if (id == irID) {
                    keyLearned = true;
                    // Shows a progress prompt whose cancel stops WSHelper threads and hides it;
                    // the send reply or the timeout thread replaces it later.
                    showPrompt(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            WSHelper.stopAllThread();
                            hidePrompt();
                        }
                    });
                    // The packet goes to Configs.ddnsIp but is addressed to the gateway's
                    // Configs.targetIP and Configs.targetPort, so it only reaches the gateway
                    // after the address reply has set them.
                    UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol.setInfrared(Configs.targetIP, Configs.targetPort, Configs.gPassword, operate, irID, irName, remoteID, Configs.devID, irType));// 控制网关的红外

                    // Timeout thread. If no send reply interrupts it within 3000 ms, it shows the
                    // slow-network error. A new command first stops the previous one, so mThread
                    // is the only pending timer.
                    if (mThread != null) {
                        mThread.interrupt();
                    }
                    mThread = new Thread() {//3秒后处理网络环慢处理
                        @Override
                        public void run() {
                            try {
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
            // Reached when the whole list was scanned without a match, including the case of an
            // empty list.
            if (!keyLearned) {
                mHandler.sendEmptyMessage(MSG_KEY_NOT_LEARNED);
            }
        } else {
            mHandler.sendEmptyMessage(MSG_KEY_NOT_LEARNED);
        }
    }

    /**
     * 获取红外的ip和端口
     *
     * @param devCode
     */
    private void getInfrareIpAndPort(final String devCode) {//请求所有的设备

        // The cancel callback lets the user abort the wait, stopping WSHelper threads and hiding
        // the prompt.
        showPrompt(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                hidePrompt();
            }
        });
        // Clears the previous device's address and key list, so control cannot send to a stale
        // gateway while the new lookup is pending.
        Configs.targetIP = null;
        Configs.targetPort = 0;
        // Reuses the existing list when it has entries and otherwise allocates one, leaving
        // keyState non-null and empty.
        if (Configs.keyState != null && Configs.keyState.size() > 0) {
            Configs.keyState.clear();
        } else {
            Configs.keyState = new ArrayList<Integer>();
        }
        // The terminal query starts the chain: its address reply triggers the key list and name
        // requests in onEventMainThread.
        UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol.queryTerminal(devCode));

        // One retry after 3000 ms: if no key list reply has filled keyState by then, the terminal
        // query is sent a second time. There is no further retry.
        new Thread() {
            public void run() {
                try {
                    sleep(3000);
                    // An empty list still counts as no reply, so the query is resent even if the
                    // gateway answered with zero learned keys.
                    if (Configs.keyState.size() == 0) {
                        UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol.queryTerminal(devCode));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();

    }

    /**
     * Reassembles a custom key name list that may span several packets, adds each named record to
     * irRedInfos, and posts MSG_KEY_NAMES once every packet index is marked. It is synchronized
     * because receiveInfraredPacket and irRedInfos are updated across calls.
     */
    private synchronized void deal(byte[] receiveData) {
        System.out.println("收到红外按键回包");
        // 24 bytes is the minimum that holds the two packet counters at 16 to 19 and the record
        // count at 20 to 23.
        if (receiveData == null || receiveData.length < 24) {
            return;
        }
        // packetCnt is the total number of packets and packetIdx is this packet's 1-based
        // position, each a short built from two bytes.
        short packetCnt = ByteConvert.getShort(receiveData[16], receiveData[17]);//这个是总共发送的包数
        short packetIdx = ByteConvert.getShort(receiveData[18], receiveData[19]);//这个是当前端的包序号
        Log.d(TAG, "room data packetCnt " + packetCnt + " packetIdx " + packetIdx);
        // Accepts only 1 <= packetIdx <= packetCnt; for example, packetCnt 3 with packetIdx 2 uses
        // slot 1, while packetIdx 0 or 4 is dropped.
        if (packetCnt < packetIdx || packetIdx < 1) {
            return;
        }
        // The first accepted packet fixes the slot count; later packets beyond that length, or
        // repeats of a marked slot, return before parsing, so duplicates add nothing.
        if (receiveInfraredPacket == null) {//表明此次是第一次进来的包
            receiveInfraredPacket = new boolean[packetCnt];
        } else {
            if (packetIdx > receiveInfraredPacket.length || receiveInfraredPacket[packetIdx - 1]) {
                return;
            }
        }
        //下面是要真正来解析了
        int infraredCnt = ByteConvert.getInt(receiveData, 20);//这里是解析单个端的封包数据个数
        // A count of -1 ends parsing without marking the slot, so that packet index can still be
        // accepted from a later copy.
        if (infraredCnt != -1) {
            // Records are 40 bytes each, counted from offset 20; for example, a 104-byte packet
            // allows (104 - 20) / 40 = 2 records, even if infraredCnt says more.
            int maxCnt = Math.min(infraredCnt, (receiveData.length - 20) / 40);
            for (int i = 0; i < maxCnt; i++) {
                try {
                    IrRedInfo irRedInfo = new IrRedInfo();
                    // Record i begins at 24 + 40 * i: ID at +0, a 16-byte name at +4, type at +20,
                    // and remote ID at +32.
                    irRedInfo.setIrID(ByteConvert.getInt(receiveData, 24 + 40 * i));
                    // The name is decoded as GBK and trimmed; a name that is all spaces becomes
                    // empty and is skipped below.
                    irRedInfo.setIrName(new String(receiveData, 28 + 40 * i, 16, "GBK").trim());
                    irRedInfo.setIrType(ByteConvert.getInt(receiveData, 44 + 40 * i));
                    irRedInfo.setRemoteID(ByteConvert.getInt(receiveData, 56 + 40 * i));
                    // Skips records that contains() reports as already present, and records with
                    // empty names, so the list holds only named keys.
                    if (!irRedInfos.contains(irRedInfo) && !irRedInfo.getIrName().equals("")) {
                        irRedInfos.add(irRedInfo);
                    }

                } catch (Exception e) {
                    // A record that fails to decode is skipped, and the remaining records in the
                    // packet are still read.
                    e.printStackTrace();
                }
            }
        } else {
            // Returns without marking, matching the -1 case described above.
            return;
        }
        //标记此包已收到，所有包都收到后才刷新界面
        receiveInfraredPacket[packetIdx - 1] = true;
        // Scans all slots and stops at the first unmarked one; with 3 slots marked true, false,
        // true, the result is false and no update is posted yet.
        boolean receiveAllPacket = true;
        for (boolean b : receiveInfraredPacket) {
            if (!b) {
                receiveAllPacket = b;
                break;
            }
        }
        finishRecInfrared = receiveAllPacket;
        // Posted only when all packets are in, so the labels are set once from the complete list.
        if (finishRecInfrared) {
            mHandler.sendEmptyMessage(MSG_KEY_NAMES);
        }
    }

    /**
     * Unregisters from EventBus while the fragment is paused, so replies arriving then do not
     * reach onEventMainThread.
     */
    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Registers again after a pause; the isRegistered check avoids a second registration, since
     * initView has already registered on first display.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters again on destroy, covering the case where the fragment was registered in
     * initView or onResume without a later pause.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
