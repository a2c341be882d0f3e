/*
 * Lets the user edit and save an existing equipment record, or delete it. initView inflates the
 * layout once and looks up the views. initData then reads the "equipment" argument a single time,
 * picks a plugin label and showType from the record's identifier, and calls setShowType to refill
 * the fields and adapt the layout. showType and the tags on the two type TextViews are the shared
 * state: the layout, the Add-button checks and the JSON sent by updateEquipment all read them.
 * Public setters let another screen change the plugin or equipment type. The title's right action
 * deletes the record and then opens the management list through mHandler.
 */
package com.brirolor.phone.u9.uhome.fragment.intelligenthf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mining.app.zxing.qr_codescan.MipcaActivityCapture;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.LanSearchListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Equipment;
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

//修改设备
@SuppressLint("ValidFragment")
public class AlertEquipmentFragment extends BaseFragment {

	private TextView tv_equipment_plugin_type,tv_equipment_type,tv_equipment_port1,tv_equipment_num;
	private RelativeLayout rl_equipment_plugin_tag,rl_equipment_type;

	private Button btnSearch,btnScanning,btnAdd;
	private EditText et_equipment_name,et_equipment_ip,et_equipment_port1,et_equipment_port2,et_equipment_num,et_equipment_pwd;
	private ImageView iv_equipment_type;
	
	private LinearLayout ll_equipment_ip,ll_equipment_port1,ll_equipment_port2;
	private MainActivity mainActivity;
	
	private boolean isOpened = false;//判断fragment是否已经初始化过
	/**
	 * Record being edited, read from the "equipment" argument in initData; both web calls use its
	 * id, and a successful save writes the form values back into this same object.
	 */
	private Equipment equipment;
	/**
	 * Mode 1, 2 or 3 chosen from the plugin identifier; it stays 0 when the identifier matches
	 * none of the known values, so setShowType changes no rows and the Add checks fall to their
	 * default prompts.
	 */
	private int showType;
	/**
	 * Kept across view recreation so initView inflates the layout only once.
	 */
	private View rootView;
	
	private final int SCANNIN_UID_CODE = 1;//二维码码

	/**
	 * LAN search results shown in the dialog; the first open appends once and the dialog's
	 * positive button clears and refills the list.
	 */
	private List<LanSearch> searchLanInfos = new ArrayList<LanSearch>();
	/**
	 * Built on the first search click and reused afterwards; later clicks only toggle it between
	 * shown and cancelled.
	 */
	private Dialog dialog;
	private LanSearchListAdapter lanSearchListAdapter;
	private mHandler mHandler = new mHandler();
	
