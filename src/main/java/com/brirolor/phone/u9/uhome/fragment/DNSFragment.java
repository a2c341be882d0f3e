/*
 * Lets the user change the server domain the app talks to. initData opens the "cfg" preferences
 * and puts the saved domain, or a default host, into the text box. On confirm, non-empty text is
 * saved under "domain" and copied into the static Configs fields, and each web service URL is
 * rebuilt from it before the activity goes back. spf is only set in initData, so initData has to
 * run before the confirm click. getFirstData reads a "provider" argument into mprovider.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Provider;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

/**
 * @ClassName: DNSFragment
 * @Description:域名设置
 */
@SuppressLint("ValidFragment")
public class DNSFragment extends BaseFragment {
    /**
     * Input box holding the domain text.
     */
    private EditText et_dns;

    /**
     * Tapped to confirm the domain.
     */
    private TextView tv_dns;

    /**
     * Preferences file "cfg", opened in initData and written on confirm.
     */
    private SharedPreferences spf;

    private MainActivity mainActivity;

    private View rootView;

    private Provider mprovider;

    @SuppressLint("ValidFragment")
    public DNSFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    //域名设置构造函数，防止找不到页面
    public DNSFragment() {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dns, container,
                    false);
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        //获取输入域名文本框
        et_dns = (EditText) rootView.findViewById(R.id.et_dns);

        //获取确定按钮
        tv_dns = (TextView) rootView.findViewById(R.id.tv_dns);

        return rootView;
    }

    @Override
    public void initListener() {
        //确定修改域名
        tv_dns.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainActivity.hideSoftInputFromWindow(v);
                // Prepending "" turns the Editable into a String. The text is not trimmed, so
                // input made only of spaces still passes the length check.
                String url = "" + et_dns.getText();
                if (url.length() > 0) {
                    // commit writes "domain" synchronously, so the saved value is stored before
                    // the activity goes back.
                    SharedPreferences.Editor ed = spf.edit();
                    ed.putString("domain", url);
                    ed.commit();

                    Configs.wsDomain = url;
                    Configs.houseInfo = null;
                    Configs.newsUrl = "http://" + Configs.wsDomain + "/webservice/ForNews/NewWebService.asmx";
                    Configs.wsUrl = "http://" + Configs.wsDomain + "/Webservice/UHomeHouse_Service.asmx";
                    Configs.wsUrl2 = "http://" + Configs.wsDomain + "/Webservice/U_home2Service.asmx";
                    Configs.wcUrl = "http://" + Configs.wsDomain + "/WebService/AppEnergySmartService.asmx";
                    Configs.tgUrl = "http://" + Configs.wsDomain + "/WebService/HouseGroupBuyService.asmx";
                    Configs.wyUrl = "http://" + Configs.wsDomain + "/WebService/PropertyManageService.asmx";
                    Configs.addressUrl = "http://" + Configs.wsDomain + "/WebService/CRMService.asmx";
                    mainActivity.onBack();
                } else {
                    // Empty input saves nothing and leaves Configs unchanged; only a prompt is
                    // shown.
                    sendHandlerPrompt(R.string.yu_ming_bu_neng_wei_kong);
                }
            }
        });
    }

    @Override
    public void initData() {
        //获取SharedPreferences
        spf = mainActivity.getSharedPreferences("cfg",
                Context.MODE_PRIVATE);

        // The default host is shown only when no "domain" has been saved yet.
        et_dns.setText(spf.getString("domain",
                "www.community-portal.example"));
    }

    @Override
    public void getFirstData() {
        //获取传递过来参数
        mprovider = (Provider) this.getArguments().getSerializable("provider");
    }
}
