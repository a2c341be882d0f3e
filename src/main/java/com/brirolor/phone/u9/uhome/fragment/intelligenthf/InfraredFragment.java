/*
 * Shows a grid of infrared devices and opens a control screen for the tapped one. getFirstData
 * waits 500 ms, then getVideoInfo makes a SearchEquipment SOAP call with the house key and adds
 * the results to allEquipments. On success, mHandler takes the first equipment, stores its house
 * ID in Configs.devCode and starts a thread that resolves a host and sends a UDP terminal query.
 * The replies arrive through EventBus: a TP_GETUSERIP packet sets Configs.targetIP and targetPort
 * and sends a second UDP request. A TP_TRANCMDBYSRV packet is parsed into Sondev entries in
 * mSondevList, which the adapter then shows.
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
import android.widget.AdapterView;
import android.widget.GridView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.InfraredGridAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Equipment;
import com.brirolor.phone.u9.uhome.entity.EventbusData;
import com.brirolor.phone.u9.uhome.entity.Sondev;
import com.brirolor.phone.u9.uhome.enums.PackType;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.service.UHomeServiceImpl;
import com.brirolor.phone.u9.uhome.videotalk.UDPProtocol;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;
import com.brirolor.protocol.udp.Gateway;
import com.brirolor.protocol.util.ByteConvert;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Lint's fragment-constructor check is suppressed because the class has a constructor that takes a
 * MainActivity.
 */
@SuppressLint("ValidFragment")
public class InfraredFragment extends BaseFragment {
    /**
     * Kept across initView calls, so the layout is inflated once and reused after that.
     */
    private View rootView;
    private PullToRefreshLayout prfLayout;
    private GridView gv_intelligenthf;
    private InfraredGridAdapter mInfraredGridAdapter;
    /**
     * One list instance is shared by the adapter, the click handler and the EventBus parser.
     * Changes to it show on screen only after the adapter's setDataList is called.
     */
    private List<Sondev> mSondevList = new ArrayList<Sondev>();
    /**
     * Filled only by getVideoInfo. It is cleared on pull-down, so a refresh starts from an empty
     * list.
     */
    private List<Equipment> allEquipments = new ArrayList<>();
    private mHandler mHandler = new mHandler();
    /**
     * Set only by the one-argument constructor. The no-argument constructor leaves it null, and it
     * is needed to open detail screens, build the adapter and go back.
     */
    private MainActivity mainActivity;

    public InfraredFragment() {

    }

