/*
 * Shows a 23-key DVD infrared remote for the device passed in the "sondev" argument and sends UDP
 * requests for it. initData stores the device in the shared Configs fields, clears the learned-key
 * list and starts a terminal query. Replies come back through EventBus to onEventMainThread, which
 * stores the target IP and port, requests the infrared state, fills Configs.keyState with learned
 * key codes, and reports command results through mHandler. control sends a key only if its code is
 * already in Configs.keyState, so a key works only after that list has arrived. A 3-second timer
 * thread reports a slow network unless a reply interrupts it first.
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

@SuppressLint("ValidFragment") public class InfraredDVDFragment extends BaseFragment implements
        View.OnClickListener {

    public InfraredDVDFragment(){}

    /**
     * Supplies the activity whose resources give every prompt and label string used below; the
     * no-argument constructor leaves this field unset.
     */
    public InfraredDVDFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    private View rootView;
    private MainActivity mainActivity;
    /**
     * Builds the request byte arrays for queryTerminal and setInfrared; one instance serves every
     * request from this fragment.
     */
    private UDPProtocol udpProtocol = new UDPProtocol();
    /**
     * Result code from the latest infrared reply, read by mHandler on MSG_CONTROL_RESULT; only 0
     * and 1 lead to a message being sent.
     */
    private int state = 0;//状态位
    /**
     * One field per remote key; each button is tied to a single key code from 91 to 113 in onClick
     * and in MSG_LEARNED_KEYS.
     */
    private Button btnRemoteID1, btnRemoteID2, btnRemoteID3, btnRemoteID4, btnRemoteID5,
            btnRemoteID6, btnRemoteID7, btnRemoteID8, btnRemoteID9, btnRemoteID10, btnRemoteID11,
            btnRemoteID12, btnRemoteID13, btnRemoteID14, btnRemoteID15, btnRemoteID16,
            btnRemoteID17, btnRemoteID18, btnRemoteID19, btnRemoteID20, btnRemoteID21,
            btnRemoteID22, btnRemoteID23;
    /**
     * Passed as remoteID in every control call and never changed in this class.
     */
    private int telecontrollerNO = 4;//点击按钮  发送的遥控器编号
    /**
     * Passed unchanged to setInfrared; nothing here assigns it after initialisation, so every
     * command goes out with 0.
     */
    private int operate = 0;  //操作类型
    /**
     * Created during field initialisation with the no-argument Handler constructor, so it is bound
     * to the Looper of the thread that constructs the fragment, and its messages run there.
     */
    private mHandler handler = new mHandler();
    private Sondev mSondev;//设备对象
    /**
     * Timeout thread started by the latest control call; the infrared reply or the next click
     * interrupts it.
     */
    private Thread mThread;


    /**
     * Registers this fragment on EventBus before it inflates anything, so replies to requests sent
     * from initData can reach onEventMainThread.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
            final Bundle savedInstanceState) {
        //初始化监听器
        EventBus.getDefault().register(this);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.infrared_dvd_control, container, false);
        }
        // A View can have only one parent, so the cached rootView is detached from its previous
        // container before it is returned again; without this, adding it a second time would
        // throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // The lookups run on every call, even when rootView is reused, so the fields always point
        // into the view that is returned.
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

        // All 23 buttons share this fragment as their listener and are told apart by id in
        // onClick.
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

        return rootView;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Requires a Serializable "sondev" entry in the arguments; the cast and the getOp_DevID
        // call fail if it is absent or of another type.
        mSondev = (Sondev) getArguments().getSerializable("sondev");
        // Configs.devID and Configs.gName are shared static state; later requests in this class
        // read devID from there, not from mSondev.
        Configs.devID = mSondev.getOp_DevID();
        Configs.gName = mSondev.getDevName();
        getInfrareIpAndPort(Configs.devID);
    }

    @Override
    public void getFirstData() {

    }

    //UDP返回主线程执行
    public void onEventMainThread(EventbusData data) {
        // EventBus calls onEventMainThread on the main thread for every EventbusData posted, so
        // each packet is sorted by the int at offset 8 before any other field is read.
        System.out.println("---------------ConditionControl-onRecord--------------------");
        byte[] buff = data.getBuff();
        // Twelve bytes are the minimum needed to read the packet type at offset 8; shorter buffers
        // are dropped silently.
        if (buff == null || buff.length < 12) {
            return;
        }
        //查询设备所在目标用户下的IP 端口
        if (ByteConvert.getInt(buff, 8) == PackType.TP_GETUSERIP.getValue()) {
            // The reply layout puts the IPv4 address in bytes 24 to 27, the port at 28 and an
            // online flag at 32, so it must be at least 36 bytes long.
            if (buff.length < 36) {
                return;
            }
            try {
                // The online flag is read and printed only; an offline target is still stored and
                // queried.
                int online = ByteConvert.getInt(buff, 32);
                byte[] ipByte = new byte[4];
                System.arraycopy(buff, 24, ipByte, 0, 4);
                InetAddress netAddress = InetAddress.getByAddress(ipByte);
                Configs.targetIP = netAddress.getHostAddress();
                Configs.targetPort = ByteConvert.getInt(buff, 28);
                System.out.println("ip为-->" + Configs.targetIP + "端口为-->" + Configs.targetPort
                        + "是否在线："
                        + ByteConvert.getInt(buff, 32));
                //查询红外遥控
                UDPProtocol udpProtocol = new UDPProtocol();
                // With the target now known, this sends the getir request to the same
                // Configs.ddnsIp and 9888 as every other request here. The learned-key reply
                // handled below is what sends MSG_LEARNED_KEYS and hides the prompt opened in
                // getInfrareIpAndPort.
                UHomeServiceImpl
                        .sendUDPData(Configs.ddnsIp, 9888,
                                udpProtocol.getir(Configs.targetIP, Configs.targetPort,
                                        Configs.devID, Configs.gPassword));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        } else if (ByteConvert.getInt(buff, 8) == PackType.TP_TRANCMDBYSRV.getValue()) {
            // At least 40 bytes are required so that, after the 20-byte outer header is removed,
            // the inner type at 8, the command at 12 and the value at 16 all lie inside buffDDNS.
            if (buff.length < 40) {
                return;
            }
            // Copies everything after the first 20 bytes, so all inner offsets below are relative
            // to the forwarded payload; for example, a 52-byte packet gives a 32-byte buffDDNS.
            byte[] buffDDNS = new byte[buff.length - 20];
            System.arraycopy(buff, 20, buffDDNS, 0, buffDDNS.length);
            //类型
            int type = ByteConvert.getInt(buffDDNS, 8);
            //命令字
            int cmd = ByteConvert.getInt(buffDDNS, 12);
            if (type == PackType.TP_ZNBOX.getValue()) {
                if (cmd == Gateway.CMD_ZNBOX_IR_REP.getValue()) { //设置红外模拟的结果
                    // The reply has arrived, so the 3-second thread from control must not fire;
                    // without the interrupt, the slow-network error would appear even after a
                    // successful command.
                    if (mThread != null) { //中断获取设备工作状态的线程用于超时提示
                        mThread.interrupt();
                    }
                    // Any value other than 0 or 1 sends no message, and because the timeout thread
                    // has just been interrupted, the prompt from control stays up until it is
                    // cancelled.
                    state = ByteConvert.getInt(buffDDNS, 16);
                    if (state == 0 || state == 1) {
                        handler.sendEmptyMessage(handler.MSG_CONTROL_RESULT);
                    }
                } else if (cmd == Gateway.CMD_ZNBOX_GET_IR_OK_REP.getValue()) { //获取设备当前的状态
                    // The int at 16 is the number of learned key codes, which follow as ints from
                    // offset 20 onward.
                    int count = ByteConvert.getInt(buffDDNS, 16);
                    if (count > 0) {
                        // Limits the loop to the codes that actually fit in the payload; a 32-byte
                        // buffDDNS holds (32 - 20) / 4 = 3 codes, so a declared count of 5 is cut
                        // to 3 and reads offsets 20, 24 and 28.
                        count = Math.min(count, (buffDDNS.length - 20) / 4);
                        for (int i = 0; i < count; i++) {
                            // The contains check keeps each code in the list only once, even when
                            // the same list arrives more than once.
                            if (!Configs.keyState.contains(ByteConvert.getInt(buffDDNS, i * 4 + 20))) {
                                Configs.keyState.add(ByteConvert.getInt(buffDDNS, i * 4 + 20));
                                System.out.println("收到：" + ByteConvert.getInt(buffDDNS, i * 4 + 20));
                            }
                        }
                    } else if (Configs.keyState != null && Configs.keyState.size() > 0) {
                        Configs.keyState.clear();
                    } else {
                        Configs.keyState = new ArrayList<>();
                    }
                    // Sent in every case of this branch, so the loading prompt is hidden even when
                    // the list is empty.
                    handler.sendEmptyMessage(handler.MSG_LEARNED_KEYS);
                }
            }
        }
    }


    @Override
    public void onClick(View view) {

        // All 23 cases call control with the same operate, an irType of 0 and telecontrollerNO;
        // only the key code and the label string differ between them.
        switch (view.getId()) {
            case R.id.btnRemoteID1:

                // Each button sends a fixed key code from 91 to 113, with controller number
                // telecontrollerNO. The codes do not follow the button numbering: button 3 sends
                // 93, button 4 sends 95 and button 7 sends 94. The MSG_LEARNED_KEYS branch uses the same
                // mapping, so the two must be changed together.
                control(operate, 91, mainActivity.getResources().getString(R.string.close), 0,
                        telecontrollerNO);

                break;
            case R.id.btnRemoteID2:

                control(operate, 92, mainActivity.getResources().getString(R.string.jin_yin), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID4:

                control(operate, 95, mainActivity.getResources().getString(R.string.left), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID3:

                control(operate, 93, mainActivity.getResources().getString(R.string.up), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID5:

                control(operate, 97, mainActivity.getResources().getString(R.string.que_ding), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID6:

                control(operate, 96, mainActivity.getResources().getString(R.string.right), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID7:

                control(operate, 94, mainActivity.getResources().getString(R.string.down), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID8:

                control(operate, 98, mainActivity.getResources().getString(R.string.chu_cang), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID9:

                control(operate, 99, mainActivity.getResources().getString(R.string.vol_jian), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID10:

                control(operate, 100, mainActivity.getResources().getString(R.string.vol_jia), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID11:

                control(operate, 101, mainActivity.getResources().getString(R.string.sheng_dao), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID12:

                control(operate, 102, mainActivity.getResources().getString(R.string.zan_ting), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID13:

                control(operate, 103, mainActivity.getResources().getString(R.string.bo_fang), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID17:

                control(operate, 107, mainActivity.getResources().getString(R.string.kuai_tui), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID21:

                control(operate, 111, mainActivity.getResources().getString(R.string.b), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID14:

                control(operate, 104, mainActivity.getResources().getString(R.string.ting_zhi), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID18:

                control(operate, 108, mainActivity.getResources().getString(R.string.kuai_jin), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID22:

                control(operate, 112, mainActivity.getResources().getString(R.string.c), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID15:

                control(operate, 105, mainActivity.getResources().getString(R.string.back), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID19:

                control(operate, 109, mainActivity.getResources().getString(R.string.xia_yi_shou),
                        0, telecontrollerNO);
                break;
            case R.id.btnRemoteID23:

                control(operate, 113, mainActivity.getResources().getString(R.string.d), 0,
                        telecontrollerNO);
                break;
            case R.id.btnRemoteID16:

                control(operate, 106, mainActivity.getResources().getString(R.string.shang_yi_shou),
                        0, telecontrollerNO);
                break;
            case R.id.btnRemoteID20:

                control(operate, 110, mainActivity.getResources().getString(R.string.a), 0,
                        telecontrollerNO);
                break;

        }
    }

    /**
     * Handles the three message codes below; it is the main-thread path for showing control
     * results, learned-key backgrounds and the not-learned error.
     */
    private class mHandler extends Handler {

        /**
         * Values 1 and 2 are sent from onEventMainThread, and value 3 from control.
         */
        private final int MSG_CONTROL_RESULT = 1;
        private final int MSG_LEARNED_KEYS = 2;
        private final int MSG_KEY_NOT_LEARNED = 3;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONTROL_RESULT:
                    // The result prompt is shown below first, and this separate thread hides it
                    // 500 ms later, so the success or failure message stays visible for about half
                    // a second.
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
                    // state holds the value that onEventMainThread read at buffDDNS offset 16; 0
                    // shows the success text and 1 shows the failure text.
                    switch (state) {
                        case 0://控制成功
                            showSuccessPrompt(
                                    mainActivity.getResources().getString(R.string.kong_zhi_cheng_gong));
                            break;
                        case 1://控制失败
                            showErrorPrompt(
                                    mainActivity.getResources().getString(R.string.kong_zhi_shi_bai));
                            break;
                    }
                    break;
                case MSG_LEARNED_KEYS:  //查询操作后回调  (设置图片背景)
                    hidePrompt();
                    // The prompt is hidden before this check, so an empty list closes the loading
                    // prompt and leaves every button background unchanged.
                    if (Configs.keyState == null || Configs.keyState.size() == 0) {
                        return;
                    }
                    // Each learned code switches its own button to a drawable, and codes outside
                    // 91 to 113 are ignored; buttons whose codes are not in the list keep their
                    // current background.
                    for (int i = 0; i < Configs.keyState.size(); i++) {
                        if (Configs.keyState.get(i) == 91) {
                            btnRemoteID1.setBackgroundResource(R.drawable.switch_on);
                        } else if (Configs.keyState.get(i) == 92) {
                            btnRemoteID2.setBackgroundResource(R.drawable.mute);
                        } else if (Configs.keyState.get(i) == 93) {
                            btnRemoteID3.setBackgroundResource(R.drawable.up);
                        } else if (Configs.keyState.get(i) == 94) {
                            btnRemoteID7.setBackgroundResource(R.drawable.down);
                        } else if (Configs.keyState.get(i) == 95) {
                            btnRemoteID4.setBackgroundResource(R.drawable.left);
                        } else if (Configs.keyState.get(i) == 96) {
                            btnRemoteID6.setBackgroundResource(R.drawable.right);
                        } else if (Configs.keyState.get(i) == 97) {
                            btnRemoteID5.setBackgroundResource(R.drawable.forbid);
                        } else if (Configs.keyState.get(i) == 98) {
                            btnRemoteID8.setBackgroundResource(R.drawable.universal);
                        } else if (Configs.keyState.get(i) == 99) {
                            btnRemoteID9.setBackgroundResource(R.drawable.volume_reduction);
                        } else if (Configs.keyState.get(i) == 100) {
                            btnRemoteID10.setBackgroundResource(R.drawable.volume);
                        } else if (Configs.keyState.get(i) == 101) {
                            btnRemoteID11.setBackgroundResource(R.drawable.universal);
                        } else if (Configs.keyState.get(i) == 102) {
                            btnRemoteID12.setBackgroundResource(R.drawable.stop);
                        } else if (Configs.keyState.get(i) == 103) {
                            btnRemoteID13.setBackgroundResource(R.drawable.play);
                        } else if (Configs.keyState.get(i) == 104) {
                            btnRemoteID14.setBackgroundResource(R.drawable.reset);
                        } else if (Configs.keyState.get(i) == 105) {
                            btnRemoteID15.setBackgroundResource(R.drawable.universal);
                        } else if (Configs.keyState.get(i) == 106) {
                            btnRemoteID16.setBackgroundResource(R.drawable.previous);
                        } else if (Configs.keyState.get(i) == 107) {
                            btnRemoteID17.setBackgroundResource(R.drawable.rewind);
                        } else if (Configs.keyState.get(i) == 108) {
                            btnRemoteID18.setBackgroundResource(R.drawable.fast_forward);
                        } else if (Configs.keyState.get(i) == 109) {
                            btnRemoteID19.setBackgroundResource(R.drawable.next);
                        } else if (Configs.keyState.get(i) == 110) {
                            btnRemoteID20.setBackgroundResource(R.drawable.universal);
                        } else if (Configs.keyState.get(i) == 111) {
                            btnRemoteID21.setBackgroundResource(R.drawable.universal);
                        } else if (Configs.keyState.get(i) == 112) {
                            btnRemoteID22.setBackgroundResource(R.drawable.universal);
                        } else if (Configs.keyState.get(i) == 113) {
                            btnRemoteID23.setBackgroundResource(R.drawable.universal);
                        }
                    }
                    break;
                case MSG_KEY_NOT_LEARNED:
                    // Sent by control when the pressed key's code is not in Configs.keyState or
                    // when that list is null.
                    showErrorPrompt(mainActivity.getResources().getString(R.string.hai_mei_xue_xi));
                    break;
            }
        }
    }

    /**
     * @param operate     操作类型
     * @param irID        红外模拟ID
     * @param irName      红外模拟名
     * @param irType      红外分类
     * @param remoteID    遥控器编号
     */
    private void control(int operate, final int irID, String irName, int irType, int remoteID) {
        // Records whether irID was found, so that exactly one of the two outcomes happens: the
        // command is sent, or the not-learned message appears.
        boolean keyLearned = false;
        if (Configs.keyState != null) {
            // The loop does not stop at a match. The reply handler adds each code only once, so a
            // match normally produces a single send.
            for (int id : Configs.keyState) {
                if (id == irID) {
                    keyLearned = true;
                    // Cancelling the prompt calls WSHelper.stopAllThread and hides the prompt; it
                    // does not interrupt mThread.
                    showPrompt(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            WSHelper.stopAllThread();
                            hidePrompt();
                        }
                    });
                    // Uses Configs.targetIP and Configs.targetPort stored by the TP_GETUSERIP
                    // reply. getInfrareIpAndPort resets them to null and 0, so until that reply
                    // arrives the command goes out with those values.
                    UHomeServiceImpl
                            .sendUDPData(Configs.ddnsIp, 9888,
                                    udpProtocol.setInfrared(Configs.targetIP, Configs.targetPort,
                                            Configs.gPassword, operate,
                                            irID, irName, remoteID, Configs.devID, irType));
                    // Shows the "network slow" error after 3 s unless onEventMainThread interrupts
                    // this thread when the IR reply arrives. A new click first stops the previous
                    // timer.
                    if (mThread != null) {
                        mThread.interrupt();
                    }
                    mThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(3000);
                                showErrorPrompt(
                                        mainActivity.getResources().getString(R.string.wang_luo_huan_man));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    mThread.start();
                }
            }
            // Sent through the handler rather than shown directly, so the error prompt goes
            // through mHandler like the other results.
            if (!keyLearned) {
                handler.sendEmptyMessage(handler.MSG_KEY_NOT_LEARNED);
            }
        } else {
            handler.sendEmptyMessage(handler.MSG_KEY_NOT_LEARNED);
        }
    }

    /**
     * 查询设备的IP和端口，3秒内未收到按键状态则重发一次
     */
    private void getInfrareIpAndPort(final String devCode) {
        // The prompt stays up until the key list arrives (MSG_LEARNED_KEYS) or the user cancels it.
        showPrompt(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                hidePrompt();
            }
        });
        // Resets the target left from a previously viewed device, so control cannot reuse another
        // device's address once this lookup has started.
        Configs.targetIP = null;
        Configs.targetPort = 0;
        // Configs.keyState is shared static state, so the learned keys of the previous device are
        // cleared before this device's list arrives; clicks report not learned until then.
        if (Configs.keyState != null && Configs.keyState.size() > 0) {
            Configs.keyState.clear();
        } else {
            Configs.keyState = new ArrayList<>();
        }
        // Starts the lookup; target IP and port are stored only in the TP_GETUSERIP branch of
        // onEventMainThread.
        UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,
                udpProtocol.queryTerminal(devCode));
        // A single retry: after 3 s the query is resent only if no learned key has arrived by
        // then, and no further attempts follow.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(3000);
                    if (Configs.keyState.size() == 0) {
                        UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,
                                udpProtocol.queryTerminal(devCode));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override public void onDestroy() {
        // Unregisters so EventBus no longer delivers packets to this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override public void onPause() {
        // While the fragment is paused, replies posted to EventBus are not delivered here, so a
        // learned-key list or command result sent in that time is missed.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        // initView has already registered this fragment on first display, and greenrobot EventBus
        // rejects a second registration of the same subscriber, so registration happens here only
        // after onPause has removed it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