	/**
	 * The lint suppression on the class covers this non-default constructor; the activity is used
	 * for navigation, dialogs and the title callback.
	 */
	public AlertEquipmentFragment(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView ==null){
			rootView = inflater.inflate(R.layout.fragment_alert_equipment, container, false);
		}
		// A reused rootView may still be attached to the previous container, and adding a view
		// that already has a parent throws IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Lookups run only until initData sets isOpened; later calls keep the same view objects,
		// which live inside the cached rootView.
		if(!isOpened){
			et_equipment_name = (EditText) rootView.findViewById(R.id.et_equipment_name);
			et_equipment_ip = (EditText) rootView.findViewById(R.id.et_equipment_ip);
			et_equipment_port1 = (EditText) rootView.findViewById(R.id.et_equipment_port1);
			et_equipment_port2 = (EditText) rootView.findViewById(R.id.et_equipment_port2);
			et_equipment_num = (EditText) rootView.findViewById(R.id.et_equipment_num);
			et_equipment_pwd = (EditText) rootView.findViewById(R.id.et_equipment_pwd);
			
			rl_equipment_plugin_tag = (RelativeLayout) rootView.findViewById(R.id.rl_equipment_plugin_tag);
			rl_equipment_type = (RelativeLayout) rootView.findViewById(R.id.rl_equipment_type);
			
			tv_equipment_plugin_type = (TextView) rootView.findViewById(R.id.tv_equipment_plugin_type);
			tv_equipment_type = (TextView) rootView.findViewById(R.id.tv_equipment_type);
			
			tv_equipment_port1 = (TextView) rootView.findViewById(R.id.tv_equipment_port1);
			tv_equipment_num = (TextView) rootView.findViewById(R.id.tv_equipment_num);
			
			btnSearch = (Button) rootView.findViewById(R.id.btnSearch);
			btnScanning = (Button) rootView.findViewById(R.id.btnScanning);
			btnAdd = (Button) rootView.findViewById(R.id.btnAdd);
			
			iv_equipment_type = (ImageView) rootView.findViewById(R.id.iv_equipment_type);
			ll_equipment_ip = (LinearLayout) rootView.findViewById(R.id.ll_equipment_ip);
			ll_equipment_port1 = (LinearLayout) rootView.findViewById(R.id.ll_equipment_port1);
			ll_equipment_port2 = (LinearLayout) rootView.findViewById(R.id.ll_equipment_port2);
		}
		return rootView;
	}

	@Override
	public void initListener() {
		// The title bar's right action deletes the equipment being edited.
		mainActivity.setRightTitleClickListener(new MainActivity.RightTitleClickListener() {
			
			@Override
			public void onRightTitleClick() {
				deleteEquipment();
			}
		});
		
		rl_equipment_plugin_tag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				Bundle bundle = new Bundle();
				// The selection screen gets selectType 2 for a plugin choice and 3 for an
				// equipment type choice in the handler below.
				bundle.putInt("selectType", 2);
				mainActivity.showFragment(new EquipmentPluginTypeSelectionFragment(mainActivity), 2, 2, getResString(R.string.she_bei_cha_jian_type_xuan_ze), bundle);
			}
		});
		rl_equipment_type.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				// Only mode 1 lets the user pick the equipment type; modes 2 and 3 fix it to tag
				// "1" in setShowType, so this click does nothing for them.
				if(showType==1){
					Bundle bundle = new Bundle();
					bundle.putInt("selectType", 3);
					mainActivity.showFragment(new EquipmentPluginTypeSelectionFragment(mainActivity), 2, 2, getResString(R.string.she_bei_cha_jian_type_xuan_ze), bundle);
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
				// The scanner's text comes back through onActivityResult under SCANNIN_UID_CODE.
				startActivityForResult(new Intent(mainActivity, MipcaActivityCapture.class), SCANNIN_UID_CODE);
			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				// The prompt is shown before the checks below run; cancelling it stops all
				// WSHelper threads and leaves the screen.
				showPrompt(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface paramDialogInterface) {
						WSHelper.stopAllThread();
						mainActivity.onBack();
					}
				});
				// Appending "" turns an empty Editable into "", so each check below is a plain
				// length test.
				String name = et_equipment_name.getText()+"";
				String ip = et_equipment_ip.getText()+"";
				String port1 = et_equipment_port1.getText()+"";
				String port2 = et_equipment_port2.getText()+"";
				String num = et_equipment_num.getText()+"";
				String pwd = et_equipment_pwd.getText()+"";
				String pluginType = tv_equipment_plugin_type.getText()+"";
				String type = tv_equipment_type.getText()+"";
				
				// Checks run in this order and only the first failing one shows a message; the
				// wording for the port and number fields depends on showType.
				if(name.length()==0){
					sendHandlerPrompt(R.string.she_bei_ming_cheng_no_none);
				}else if(pluginType.length()==0){
					sendHandlerPrompt(R.string.select_cha_jian_type);
				}else if(ip.length()==0){
					sendHandlerPrompt(R.string.ip_no_none);
				}else if(port1.length()==0){
					switch (showType) {
					case 1:
						sendHandlerPrompt(R.string.input_kong_zhi_duan_kou);
						break;

					default:
						sendHandlerPrompt(R.string.input_tong_xun_duan_kou);
						break;
					}
				}else if(port2.length()==0){
					sendHandlerPrompt(R.string.input_tong_xun_duan_kou_2);
				}else if(num.length()==0){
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
				}else if(num.indexOf(" ")!=-1 && showType!=2){
					switch (showType) {
					case 1:
						sendHandlerPrompt(R.string.she_bei_ji_shen_cun_zai_kong_ge);
						break;
					case 3:
						sendHandlerPrompt(R.string.input_she_bei_uid_cun_zai_kong_ge);
						break;
					}
				}else if(pwd.length()==0){
					sendHandlerPrompt(R.string.she_bei_pwd_no_none);
				}else if(type.length()==0){
					sendHandlerPrompt(R.string.select_she_bei_type);
				}else{
					updateEquipment();
				}
			}
		});
	}
	/**
	 * The first call initialises the Camera library, runs one LAN search and builds the dialog;
	 * every later call only toggles that dialog, without searching again.
	 */
	public void SearchLanInfo(){
		if (dialog == null ) {
			Camera.init ();
			// A null result leaves the list empty, and the empty view then shows the no-device
			// text.
			st_LanSearchInfo lanSerchInfo[] = Camera.SearchLAN ();
			if (lanSerchInfo != null){
				for (int i=0; i<lanSerchInfo.length; i++) {	//Searched by LAN
					LanSearch info=new LanSearch();
					info.setUID(new String(lanSerchInfo[i].UID));
					info.setIP(new String(lanSerchInfo[i].IP));
					searchLanInfos.add(info);
				}
			}
			dialog = new Dialog(mainActivity, R.style.SimpleHUD);
			View view = inflate(R.layout.lan_dialog);
			Button btnPositive = (Button) view.findViewById(R.id.btn_dialog_positive);
			Button btnNegative = (Button) view.findViewById(R.id.btn_dialog_negative);
			ListView lv_lan= (ListView) view.findViewById(R.id.lv_lan);
			View noneview = view.findViewById(R.id.none_view);
			TextView tv_none = (TextView) noneview.findViewById(R.id.tv_none);
			tv_none.setText("没有设备在线");
			// setEmptyView shows none_view whenever the adapter has no rows.
			lv_lan.setEmptyView(noneview);
			lanSearchListAdapter = new LanSearchListAdapter(mainActivity, searchLanInfos);
			lv_lan.setAdapter(lanSearchListAdapter);
			lv_lan.setOnItemClickListener( new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
						// Picking a row copies only its UID into the number field; the IP is not
						// used, and the cancelled dialog is kept for reuse.
						et_equipment_num.setText(searchLanInfos.get(position).getUID());
						dialog.cancel ();
						
					}
			});	
			
			btnPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Repeats the search on demand: the shared list is cleared and refilled, then
					// notifyDataSetChanged redraws the rows.
					searchLanInfos.clear();
					st_LanSearchInfo lanSerchInfo[] = Camera.SearchLAN ();
					if (lanSerchInfo != null){
						for (int i=0; i<lanSerchInfo.length; i++) {	//Searched by LAN
							LanSearch info=new LanSearch();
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
					dialog.cancel ();
				}
			});	
			dialog.setContentView(view);
			dialog.show();
		} else {
			if(dialog.isShowing()){
				dialog.cancel();
			}else{
				dialog.show();
			}
		}
		
	}
	
	// 收到二维码的结果的回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; the scanned text arrives in the "result" extra and
		// replaces the number field.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SCANNIN_UID_CODE:
				Bundle bundle = data.getExtras();
				String result = bundle.getString("result");
				et_equipment_num.setText(result);
				break;
			}
		}
	}
	
	@Override
	public void initData() {
		// The body runs once, so coming back to this fragment does not overwrite the user's edits
		// with the stored record.
		if(!isOpened){
			isOpened = true;
			// Arguments must be set before this runs; if the "equipment" extra is absent, the form
			// is left as laid out and showType stays 0.
			equipment = (Equipment) getArguments().getSerializable("equipment");
			if(equipment!=null){
				// An identifier not listed below leaves both the label and showType unchanged.
				String pluginType = equipment.getEquipmentIdentify();
				if("000000-B".equals(pluginType)){
					tv_equipment_plugin_type.setText(R.string.U9UDP);
					showType = 1;
				}else if("000000-A".equals(pluginType)){
					tv_equipment_plugin_type.setText(R.string.U9TCP);
					showType = 1;
				}else if("32".equals(pluginType)){
					tv_equipment_plugin_type.setText(R.string.H3);
					showType = 2;
				}else if("99".equals(pluginType)){
					tv_equipment_plugin_type.setText(R.string.F);
					showType = 2;
				}else if("33".equals(pluginType)){
					tv_equipment_plugin_type.setText(R.string.onvif);
					showType = 2;
				}else if("34".equals(pluginType)){
					tv_equipment_plugin_type.setText(R.string.p2p);
					showType = 3;
				}
				setShowType();
				// The raw identifier, not the label, goes into the tag, because updateEquipment
				// sends the tag as EQ_DevPlugID.
				tv_equipment_plugin_type.setTag(pluginType);
				
				// This must follow setShowType: mode 1 clears the type label there and modes 2 and
				// 3 write label and tag "1", so the stored type has to be applied afterwards. Ids
				// 0 to 4 get labels, and the tag keeps the integer id.
				switch (equipment.getEquipmentTypeID()) {
				case 0:
					tv_equipment_type.setText(R.string.she_bei_A);
					break;
				case 1:
					tv_equipment_type.setText(R.string.shi_ping_jian_kong_she_bei);
					break;
				case 2:
					tv_equipment_type.setText(R.string.she_bei_B);
					break;
				case 3:
					tv_equipment_type.setText(R.string.she_bei_C);
					break;
				case 4:
					tv_equipment_type.setText(R.string.wang_guang);
					break;
				}
				tv_equipment_type.setTag(equipment.getEquipmentTypeID());
			}
		}
	}
	/**
	 * Builds eqJSON by string concatenation with single-quoted values, the typed text escaped.
	 * EQ_Type is written without quotes, so the server gets a number, and the type tag must hold
	 * digits only. For example, a tag of "1" gives 'EQ_Type':1. EQ_AutoID carries the id of the
	 * equipment being edited.
	 */
	private void updateEquipment(){
		StringBuilder sb = new StringBuilder();
		sb.append("{")
			.append("'EQ_Start':true,")
			.append("'EQ_DevPlugID':'").append(tv_equipment_plugin_type.getTag())
			.append("','EQ_Name':'").append(RegisterFragment.escapeJson(et_equipment_name.getText().toString()))
			.append("','EQ_DDNS':'").append(RegisterFragment.escapeJson(et_equipment_ip.getText().toString()))
			.append("','EQ_Port1':'").append(et_equipment_port1.getText())
			.append("','EQ_Port2':'").append(et_equipment_port2.getText())
			.append("','EQ_Num':'").append(RegisterFragment.escapeJson(et_equipment_num.getText().toString()))
			.append("','EQ_PWD':'").append(RegisterFragment.escapeJson(et_equipment_pwd.getText().toString()))
			.append("','EQ_Type':").append(tv_equipment_type.getTag())
			.append(",'EQ_AutoID':'").append(equipment.getEquipmentID())
			.append("'}");
		// houseKey comes from the current house in Configs; eqJSON is the whole record as built
		// above.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("eqJSON", sb.toString());
		WSHelper.WSParams ws = new WSHelper.WSParams("http://www.service.example/","UpdateEquipment",Configs.wsUrl,params);
		WSHelper.callWS(ws, new WSHelper.WSCallBack() {
			
			@Override
			public void callBack(Object obj) {
				// Any non-null SOAP result counts as success, and the shared Equipment object is
				// then updated from the form, with the same field pairing setShowType uses to fill
				// it.
				if(obj!=null){
					SoapObject object = (SoapObject) obj;
					object.getPropertyAsString("message");
					sendHandlerPrompt(R.string.xiu_gai_she_bei_success);
					equipment.setEquipmentTerminal(et_equipment_name.getText()+"");
					equipment.setEquipmentIdentify(tv_equipment_plugin_type.getTag().toString());
					equipment.setEquipmentIP(et_equipment_ip.getText()+"");
					equipment.setEquipmentPort(et_equipment_port1.getText()+"");
					equipment.setEquipmentPort1(et_equipment_port2.getText()+"");
					equipment.setEquipmentPWD(et_equipment_pwd.getText()+"");
					equipment.setEquipmentName(et_equipment_num.getText()+"");
					// The tag may hold a String or an Integer, so it goes through toString before
					// parsing; tag "1" gives 1.
					equipment.setEquipmentTypeID(Integer.parseInt(tv_equipment_type.getTag().toString()));
				}else{
					sendHandlerPrompt(R.string.xiu_gai_she_bei_failed);
				}
			}
		});
	}
	/**
	 * Deletes by id under the same house key. On success it steps back twice and then posts
	 * MSG_DELETE_SUCESSFUL, so the management list opens from the handler after those back steps.
	 */
	private void deleteEquipment(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("equipmentID", equipment.getEquipmentID());
		WSHelper.WSParams ws = new WSHelper.WSParams("http://www.service.example/","DeleteEquipment",Configs.wsUrl,params);
		WSHelper.callWS(ws, new WSHelper.WSCallBack() {
			
			@Override
			public void callBack(Object obj) {
				if(obj!=null){
					SoapObject object = (SoapObject) obj;
					object.getPropertyAsString("message");
					sendHandlerPrompt(R.string.shan_chu_she_bei_success);
					mainActivity.onBack();
					mainActivity.onBack();
					mHandler.sendEmptyMessage(mHandler.MSG_DELETE_SUCESSFUL);
				}else{
					sendHandlerPrompt(R.string.shan_chu_she_bei_failed);
				}
			}
		});
	}
	/**
	 * Maps selection index 1 to 6 onto an identifier tag and mode; for example, 6 stores "34" and
	 * mode 3. Any other index keeps the previous tag and mode but still relayouts and shows the
	 * given label.
	 */
	public void setEquipmentPluginType(int pluginTypeInt,String pluginType){
		switch (pluginTypeInt) {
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
		}
		setShowType();
		tv_equipment_plugin_type.setText(pluginType);
	}
	/**
	 * With a record, this refills the fields from it, so changing the plugin type discards unsaved
	 * edits; without one, only ports and IP are cleared. The record's second port value feeds the
	 * second port field, and getEquipmentName feeds the number field. It then shows or hides rows
	 * for the mode, and mode 0 changes none.
	 */
	private void setShowType(){
		if(equipment!=null){
			et_equipment_name.setText(equipment.getEquipmentTerminal());
			et_equipment_ip.setText(equipment.getEquipmentIP());
			et_equipment_port1.setText(equipment.getEquipmentPort());
			et_equipment_port2.setText(equipment.getEquipmentPort1());
			et_equipment_pwd.setText(equipment.getEquipmentPWD());
			et_equipment_num.setText(equipment.getEquipmentName());
		}else{
			et_equipment_port1.setText("");
			et_equipment_port2.setText("");
			et_equipment_ip.setText("");
		}
		switch (showType) {
		case 1:
			et_equipment_port1.setHint(R.string.input_kong_zhi_duan_kou);
			tv_equipment_port1.setHint(R.string.kong_zhi_duan_kou);
			ll_equipment_port1.setVisibility(View.VISIBLE);
			ll_equipment_port2.setVisibility(View.VISIBLE);
			et_equipment_num.setHint(R.string.input_she_bei_ji_shen_hao);
			tv_equipment_num.setHint(R.string.she_bei_ji_sheng_hao);
			ll_equipment_ip.setVisibility(View.VISIBLE);
			
			btnSearch.setVisibility(View.GONE);
			btnScanning.setVisibility(View.GONE);
			
			//设备类型选择
			iv_equipment_type.setVisibility(View.VISIBLE);
			// Only the label is cleared; the tag keeps any earlier value, so after leaving mode 2
			// or 3 it still holds "1" until the user picks a type.
			tv_equipment_type.setText("");
			
			break;
		case 2:
			et_equipment_port1.setHint(R.string.input_tong_xun_duan_kou);
			tv_equipment_port1.setHint(R.string.tong_xun_duan_kou);
			ll_equipment_port1.setVisibility(View.VISIBLE);
			ll_equipment_port2.setVisibility(View.GONE);
			et_equipment_num.setHint(R.string.input_she_bei_username);
			tv_equipment_num.setHint(R.string.she_bei_yong_hu_ming);
			ll_equipment_ip.setVisibility(View.VISIBLE);
			
			btnSearch.setVisibility(View.GONE);
			btnScanning.setVisibility(View.GONE);
			
			//设备类型选择
			iv_equipment_type.setVisibility(View.GONE);
			tv_equipment_type.setText(R.string.shi_ping_jian_kong_she_bei);
			// The tag is the string "1" here, while initData stores an integer; updateEquipment
			// appends either form as the same digits.
			tv_equipment_type.setTag("1");
			
			break;
		case 3:
			// The port rows are hidden but both fields get 8888; those values pass the port checks
			// and go into the JSON as they are.
			et_equipment_port1.setText("8888");
			et_equipment_port2.setText("8888");
			ll_equipment_port1.setVisibility(View.GONE);
			ll_equipment_port2.setVisibility(View.GONE);
			et_equipment_num.setHint(R.string.input_she_bei_uid);
			tv_equipment_num.setHint(R.string.uid);
			ll_equipment_ip.setVisibility(View.GONE);
			et_equipment_ip.setText("无");//IP栏隐藏时填入占位值
			
			btnSearch.setVisibility(View.VISIBLE);
			btnScanning.setVisibility(View.VISIBLE);
			
			//设备类型选择
			iv_equipment_type.setVisibility(View.GONE);
			tv_equipment_type.setText(R.string.shi_ping_jian_kong_she_bei);
			tv_equipment_type.setTag("1");
			break;
		}
	}
	//选择设备类型
	public void setEquipmentType(int equipmentTypeInt, String equipmentType) {
		// Menu index 1 to 4 maps to type ids 0, 2, 3 and 4, so index 2 stores tag "2" and id 1
		// never comes from here. An index outside 1 to 4 changes the label but keeps the old tag.
		tv_equipment_type.setText(equipmentType);
		switch (equipmentTypeInt) {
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
	/**
	 * Nothing to load here; initData fills the form from the argument.
	 */
	@Override
	public void getFirstData() {
		
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * messages from the delete callback are handled on that thread.
	 */
	private class mHandler extends Handler{
		private final int MSG_DELETE_SUCESSFUL = 1;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DELETE_SUCESSFUL:
				mainActivity.showFragment(new EquipmentManagementFragment(mainActivity), 2, 5, getResString(R.string.she_bei_guan_li));
				break;
			}
		}
	}
}
