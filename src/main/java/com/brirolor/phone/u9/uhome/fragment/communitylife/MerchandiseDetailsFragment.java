/*
 * Shows the details of one merchandise item and lets the user add a chosen quantity of it to the
 * shopping cart. getFirstData reads the item ID and an optional provider from the arguments, shows
 * a cancellable prompt, and after 500 ms calls loadGoods. Its SOAP reply builds the Merchandise,
 * and a message to mHandler then runs initMerchandiseData. That method fills the views and either
 * shows the provider it already has or calls loadProvider, whose reply reaches initProviderData
 * the same way. The quantity buttons, the add-to-cart button and the detail rows all read the
 * shared merchandise field, so they depend on that first load having succeeded.
 */
package com.brirolor.phone.u9.uhome.fragment.communitylife;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Merchandise;
import com.brirolor.phone.u9.uhome.entity.Provider;
import com.brirolor.phone.u9.uhome.fragment.ManagementFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.BottomBar;
import com.brirolor.phone.u9.uhome.widget.CustomDigitalClock;
import com.brirolor.phone.u9.uhome.widget.pulltozoomview.PullToZoomScrollViewEx;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 商品详情界面
 */
@SuppressLint("ValidFragment")
public class MerchandiseDetailsFragment extends BaseFragment {


    /**
     * Set to true by initData. Once it is true, initView returns the cached rootView before the
     * findViewById lookups, so the view fields keep the references from the first pass.
     */
    private boolean isOpened = false;

    /**
     * Inflated only once and reused each time initView runs, so the views keep their content when
     * the fragment is shown again.
     */
    private View rootView;

    /**
     * Read from the "merchandiseID" argument in getFirstData and sent to the web service as "mid".
     */
    private String merchandiseID;

    private MainActivity mainActivity;

    /**
     * Stays null until loadGoods parses a successful reply. Every listener and fill method reads
     * the item through this field.
     */
    private Merchandise merchandise;

    /**
     * Taken from the "provider" argument when the caller supplies one; otherwise loadProvider
     * fills it. initMerchandiseData chooses between the two by checking it for null.
     */
    private Provider mprovider;

    private LinearLayout mtopBar;

    private PullToZoomScrollViewEx pullToZoomScrollViewEx;
    private ImageView iv_details_back, iv_merchandise_logo;
    private TextView tv_merchandise_name, tv_merchandise_price, tv_merchandise_price_num, tv_merchandise_unit, tv_merchandise_original_price, tv_merchandise_original_price_num,
            tv_merchandise_isonsell, tv_merchandise_buycount, tv_merchandise_bpcount, tv_merchandise_bpcount_num, tv_merchandise_type_txt, tv_merchandise_coundown_type,
            tv_merchandise_max_buycount;
    private ScrollView scrollView;
    private RelativeLayout rl_merchandise_details, rl_provider_tc, rl_provider_cctj;
    private LinearLayout ll_countdown;
    private CustomDigitalClock tv_merchandise_coundown_time;

    private TextView tv_provider_remark, tv_provider_tc_num, tv_provider_cctj_num, tv_provider_distribution, tv_provider_distribution_time;

    /**
     * Always shows two decimal places, so 12.5 is shown as "12.50" and 3 as "3.00".
     */
    private DecimalFormat dft = new DecimalFormat("0.00");

    private EditText et_car_num;
    private Button btnAddNum, btnRemoveNum, btnAddCar;

    private BottomBar bottomBar;

    /**
     * Created when the fragment is constructed, so its messages are handled on the thread that
     * built the fragment.
     */
    private mHandler mHandler = new mHandler();

