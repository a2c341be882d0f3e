/*
 * Collects a new device's name, address, ports, number and password, plus a plugin type and a
 * device type, and sends them to the InsertEquipment web service under the current house key. The
 * public setEquipmentPluginType sets a tag and showType, and setShowType then reshapes the form.
 * showType 1 shows the IP and both ports and lets the user pick a type. showType 2 hides the
 * second port and fixes the type. showType 3 hides the IP and ports and offers LAN search and QR
 * scanning to fill the number field. The add button checks the fields in a fixed order before
 * addEquipment builds the JSON from field text and tags.
 */
package com.brirolor.phone.u9.uhome.fragment.intelligenthf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mining.app.zxing.qr_codescan.MipcaActivityCapture;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.LanSearchListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.LanSearch;
import com.brirolor.phone.u9.uhome.fragment.RegisterFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 添加设备 Fragment类
 **/
@SuppressLint("ValidFragment")
public class AddEquipmentFragment extends BaseFragment {

    private RelativeLayout rl_equipment_plugin_tag;
    private RelativeLayout rl_equipment_type;
    private TextView tv_equipment_plugin_type;
    private TextView tv_equipment_type;
    private EditText et_equipment_name;
    private EditText et_equipment_ip;
    private EditText et_equipment_port1;
    private EditText et_equipment_port2;
    private EditText et_equipment_num;
    private EditText et_equipment_pwd;
    private Button btnSearch, btnScanning, btnAdd;
    private ImageView iv_equipment_type;
    /**
     * Starts at 0 and becomes 1, 2 or 3 only in setEquipmentPluginType. It decides the form layout
     * in setShowType, the wording of validation messages, and whether the type row responds to
     * clicks.
     */
    private int showType;
    private MainActivity mainActivity;
    /**
     * Set by initData. Once true, initView returns the cached rootView without running initViews
     * again, so the bound widgets and their listeners stay in place.
     */
    private boolean isOpened = false;
    /**
     * Inflated once and reused, so typed text and listeners survive the fragment's view being
     * recreated.
     */
    private View rootView;
    // 二维码扫描请求码
    private final int SCANNIN_UID_CODE = 1;
    /**
     * Filled by each LAN search and given to the dialog's adapter. The item click reads from this
     * same list by position, so it must be refilled only together with notifyDataSetChanged.
     */
    private List<LanSearch> searchLanInfos = new ArrayList<LanSearch>();
    private LanSearchListAdapter lanSearchListAdapter;


    /**
     * Built on the first SearchLanInfo call and kept afterwards. Later calls only show or cancel
     * it.
     */
    private Dialog dialog;

