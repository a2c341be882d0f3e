/*
 * Shows a property company's details: a list header with logo, name, phone numbers and intranet
 * IP, and below it a sectioned list of company personnel under one pinned title. getFirstData
 * shows a cancelable prompt and, after a 500 ms delay, starts two web service requests. Their
 * callbacks parse the SOAP replies into propertyCompany and propertyCompanyPersonnels and post
 * messages to mHandler, which fills the header or builds the sectioned adapter. Tapping the
 * details row opens the company profile HTML once the company has loaded, and cancelling the
 * prompt stops all web service threads and goes back.
 */
package com.brirolor.phone.u9.uhome.fragment.property;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.CompanyIntroductionSectionedAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PropertyCompany;
import com.brirolor.phone.u9.uhome.entity.PropertyCompanyPersonnel;
import com.brirolor.phone.u9.uhome.fragment.HealthWisdomFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pinnedheaderlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 公司简介
 * 
 */
@SuppressLint("ValidFragment")
public class CompanyIntroductionFragment extends BaseFragment {

	private View rootView;
	private MainActivity mainActivity;
	/**
	 * Set by initData; once true, initView returns the cached root view without rebuilding the
	 * header.
	 */
	private boolean isOpened = false;

	private ImageView iv_company_img;
	private TextView iv_company_name;
	private TextView iv_company_tel;
	private TextView iv_company_phone;
	private TextView iv_company_ip;
	private RelativeLayout rl_company_details_introduction;
	private PinnedHeaderListView pinnedHeaderListView; // 可以置顶的listView

	private CompanyIntroductionSectionedAdapter sectionedAdapter;
	/**
	 * Parallel to dataList: entry i holds the "title" of section i and dataList entry i holds that
	 * section's rows.
	 */
	private ArrayList<HashMap<String, Object>> dataHeaderList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<ArrayList<PropertyCompanyPersonnel>> dataList = new ArrayList<ArrayList<PropertyCompanyPersonnel>>();
	private PropertyCompany propertyCompany;
	private ArrayList<PropertyCompanyPersonnel> propertyCompanyPersonnels = new ArrayList<PropertyCompanyPersonnel>();
	private mHandler mHandler = new mHandler();

