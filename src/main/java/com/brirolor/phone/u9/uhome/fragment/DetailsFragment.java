/*
 * Shows a service provider detail page inside a pull-to-zoom scroll view, with a top bar placed
 * over it. initView inflates and caches the layout, configures the top bar, and hands the bar to
 * the scroll view together with an orange background colour. The only active action is the bar's
 * menu button, which goes back. The data methods are empty, so the page shows only what the layout
 * itself contains.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.widget.TopBar;
import com.brirolor.phone.u9.uhome.widget.pulltozoomview.PullToZoomScrollViewEx;

/**
 * @ClassName: DetailsFragment
 * @Description:服务机构详情Fragment
 */
@SuppressLint("ValidFragment")
public class DetailsFragment extends BaseFragment{

    //下拉放大背景的滚动控件
    private PullToZoomScrollViewEx pullToZoomScrollViewEx;

    /**
     * Taken from pullToZoomScrollViewEx.getRootView() in initView rather than looked up by id.
     */
    private ScrollView scrollView;

    //MainActivity
    private MainActivity mainActivity;

    //视图
    private View rootView;

    //标题
    private TopBar mtopBar;

    //Fragment构造函数
    @SuppressLint("ValidFragment")
    public DetailsFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    //Fragment构造函数，防止找不到页面
    public DetailsFragment() {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_provider_details, container, false);
        }
        //如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        //获取下拉背景控件
        pullToZoomScrollViewEx = (PullToZoomScrollViewEx) rootView.findViewById(R.id.pullToZoomScrollViewEx);

        //获取ScrollView
        scrollView = pullToZoomScrollViewEx.getRootView();

        //获取标题控件
        mtopBar = (TopBar) rootView.findViewById(R.id.topBar);

        //设置标题控件类型
        mtopBar.setTopBarMode(4);
        // The bar starts without its own background; the scroll view is given R.color.orange_bg
        // through actionBarBackground just below.
        mtopBar.setTopBarBreakground(false);

        //设置标题背景颜色透明度
        pullToZoomScrollViewEx.actionBarBackground(R.color.orange_bg);

        //初始化标题  显示标题
        pullToZoomScrollViewEx.initActionBar(mtopBar);
        return rootView;
    }

    @Override
    public void initListener() {
        //标题栏事件监听
        mtopBar.setTopBarClickListener(new TopBar.TopBarClickListener() {

            @Override
            public void searchBtnClick() {
            }

            @Override
            public void secondaryMenuBtnClick(boolean isOpenSecondaryMenu) {
            }

            @Override
            public void rightTitleClick() {
            }

            // This is the only callback that does anything. Taps routed to the other five
            // callbacks are ignored.
            @Override
            public void menuBtnClick(boolean isOpenMenu) {
                //返回上一个Fragment
                mainActivity.onBackPressed();
            }

            @Override
            public void leftTitleClick() {
            }

            @Override
            public void backBtnClick() {
            }
        });
    }

    /**
     * No data is loaded; the page shows only what the layout defines.
     */
    @Override
    public void initData() {
    }

    @Override
    public void getFirstData() {

    }
}
