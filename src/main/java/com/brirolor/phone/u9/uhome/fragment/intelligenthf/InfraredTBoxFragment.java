/*
 * Drives an infrared remote-control screen with 29 keys for one device passed in the fragment
 * arguments. Loading the data sends a terminal query to the DDNS host on port 9888. Replies arrive
 * through EventBus, where the fragment reads the device's address, asks for its learned keys, and
 * later checks control results. The learned key codes are kept in the shared Configs.keyState
 * list, which gates every key press and decides which buttons get a key-specific background. A UDP
 * control packet is sent only for keys in that list, and its reply, or a 3-second timeout thread,
 * decides which prompt is shown.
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
 * 红外转发器遥控器
 */
@SuppressLint("ValidFragment")
public class InfraredTBoxFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Device record read from the arguments in initData; its id and name are copied into the
     * shared Configs fields.
     */
    private Sondev mSondev;
    private View rootView;
    /**
     * Source of the string resources used by onClick and the handler; only the one-argument
     * constructor sets it.
     */
    private MainActivity mainActivity;
    /**
     * Shared packet builder used by control and by both queries in getInfrareIpAndPort, including
     * the delayed retry thread.
     */
    private UDPProtocol udpProtocol = new UDPProtocol();
    /**
     * Timeout thread of the most recent control request. A control reply interrupts it so the
     * slow-network prompt is skipped, and a new press interrupts the previous one before replacing
     * it.
     */
    private Thread mThread;
    /**
     * Result code of the last control reply, written in onEventMainThread and read by the handler;
     * 0 selects the success prompt and 1 the failure prompt.
     */
    private int state = 0;
    /**
     * One field per key view, filled on each initView call; the handler changes their backgrounds
     * once learned codes arrive.
     */
    private Button btnRemoteID1, btnRemoteID2, btnRemoteID3, btnRemoteID4, btnRemoteID5,
            btnRemoteID6, btnRemoteID7, btnRemoteID8, btnRemoteID9, btnRemoteID10,
            btnRemoteID11, btnRemoteID12, btnRemoteID13, btnRemoteID14, btnRemoteID15,
            btnRemoteID16, btnRemoteID17, btnRemoteID18, btnRemoteID19, btnRemoteID20,
            btnRemoteID21, btnRemoteID22, btnRemoteID23, btnRemoteID24, btnRemoteID25,
            btnRemoteID26, btnRemoteID27, btnRemoteID28, btnRemoteID29;
    /**
     * Remote number passed as remoteID on every key press; nothing shown here changes it from 3.
     */
    private int telecontrollerNO = 3;
    /**
     * Operation value passed to control for every key; it stays 0 in the code shown.
     */
    private int operate = 0;
    /**
     * Created at field initialisation, so it posts to the looper of the thread that builds the
     * fragment.
     */
    private mHandler mHandler = new mHandler();

    /**
     * Keeps the activity so resource strings can be read later.
     */
    public InfraredTBoxFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Leaves mainActivity unset; the click and message paths read their strings through
     * mainActivity.
     */
    public InfraredTBoxFragment() {
    }

    /**
     * Builds or reuses the key layout and connects all 29 buttons to this fragment's click
     * handler.
     */
    @Override
    public View initView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        // The check keeps a second initView call from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The inflated view is cached, so returning to this fragment keeps the same view tree and
        // its button backgrounds.
        if (rootView == null) {
            rootView = mInflater.inflate(R.layout.infrared_topbox_control, container, false);
        }
        // A cached view may still be attached to the previous container, and a view can have only
        // one parent, so it is detached before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Lookups run on every call, including when the view is reused, so the fields always point
        // into the current rootView.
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
        btnRemoteID27 = (Button) rootView.findViewById(R.id.btnRemoteID27);
        btnRemoteID28 = (Button) rootView.findViewById(R.id.btnRemoteID28);
        btnRemoteID29 = (Button) rootView.findViewById(R.id.btnRemoteID29);

        // All keys share one listener; onClick tells them apart by view id.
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
        btnRemoteID27.setOnClickListener(this);
        btnRemoteID28.setOnClickListener(this);
        btnRemoteID29.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void initListener() {
    }

    /**
     * Needs a Serializable Sondev under the key "sondev" in the arguments before it starts the
     * query chain.
     */
    @Override
    public void initData() {
        mSondev = (Sondev) this.getArguments().getSerializable("sondev");
        // Written to the shared Configs, because control and the reply handler read the device id
        // from there and not from mSondev.
        Configs.devID = mSondev.getOp_DevID();
        Configs.gName = mSondev.getDevName();
        // Resets the shared address and key list, then starts the terminal query.
        getInfrareIpAndPort(Configs.devID);
    }

    @Override
    public void getFirstData() {
    }

    /**
     * Runs on the main thread for each EventbusData post. It handles two packet kinds, told apart
     * by the int at offset 8: a terminal-address reply and a server-forwarded box reply. Any other
     * type is ignored.
     */
    public void onEventMainThread(EventbusData event) {
        System.out.println("---------------ConditionControl-onRecord--------------------");
        byte[] buff = event.getBuff();
        // Twelve bytes are the least needed to read the type int at offset 8.
        if (buff == null || buff.length < 12) {
            return;
        }
        // Address reply: the IP is the four bytes at 24, the port the int at 28 and the online
        // flag the int at 32; at least 36 bytes must be present to read all three.
        if (ByteConvert.getInt(buff, 8) == PackType.TP_GETUSERIP.getValue() && buff.length >= 36) {
            try {
                int online = ByteConvert.getInt(buff, 32);
                byte[] ipByte = new byte[4];//ip数组
                System.arraycopy(buff, 24, ipByte, 0, 4);
                InetAddress netAddress = InetAddress.getByAddress(ipByte);
                // Stored in Configs so that later control packets built in control use the same
                // target.
                Configs.targetIP = netAddress.getHostAddress();
                Configs.targetPort = ByteConvert.getInt(buff, 28);
                System.out.println("ip为-->" + Configs.targetIP + "端口为-->" + Configs.targetPort
                        + "是否在线：" + online);
                // Uses a local builder that shadows the field; the packet it builds asks for the
                // learned key list of Configs.devID at the address just decoded.
                UDPProtocol udpProtocol = new UDPProtocol();
                byte[] data = udpProtocol.getir(Configs.targetIP, Configs.targetPort,
                        Configs.devID, Configs.gPassword);
                // Goes to the DDNS host and not to the device directly; the reply comes back
                // wrapped as a forwarded packet.
                UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, data);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        } else if (ByteConvert.getInt(buff, 8) == PackType.TP_TRANCMDBYSRV.getValue() && buff.length >= 40) {
            // Forwarded packet: the first 20 bytes are the outer header, so the inner packet
            // starts at offset 20. The 40-byte minimum leaves at least 20 inner bytes, enough to
            // read the inner type at 8, the command at 12 and the int at 16.
            byte[] buffDDNS = new byte[buff.length - 20];
            System.arraycopy(buff, 20, buffDDNS, 0, buffDDNS.length);
            int type = ByteConvert.getInt(buffDDNS, 8);
            int cmd = ByteConvert.getInt(buffDDNS, 12);
            if (type == PackType.TP_ZNBOX.getValue()) {
                // Control reply to a key press sent by control.
                if (cmd == Gateway.CMD_ZNBOX_IR_REP.getValue()) {// 遥控控制返回
                    // Stops the 3-second timeout so its slow-network prompt is not shown after a
                    // real reply.
                    if (mThread != null) {
                        mThread.interrupt();
                    }
                    state = ByteConvert.getInt(buffDDNS, 16);
                    // Other state values are stored but bring up no prompt.
                    if (state == 0 || state == 1) {
                        mHandler.sendEmptyMessage(mHandler.MSG_CONTROL_RESULT);
                    }
                } else if (cmd == Gateway.CMD_ZNBOX_GET_IR_OK_REP.getValue()) {
                    // Learned-key reply: the count is at inner offset 16 and the key codes follow
                    // as 4-byte ints from offset 20.
                    int count = ByteConvert.getInt(buffDDNS, 16);
                    if (count > 0) {
                        // The length test stops early when the packet holds fewer codes than count
                        // claims. With a 32-byte inner packet and count 5, i runs 0, 1, 2 (reading
                        // offsets 20, 24, 28) and stops at i = 3 because 36 > 32.
                        for (int i = 0; i < count && 4 * i + 24 <= buffDDNS.length; i++) {
                            // Duplicates are skipped, so the list holds each code at most once;
                            // the list must already exist, as getInfrareIpAndPort creates it.
                            if (!Configs.keyState.contains(ByteConvert.getInt(buffDDNS, 4 * i + 20))) {
                                Configs.keyState.add(ByteConvert.getInt(buffDDNS, 4 * i + 20));
                                System.out.println("收到：" + ByteConvert.getInt(buffDDNS, 4 * i + 20));
                            }
                        }
                    } else if (Configs.keyState != null && Configs.keyState.size() > 0) {
                        // A count of zero or less means no keys are learned, so stale codes from
                        // an earlier query are dropped.
                        Configs.keyState.clear();
                    } else {
                        Configs.keyState = new ArrayList<Integer>();
                    }
                    // Sent in every branch, so the prompt is hidden even when the list is empty.
                    mHandler.sendEmptyMessage(mHandler.MSG_LEARNED_KEYS);
                }
            }
        }
    }

    /**
     * Unregisters from EventBus here and not in a view callback, so a reused view keeps receiving
     * replies until the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Turns a key press into a control call with that key's code, its label string, type 0 and
     * remote telecontrollerNO.
     */
    @Override
    public void onClick(View v) {
        // Codes are not in button order for the direction pad: up 64, down 65, left 66, right 67,
        // OK 68 sit on buttons 3, 7, 4, 6, 5. From button 8 on, codes rise by one per button, so
        // button 8 sends 69 and button 29 sends 90.
        switch (v.getId()) {
            case R.id.btnRemoteID1:// 关机
                control(operate, 62, mainActivity.getResources().getString(R.string.close), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID2:// 静音
                control(operate, 63, mainActivity.getResources().getString(R.string.jin_yin), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID3:// 上
                control(operate, 64, mainActivity.getResources().getString(R.string.up), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID4:// 左
                control(operate, 66, mainActivity.getResources().getString(R.string.left), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID5:// 确定
                control(operate, 68, mainActivity.getResources().getString(R.string.que_ding), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID6:// 右
                control(operate, 67, mainActivity.getResources().getString(R.string.right), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID7:// 下
                control(operate, 65, mainActivity.getResources().getString(R.string.down), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID8:// 频道减
                control(operate, 69, mainActivity.getResources().getString(R.string.ch_jian), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID9:// 频道加
                control(operate, 70, mainActivity.getResources().getString(R.string.ch_jia), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID10:// 音量减
                control(operate, 71, mainActivity.getResources().getString(R.string.vo_jian), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID11:// 音量加
                control(operate, 72, mainActivity.getResources().getString(R.string.vo_jia), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID12:// 上一页
                control(operate, 73, mainActivity.getResources().getString(R.string.shang_ye), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID13:// 下一页
                control(operate, 74, mainActivity.getResources().getString(R.string.xia_ye), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID14:// 主页
                control(operate, 75, mainActivity.getResources().getString(R.string.zhu_ye), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID15:// 返回
                control(operate, 76, mainActivity.getResources().getString(R.string.back), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID16:// 1
                control(operate, 77, mainActivity.getResources().getString(R.string.one), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID17:// 2
                control(operate, 78, mainActivity.getResources().getString(R.string.two), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID18:// 3
                control(operate, 79, mainActivity.getResources().getString(R.string.three), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID19:// 4
                control(operate, 80, mainActivity.getResources().getString(R.string.four), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID20:// 5
                control(operate, 81, mainActivity.getResources().getString(R.string.five), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID21:// 6
                control(operate, 82, mainActivity.getResources().getString(R.string.six), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID22:// 7
                control(operate, 83, mainActivity.getResources().getString(R.string.seven), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID23:// 8
                control(operate, 84, mainActivity.getResources().getString(R.string.eight), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID24:// 9
                control(operate, 85, mainActivity.getResources().getString(R.string.nine), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID25:// 0
                control(operate, 86, mainActivity.getResources().getString(R.string.zero), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID26:// A
                control(operate, 87, mainActivity.getResources().getString(R.string.a), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID27:// B
                control(operate, 88, mainActivity.getResources().getString(R.string.b), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID28:// C
                control(operate, 89, mainActivity.getResources().getString(R.string.c), 0, telecontrollerNO);
                break;
            case R.id.btnRemoteID29:// D
                control(operate, 90, mainActivity.getResources().getString(R.string.d), 0, telecontrollerNO);
                break;
        }
    }

    /**
     * Moves UI work for control results, learned keys and not-learned presses onto the handler's
     * looper; the int values below are the message kinds.
     */
    private class mHandler extends Handler {
        private final int MSG_CONTROL_RESULT = 1;
        private final int MSG_LEARNED_KEYS = 2;
        private final int MSG_KEY_NOT_LEARNED = 3;

        /**
         * Each message kind is handled on its own, with no state kept between messages apart from
         * the fragment fields.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Hides the waiting prompt after a half-second delay on a separate thread, while
                // the result prompt chosen by state is shown at once.
                case MSG_CONTROL_RESULT:
                    new Thread() {
                        public void run() {
                            try {
                                sleep(500);
                                hidePrompt();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    // Reads the field set just before the message was sent; a later reply can
                    // change it before this runs.
                    switch (state) {
                        case 0:
                            showSuccessPrompt(mainActivity.getResources().getString(R.string.kong_zhi_cheng_gong));
                            break;
                        case 1:
                            showErrorPrompt(mainActivity.getResources().getString(R.string.kong_zhi_shi_bai));
                            break;
                    }
                    break;

                // Paints each learned key with its own background. Keys not in the list keep
                // whatever background they had, since nothing here resets them.
                case MSG_LEARNED_KEYS:
                    hidePrompt();
                    // An empty list paints nothing; the prompt is still hidden above.
                    if (Configs.keyState != null && Configs.keyState.size() != 0) {
                        for (int i = 0; i < Configs.keyState.size(); i++) {
                            // Codes 62..90 map to the same buttons as in onClick. Codes 73 and
                            // above all use the shared universal background, while the keys below
                            // 73 use key-specific images.
                            if (Configs.keyState.get(i) == 62) {// 开关
                                btnRemoteID1.setBackgroundResource(R.drawable.switch_on);
                            } else if (Configs.keyState.get(i) == 63) {// 静音
                                btnRemoteID2.setBackgroundResource(R.drawable.mute);
                            } else if (Configs.keyState.get(i) == 64) {// 上
                                btnRemoteID3.setBackgroundResource(R.drawable.up);
                            } else if (Configs.keyState.get(i) == 65) {// 下
                                btnRemoteID7.setBackgroundResource(R.drawable.down);
                            } else if (Configs.keyState.get(i) == 66) {// 左
                                btnRemoteID4.setBackgroundResource(R.drawable.left);
                            } else if (Configs.keyState.get(i) == 67) {// 右
                                btnRemoteID6.setBackgroundResource(R.drawable.right);
                            } else if (Configs.keyState.get(i) == 68) {// 确定
                                btnRemoteID5.setBackgroundResource(R.drawable.forbid);
                            } else if (Configs.keyState.get(i) == 69) {// 频道-
                                btnRemoteID8.setBackgroundResource(R.drawable.channel_reduction);
                            } else if (Configs.keyState.get(i) == 70) {// 频道+
                                btnRemoteID9.setBackgroundResource(R.drawable.channel_plus);
                            } else if (Configs.keyState.get(i) == 71) {// 音量-
                                btnRemoteID10.setBackgroundResource(R.drawable.volume_reduction);
                            } else if (Configs.keyState.get(i) == 72) {// 音量+
                                btnRemoteID11.setBackgroundResource(R.drawable.volume);
                            } else if (Configs.keyState.get(i) == 73) {// 上页
                                btnRemoteID12.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 74) {// 下页
                                btnRemoteID13.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 75) {// 主页
                                btnRemoteID14.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 76) {// 返回
                                btnRemoteID15.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 77) {// 1
                                btnRemoteID16.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 78) {// 2
                                btnRemoteID17.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 79) {// 3
                                btnRemoteID18.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 80) {// 4
                                btnRemoteID19.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 81) {// 5
                                btnRemoteID20.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 82) {// 6
                                btnRemoteID21.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 83) {// 7
                                btnRemoteID22.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 84) {// 8
                                btnRemoteID23.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 85) {// 9
                                btnRemoteID24.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 86) {// 0
                                btnRemoteID25.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 87) {// A
                                btnRemoteID26.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 88) {// B
                                btnRemoteID27.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 89) {// C
                                btnRemoteID28.setBackgroundResource(R.drawable.universal);
                            } else if (Configs.keyState.get(i) == 90) {// D
                                btnRemoteID29.setBackgroundResource(R.drawable.universal);
                            }
                        }
                    }
                    break;

                // Posted by control when the pressed code is absent from the learned list, or when
                // the list is null.
                case MSG_KEY_NOT_LEARNED:
                    showErrorPrompt(mainActivity.getResources().getString(R.string.hai_mei_xue_xi));
                    break;
            }
        }

    }

    /**
     * 红外转发器控制函数
     *
     * @param operate    对遥控器的操作
     * @param irID       键码值
     * @param irName     键码值的基本描述
     * @param irType     统一取值为0
     * @param remoteID   遥控器编号，默认取值为3
     */
    private void control(int operate, int irID, String irName, int irType, int remoteID) {
        // A key can be sent only if it appears in the learned list. A null list or an absent code
        // leads to MSG_KEY_NOT_LEARNED, the not-learned prompt. Since the list holds no duplicates, one click
        // sends at most one command.
        boolean keyLearned = false;
        // The prompt, the packet and the timeout below run only inside a matching iteration, so
        // nothing is sent for an unknown code.
        if (Configs.keyState != null) {
            // Matching runs over the shared list that the reply handler on the main thread fills;
            // click and reply both run on the main thread.
            for (int id : Configs.keyState) {
                if (id == irID) {
                    keyLearned = true;
                    // 蒙灰
                    showPrompt(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // 取消时停止请求
                            WSHelper.stopAllThread();
                            hidePrompt();
                        }
                    });
                    // 指令
                    byte[] data = udpProtocol.setInfrared(Configs.targetIP, Configs.targetPort,
                            Configs.gPassword, operate,
                            irID, irName, remoteID, Configs.devID, irType);
                    // Sent through the DDNS host like the queries; the reply comes back as a
                    // CMD_ZNBOX_IR_REP forwarded packet handled in onEventMainThread.
                    UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, data);

                    // Only one timeout is kept at a time; the previous press's timer is
                    // interrupted before it is replaced.
                    if (mThread != null) {
                        mThread.interrupt();
                    }
                    // If no control reply interrupts this thread within 3 seconds, it shows the
                    // slow-network prompt; an interrupt ends it through the catch without a
                    // prompt.
                    mThread = new Thread() {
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
            // Covers a non-null list that lacks the pressed code, including an empty list.
            if (!keyLearned) {
                mHandler.sendEmptyMessage(mHandler.MSG_KEY_NOT_LEARNED);
            }
        } else {
            mHandler.sendEmptyMessage(mHandler.MSG_KEY_NOT_LEARNED);
        }
    }


    /**
     * Starts the device lookup: it shows a waiting prompt, clears the cached target and learned
     * keys, and sends the terminal query for devCode. It then retries once after 3 seconds if no
     * key codes have arrived by then.
     */
    private void getInfrareIpAndPort(final String devCode) {
        // Cancelling the prompt stops WSHelper threads and hides the prompt; the UDP retry thread
        // below is not stopped by it.
        showPrompt(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消时停止请求
                WSHelper.stopAllThread();
                hidePrompt();
            }
        });
        // Cleared so that a target from a previously opened device is not used before this
        // device's address reply arrives.
        Configs.targetIP = null;
        Configs.targetPort = 0;
        // The list is kept non-null from here on, which the contains call in onEventMainThread and
        // the retry check below depend on.
        if (Configs.keyState != null && Configs.keyState.size() > 0) {
            Configs.keyState.clear();
        } else {
            Configs.keyState = new ArrayList<Integer>();
        }
        // The reply to this query is the TP_GETUSERIP packet that onEventMainThread decodes into
        // Configs.targetIP and Configs.targetPort.
        byte[] data = udpProtocol.queryTerminal(devCode);
        UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, data);
        // Only one retry is made; if the second query also brings no keys, nothing else is sent
        // from here.
        new Thread() {
            public void run() {
                try {
                    sleep(3000);
                    // An empty list at this point means neither the address reply nor the key
                    // reply completed. A device that really has no learned keys also leaves it
                    // empty and gets the query again.
                    if (Configs.keyState.size() == 0) {
                        byte[] data = udpProtocol.queryTerminal(devCode);
                        UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, data);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