	public CompanyIntroductionFragment(MainActivity activity) {
		this.mainActivity = activity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_company_introduction,
					container, false);
		}
		// A cached root view may still sit in its old container; a view with a parent cannot be
		// added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		if (isOpened) {
			return rootView;
		}
		pinnedHeaderListView = (PinnedHeaderListView) rootView
				.findViewById(R.id.pinnedHeaderListView);
		// The header is inflated separately and added to the list, so its widgets are looked up on
		// this layout rather than on rootView.
		LinearLayout linearLayout = (LinearLayout) inflate(R.layout.company_introduction_list_header);
		pinnedHeaderListView.addHeaderView(linearLayout);

		iv_company_img = (ImageView) linearLayout
				.findViewById(R.id.iv_company_img);
		iv_company_name = (TextView) linearLayout
				.findViewById(R.id.iv_company_name);
		iv_company_tel = (TextView) linearLayout
				.findViewById(R.id.iv_company_tel);
		iv_company_phone = (TextView) linearLayout
				.findViewById(R.id.iv_company_phone);
		iv_company_ip = (TextView) linearLayout.findViewById(R.id.iv_company_ip);
		rl_company_details_introduction = (RelativeLayout) linearLayout
				.findViewById(R.id.rl_company_details_introduction);
		return rootView;
	}

	@Override
	public void initListener() {
		rl_company_details_introduction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The row does nothing until loadCompanyInfo has parsed a company.
				if (propertyCompany == null) {
					return;
				}
				Bundle bundle = new Bundle();
				// The profile HTML is passed as "wvHtml" for HealthWisdomFragment to display.
				bundle.putInt("wvType", 1);// 公司简介
				bundle.putString("wvHtml", propertyCompany.getAppPCProfile());
				mainActivity.showFragment(new HealthWisdomFragment(mainActivity), 2, 
						2, getResString(R.string.company_details_introduction), bundle);
			}
		});
	}

	@Override
	public void initData() {

		if (!isOpened) {
			isOpened = true;
		}

	}

	/**
	 * 公司简介
	 */
	private void loadCompanyInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Both requests identify the house by the key and ID in Configs.houseInfo, which must be
		// set before loading.
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());

		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome-service.example/",
				"GetPropertyCompany", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {

				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// Boolean.parseBoolean gives true only for "true" in any case, so any other or
					// missing value is treated as failure.
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj
							.getPropertyAsString("message");
					if (isSuccess) {
						// 成功

						SoapObject soapobj = (SoapObject) soapObj
								.getProperty("tag");
						// A missing tag ends the callback without hiding the prompt or posting an
						// update.
						if (soapobj == null) {
							return;
						}
						hidePrompt();
						// Only the first child of tag is parsed; if parsing throws, the error is
						// logged and propertyCompany keeps its earlier value, null on a first
						// load, which the next check catches.
						try {
							propertyCompany = new PropertyCompany(
									(SoapObject) soapobj.getProperty(0));
						} catch (Exception e) {
							e.printStackTrace();

						}

						if (propertyCompany == null) {
							return;
						}
						// Widgets are changed only inside mHandler.handleMessage, never in this
						// callback.
						mHandler.obtainMessage(mHandler.MSG_UPDATE_COMPANY)
								.sendToTarget();
						
					} else {
						// 失敗
						sendHandlerPrompt(msg);
					}

				} else {
					// A null reply shows the generic company error string instead of a server
					// message.
					sendHandlerPrompt(R.string.property_company_anomaly);
				}

			}

		});
	}

	/**
	 * 获取公司成员列表
	 */
	private void loadCompanyPeopleList() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		// Only the first page of up to 100 people is requested; later pages are never fetched.
		params.put("pageIndex", 1);
		params.put("pageSize", 100);

		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome-service.example/",
				"GetPropertyCompanyPersonnel", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {

				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj
							.getPropertyAsString("message");
					if (isSuccess) {
						// 成功

						hidePrompt();
						SoapObject soapobj = (SoapObject) soapObj
								.getProperty("tag");
						// 创建公司成员对象List
						propertyCompanyPersonnels = getPropertyCompanyPersonnels(soapobj);
						// Null when tag is missing or has no children; then no list update is
						// posted.
						if (propertyCompanyPersonnels == null) {
							return;
						}
						mHandler.obtainMessage(mHandler.MSG_UPDATE_COMPANY_PEOPLE)
								.sendToTarget();
					} else {
						// 失敗
						sendHandlerPrompt(msg);
					}

				} else {
					sendHandlerPrompt(R.string.property_company_anomaly);
				}

			}

		});
	}

	/**
	 * 加载PeopleData
	 */
	private void loadPeopleData() {
		ArrayList<PropertyCompanyPersonnel> arrayList = new ArrayList<PropertyCompanyPersonnel>();
		// Appends one section at the same index in both lists: a title map in dataHeaderList and
		// the fetched personnel in dataList.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("title", getResString(R.string.gong_si_cheng_yuan));
		dataHeaderList.add(hashMap);
		dataList.add(propertyCompanyPersonnels);
	}

	/**
	 * 创建公司成员对象
	 * 
	 * @param tagSoapObj
	 */
	public ArrayList<PropertyCompanyPersonnel> getPropertyCompanyPersonnels(
			SoapObject tagSoapObj) {
		SoapObject soapObject;
		ArrayList<PropertyCompanyPersonnel> list = null;
		PropertyCompanyPersonnel propertyCompanyPersonnel;

		// Returns null, not an empty list, for a missing tag or zero children.
		if (tagSoapObj == null) {
			return list;
		}
		int count = tagSoapObj.getPropertyCount();
		if (count <= 0) {
			return list;
		}
		list = new ArrayList<PropertyCompanyPersonnel>();
		// Each child is parsed on its own; one that throws is logged and skipped, so with three
		// children where the second fails the result holds two.
		for (int i = 0; i < count; i++) {

			try {
				soapObject = (SoapObject) tagSoapObj.getProperty(i);
				propertyCompanyPersonnel = new PropertyCompanyPersonnel(
						soapObject);
				list.add(propertyCompanyPersonnel);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		return list;
	}

	private class mHandler extends Handler {

		/**
		 * The two codes match the messages posted by the company and personnel callbacks.
		 */
		private static final int MSG_UPDATE_COMPANY = 1;
		private static final int MSG_UPDATE_COMPANY_PEOPLE = 2;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_COMPANY:
				// 加载image
				mainActivity.mImageLoader.displayImage(propertyCompany.getAppPCLogoPic(),
						iv_company_img,
						mainActivity.mImageLoadingListenerImpl);
				iv_company_name.setText(propertyCompany.getAppPCName());
				// Each contact line shows its label alone when the value is null, otherwise the
				// label followed by the value.
				if (propertyCompany.getAppPCNumber() != null) {
					iv_company_tel.setText(getResString(R.string.lian_xi_dian_hua_) + propertyCompany.getAppPCNumber());
				} else {
					iv_company_tel.setText(getResString(R.string.lian_xi_dian_hua_));
				}
				if (propertyCompany.getAppPCPhone() != null) {
					iv_company_phone.setText(getResString(R.string.lian_xi_shou_ji_) + propertyCompany.getAppPCPhone());
				} else {
					iv_company_phone.setText(getResString(R.string.lian_xi_shou_ji_));
				}
				if (propertyCompany.getAppPCUHomeIp() != null) {
					iv_company_ip.setText(getResString(R.string.nei_wang_ip_) + propertyCompany.getAppPCUHomeIp());
				} else {
					iv_company_ip.setText(getResString(R.string.nei_wang_ip_));
				}
				break;
			case MSG_UPDATE_COMPANY_PEOPLE:
				loadPeopleData(); // 加载数据
				// A new adapter is built over the shared section lists each time the personnel
				// arrive.
				sectionedAdapter = new CompanyIntroductionSectionedAdapter(
						mainActivity, dataHeaderList,
						dataList);
				pinnedHeaderListView.setAdapter(sectionedAdapter);
				sectionedAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void getFirstData() {
		// 加载公司简介
		showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the prompt stops every running web service thread and leaves the
				// screen.
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		// A throwaway handler delays loading by 500 ms; its message code -1 is ignored. Both
		// requests start together, so their replies can arrive in either order, and the header and
		// list are filled independently.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				loadCompanyInfo();
				loadCompanyPeopleList();
			}

		};
		handler.sendEmptyMessageDelayed(-1, 500);
	}
}
