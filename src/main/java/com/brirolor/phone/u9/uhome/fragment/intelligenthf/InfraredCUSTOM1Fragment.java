/*
 * Drives a 24-key infrared remote screen for one device. It asks the server at Configs.ddnsIp,
 * port 9888, for the device's address and then for the device's key lists, and sends a key's
 * infrared command when its button is tapped. Replies reach onEventMainThread, which routes them
 * by packet type and command: it stores the address, records learned key IDs in Configs.keyState,
 * or collects key names in deal. All UI changes from replies and clicks go through four message
 * codes on the inner handler. State is shared through static Configs fields (targetIP, targetPort,
 * devID, keyState), so the address reply must arrive before key queries carry a real target.
 * Background threads give a 3-second timeout to the address query and to each command.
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

/**
 * The lint suppression is needed because the class has a constructor with arguments; a fragment
 * the system re-creates goes through the empty constructor instead, so mainActivity stays null.
 */
@SuppressLint("ValidFragment")
public class InfraredCUSTOM1Fragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Log tag, used only by the packet trace in deal.
     */
    private final static String TAG = "InfraredCUSTOM1Fragment";
    private View rootView;
    /**
     * Builds the request packets for commands and the address query; onEventMainThread builds its
     * own local instance instead.
     */
    private UDPProtocol udpProtocol = new UDPProtocol();
    /**
     * Buttons 1 to 12 are fixed keys that send IDs 0x72 to 0x7D with a localized name, and buttons
     * 13 to 24 are custom keys that send 0x7E to 0x89 with their own text as the name.
     */
    private Button btnRemoteID1, btnRemoteID2, btnRemoteID3, btnRemoteID4, btnRemoteID5, btnRemoteID6, btnRemoteID7, btnRemoteID8, btnRemoteID9,
            btnRemoteID10, btnRemoteID11, btnRemoteID12, btnRemoteID13, btnRemoteID14, btnRemoteID15, btnRemoteID16, btnRemoteID17, btnRemoteID18, btnRemoteID19,
            btnRemoteID20, btnRemoteID21, btnRemoteID22, btnRemoteID23, btnRemoteID24;
    /**
     * Status of the last CMD_ZNBOX_IR_REP reply. It is written in onEventMainThread just before
     * MSG_CONTROL_RESULT is posted and read when that message is handled.
     */
    private int state = 0;//开关指令状态
    /**
     * Never reassigned in this class, so every command sends an operate value of 0.
     */
    private int operate = 0;
    /**
     * Sent as the remote ID in the key-information request and in every infrared command, so all
     * keys on this screen address remote 5.
     */
    private int telecontrollerNO = 5;//第五子机
    /**
     * Parsed key records. Only the custom IDs among them are used, to relabel buttons in MSG_KEY_NAMES.
     */
    private List<IrRedInfo> irRedInfos = new ArrayList<IrRedInfo>();
    /**
     * One flag per packet of a multi-packet key listing, indexed by packetIdx - 1. It stays null
     * until deal accepts its first packet and takes its length from that packet's count.
     */
    private boolean[] receiveInfraredPacket;
    /**
     * Written only in deal; true once every flag in receiveInfraredPacket is set.
     */
    private boolean finishRecInfrared;//是否红外接收完毕
    /**
     * Created at field initialization with the no-argument Handler constructor, so it uses the
     * Looper of the thread that constructs the fragment; all posts come from the event callback
     * and from control.
     */
    private mHandler handler = new mHandler();
    /**
     * Device taken from the fragment arguments in initData; it supplies Configs.devID and
     * Configs.gName.
     */
    private Sondev mSondev;
    /**
     * Pending 3-second timeout for the most recent command. It is interrupted when that command's
     * reply arrives or when a newer command replaces it.
     */
    private Thread mThread;
    /**
     * The only source of string resources for onClick and the handler, and set only by the
     * one-argument constructor, so callers must construct the fragment with it.
     */
    private MainActivity mainActivity;

    /**
     * Leaves mainActivity null; every click and handler message that reads resources needs the
     * other constructor.
     */
    public InfraredCUSTOM1Fragment() {
    }

    /**
     * Keeps the activity used to resolve prompt and key-name strings.
     */
    public InfraredCUSTOM1Fragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Inflates the layout only once and rebinds the 24 buttons each time the view is requested,
     * all to this fragment's onClick.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens on every view creation and on resume, and is removed in onPause.
        // Device replies are therefore handled only while the fragment is resumed.
        EventBus.getDefault().register(this);
        // rootView is cached across view re-creation, so labels and backgrounds set by earlier
        // replies stay on the buttons.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.infrared_custom_control, container, false);
        }
        // A View can have only one parent, so the cached view is detached from its old container;
        // adding a still-attached view to a new container would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Looking the buttons up again each time points the fields at the same views inside the
        // cached rootView.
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
        // Every button shares one listener, and onClick tells them apart by view ID.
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

    /**
     * Left empty because the click listeners are set in initView.
     */
    @Override
    public void initListener() {

    }

    /**
     * Reads the device from the arguments, publishes its ID and name to Configs, then starts the
     * address query that drives the rest of the flow.
     */
    @Override
    public void initData() {
        // The arguments must hold a Sondev under "sondev"; the next line dereferences it at once.
        mSondev = (Sondev) getArguments().getSerializable("sondev");
        // devID is static, and later address, key and command packets all read it from Configs.
        Configs.devID = mSondev.getOp_DevID();
        Configs.gName = mSondev.getDevName();
        getInfrareIpAndPort(Configs.devID);

    }

    /**
     * Intentionally empty; data loading starts in initData.
     */
    @Override
    public void getFirstData() {
    }

    /**
     * 指令的接受都在这里
     *
     * @param data
     */
    public void onEventMainThread(EventbusData data) {
        // EventBus calls this on the main thread for each posted EventbusData while the fragment
        // is registered, so the handler messages posted here run in order with UI work.
        System.out.println("---------------ConditionControl-onRecord--------------------");
        byte[] buff = data.getBuff();
        // The packet type is a 4-byte int at offset 8, so fewer than 12 bytes cannot be routed.
        if (buff == null || buff.length < 12) {
            return;
        }
        //获取用户IP及端口
        if (ByteConvert.getInt(buff, 8) == PackType.TP_GETUSERIP.getValue()) {
            // The address reply holds the IPv4 bytes at 24 to 27, the port int at 28 and the
            // online int at 32; 36 bytes cover the last of these.
            if (buff.length < 36) {
                return;
            }
            try {
                // The online flag is only logged and does not stop the requests below.
                int isOnline = ByteConvert.getInt(buff, 32);
                byte[] ipByte = new byte[4];
                System.arraycopy(buff, 24, ipByte, 0, 4);
                InetAddress netAddress = InetAddress.getByAddress(ipByte);
                // Stored in static Configs fields, where setInfrared and the key request read them
                // as the device's address.
                Configs.targetIP = netAddress.getHostAddress();
                Configs.targetPort = ByteConvert.getInt(buff, 28);
                System.out.println("ip为-->" + Configs.targetIP + "端口为-->" + Configs.targetPort + "是否在线：" + ByteConvert.getInt
                        (buff, 32));
                // This local instance shadows the field of the same name.
                UDPProtocol udpProtocol = new UDPProtocol();
                // Both requests go to the server at ddnsIp:9888 with the device's address inside.
                // The second asks for key information for remote telecontrollerNO, with 0 as its
                // next argument.
                UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol.getir(Configs.targetIP, Configs.targetPort, Configs.devID,Configs.gPassword));
                UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol.getKeyInformationByRemoteID(Configs.targetIP, Configs
                        .targetPort,Configs .gPassword, telecontrollerNO, 0, Configs.devID));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        } else if (ByteConvert.getInt(buff, 8) == PackType.TP_TRANCMDBYSRV.getValue()) {
            // Relayed packets carry a 20-byte outer header followed by an inner packet. At 40
            // bytes the inner part has at least 20 bytes, enough for its ints at 8, 12 and 16.
            if (buff.length < 40) {
                return;
            }
            // For example, a 60-byte packet yields a 40-byte inner copy taken from offset 20.
            byte[] buffDDNS = new byte[buff.length - 20];
            System.arraycopy(buff, 20, buffDDNS, 0, buffDDNS.length);
            // The inner packet keeps the same layout, with the type at 8, the command at 12 and a
            // status or count at 16.
            int type = ByteConvert.getInt(buffDDNS, 8);
            int cmd = ByteConvert.getInt(buffDDNS, 12);
            if (type == PackType.TP_ZNBOX.getValue()) {
                if (cmd == Gateway.CMD_ZNBOX_IR_REP.getValue()) {
                    // A reply arrived, so the pending timeout is cancelled before it can show the
                    // slow-network error.
                    if(mThread!=null){
                        mThread.interrupt();
                    }
                    state = ByteConvert.getInt(buffDDNS, 16); // 0x00: 成功, 0x01：失败
                    // Only status 0 or 1 posts MSG_CONTROL_RESULT. Any other value leaves the wait prompt shown.
                    if (state == 0 || state == 1) {
                        handler.sendEmptyMessage(handler.MSG_CONTROL_RESULT);
                    }
                } else if (cmd == Gateway.CMD_ZNBOX_GET_IR_REP.getValue()) {
                    // Key records come in numbered packets, and deal puts them together across
                    // calls.
                    deal(buffDDNS);
                } else if (cmd == Gateway.CMD_ZNBOX_GET_IR_OK_REP.getValue()) {
                    // The learned-keys reply holds a count at inner offset 16, followed by that
                    // many 4-byte key IDs from offset 20.
                    if (ByteConvert.getInt(buffDDNS, 16) > 0) {
                        //更新状态
                        for (int i = 0; i < ByteConvert.getInt(buffDDNS, 16) && (i * 4) + 24 <= buffDDNS.length; i++) {
                            // The contains check keeps keyState free of duplicates. Positive
                            // replies only add IDs, so an ID stays listed until a zero-count reply
                            // or a new address query empties the list.
                            if(!Configs.keyState.contains(ByteConvert.getInt(buffDDNS, (i * 4) + 20))){
                                Configs.keyState.add(ByteConvert.getInt(buffDDNS, (i * 4) + 20));
                                System.out.println("收到："+ByteConvert.getInt(buffDDNS, (i * 4) + 20));
                            }
                        }
                    } else {
                        // A count of zero or less leaves keyState empty but non-null, which makes
                        // every later click report the key as not learned.
                        if (Configs.keyState != null && Configs.keyState.size() > 0) {
                            Configs.keyState.clear();
                        }else {
                            Configs.keyState = new ArrayList<Integer>();
                        }
                    }
                    // Posted in both branches. The handler only sets backgrounds, so an emptied
                    // list leaves the earlier backgrounds in place.
                    handler.sendEmptyMessage(handler.MSG_LEARNED_KEYS);

                }
            }

        }

    }

    @Override
    public void onClick(View view) {

        // Fixed keys use a string resource as the command name, and custom keys use the button's
        // current text, which MSG_KEY_NAMES may have replaced.
        switch (view.getId()) {
            case R.id.btnRemoteID1:
                // Every click passes irType 0 and remote telecontrollerNO; only the key ID and
                // name differ between cases.
                control(operate, 0x72, mainActivity.getResources().getString(R.string.close), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID2:
                control(operate, 0x73, mainActivity.getResources().getString(R.string.jin_yin), 0, telecontrollerNO);

                break;
            case R.id.btnRemoteID3:
                control(operate, 0x74, mainActivity.getResources().getString(R.string.up), 0, telecontrollerNO);

                break;
            case R.id.btnRemoteID4:
                control(operate, 0x76, mainActivity.getResources().getString(R.string.left), 0, telecontrollerNO);

                break;
            case R.id.btnRemoteID5:
                control(operate, 0x78, mainActivity.getResources().getString(R.string.que_ding), 0, telecontrollerNO);

                break;
            case R.id.btnRemoteID6:
                control(operate, 0x77, mainActivity.getResources().getString(R.string.right), 0, telecontrollerNO);

                break;
            case R.id.btnRemoteID7:
                control(operate, 0x75, mainActivity.getResources().getString(R.string.down), 0, telecontrollerNO);

                break;
            case R.id.btnRemoteID8:
                control(operate, 0x79, mainActivity.getResources().getString(R.string.jian), 0, telecontrollerNO);

                break;
            case R.id.btnRemoteID9:
                control(operate, 0x7A, mainActivity.getResources().getString(R.string.jia), 0, telecontrollerNO);

                break;
            case R.id.btnRemoteID10:
                control(operate, 0x7B, mainActivity.getResources().getString(R.string.back), 0, telecontrollerNO);

                break;
            case R.id.btnRemoteID11:
                control(operate, 0x7C, mainActivity.getResources().getString(R.string.xiao_yu), 0, telecontrollerNO);

                break;
            case R.id.btnRemoteID12:
                control(operate, 0x7D, mainActivity.getResources().getString(R.string.da_yu), 0, telecontrollerNO);

                break;
            case R.id.btnRemoteID13:
                // A custom key with an empty label sends nothing and only shows the "name cannot
                // be empty" prompt.
                if (btnRemoteID13.getText() != null && !"".equals(btnRemoteID13.getText().toString())) {
                    control(operate, 0x7E, btnRemoteID13.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }

                break;
            // The custom cases are listed out of order, but button N always sends 0x7E + (N - 13);
            // for example button 17 sends 0x82.
            case R.id.btnRemoteID17:
                if (btnRemoteID17.getText() != null && !"".equals(btnRemoteID17.getText().toString())) {
                    control(operate, 0x82, btnRemoteID17.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }

                break;
            case R.id.btnRemoteID21:
                if (btnRemoteID21.getText() != null && !"".equals(btnRemoteID21.getText().toString())) {
                    control(operate, 0x86, btnRemoteID21.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }

                break;
            case R.id.btnRemoteID14:
                if (btnRemoteID14.getText() != null && !"".equals(btnRemoteID14.getText().toString())) {
                    control(operate, 0x7F, btnRemoteID14.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }

                break;
            case R.id.btnRemoteID18:
                if (btnRemoteID18.getText() != null && !"".equals(btnRemoteID18.getText().toString())) {
                    control(operate, 0x83, btnRemoteID18.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }

                break;
            case R.id.btnRemoteID22:
                if (btnRemoteID22.getText() != null && !"".equals(btnRemoteID22.getText().toString())) {
                    control(operate, 0x87, btnRemoteID22.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }

                break;
            case R.id.btnRemoteID15:
                if (btnRemoteID15.getText() != null && !"".equals(btnRemoteID15.getText().toString())) {
                    control(operate, 0x80, btnRemoteID15.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }

                break;
            case R.id.btnRemoteID19:
                if (btnRemoteID19.getText() != null && !"".equals(btnRemoteID19.getText().toString())) {
                    control(operate, 0x84, btnRemoteID19.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }

                break;
            case R.id.btnRemoteID23:
                if (btnRemoteID23.getText() != null && !"".equals(btnRemoteID23.getText().toString())) {
                    control(operate, 0x88, btnRemoteID23.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }

                break;
            case R.id.btnRemoteID16:
                if (btnRemoteID16.getText() != null && !"".equals(btnRemoteID16.getText().toString())) {
                    control(operate, 0x81, btnRemoteID16.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }

                break;
            case R.id.btnRemoteID20:
                if (btnRemoteID20.getText() != null && !"".equals(btnRemoteID20.getText().toString())) {
                    control(operate, 0x85, btnRemoteID20.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }

                break;
            case R.id.btnRemoteID24:
                if (btnRemoteID24.getText() != null && !"".equals(btnRemoteID24.getText().toString())) {
                    control(operate, 0x89, btnRemoteID24.getText().toString(), 0, telecontrollerNO);
                } else {
                    showSuccessPrompt(mainActivity.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong));
                }

                break;
        }

    }

    /**
     * 红外控制
     * @param operate
     * @param irID
     * @param irName
     * @param irType
     * @param remoteID
     */
    private void control(final int operate, final int irID, final String irName, int irType, final int remoteID) {
        // A key is sent only if its ID is in Configs.keyState, the learned keys reported by the
        // device. Otherwise MSG_KEY_NOT_LEARNED shows the not-learned prompt. keyState holds no duplicates, so at
        // most one send happens per click.
        boolean keyLearned=false;
        if (Configs.keyState != null) {
            for (int id : Configs.keyState) {
                if (id == irID) {
                    keyLearned=true;
                    // The wait prompt opens before sending; cancelling it stops WSHelper threads
                    // and hides it, and a reply closes it through MSG_CONTROL_RESULT.
                    showPrompt(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(
                                DialogInterface dialog) {
                            WSHelper.stopAllThread();
                            hidePrompt();
                        }
                    });
                    // Sent through the server at ddnsIp:9888 with the address from the address
                    // reply.
                    UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol.setInfrared(Configs.targetIP, Configs.targetPort,Configs.gPassword, operate, irID, irName, remoteID, Configs.devID, irType));
                    // Interrupting the earlier timer means only the newest command's timeout can
                    // fire.
                    if (mThread != null) {
                        mThread.interrupt();
                    }
                    // The timer sleeps 3000 ms and then shows the slow-network error. An interrupt
                    // during the sleep raises InterruptedException, which skips the error.
                    mThread = new Thread() {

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
            // The flag is checked only after the whole list has been scanned, so a learned key
            // never also triggers the not-learned prompt.
            if(!keyLearned){
                handler.sendEmptyMessage(handler.MSG_KEY_NOT_LEARNED);
            }

        } else {
            // A null list is treated the same as a list with no learned keys.
            handler.sendEmptyMessage(handler.MSG_KEY_NOT_LEARNED);
        }

    }

    /**
     * 主动获取模块ip
     *
     * @param devCode
     */
    private void getInfrareIpAndPort(final String devCode) {
        // This prompt stays open until MSG_KEY_NAMES or MSG_CONTROL_RESULT hides it, or the user
        // cancels it.
        showPrompt(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                hidePrompt();
            }
        });
        // Clearing the address means the previous device's address is not reused before this
        // device's reply arrives.
        Configs.targetIP = null;
        Configs.targetPort = 0;
        // keyState is emptied in place or created, so it is never null afterwards; the retry
        // thread below calls size() on it.
        if (Configs.keyState != null && Configs.keyState.size() > 0) {
            Configs.keyState.clear();
        }else {
            Configs.keyState = new ArrayList<Integer>();
        }
        // The server answers with a TP_GETUSERIP packet, handled in onEventMainThread.
        UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol.queryTerminal(devCode));
        // One retry only: after 3 seconds the query is sent again if no learned key ID has
        // arrived. It is also resent when the device reported zero learned keys.
        new Thread() {

            @Override
            public void run() {
                try {
                    sleep(3000);
                    if (Configs.keyState.size() == 0) {
                        UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol.queryTerminal(devCode));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * 处理模块返回的读取指令
     *
     * @param receiveData
     */
    private synchronized void deal(byte[] receiveData) {
        System.out.println("收到红外按键回包");
        // The first 24 bytes hold the packet count at 16 to 17, the packet index at 18 to 19 and
        // the record count at 20 to 23.
        if (receiveData == null || receiveData.length < 24) {
            return;
        }
        // Each is read from two bytes; for example a count of 3 with index 2 means the second of
        // three packets.
        short packetCnt = ByteConvert.getShort(receiveData[16], receiveData[17]); // 总包数
        short packetIdx = ByteConvert.getShort(receiveData[18], receiveData[19]); // 当前序号
        Log.d(TAG, "room data packetCnt " + packetCnt + " packetIdx " + packetIdx);
        // 检验序号是否正确
        if (packetCnt < packetIdx || packetIdx < 1) {
            return;
        }
        // 重新读取或者新的读取
        if (receiveInfraredPacket == null) {
            receiveInfraredPacket = new boolean[packetCnt];
        } else {
            // An index beyond the array or one already flagged is dropped, so a repeated packet
            // adds no records twice.
            if (packetIdx > receiveInfraredPacket.length || receiveInfraredPacket[packetIdx - 1]) {
                return;
            }
        }

        // 循环接受数据
        int infraredCnt = ByteConvert.getInt(receiveData, 20);
        // A record count of -1 skips the packet without flagging it, so the listing cannot finish
        // on it.
        if (infraredCnt != -1) {
            // Records are 40 bytes each, starting at 24, and the last field ends at 60 + i * 40. A
            // 104-byte packet fits two records (60 and 100 <= 104), while a third would need 140.
            for (int i = 0; i < infraredCnt && 60 + i * 40 <= receiveData.length; i++) {
                try {
                    IrRedInfo info = new IrRedInfo();
                    info.setIrID(ByteConvert.getInt(receiveData, 24 + i * 40));
                    // The name is a 16-byte GBK field with padding trimmed, so a name made only of
                    // spaces becomes empty and the record is skipped.
                    info.setIrName(new String(receiveData, 28 + i * 40, 16, "GBK").trim());
                    info.setIrType(ByteConvert.getInt(receiveData, 44 + i * 40));
                    info.setRemoteID(ByteConvert.getInt(receiveData, 56 + i * 40));
                    // Records with empty names and records equal to one already held, by
                    // IrRedInfo.equals, are skipped.
                    if (!irRedInfos.contains(info)&& !info.getIrName().equals("")) {
                        irRedInfos.add(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // MSG_KEY_NAMES is posted only once every packet index has been flagged, in any arrival order.
            receiveInfraredPacket[packetIdx - 1] = true;
            // The scan stops at the first missing packet. For example, flags [true, false, true]
            // leave finish false.
            boolean finish = true;
            for (boolean flag : receiveInfraredPacket) {
                if (!flag) {
                    finish = flag;
                    break;
                }
            }
            finishRecInfrared = finish;
            if (finishRecInfrared) {
                handler.sendEmptyMessage(handler.MSG_KEY_NAMES);
            }
        }
    }

    /**
     * Runs each UI update on its Looper; the four codes separate command results, key names,
     * learned-key backgrounds and the not-learned prompt.
     */
    private class mHandler extends Handler {
        private final int MSG_CONTROL_RESULT = 1;
        private final int MSG_KEY_NAMES = 2;
        private final int MSG_LEARNED_KEYS = 3;
        private final int MSG_KEY_NOT_LEARNED=4;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONTROL_RESULT:
                    // hidePrompt runs 500 ms later on a separate thread, after the result prompt
                    // below has been shown.
                    new Thread(){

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
                    // Status 0 shows success and status 1 shows failure; onEventMainThread posts
                    // this message for no other value.
                    switch (state) {
                        case 0:
                            showSuccessPrompt(mainActivity.getResources().getString(R.string.kong_zhi_cheng_gong));
                            break;
                        case 1:
                            showErrorPrompt(mainActivity.getResources().getString(R.string.kong_zhi_shi_bai));
                            break;

                        default:
                            break;
                    }
                    break;
                case MSG_KEY_NAMES:
                    // Closes the wait prompt opened by the address query.
                    hidePrompt();
                    if (irRedInfos.size() > 0) {
                        //更新自定义名字
                        for (IrRedInfo irRedInfo : irRedInfos) {
                            // The decimal IDs 126 to 137 are 0x7E to 0x89, the IDs the custom
                            // buttons send, so a relabelled button sends the key its name came
                            // from. For example ID 130 renames button 17, which sends 0x82.
                            if (irRedInfo.getIrID() == 126) {
                                btnRemoteID13.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 127) {
                                btnRemoteID14.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 128) {
                                btnRemoteID15.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 129) {
                                btnRemoteID16.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 130) {
                                btnRemoteID17.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 131) {
                                btnRemoteID18.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 132) {
                                btnRemoteID19.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 133) {
                                btnRemoteID20.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 134) {
                                btnRemoteID21.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 135) {
                                btnRemoteID22.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 136) {
                                btnRemoteID23.setText(irRedInfo.getIrName());
                            }
                            if (irRedInfo.getIrID() == 137) {
                                btnRemoteID24.setText(irRedInfo.getIrName());
                            }
                        }
                    }else{
                        // An empty record list means no key names were received, so the failure
                        // message is shown.
                        showErrorPrompt(mainActivity.getResources().getString(R.string.huo_qu_hong_wai_jian_shi_bai));
                    }
                    break;
                case MSG_LEARNED_KEYS:
                    // Each learned ID sets the background of at most one button, and IDs outside
                    // 0x72 to 0x89 change nothing.
                    if (Configs.keyState != null && Configs.keyState.size() > 0) {
                        for (int i = 0; i < Configs.keyState.size(); i++) {
                            // The Integer from the list is unboxed before ==, so values are
                            // compared and not references.
                            if (Configs.keyState.get(i) == 0x72) {
                                btnRemoteID1.setBackgroundResource(R.drawable.switch_on);
                            } else if (Configs.keyState.get(i) == 0x73) {
                                btnRemoteID2.setBackgroundResource(R.drawable.mute);
                            } else if (Configs.keyState.get(i) == 0x74) {
                                btnRemoteID3.setBackgroundResource(R.drawable.up);
                            } else if (Configs.keyState.get(i) == 0x75) {
                                // The mapping follows the IDs, not the button order: 0x75 goes to
                                // button 7 and 0x76 to button 4, matching onClick.
                                btnRemoteID7.setBackgroundResource(R.drawable.down);
                            } else if (Configs.keyState.get(i) == 0x76) {
                                btnRemoteID4.setBackgroundResource(R.drawable.left);
                            } else if (Configs.keyState.get(i) == 0x77) {
                                btnRemoteID6.setBackgroundResource(R.drawable.right);
                            } else if (Configs.keyState.get(i) == 0x78) {
                                btnRemoteID5.setBackgroundResource(R.drawable.forbid);
                            } else if (Configs.keyState.get(i) == 0x79) {
                                btnRemoteID8.setBackgroundResource(R.drawable.subtract);
                            } else if (Configs.keyState.get(i) == 0x7A) {
                                btnRemoteID9.setBackgroundResource(R.drawable.add);
                            } else if (Configs.keyState.get(i) == 0x7B) {
                                btnRemoteID10.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 0x7C) {
                                btnRemoteID11.setBackgroundResource(R.drawable.slow_down);
                            } else if (Configs.keyState.get(i) == 0x7D) {
                                btnRemoteID12.setBackgroundResource(R.drawable.quick_release);
                            }else if(Configs.keyState.get(i) == 0x7E){
                                btnRemoteID13.setBackgroundResource(R.drawable.custom);
                            }else if(Configs.keyState.get(i) == 0x7F){
                                btnRemoteID14.setBackgroundResource(R.drawable.custom);
                            }else if(Configs.keyState.get(i) == 0x80){
                                btnRemoteID15.setBackgroundResource(R.drawable.custom);
                            }else if(Configs.keyState.get(i) == 0x81){
                                btnRemoteID16.setBackgroundResource(R.drawable.custom);
                            }else if(Configs.keyState.get(i) == 0x82){
                                btnRemoteID17.setBackgroundResource(R.drawable.custom);
                            }else if(Configs.keyState.get(i) == 0x83){
                                btnRemoteID18.setBackgroundResource(R.drawable.custom);
                            }else if(Configs.keyState.get(i) == 0x84){
                                btnRemoteID19.setBackgroundResource(R.drawable.custom);
                            }else if(Configs.keyState.get(i) == 0x85){
                                btnRemoteID20.setBackgroundResource(R.drawable.custom);
                            }else if(Configs.keyState.get(i) == 0x86){
                                btnRemoteID21.setBackgroundResource(R.drawable.custom);
                            }else if(Configs.keyState.get(i) == 0x87){
                                btnRemoteID22.setBackgroundResource(R.drawable.custom);
                            }else if(Configs.keyState.get(i) == 0x88){
                                btnRemoteID23.setBackgroundResource(R.drawable.custom);
                            }else if(Configs.keyState.get(i) == 0x89){
                                btnRemoteID24.setBackgroundResource(R.drawable.custom);
                            }

                        }
                    }
                    break;
                case MSG_KEY_NOT_LEARNED:
                    // Posted from control when the clicked key's ID is not in keyState.
                    showErrorPrompt(mainActivity.getResources().getString(R.string.hai_mei_xue_xi));
                    break;
            }
        }

    }

    @Override
    public void onDestroy() {
        // The fragment stops receiving events before destruction; onPause has already unregistered
        // it in the normal lifecycle.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids registering twice when initView has already registered during the same
        // start, and restores registration after a pause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        // Device replies that arrive while the fragment is paused are not delivered to it.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }
}