    /**
     * The activity reference is used for navigation, hiding the keyboard, inflating and creating
     * dialogs. The non-default constructor is why the ValidFragment lint check is suppressed.
     */
    public AddEquipmentFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_add_equipment, container, false);
        }
        // A view can have only one parent, so the cached root is detached from its previous
        // container before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Before initData runs, initViews binds the widgets and returns the same view. After that,
        // the existing bindings are reused as they are.
        return isOpened ? rootView : initViews(rootView);
    }

    /**
     * Looks up each widget once and stores it in a field. Every listener and setter below depends
     * on these fields being non-null.
     */
    private View initViews(View view) {
        et_equipment_name = (EditText) view
                .findViewById(R.id.et_equipment_name);
        et_equipment_ip = (EditText) view.findViewById(R.id.et_equipment_ip);
        et_equipment_port1 = (EditText) view
                .findViewById(R.id.et_equipment_port1);
        et_equipment_port2 = (EditText) view
                .findViewById(R.id.et_equipment_port2);
        et_equipment_num = (EditText) view
                .findViewById(R.id.et_equipment_num);
        et_equipment_pwd = (EditText) view
                .findViewById(R.id.et_equipment_pwd);
        rl_equipment_plugin_tag = (RelativeLayout) view
                .findViewById(R.id.rl_equipment_plugin_tag);
        rl_equipment_type = (RelativeLayout) view
                .findViewById(R.id.rl_equipment_type);
        tv_equipment_plugin_type = (TextView) view
                .findViewById(R.id.tv_equipment_plugin_type);
        tv_equipment_type = (TextView) view
                .findViewById(R.id.tv_equipment_type);
        btnSearch = (Button) view.findViewById(R.id.btnSearch);
        btnScanning = (Button) view.findViewById(R.id.btnScanning);
        btnAdd = (Button) view.findViewById(R.id.btnAdd);
        iv_equipment_type = (ImageView) view
                .findViewById(R.id.iv_equipment_type);
        return view;
    }

    /**
     * Nothing is loaded up front, because the form starts empty and the choices arrive through the
     * public setters.
     */
    @Override
    public void getFirstData() {
    }

    @Override
    public void initListener() {
        // The plugin row always opens the selection screen with selectType 0. The chosen plugin is
        // expected back through setEquipmentPluginType.
        rl_equipment_plugin_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.hideSoftInputFromWindow(v);
                Bundle bundle = new Bundle();
                bundle.putInt("selectType", 0);
                mainActivity.showFragment(new EquipmentPluginTypeSelectionFragment(mainActivity),
                        2,
                        2,
                        getResString(R.string.she_bei_cha_jian_type_xuan_ze), bundle);

            }
        });

        rl_equipment_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.hideSoftInputFromWindow(v);
                // Only showType 1 lets the user pick a device type (selectType 1). For 2 and 3,
                // setShowType fixes the type, so the row does nothing.
                if (showType == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("selectType", 1);
                    mainActivity.showFragment(new EquipmentPluginTypeSelectionFragment(mainActivity),
                            2,
                            2,
                            getResString(R.string.she_bei_cha_jian_type_xuan_ze),
                            bundle);
                }
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchLanInfo();
            }
        });

        btnScanning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner's result comes back through onActivityResult under SCANNIN_UID_CODE.
                startActivityForResult(new Intent(mainActivity, MipcaActivityCapture.class), SCANNIN_UID_CODE);
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.hideSoftInputFromWindow(v);
                // The prompt is shown before validation runs. Cancelling it stops every WSHelper
                // thread and leaves the screen.
                showPrompt(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface paramDialogInterface) {
                        WSHelper.stopAllThread();
                        mainActivity.onBack();
                    }
                });
                // Concatenating with "" turns the editable text into a plain String, so the length
                // and indexOf checks below work on strings.
                String name = "" + et_equipment_name.getText();
                String ip = "" + et_equipment_ip.getText();
                String port = "" + et_equipment_port1.getText();
                String port2 = "" + et_equipment_port2.getText();
                String num = "" + et_equipment_num.getText();
                String pwd = "" + et_equipment_pwd.getText();
                String pluginType = "" + tv_equipment_plugin_type.getText();
                String type = "" + tv_equipment_type.getText();
                // Checks run in this order and the first failure shows its message and stops. For
                // example, name "Cam" with no plugin chosen fails on pluginType and never reaches
                // the IP check. addEquipment runs only when every check passes.
                if (name.length() == 0) {
                    sendHandlerPrompt(R.string.she_bei_ming_cheng_no_none);
                } else if (pluginType.length() == 0) {
                    sendHandlerPrompt(R.string.select_cha_jian_type);
                } else if (ip.length() == 0) {
                    sendHandlerPrompt(R.string.ip_no_none);
                } else if (ip.indexOf(" ") != -1) {
                    sendHandlerPrompt(R.string.ip_cun_zai_kong_ge);
                } else if (port.length() == 0) {
                    // The message depends on the form layout. showType 3 prefills the hidden port
                    // with 8888, so this branch is not reached through the visible form in that
                    // mode.
                    switch (showType) {
                        case 1:
                            sendHandlerPrompt(R.string.input_kong_zhi_duan_kou);
                            break;
                        case 2:
                            sendHandlerPrompt(R.string.input_tong_xun_duan_kou);
                            break;
                    }
                } else if (port2.length() == 0) {
                    // showType 2 and 3 prefill the hidden second port with 8888, so in practice
                    // this check applies to showType 1.
                    sendHandlerPrompt(R.string.input_shi_ping_duan_kou);
                } else if (num.length() == 0) {
                    switch (showType) {
                        case 1:
                            sendHandlerPrompt(R.string.she_bei_ji_shen_hao_no_none);
                            break;
                        case 2:
                            sendHandlerPrompt(R.string.she_bei_yong_hu_ming_no_none);
                            break;
                        case 3:
                            sendHandlerPrompt(R.string.input_she_bei_uid);
                            break;
                        default:
                            sendHandlerPrompt(R.string.she_bei_ji_shen_hao_no_none);
                            break;
                    }
                } else if (num.indexOf(" ") != -1 && showType != 2) {
                    switch (showType) {
                        case 1:
                            sendHandlerPrompt(R.string.ji_shen_hao_cun_zai_kong_ge);
                            break;
                        case 3:
                            sendHandlerPrompt(R.string.UID_cun_zai_kong_ge);
                            break;
                    }
                } else if (pwd.length() == 0) {
                    sendHandlerPrompt(R.string.she_bei_pwd_no_none);
                } else if (type.length() == 0) {
                    sendHandlerPrompt(R.string.select_she_bei_type);
                } else {
                    addEquipment();
                }
            }
        });
    }

    /**
     * 显示局域网设备搜索对话框
     */
    public void SearchLanInfo() {

        // Only the first call searches and builds the dialog. Later calls toggle the existing
        // dialog, and its list is refreshed only by the positive button.
        if (dialog == null) {

            // The camera module is initialised before the first SearchLAN call in this dialog.
            Camera.init();
            st_LanSearchInfo[] lanSerchInfo = Camera.SearchLAN();
            // A null result leaves the list empty, and the empty view is shown in its place.
            if (lanSerchInfo != null) {
                for (int i = 0; i < lanSerchInfo.length; i++) {
                    LanSearch info = new LanSearch();
                    info.setUID(new String(lanSerchInfo[i].UID));
                    info.setIP(new String(lanSerchInfo[i].IP));
                    searchLanInfos.add(info);
                }
            }

            dialog = new Dialog(mainActivity, R.style.SimpleHUD);
            View view = inflate(R.layout.lan_dialog);
            Button btnPositive = (Button) view.findViewById(R.id.btn_dialog_positive);
            Button btnNegative = (Button) view.findViewById(R.id.btn_dialog_negative);
            ListView lv_lan = (ListView) view.findViewById(R.id.lv_lan);
            View noneview = view.findViewById(R.id.none_view);
            ((TextView) noneview.findViewById(R.id.tv_none))
                    .setText("没有设备在线");
            // The list shows noneview whenever the adapter has no rows.
            lv_lan.setEmptyView(noneview);
            lanSearchListAdapter = new LanSearchListAdapter(mainActivity, searchLanInfos);
            lv_lan.setAdapter(lanSearchListAdapter);
            lv_lan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a row copies that device's UID into the number field and closes the
                    // dialog, keeping the dialog for reuse.
                    et_equipment_num.setText(searchLanInfos.get(position).getUID());
                    dialog.cancel();
                }
            });
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the list, searches again and notifies the adapter, so the dialog
                    // always shows only the latest search results.
                    searchLanInfos.clear();
                    st_LanSearchInfo[] lanSerchInfo = Camera.SearchLAN();
                    if (lanSerchInfo != null) {
                        for (int i = 0; i < lanSerchInfo.length; i++) {
                            LanSearch info = new LanSearch();
                            info.setUID(new String(lanSerchInfo[i].UID));
                            info.setIP(new String(lanSerchInfo[i].IP));
                            searchLanInfos.add(info);
                        }
                    }
                    lanSearchListAdapter.notifyDataSetChanged();
                }
            });
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.setContentView(view);
            dialog.show();
        } else {
            // Repeated search clicks alternate between hiding and re-showing the same dialog.
            if (dialog.isShowing()) {
                dialog.cancel();
            } else {
                dialog.show();
            }
        }
    }

    /**
     * 二维码 返回处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled. A cancelled scan leaves the number field unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case SCANNIN_UID_CODE:// 二维码UID
                        Bundle bundle = data.getExtras();
                        // The scanner passes its decoded text in the "result" extra, which becomes
                        // the device UID in the number field.
                        String ScanResult = bundle.getString("result");
                        et_equipment_num.setText(ScanResult);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void addEquipment() {
        // The JSON is built by string concatenation with single-quoted values, the typed text
        // escaped. EQ_Type is left unquoted, so its tag must be a bare number such as "0" or "1".
        // Both tags come from setEquipmentPluginType, setShowType or setEquipmentType.
        String json = "{'EQ_Start':true,'EQ_DevPlugID':'" + tv_equipment_plugin_type.getTag().toString() + "','EQ_Name':'" + RegisterFragment.escapeJson(et_equipment_name.getText().toString()) + "','EQ_DDNS':'"
                + RegisterFragment.escapeJson(et_equipment_ip.getText().toString()) + "','EQ_Port1':'" + et_equipment_port1.getText() + "','EQ_Port2':'" + et_equipment_port2.getText()
                + "','EQ_Num':'" + RegisterFragment.escapeJson(et_equipment_num.getText().toString()) + "','EQ_PWD':'" + RegisterFragment.escapeJson(et_equipment_pwd.getText().toString()) + "','EQ_Type':" + tv_equipment_type.getTag().toString() + "}";

        // Besides the JSON, the service receives the house key of the currently loaded house.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("eqJSON", json);
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.appservice.example/", "InsertEquipment", Configs.wsUrl, params);
        // A null obj is treated as a failed call. Otherwise isOk is parsed with
        // Boolean.parseBoolean, so "True" or "true" count as success and any other text counts as
        // failure. On success, the server's message is shown and the screen closes. On failure,
        // the message is shown and the form stays open for correction.
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    String msg = soapObj.getPropertyAsString("message");
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    if (isSuccess) {
                        sendHandlerPrompt(msg);
                        mainActivity.onBack();
                    } else {
                        sendHandlerPrompt(msg);
                    }
                } else {
                    sendHandlerPrompt(R.string.tian_jia_she_bei_failed);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Marks the view as set up, so later initView calls skip rebinding.
        if (!isOpened) {
            isOpened = true;
        }
    }

    /**
     * 设置设备插件类型
     */
    public void setEquipmentPluginType(int pluginTypeId, String pluginType) {
        // Ids 1 and 2 select showType 1, ids 3, 4 and 5 select showType 2, and id 6 selects
        // showType 3, each with its own EQ_DevPlugID tag. Any other id keeps the previous tag and
        // showType, but the form is still reset and the text is still replaced.
        switch (pluginTypeId) {
            case 1:
                tv_equipment_plugin_type.setTag("000000-B");
                showType = 1;
                break;
            case 2:
                tv_equipment_plugin_type.setTag("000000-A");
                showType = 1;
                break;
            case 3:
                tv_equipment_plugin_type.setTag("32");
                showType = 2;
                break;
            case 4:
                tv_equipment_plugin_type.setTag("99");
                showType = 2;
                break;
            case 5:
                tv_equipment_plugin_type.setTag("33");
                showType = 2;
                break;
            case 6:
                tv_equipment_plugin_type.setTag("34");
                showType = 3;
                break;
            default:
                break;
        }
        // The form is reset on every plugin choice, so switching plugin types discards the IP and
        // ports the user typed.
        setShowType();
        tv_equipment_plugin_type.setText(pluginType);
    }

    /**
     * Clears the IP and both ports, then sets visibility, hints and fixed values for the current
     * showType. For showType 0 or an unknown value, only the clearing happens.
     */
    private void setShowType() {
        et_equipment_port1.setText("");
        et_equipment_port2.setText("");
        et_equipment_ip.setText("");
        switch (showType) {
            case 1:
                et_equipment_port1.setHint(R.string.input_kong_zhi_duan_kou);
                et_equipment_port1.setVisibility(View.VISIBLE);
                et_equipment_port2.setVisibility(View.VISIBLE);
                et_equipment_num.setHint(R.string.input_she_bei_ji_shen_hao);
                et_equipment_ip.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.GONE);
                btnScanning.setVisibility(View.GONE);
                iv_equipment_type.setVisibility(View.VISIBLE);
                // Only the text is cleared and any earlier tag stays, but the empty text still
                // blocks adding until setEquipmentType runs.
                tv_equipment_type.setText("");
                break;
            case 2:
                et_equipment_port1.setHint(R.string.input_tong_xun_duan_kou);
                et_equipment_port1.setVisibility(View.VISIBLE);
                et_equipment_port2.setVisibility(View.GONE);
                // The hidden second port gets a fixed value so that the port2 check passes and the
                // JSON carries a port.
                et_equipment_port2.setText("8888");
                et_equipment_num.setHint(R.string.input_she_bei_username);
                et_equipment_ip.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.GONE);
                btnScanning.setVisibility(View.GONE);
                iv_equipment_type.setVisibility(View.GONE);
                tv_equipment_type.setText(R.string.shi_ping_jian_kong_she_bei);
                // This tag becomes the bare EQ_Type number in addEquipment's JSON.
                tv_equipment_type.setTag("1");
                break;
            case 3:
                et_equipment_port1.setText("8888");
                et_equipment_port2.setText("8888");
                et_equipment_port1.setVisibility(View.GONE);
                et_equipment_port2.setVisibility(View.GONE);
                et_equipment_num.setHint(R.string.input_she_bei_uid);
                et_equipment_ip.setVisibility(View.GONE);
                // The hidden address gets a fixed non-empty, space-free text so that both IP
                // checks pass for this mode.
                et_equipment_ip.setText("无");
                btnSearch.setVisibility(View.VISIBLE);
                btnScanning.setVisibility(View.VISIBLE);
                iv_equipment_type.setVisibility(View.GONE);
                tv_equipment_type.setText(R.string.shi_ping_jian_kong_she_bei);
                tv_equipment_type.setTag("1");
                break;
        }
    }

    /**
     * 设置设备类型
     */
    public void setEquipmentType(int typeId, String type) {
        // The text is updated for any id, but the tag is set only for ids 1 to 4. For example,
        // typeId 1 gives EQ_Type 0 and typeId 3 gives EQ_Type 3. Other ids leave the previous tag
        // in place.
        tv_equipment_type.setText(type);
        switch (typeId) {
            case 1:
                tv_equipment_type.setTag("0");
                break;
            case 2:
                tv_equipment_type.setTag("2");
                break;
            case 3:
                tv_equipment_type.setTag("3");
                break;
            case 4:
                tv_equipment_type.setTag("4");
                break;
        }
    }
}
