/*
 * Builds the side menu from the string array R.array.function_menu. Two titles that match given
 * string resources get badge icons. A tap is turned into a fragment switch through
 * mainActivity.showFragment, chosen by the row position. initView also works with the no-argument
 * constructor by taking the activity from getActivity. The adapter is set in initData and the
 * click listener in initListener, and both use the listView found in initView.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.FunctionAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.MenuItem;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.fragment.communitylife.CommunitylifeFragment;
import com.brirolor.phone.u9.uhome.fragment.communityshare.CommunityShareFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentAffairsFragment;
import com.brirolor.phone.u9.uhome.fragment.grouppurchase.GroupPurchaseFragment;
import com.brirolor.phone.u9.uhome.fragment.intelligenthf.IntelligenthfFragment;
import com.brirolor.phone.u9.uhome.fragment.property.PropertyFragment;

import java.util.ArrayList;

/**
 * @ClassName: FunctionFragment
 * @Description:首页侧拉菜单
 */
@SuppressLint({"ValidFragment", "NewApi"})
public class FunctionFragment extends BaseFragment {

    //主菜单列表
    private ListView listView;

    //MainActivity
    private MainActivity mainActivity;

    //主菜单适配器
    private FunctionAdapter functionAdapter;

    //视图
    private View rootView;

    //Fragment构造函数
    @SuppressLint("ValidFragment")
    public FunctionFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    //Fragment构造函数，防止找不到页面
    public FunctionFragment() {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

        // Covers the no-argument constructor: the hosting activity is fetched so that the click
        // handlers below have a MainActivity to call.
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.function_menu, container,
                    false);
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // 获取主菜单列表
        listView = (ListView) rootView.findViewById(R.id.listView);
        // Passing null drawables means nothing is drawn above or below the list when it is
        // over-scrolled.
        listView.setOverscrollHeader(null);
        listView.setOverscrollFooter(null);

        return rootView;
    }


    /**
     * 功能：获取菜单数据
     */
    private ArrayList<MenuItem> getFunTypeData() {
        // Each array entry becomes a MenuItem whose id is its position i. icon stays -1 unless the
        // title equals one of the two resource strings, so renaming either string or array entry
        // silently drops its badge.
        ArrayList<MenuItem> calendarList = new ArrayList<MenuItem>();
        String[] functionMenu = resources.getStringArray(R.array.function_menu);
        for (int i = 0; i < functionMenu.length; i++) {

            String fmTitle = functionMenu[i];
            int icon = -1;
            // For example, the entry equal to flash_sale_title gets icon_sm_function_new, and the
            // one equal to communitylife_title gets icon_sm_function_hot.
            if (getResString(R.string.flash_sale_title).equals(fmTitle)) {
                icon = R.drawable.icon_sm_function_new;
            } else if (getResString(R.string.communitylife_title).equals(fmTitle)) {
                icon = R.drawable.icon_sm_function_hot;
            }
            calendarList.add(new MenuItem(i, functionMenu[i], icon));
        }
        return calendarList;
    }


    @Override
    public void initListener() {
        // 点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Cases are keyed on row position, so they must follow the order of
                // R.array.function_menu. Positions 0–9 are mapped explicitly, and any row at
                // position 10 or more opens ProfileFragment.
                switch (i) {
                    //进入首页
                    case 0:
                        mainActivity.showFragment(new HomeFragment(mainActivity), 1, 0, getResString(R.string.uhome));
                        break;
                    //进入个人中心
                    case 1:
                        mainActivity.showFragment(new ManagementFragment(mainActivity), 2, 7, mainActivity.getResString(R.string.my_management), mainActivity.getResString(R.string.home_title));
                        break;
                    //进入智能互动
                    case 2:
                        mainActivity.showFragment(new IntelligenthfFragment(mainActivity), 0, 8, getResString(R.string.intelligenthf_title));
                        break;
                    //进入社区生活
                    case 3:
                        mainActivity.showFragment(new CommunitylifeFragment(mainActivity), 0, 10, getResString(R.string.communitylife_title));
                        break;
                    //进入健康微课堂
                    case 6:
                        mainActivity.showFragment(new HealthWisdomFragment(mainActivity), 0, 1, getResString(R.string.healthwisdom));
                        break;
                    //进入社区分享
                    case 5:
                        mainActivity.showFragment(new CommunityShareFragment(mainActivity), 0, 8, getResString(R.string.community_share));
                        break;

                    //进入团购
                    case 4:
                        //如果是南京的房产
                        if (Configs.isNjUser) {
                            // When Configs.isNjUser is true, group buying opens
                            // HealthWisdomFragment pointed at Configs.njTG through the "URL"
                            // bundle key, instead of GroupPurchaseFragment.
                            Bundle bundle = new Bundle();
                            bundle.putString("URL", Configs.njTG);
                            mainActivity.showFragment(new HealthWisdomFragment(mainActivity), 0, 4, getResString(R.string.group_purchase_title), bundle);
                        } else {
                            mainActivity.showFragment(new GroupPurchaseFragment(mainActivity), 0, 1, getResString(R.string.group_purchase_title));
                        }
                        break;

                    //进入物业服务
                    case 8:
                        // The property page opens only when Configs.houseInfo has a non-empty
                        // property id; otherwise the none_wu_ye prompt is shown and the screen
                        // stays the same.
                        if (Configs.houseInfo.getHousePropertyId().length() > 0) {
                            mainActivity.showFragment(new PropertyFragment(mainActivity), 0, 1, getResString(R.string.property_title));
                        } else {
                            showInfoPrompt(getResString(R.string.none_wu_ye));
                        }
                        break;

                    //进入便民百科大全
                    case 7:
                        mainActivity.showFragment(new ConvenienceFragment(mainActivity), 0, 1, getResString(R.string.knowall));
                        break;


                    //进入政务公开
                    case 9:
                        mainActivity.showFragment(new GovernmentAffairsFragment(mainActivity), 0, 1, getResString(R.string.government_affairs_title));
                        break;
                    //其他菜单项进入ProfileFragment
                    default:
                        mainActivity.showFragment(new ProfileFragment(mainActivity), 2, 0, getResString(R.string.uhome_post_garden));
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        //查询所有数据
        functionAdapter = new FunctionAdapter(mainActivity, getFunTypeData());
        // The adapter receives a new list built from the resource array each time initData runs.
        listView.setAdapter(functionAdapter);
    }


    // Nothing is fetched here; the menu comes only from resources.
    @Override
    public void getFirstData() {

    }

}