    /**
     * Keeps the activity that hosts this screen. It is used to show child fragments and to
     * navigate back.
     */
    public InfraredFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers on every view creation and on resume; unregistered in onPause and onDestroy.
        EventBus.getDefault().register(this);
        if (null==rootView) {
            rootView = inflater.inflate(R.layout.fragment_infrared, container, false);
        }
        // A view can have only one parent. A reused rootView is detached from its old container
        // before it is returned for a new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        prfLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        prfLayout.setCanPullDown(true);
        prfLayout.setCanPullUp(true);
        gv_intelligenthf = (GridView) rootView.findViewById(R.id.gv_infrared);
        return rootView;
    }

    @Override
    public void initListener() {
        // Which detail screen opens depends on the tapped entry's op_deviceType, and the entry
        // goes with it as the "sondev" extra. Types outside 1–5 do nothing when tapped.
        gv_intelligenthf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (mSondevList.get(position).getOp_deviceType()) {
                    case 1:

                        Bundle aieData = new Bundle();
                        aieData.putSerializable("sondev", mSondevList.get(position));
                        mainActivity.showFragment(new InfraredAIRFragment(mainActivity), 2, 2, mSondevList.get(position).getDevName(), aieData);

                        break;
                    case 2:
                        Bundle tvData = new Bundle();
                        tvData.putSerializable("sondev", mSondevList.get(position));
                        mainActivity.showFragment(new InfraredTVFragment(mainActivity), 2, 2, mSondevList.get(position).getDevName(), tvData);
                        break;
                    case 3:
                        Bundle topData = new Bundle();
                        topData.putSerializable("sondev", mSondevList.get(position));
                        mainActivity.showFragment(new InfraredTBoxFragment(mainActivity), 2, 2, mSondevList.get(position).getDevName(), topData);
                        break;

                    case 4:
                        Bundle dvdData = new Bundle();
                        dvdData.putSerializable("sondev", mSondevList.get(position));
                        mainActivity.showFragment(new InfraredDVDFragment(mainActivity), 2, 2, mSondevList.get(position).getDevName(), dvdData);
                        break;
                    case 5:
                        // IDs 5 and 6 both parse to device type 5. The raw ID is checked here to
                        // choose between the two custom screens, and type-5 entries with any other
                        // ID do nothing.
                        if (mSondevList.get(position).getID() == 5) {

                            Bundle cum1Data = new Bundle();
                            cum1Data.putSerializable("sondev", mSondevList.get(position));
                            mainActivity.showFragment(new InfraredCUSTOM1Fragment(mainActivity), 2, 2, mSondevList.get(position).getDevName(), cum1Data);

                        }else if (mSondevList.get(position).getID() == 6){
                            Bundle cum2Data = new Bundle();
                            cum2Data.putSerializable("sondev", mSondevList.get(position));
                            mainActivity.showFragment(new InfraredCUSTOM2Fragment(mainActivity), 2, 2, mSondevList.get(position).getDevName(), cum2Data);

                        }

                        break;
                }
            }
        });
        prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // This Handler is created in the refresh callback and runs its message after one
                // second. It clears both lists and empties the grid before reloading, so stale
                // devices vanish until new replies arrive.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        allEquipments.clear();
                        mSondevList.clear();
                        mInfraredGridAdapter.setDataList(mSondevList);
                        getVideoInfo();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The delayed message does no work, so pulling up loads nothing more.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
    }

    @Override
    public void initData() {
        // The adapter gets the same list instance the parser fills, so each later setDataList call
        // redraws from it.
        mInfraredGridAdapter = new InfraredGridAdapter(mainActivity, mSondevList);
        gv_intelligenthf.setAdapter(mInfraredGridAdapter);
    }

    @Override
    public void getFirstData() {
        // Cancelling the loading prompt stops all WSHelper threads and leaves the screen. The
        // lookup chain then ends before it starts.
        showPrompt(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                mainActivity.onBack();
            }
        });
        // After 500 ms, the first equipment request is made on the looper of the thread that
        // created this Handler.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                getVideoInfo();
            }
        }.sendEmptyMessageDelayed(-1, 500);
    }

    /**
     * The result is not returned. This method reports through mHandler: MSG_LOAD_SUCESSFUL after
     * the equipment has been appended, otherwise MSG_LOAD_ERROE. A null response and a failed
     * response also show a prompt.
     */
    private void getVideoInfo() {
        Map<String, Object> params_spjk = new HashMap<String, Object>();
        params_spjk.put("houseKey", Configs.houseInfo.getHouseKey());
        WSHelper.WSParams ps_spjk = new WSHelper.WSParams("http://www.service.example/", "SearchEquipment", Configs.wsUrl,
                params_spjk);
        WSHelper.callWS(ps_spjk, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    // Boolean.parseBoolean treats any value other than a case-insensitive "true"
                    // as failure, and that case shows the server's message.
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    String msg = soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        SoapObject tagSoapObj = (SoapObject) soapObj.getProperty("tag");
                        List<Equipment> list = getEquipments(tagSoapObj);
                        // A null list, meaning an empty or missing tag, only ends the pull states.
                        if (list != null) {
                            allEquipments.addAll(list);
                            mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
                        } else {
                            mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
                        }
                    } else {
                        showInfoPrompt(msg);
                        mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
                    }
                } else {
                    showErrorPrompt(getResString(R.string.load_fail));
                    mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
                }
            }
        });
    }

    /**
     * Returns null when the tag object is null or has no properties. Otherwise it returns a list
     * in which each property that fails to cast or convert is skipped. For example, three
     * properties with one bad entry give a list of two, and a list where every entry fails is
     * empty but not null.
     */
    public List<Equipment> getEquipments(SoapObject quipmentInfos) {
        List<Equipment> list = null;
        if (quipmentInfos != null) {
            int count = quipmentInfos.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<Equipment>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject sobj = (SoapObject) quipmentInfos.getProperty(i);
                        list.add(new Equipment((sobj)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * A Handler subclass that shares this fragment's state. It is created with the fragment's
     * field initialisers and is bound to the looper of the creating thread.
     */
    private class mHandler extends Handler {
        private final int MSG_LOAD_SUCESSFUL = 1;
        private final int MSG_LOAD_ERROE = 2;
        private final int MSG_REFRESH_INFRAREDEV = 3;

        public void handleMessage(android.os.Message msg) {
            // Both pull states end for every message, so MSG_LOAD_ERROE needs no case of its own.
            prfLayout.refreshFinish(0);
            prfLayout.loadmoreFinish(0);
            switch (msg.what) {
                case MSG_LOAD_SUCESSFUL:

                    // Only the first equipment is used, and it is skipped when its type ID is 4.
                    // An empty house ID also stops the chain, and then no UDP query is sent.
                    if (allEquipments != null && !allEquipments.isEmpty()&&allEquipments.get(0).getEquipmentTypeID() != 4) {
                        Equipment e = allEquipments.get(0);
                        if (!"".equals(e.getEquipmentHouseID())) {
                            // Set before the lookup starts. The TP_GETUSERIP handler reads
                            // Configs.devCode later for its follow-up request.
                            Configs.devCode = e.getEquipmentHouseID();
                            // The host lookup and the UDP send run on a new thread, which keeps
                            // this blocking network work off the handler's thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    getDDNSIp(e.getEquipmentHouseID());
                                }
                            }.start();
                        }

                    }

                    break;

                // Sent only by the EventBus parser once device data has been parsed. It hides the
                // prompt, adjusts the pull layout and pushes mSondevList to the adapter.
                case MSG_REFRESH_INFRAREDEV:
                    hidePrompt();
                    prfLayout.setLayout(false);
                    prfLayout.setEmtpyData(true);
                    prfLayout.setLoadmoreView(false);

                    mInfraredGridAdapter.setDataList(mSondevList);
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * 获取DDNSIP
     *
     * @param devCode
     */
    private void getDDNSIp(String devCode) {
        String ddnsString = "www.service.example";
        // Cleared first, so a failed resolution leaves ddnsIp null and does not keep the last
        // address.
        Configs.ddnsIp = null;
        try {
            Configs.ddnsIp = java.net.InetAddress.getByName(ddnsString).getHostAddress();
            System.out.println("解析的域名ip为：----》" + Configs.ddnsIp);

            UDPProtocol udpProtocol = new UDPProtocol();
            System.out.println("sendDDNSUDP-->ip:-->" + Configs.ddnsIp + "" + "devId:-->" + devCode);
            // The target address is reset here. The values from an earlier query stay cleared
            // until a TP_GETUSERIP reply fills them again.
            Configs.targetIP = "";
            Configs.targetPort = 0;
            // Sends the terminal query for devCode to the resolved address on port 9888. The reply
            // comes back through EventBus to onEventMainThread.
            UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol.queryTerminal(devCode));
        } catch (UnknownHostException e) {
            e.printStackTrace();
            showErrorPrompt(getResString(R.string.load_fail));
        }
    }

    //*************Eventbus 发送消息后接受处理******************//
    public void onEventMainThread(EventbusData data) {
        // The first 12 bytes must be present so that the packet-type int at offset 8 can be read.
        byte[] buff = data.getBuff();
        if (buff == null || buff.length < 12) {
            return;
        }

        if (ByteConvert.getInt(buff, 8) == PackType.TP_GETUSERIP.getValue()) {
            // The online flag is read at offset 32, which needs at least 36 bytes. The address
            // comes from bytes 24–27 and the port from offset 28.
            if (buff.length < 36) {
                return;
            }

            try {
                // The online flag only appears in the printed line and is not used in any
                // decision.
                int is_online = ByteConvert.getInt(buff, 32);

                byte[] ipByte = new byte[4];
                System.arraycopy(buff, 24, ipByte, 0, 4);
                java.net.InetAddress netAddress = java.net.InetAddress.getByAddress(ipByte);
                Configs.targetIP = netAddress.getHostAddress();
                Configs.targetPort = ByteConvert.getInt(buff, 28);
                System.out.println("ip为-->" + Configs.targetIP + "端口为-->" + Configs.targetPort + "是否在线：" + ByteConvert.getInt(buff, 32));
                UDPProtocol udpProtocol = new UDPProtocol();
                // The second request uses ddnsIp and devCode from the earlier steps. It works only
                // when getDDNSIp has run before this reply arrives.
                UHomeServiceImpl.sendUDPData(
                        Configs.ddnsIp,
                        9888,
                        udpProtocol.getInfrareByUDP(Configs.targetIP,
                                Configs.targetPort, Configs.devCode));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }


        } else if (ByteConvert.getInt(buff, 8) == PackType.TP_TRANCMDBYSRV
                .getValue()) {
            // The 20-byte prefix is stripped off. Reading the device count at offset 16 of the
            // rest needs 20 more bytes, so 40 bytes in total.
            if (buff.length < 40) {
                return;
            }

            byte[] buffDDNS;
            buffDDNS = new byte[buff.length - 20];
            System.arraycopy(buff, 20, buffDDNS, 0, buffDDNS.length);
            int type = ByteConvert.getInt(buffDDNS, 8);
            int cmd = ByteConvert.getInt(buffDDNS, 12);
            // 处理终端中回
            if (type == PackType.TP_ZNBOX.getValue()
                    && cmd == Gateway.CMD_ZNBOX_Z1_FW_DEVDATA_REP.getValue()) {

                // The device count. A count of zero leaves the list and the grid as they are,
                // because no refresh message is sent.
                int devState = ByteConvert.getInt(buffDDNS, 16);
                Log.e("UDPProtocol", devState + "");
                if (devState != 0) {
                    int devLenth = 0;
                    if (mSondevList == null) {
                        mSondevList = new ArrayList<>();
                    } else {
                        // Removes every entry of types 1–5 before parsing. The index steps back
                        // after each removal so the element that moves into that slot is not
                        // skipped.
                        if (mSondevList.size() > 0) {
                            for (int i = 0; i < mSondevList.size(); i++) {
                                if (mSondevList.get(i).getOp_deviceType() == 1 || mSondevList.get(i).getOp_deviceType() == 2 || mSondevList.get(i).getOp_deviceType() == 3 || mSondevList.get(i).getOp_deviceType() == 4 || mSondevList.get(i).getOp_deviceType() == 5) {
                                    mSondevList.remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                    // Record i starts at i*76 plus devLenth, the sum of 38 bytes for each
                    // sub-entry already seen. For example, if record 0 has two sub-entries,
                    // devLenth becomes 76 and record 1 starts at 76 + 76 = 152.
                    for (int i = 0; i < devState; i++) {
                        int devBase = i * 76 + devLenth;
                        // Parsing stops at the first record whose 96-byte header would pass the
                        // end of the buffer. Records that were already parsed are kept.
                        if (devLenth < 0 || devBase < 0 || devBase + 96 > buffDDNS.length) {
                            break;
                        }
                        int subCount = ByteConvert.getInt(buffDDNS, devBase + 92);
                        // The long arithmetic keeps a very large sub-entry count from wrapping to
                        // a negative int and passing the bounds check.
                        if (subCount < 0 || (long) devBase + 96 + (long) subCount * 38 > buffDDNS.length) {
                            break;
                        }
                        try {
                            Log.e("UDPProtocol",
                                    new String(buffDDNS, i * 76 + devLenth + 20,
                                            16, "GBK").trim());
                            Log.e("UDPProtocol",
                                    new String(buffDDNS, +i * 76 + devLenth + 36,
                                            24, "GBK").trim());
                            Log.e("UDPProtocol",
                                    new String(buffDDNS, +i * 76 + devLenth + 60,
                                            32, "GBK").trim());
                            Log.e("UDPProtocol", ByteConvert.getInt(buffDDNS, +i * 76 + devLenth + 92) + "");
                            // Each 38-byte sub-entry has a short ID at +0, a 32-byte GBK name at
                            // +2 and an int at +34. Here the sub-entry's own offset is added to
                            // the record base plus 96.
                            if (ByteConvert
                                    .getInt(buffDDNS, +i * 76 + devLenth + 92) != 0) {
                                for (int j = 0; j < ByteConvert.getInt(buffDDNS,
                                        +i * 76 + devLenth + 92); j++) {
                                    Log.e("UDPProtocol", ByteConvert.getShort(buffDDNS, +i
                                            * 76 + devLenth +
                                            + j * 38 + 96)
                                            + "");
                                    Log.e("UDPProtocol", new String(buffDDNS, +i
                                            * 76 + devLenth +
                                            +j * 38 + 98,
                                            32, "GBK").trim());
                                    Log.e("UDPProtocol",
                                            "0000000"
                                                    + ByteConvert
                                                    .getInt(buffDDNS,
                                                            +i
                                                                    * 76
                                                                    + devLenth +
                                                                    +j * 38 + 130));
                                    // Each sub-entry becomes one Sondev. Its IP and device ID are
                                    // taken from the parent record's bytes at +20 (16 bytes) and
                                    // +36 (24 bytes), so every sub-entry of a record shares them.
                                    Sondev sondev = new Sondev();
                                    sondev.setID(ByteConvert.getShort(
                                            buffDDNS, +i * 76 + devLenth +
                                                    +j * 38 + 96));//红外设备类型

                                    sondev.setDevName(new String(buffDDNS, +i
                                                    * 76 + devLenth +
                                                    +j * 38 + 98,
                                            32, "GBK").trim());
                                    sondev.setOp_seatId("0000000" + ByteConvert.getInt(buffDDNS, +i * 76 + devLenth +
                                            +j * 38 + 130));
                                    // IDs 1–4 map to the same device type, and IDs 5 and 6 both
                                    // map to type 5. Any other ID leaves op_deviceType unset, so
                                    // tapping that entry does nothing.
                                    switch (ByteConvert.getShort(buffDDNS, +i
                                            * 76 + devLenth +
                                            +j * 38 + 96)) {
                                        case 0x01:
                                            sondev.setOp_deviceType(1);
                                            break;
                                        case 0x02:
                                            sondev.setOp_deviceType(2);
                                            break;
                                        case 0x03:
                                            sondev.setOp_deviceType(3);
                                            break;
                                        case 0x04:
                                            sondev.setOp_deviceType(4);
                                            break;
                                        case 0x05:
                                            sondev.setOp_deviceType(5);
                                            break;
                                        case 0x06:
                                            sondev.setOp_deviceType(5);
                                            break;
                                        default:
                                            break;
                                    }
                                    sondev.setDevIp((new String(buffDDNS, +i
                                            * 76 + devLenth +
                                            +20, 16, "GBK").trim()));
                                    sondev.setOp_DevID((new String(buffDDNS, +i
                                            * 76 + devLenth +
                                            +36, 24, "GBK").trim()));
                                    // Joins the padded int and the short ID as strings. For
                                    // example, an int of 12 and an ID of 3 give "000000012" + "3"
                                    // = "0000000123".
                                    sondev
                                            .setDevOPID(("0000000" + ByteConvert.getInt(buffDDNS, +i * 76 + devLenth +
                                                    +j * 38 + 130)) + (ByteConvert.getShort(buffDDNS, +i
                                                    * 76 + devLenth +
                                                    +j * 38 + 96)));

                                    sondev.setStatus(1);
                                    //在线设备

                                    if (!mSondevList.contains(sondev)) {
                                        mSondevList.add(sondev);
                                    }

                                }
                                // Moves the next record's base past this record's sub-entries. It
                                // is updated only when the count is non-zero, since adding zero
                                // would change nothing.
                                devLenth = devLenth
                                        + ByteConvert.getInt(
                                        buffDDNS,
                                        +i * 76 + devLenth + 92) * 38;
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    // The grid refresh is posted through mHandler and runs only after every record
                    // has been parsed.
                    mHandler
                            .sendEmptyMessage(mHandler.MSG_REFRESH_INFRAREDEV);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removing the subscription when the fragment is destroyed stops replies from arriving
        // after it is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Replies that arrive while the screen is paused are not delivered to this fragment.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again only when not already registered. This avoids a second registration of
        // the same subscriber after initView has registered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