    public MerchandiseDetailsFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated on the first call only; later calls reuse the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_merchandise_details, container, false);
        }
        // A view can have only one parent. Adding a cached view that is still attached to its old
        // container makes Android throw IllegalStateException, so the view is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // After initData has run once, the lookups below are skipped and the cached views are
        // returned as they are.
        if (isOpened) {
            return rootView;
        }

        mtopBar = (LinearLayout) rootView.findViewById(R.id.topBar);
        iv_details_back = (ImageView) rootView.findViewById(R.id.iv_details_back);

        pullToZoomScrollViewEx = (PullToZoomScrollViewEx) rootView.findViewById(R.id.pullToZoomScrollViewEx);
        // The inner ScrollView is taken from the pull-to-zoom container, not found by ID.
        scrollView = pullToZoomScrollViewEx.getRootView();
        // The top bar is handed to the zoom view along with a background color, and zoom is turned
        // on for the header image.
        pullToZoomScrollViewEx.actionBarBackground(R.color.orange_bg);
        pullToZoomScrollViewEx.initActionBar(mtopBar);
        pullToZoomScrollViewEx.setZoomEnabled(true);

        tv_merchandise_name = (TextView) rootView.findViewById(R.id.tv_merchandise_name);
        tv_merchandise_price = (TextView) rootView.findViewById(R.id.tv_merchandise_price);
        tv_merchandise_price_num = (TextView) rootView.findViewById(R.id.tv_merchandise_price_num);
        tv_merchandise_unit = (TextView) rootView.findViewById(R.id.tv_merchandise_unit);
        tv_merchandise_original_price = (TextView) rootView.findViewById(R.id.tv_merchandise_original_price);
        tv_merchandise_original_price_num = (TextView) rootView.findViewById(R.id.tv_merchandise_original_price_num);
        tv_merchandise_isonsell = (TextView) rootView.findViewById(R.id.tv_merchandise_isonsell);
        tv_merchandise_buycount = (TextView) rootView.findViewById(R.id.tv_merchandise_buycount);
        tv_merchandise_bpcount = (TextView) rootView.findViewById(R.id.tv_merchandise_bpcount);
        tv_merchandise_bpcount_num = (TextView) rootView.findViewById(R.id.tv_merchandise_bpcount_num);
        ll_countdown = (LinearLayout) rootView.findViewById(R.id.ll_countdown);
        tv_merchandise_type_txt = (TextView) rootView.findViewById(R.id.tv_merchandise_type_txt);
        tv_merchandise_coundown_type = (TextView) rootView.findViewById(R.id.tv_merchandise_coundown_type);
        tv_merchandise_coundown_time = (CustomDigitalClock) rootView.findViewById(R.id.tv_merchandise_coundown_time);
        tv_merchandise_max_buycount = (TextView) rootView.findViewById(R.id.tv_merchandise_max_buycount);
        // The item picture sits in the zoomable header, so it is looked up by the zoom image ID.
        iv_merchandise_logo = (ImageView) rootView.findViewById(R.id.iv_zoom_);

        rl_merchandise_details = (RelativeLayout) rootView.findViewById(R.id.rl_merchandise_details);
        rl_provider_tc = (RelativeLayout) rootView.findViewById(R.id.rl_provider_tc);
        rl_provider_cctj = (RelativeLayout) rootView.findViewById(R.id.rl_provider_cctj);
        tv_provider_tc_num = (TextView) rootView.findViewById(R.id.tv_provider_tc_num);
        tv_provider_cctj_num = (TextView) rootView.findViewById(R.id.tv_provider_cctj_num);
        tv_provider_remark = (TextView) rootView.findViewById(R.id.tv_provider_remark);
        tv_provider_distribution = (TextView) rootView.findViewById(R.id.tv_provider_distribution);
        tv_provider_distribution_time = (TextView) rootView.findViewById(R.id.tv_provider_distribution_time);

        et_car_num = (EditText) rootView.findViewById(R.id.et_car_num);
        btnAddNum = (Button) rootView.findViewById(R.id.btnAddNum);
        btnRemoveNum = (Button) rootView.findViewById(R.id.btnRemoveNum);
        btnAddCar = (Button) rootView.findViewById(R.id.btnAddCar);

        bottomBar = (BottomBar) rootView.findViewById(R.id.bottombar);
        return rootView;
    }

    /**
     * Wires the back button, the three detail rows, the quantity stepper, the add-to-cart button
     * and the bottom bar. The detail rows and the stepper read merchandise, so they rely on
     * loadGoods having set it.
     */
    @Override
    public void initListener() {

        //返回
        iv_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mainActivity.onBackPressed();
            }
        });

        //详情介绍
        rl_merchandise_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The introduction screen receives type 1, the item's remark as its HTML, and the
                // whole Merchandise object.
                bundle.putSerializable("wvType", 1);
                bundle.putSerializable("wvHtml", merchandise.getM_Remark());
                bundle.putSerializable("merchandise", merchandise);
                mainActivity.showFragment(new MerchandiseIntroductionFragment(mainActivity),
                        2, 2, getResString(R.string.xiang_qing_jie_shao), bundle);
            }
        });

        //套餐总数量
        rl_provider_tc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package list opens only when the item reports at least one package; with a
                // count of 0 the tap does nothing.
                if (merchandise.getM_TaocanCount() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mid", merchandise.getM_AutoID());
                    mainActivity.showFragment(new PackageFragment(mainActivity), 2, 2, getResString(R.string.package_title), bundle);
                }
            }
        });

        //橱窗推荐
        rl_provider_cctj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window-recommendation list opens only when its count is above zero, and it
                // is passed the provider rather than the item.
                if (merchandise.getM_IsWindowShowCount() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("provider", mprovider);
                    mainActivity.showFragment(new MerchandiseRecommendFragment(mainActivity), 2, 2, getResString(R.string.chu_chuang_tui_jian), bundle);
                }
            }
        });

        //加数量
        btnAddNum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the Editable into a String. An empty field shows an
                // error instead of being parsed.
                String carCount = "" + et_car_num.getText();
                if (carCount.length() > 0) {
                    int singleBuyNum = merchandise.getBP_SingleBuyNum();
                    int mCarCount = Integer.parseInt(carCount);

                    // A positive single-buy limit caps the count. With a limit of 3, a count of 2
                    // becomes 3, and a count of 3 stays 3. A limit of 0 or less means no cap, so
                    // the count always goes up by one.
                    if (singleBuyNum > 0) {
                        if (mCarCount < singleBuyNum) {
                            mCarCount++;
                            et_car_num.setText(mCarCount + "");
                        }

                    } else {
                        mCarCount++;
                        et_car_num.setText(mCarCount + "");
                    }
                } else {
                    showErrorPrompt(getResString(R.string.qing_shu_ru_buy_shu_liang));
                }
            }
        });

        //减数量
        btnRemoveNum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String carCount = "" + et_car_num.getText();
                if (carCount.length() > 0) {
                    int mCarCount = Integer.parseInt(carCount);
                    // The count never goes below 1: a value of 2 becomes 1, and a value of 1 stays
                    // 1.
                    if (mCarCount > 1) {
                        mCarCount--;
                        et_car_num.setText(mCarCount + "");
                    }
                } else {
                    showErrorPrompt(getResString(R.string.qing_shu_ru_buy_shu_liang));
                }
            }
        });

        //加入购物车
        btnAddCar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String carCount = "" + et_car_num.getText();
                if (carCount.length() > 0) {
                    // When the item has not loaded yet, the tap does nothing.
                    if (merchandise != null) {
                        int mCarCount = Integer.parseInt(carCount);
                        int singleBuyNum = merchandise.getBP_SingleBuyNum();
                        // A count of 0 is rejected. A count above a non-zero limit is rejected
                        // too, so with a limit of 5 a count of 6 shows the limit prompt. With a
                        // limit of 0 any positive count, such as 99, goes on to putCar.
                        if (mCarCount == 0) {
                            showInfoPrompt(getResString(R.string.buy_num_big_0));
                        } else if (mCarCount > singleBuyNum && singleBuyNum != 0) {
                            showInfoPrompt(getResString(R.string.qing_zhu_yi_xian_gou_shu_liang));
                        } else {
                            putCar();
                        }
                    }
                } else {
                    showErrorPrompt(getResString(R.string.qing_shu_ru_buy_shu_liang));
                }
            }

        });

        // Bottom bar positions map to screens: 0 opens the cart, 1 the management screen and 2 the
        // orders list. Any other position does nothing.
        bottomBar.setOnBottomBarClickListener(new BottomBar.BottomBarClickListener() {

            @Override
            public void onBottomBarItemChanged(View v, int position) {
                switch (position) {
                    case 0:
                        //进入购物车
                        mainActivity.showFragment(new CarFragment(mainActivity), 2, 6,
                                mainActivity.getResString(R.string.gou_wu_che), mainActivity.getResString(R.string.communitylife_title), mainActivity.getResString(R.string.shang_quan_orders));
                        break;
                    case 1:
                        mainActivity.showFragment(new ManagementFragment(mainActivity), 2, 7,
                                mainActivity.getResString(R.string.my_management), mainActivity.getResString(R.string.home_title));
                        break;
                    case 2:
                        mainActivity.showFragment(new OrdersFragment(mainActivity), 2, 6,
                                mainActivity.getResString(R.string.shang_quan_orders), mainActivity.getResString(R.string.fan_hui), mainActivity.getResString(R.string.communitylife_title));

                        break;
                }
            }
        });
    }

    /**
     * 加入购物车
     */
    private void putCar() {
        // While the request runs, a prompt is shown. Cancelling it stops every WSHelper thread and
        // leaves this screen.
        showPrompt(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                mainActivity.onBack();
            }
        });
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The cart request sends the current house key, the item's auto ID and the quantity
        // exactly as typed, as a string.
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("autoID", merchandise.getM_AutoID());
        params.put("shopNum", et_car_num.getText() + "");

        // The arguments are the SOAP namespace, the operation name and the service URL from
        // Configs.
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.shop-service.example/", "InsertShoppingCart_New", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object result) {
                if (result != null) {
                    SoapObject soapObj = (SoapObject) result;
                    // Boolean.parseBoolean returns true only for the text "true", ignoring case,
                    // so any other isOk value, including a missing one, is treated as failure and
                    // the server's message is shown.
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    String msg = soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        showSuccessPrompt(getResString(R.string.jia_ru_gou_wu_che_cg));
                    } else {
                        showErrorPrompt(msg);
                    }
                } else {
                    showInfoPrompt(getResString(R.string.put_car_anomaly));
                }
            }
        });
    }


    @Override
    public void initData() {
        // Only sets the flag that makes initView reuse its views; the actual loading starts in
        // getFirstData.
        if (!isOpened) {
            isOpened = true;
        }
    }


    /**
     * 商品资料
     */
    private void initMerchandiseData() {
        // Loads the item picture into the zoom header through the activity's shared image loader
        // and listener.
        mainActivity.mImageLoader.displayImage(merchandise.getM_Base64PicPath(), iv_merchandise_logo,
                mainActivity.mImageLoadingListenerImpl);
        tv_merchandise_name.setText(merchandise.getM_Name());

        tv_merchandise_unit.setText(getResString(R.string.yuan) + "/" + merchandise.getM_Unit());
        // The strike-through flag is OR-ed into the existing paint flags, so the other flags are
        // kept and the original price shows as crossed out.
        tv_merchandise_original_price.setPaintFlags(tv_merchandise_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_merchandise_original_price_num.setText(dft.format(merchandise.getM_OriginalPrice()) + " "
                + getResString(R.string.yuan) + "/" + merchandise.getM_Unit());
        tv_merchandise_original_price_num.setPaintFlags(tv_merchandise_original_price_num.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Only the value 1 counts as in stock; every other value shows out of stock.
        if (merchandise.getM_IsOnSell() == 1) {
            tv_merchandise_isonsell.setText(getResString(R.string.youhuo));
        } else {
            tv_merchandise_isonsell.setText(getResString(R.string.quehuo));
        }

        tv_merchandise_buycount.setText(merchandise.getM_SellCount() + "");

        // A maximum buy count of 0 hides both the label and its number.
        if (merchandise.getBP_MaxBuyNum() == 0) {
            tv_merchandise_bpcount.setVisibility(View.GONE);
            tv_merchandise_bpcount_num.setVisibility(View.GONE);
        } else {
            tv_merchandise_bpcount.setVisibility(View.VISIBLE);
            tv_merchandise_bpcount_num.setVisibility(View.VISIBLE);
            tv_merchandise_bpcount_num.setText(merchandise.getBP_MaxBuyNum() + "");
        }

        // A single-buy limit of 0 hides the per-account limit line. This is the same value the
        // stepper and the add-to-cart checks treat as no limit.
        if (merchandise.getBP_SingleBuyNum() == 0) {
            tv_merchandise_max_buycount.setVisibility(View.GONE);
        } else {
            tv_merchandise_max_buycount.setVisibility(View.VISIBLE);
            tv_merchandise_max_buycount.setText("一个账号限买 " + merchandise.getBP_SingleBuyNum() + merchandise.getM_Unit());
        }

        // The countdown is made visible first and hidden again only for state 0. States 1 to 3
        // show BP_Price with a countdown to BP_EndDate, and states 2 and 3 also show the promotion
        // title. Any other state leaves the price text unchanged but keeps the countdown visible.
        ll_countdown.setVisibility(View.VISIBLE);
        if (merchandise.getBP_State() == 0) {
            tv_merchandise_price.setText(getResString(R.string.u_jia_jia));
            tv_merchandise_price_num.setText(dft.format(merchandise.getM_Price()));

            ll_countdown.setVisibility(View.GONE);
            tv_merchandise_type_txt.setVisibility(View.GONE);
        } else if (merchandise.getBP_State() == 1) {
            tv_merchandise_price.setText(getResString(R.string.te_hui_jia));
            tv_merchandise_price_num.setText(dft.format(merchandise.getBP_Price()));

            tv_merchandise_coundown_time.setEndTime(merchandise.getBP_EndDate().getTime());

            tv_merchandise_type_txt.setVisibility(View.GONE);
        } else if (merchandise.getBP_State() == 2) {
            tv_merchandise_price.setText(getResString(R.string.qiang_gou_jia));
            tv_merchandise_price_num.setText(dft.format(merchandise.getBP_Price()));

            tv_merchandise_coundown_time.setEndTime(merchandise.getBP_EndDate().getTime());

            tv_merchandise_type_txt.setVisibility(View.VISIBLE);
            tv_merchandise_type_txt.setText(merchandise.getBP_DrumbeatingTitle());

        } else if (merchandise.getBP_State() == 3) {
            tv_merchandise_price.setText(getResString(R.string.miao_sha_jia));
            tv_merchandise_price_num.setText(dft.format(merchandise.getBP_Price()));

            tv_merchandise_coundown_time.setEndTime(merchandise.getBP_EndDate().getTime());

            tv_merchandise_type_txt.setVisibility(View.VISIBLE);
            tv_merchandise_type_txt.setText(merchandise.getBP_DrumbeatingTitle());
        }

        // The counts are shown on the rows whose click handlers check the same counts before
        // opening a list.
        tv_provider_tc_num.setText("套餐(" + merchandise.getM_TaocanCount() + ")");
        tv_provider_cctj_num.setText("橱窗推荐(" + merchandise.getM_IsWindowShowCount() + ")");

        // A provider passed in the arguments is shown directly; otherwise a second request fetches
        // it using the item's provider ID.
        if (mprovider != null) {
            initProviderData();
        } else {
            loadProvider();
        }
    }

    /**
     * 配送信息
     */
    private void initProviderData() {
        // Fills the provider remark, delivery hours and delivery terms. It must run after
        // mprovider is set, either from the arguments or from loadProvider.
        tv_provider_remark.setText(mprovider.getProviderRemark());
        if (mprovider.getProDeliverGoodsStartTime() != null && mprovider.getProDeliverGoodsEndTime() != null) {
            // Takes characters 11 to 15 of each value's string form, which gives HH:mm when the
            // hour starts at index 11. The string must be at least 16 characters long, or
            // substring throws.
            tv_provider_distribution_time.setText("配送:每天"
                    + ("" + mprovider.getProDeliverGoodsStartTime()).substring(11, 16) + "-"
                    + ("" + mprovider.getProDeliverGoodsEndTime()).substring(11, 16));
        } else {
            tv_provider_distribution_time.setText("");
        }

        // Chooses the delivery text by type. Type 3 is free delivery. Type 0 with a start time
        // shows a free-delivery threshold, and type 0 without one shows no delivery. Type 1 shows
        // a minimum spend plus a surcharge. Type 2 shows a flat fee. Any other type leaves the
        // text unchanged.
        if (mprovider.getProDeliverGoodsType() == 3) {
            tv_provider_distribution.setText(Html.fromHtml("本店商品免费配送"));
        } else if (mprovider.getProDeliverGoodsType() == 0) {
            if (mprovider.getProDeliverGoodsStartTime() != null) {
                tv_provider_distribution.setText(Html.fromHtml("本店购买满<font color=red>"
                        + dft.format(mprovider.getProDeliverStartPrice()) + "</font>元，免费送货，未满送货需支付<font color=red>"
                        + dft.format(mprovider.getProDeliverNStartExtraPrice()) + "</font>元"));
            } else {
                tv_provider_distribution.setText(Html.fromHtml("本店商品不送货"));
            }
        } else if (mprovider.getProDeliverGoodsType() == 1) {
            tv_provider_distribution.setText(Html.fromHtml("本店商品最低消费金额<font color=red>"
                    + dft.format(mprovider.getProDeliverStartPrice()) + "</font>元,未达到需额外支付<font color=red>"
                    + dft.format(mprovider.getProDeliverNStartExtraPrice()) + "</font>元"));
        } else if (mprovider.getProDeliverGoodsType() == 2) {
            tv_provider_distribution.setText(Html.fromHtml("本店商品需额外支<font color=red>"
                    + dft.format(mprovider.getProDeliverPrice()) + "</font>元配送费"));
        }

        // Runs after the type branches: when both the start price and the extra charge are 0, it
        // replaces the text with free delivery for every type except "不送货" (type 0 without a
        // start time) and the flat fee of type 2.
        if (mprovider.getProDeliverGoodsType() != 2 && (mprovider.getProDeliverGoodsType() != 0 || mprovider.getProDeliverGoodsStartTime() != null)
                && mprovider.getProDeliverStartPrice() == 0 && mprovider.getProDeliverNStartExtraPrice() == 0) {
            tv_provider_distribution.setText(Html.fromHtml("本店商品免费送货"));
        }
    }

    /**
     * 获取商品详情
     */
    private void loadGoods() {
        // Requests the item for the current house and merchandiseID. The reply is not applied to
        // views directly but sent to mHandler as MSG_GOODS.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("mid", merchandiseID);

        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.shop-service.example/", "GetV_Merchandise_New",
                Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object result) {
                if (result != null) {
                    SoapObject soapObj = (SoapObject) result;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    String msg = soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        // The loading prompt is hidden as soon as the server reports success,
                        // before the reply is parsed.
                        hidePrompt();
                        SoapObject tagSoapObject = (SoapObject) soapObj.getProperty("tag");
                        try {
                            // If the constructor throws, merchandise keeps its previous value,
                            // which is null on the first load, and the null check below handles
                            // that case.
                            merchandise = new Merchandise(tagSoapObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (merchandise != null) {
                            mHandler.obtainMessage(mHandler.MSG_GOODS).sendToTarget();
                        } else {
                            sendHandlerPrompt(R.string.shang_pin_anomaly);
                            // When the item cannot be built, an error prompt is sent and the
                            // screen is closed.
                            mainActivity.onBack();
                        }

                    } else {
                        // When the server reports failure, its own message is shown.
                        sendHandlerPrompt(msg);
                    }
                } else {
                    sendHandlerPrompt(R.string.shang_pin_anomaly);
                }
            }
        });
    }


    /**
     * 获取商家
     */
    private void loadProvider() {
        // Needs merchandise to be set already, because the provider ID comes from the loaded item.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("providerID", merchandise.getM_ProviderID());

        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.shop-service.example/", "GetWS_Provider_New",
                Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object result) {
                if (result != null) {
                    SoapObject soapObj = (SoapObject) result;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    soapObj.getPropertyAsString("message");

                    if (isSuccess) {
                        SoapObject tagSoapObject = (SoapObject) soapObj.getProperty("tag");
                        try {
                            mprovider = new Provider(tagSoapObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Here the prompt is hidden only after parsing, and only on a successful
                        // isOk.
                        hidePrompt();
                        if (mprovider != null) {
                            mHandler.obtainMessage(mHandler.MSG_PROVIDER).sendToTarget();
                        } else {
                            sendHandlerPrompt(R.string.zan_wu_shang_jia);
                        }
                    } else {
                        sendHandlerPrompt(R.string.provider_anomaly);
                    }
                } else {
                    sendHandlerPrompt(R.string.cao_zuo_shi_bai);
                }
            }
        });
    }

    @Override
    public void getFirstData() {
        // Entry point for loading. Cancelling the prompt stops the requests and goes back, just as
        // in putCar.
        showPrompt(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                mainActivity.onBack();
            }
        });
        // Both reads need arguments to have been set; a missing "provider" entry leaves mprovider
        // null, which later triggers loadProvider.
        merchandiseID = getArguments().getString("merchandiseID");
        mprovider = (Provider) getArguments().getSerializable("provider");

        // A one-off Handler delays loadGoods by 500 ms. The message code -1 is never inspected.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadGoods();
            }
        }.sendEmptyMessageDelayed(-1, 500);
    }

    /**
     * Brings web-service results back to the view code. what 1 fills the item views and what 3
     * fills the provider views; other codes are ignored.
     */
    private class mHandler extends Handler {
        private final int MSG_GOODS = 1;
        private final int MSG_GOODS_NO = 2;
        private final int MSG_PROVIDER = 3;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GOODS:
                    initMerchandiseData();
                    break;
                case MSG_PROVIDER:
                    initProviderData();
                    break;
            }
        }
    }
}
