/*
 * Shows the details of one property repair that arrives in the fragment arguments under
 * "propertyRepair". The fragment also offers buttons that open the edit and evaluation screens.
 * initView inflates the layout once and binds every view. initData reads the argument and the
 * handler-person block only on its first call, but refills the repair fields and section
 * visibility on every call. The visible sections follow the repair status: 0 shows the in-progress
 * block, 1 the handling block, and 2 the evaluation block. For status 2, a message to mHandler
 * sets the rating bar from the stored grade. Both buttons forward the repair's user part to the
 * next fragment under "appPartialUser".
 */
package com.brirolor.phone.u9.uhome.fragment.property;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.entity.PropertyRepair;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

/***
 *@Description: 物业报修详情
 */
@SuppressLint("ValidFragment")
public class PropertyRepairDetailsFragment extends BaseFragment{

	/**主页*/
	private MainActivity mainActivity;
	/**物业报修*/
	private PropertyRepair propertyRepair;
	
	/**
	 * Taken from propertyRepair on the first initData call; the field setters and mHandler all
	 * read it, so it must be set before they run.
	 */
	private PropertyRepair.AppPartialUser appPartialUser;
	private TextView tv_ppd_title;
	private TextView tv_ppd_time;
	private TextView tv_ppd_type;
	private TextView tv_ppd_place;
	private TextView tv_ppd_content;
	private TextView tv_ppd_end;
	
	private ImageView iv_ppd_img;
	private ImageView iv_ppd_end_img;
	
	private ImageView iv_ppd_people_img;
	private TextView tv_ppd_people_name;
	private TextView tv_ppd_people_job;
	private TextView tv_ppd_people_introduction;
	private TextView tv_ppd_people_phone;
	
	private TextView tv_ppd_evaluation_content;
	//结束状态布局
	private LinearLayout ll_ppd_people;
	//进行中
	private LinearLayout ll_ppd_ing;
	//已完成
	private LinearLayout ll_ppd_ed;
	//评价
	private LinearLayout ll_ppd_evaluation;
	
	/**
	 * This section holds the repair result text and image; it is shown for status 2, and for
	 * status 1 only when result text exists.
	 */
	private LinearLayout ll_ppd_end;
	
	private RatingBar rb_ppd_evaluation_xinxin;
	
	//修改报修
	private Button btnUpdate;
	//继续报修
	private Button btnCancel;
	//评价
	private Button btnOk;
	
	/**是否已经打开*/
    private boolean isOpened = false;
    
    /**
     * Cached so later openings reuse the inflated layout and the bound fields.
     */
    private View rootView;

    /**
     * The activity is kept for image loading, string lookups and fragment navigation.
     */
    public PropertyRepairDetailsFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * 初始化view
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //防止重复加载布局 rootView不为null
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_property_pepair_details, container, false);
        }
        //把rootView从父View中移除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            // The cached view may still be attached to an earlier container, and a view can have
            // only one parent.
            parent.removeView(rootView);
        }
        //初始化布局
        if (isOpened) {
            // The views were already bound on the first opening, so the lookups below are skipped.
            return rootView;
        }
        
        tv_ppd_title = (TextView)rootView.findViewById(R.id.tv_ppd_title);
        tv_ppd_time = (TextView)rootView.findViewById(R.id.tv_ppd_time);
        tv_ppd_type = (TextView)rootView.findViewById(R.id.tv_ppd_type);
        tv_ppd_place = (TextView)rootView.findViewById(R.id.tv_ppd_place);
        tv_ppd_content = (TextView)rootView.findViewById(R.id.tv_ppd_content);
        
        
        ll_ppd_people = (LinearLayout)rootView.findViewById(R.id.ll_ppd_people);
        ll_ppd_end = (LinearLayout)rootView.findViewById(R.id.ll_ppd_end);
        
        iv_ppd_people_img = (ImageView)rootView.findViewById(R.id.iv_ppd_people_img);
        iv_ppd_img = (ImageView)rootView.findViewById(R.id.iv_ppd_img);
        tv_ppd_people_name = (TextView)rootView.findViewById(R.id.tv_ppd_people_name);
        tv_ppd_people_job = (TextView)rootView.findViewById(R.id.tv_ppd_people_job);
        tv_ppd_people_introduction = (TextView)rootView.findViewById(R.id.tv_ppd_people_introduction);
        tv_ppd_people_phone = (TextView)rootView.findViewById(R.id.tv_ppd_people_phone);
        
        tv_ppd_end = (TextView)rootView.findViewById(R.id.tv_ppd_end);
        iv_ppd_end_img = (ImageView)rootView.findViewById(R.id.iv_ppd_end_img);
        
        ll_ppd_ing = (LinearLayout)rootView.findViewById(R.id.ll_ppd_ing);
        ll_ppd_ed = (LinearLayout)rootView.findViewById(R.id.ll_ppd_ed);
        
        ll_ppd_evaluation = (LinearLayout)rootView.findViewById(R.id.ll_ppd_evaluation);
        rb_ppd_evaluation_xinxin = (RatingBar)rootView.findViewById(R.id.rb_ppd_evaluation_xinxin);
        tv_ppd_evaluation_content = (TextView)rootView.findViewById(R.id.tv_ppd_evaluation_content);
        //修改报修
        btnUpdate = (Button)rootView.findViewById(R.id.btnUpdate);
        //继续报修
        btnCancel = (Button)rootView.findViewById(R.id.btnCancel);
        //评价
        btnOk = (Button)rootView.findViewById(R.id.btnOk);
        
        return rootView;
    }

    /**
     * 设置监听器
     */
    @Override
    public void initListener() {
    	
    	//修改报修
    	btnUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Opens AddPropertyRepairFragment with the update title, passing the current
				// repair's user part to edit.
				bundle.putSerializable("appPartialUser", propertyRepair.getAppPartialUser());
				mainActivity.showFragment(new AddPropertyRepairFragment(mainActivity), 2, 2, getResString(R.string.update_repair), bundle);
			}
		});
    	
    	
    	//继续报修
    	btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
    	
    	//评价
    	btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Opens RepairEvaluationFragment with the same user-part bundle that the edit
				// button passes.
				bundle.putSerializable("appPartialUser", propertyRepair.getAppPartialUser());
				mainActivity.showFragment(new RepairEvaluationFragment(mainActivity), 2, 2, getResString(R.string.ping_jia), bundle);
			}
		});
    }

    /**
     * 数据初始化
     */
    @Override
    public void initData() {
        if (!isOpened) {
            isOpened = true;
            // Requires non-null arguments that contain "propertyRepair"; the value is read only on
            // the first call, and later calls reuse the stored field.
            propertyRepair = (PropertyRepair)getArguments().getSerializable("propertyRepair");
            appPartialUser = propertyRepair.getAppPartialUser();
            PropertyRepair.AppPartialPersonnel appPartialPersonnel = propertyRepair.getAppPartialPersonnel();
            // The handler name, job, introduction, photo and visit text are filled only when a
            // person is assigned.
            if(appPartialPersonnel != null){
            	tv_ppd_people_name.setText(getResString(R.string.chu_li_ren_)+appPartialPersonnel.getAppPName());
                tv_ppd_people_job.setText(getResString(R.string.zhi_wu_)+appPartialPersonnel.getAppPJobName());
                tv_ppd_people_introduction.setText(getResString(R.string.jie_shao_)+appPartialPersonnel.getAppPProfile());
                mainActivity.mImageLoader.displayImage(appPartialPersonnel.getAppPPic(), iv_ppd_people_img,mainActivity.mImageLoadingListenerImpl);
                // The visit text with the confirm time and the handler's phone is set only when
                // the confirm time differs from the compared literal.
                if(!"0001-01-01 00:00:00".equals(appPartialUser.getRCComfirmTime())){
                	tv_ppd_people_phone.setText("上门维修时间："+appPartialUser.getRCComfirmTime()+",如有不方便,请致电如下电话另约时间。"+"电话:"+appPartialPersonnel.getAppPhone());
                }
            }
        }
        
        // From here down the code runs on every initData call, so the text and visibility are
        // refreshed each time the fragment is shown.
        tv_ppd_title.setText(propertyRepair.getAppPartialUser().getAppTitle());
        tv_ppd_time.setText(getResString(R.string.bao_xiu_shi_jian_)+appPartialUser.getAppReportTime());
        
        // This checks only for null, so an empty image string still makes the image view visible.
        if(appPartialUser.getAppImage() != null){
        	iv_ppd_img.setVisibility(View.VISIBLE);
        	mainActivity.mImageLoader.displayImage(appPartialUser.getAppImage(), iv_ppd_img,mainActivity.mImageLoadingListenerImpl);
        }else{
        	iv_ppd_img.setVisibility(View.GONE);
        }
        
        tv_ppd_place.setText(getResString(R.string.bao_xiu_wei_zhi_)+appPartialUser.getAppPlace());
        tv_ppd_type.setText(getResString(R.string.bao_xiu_lei_xing_)+appPartialUser.getAppType());
        tv_ppd_content.setText(getResString(R.string.bao_xiu_nei_rong_details_)+appPartialUser.getAppContent());
        
        tv_ppd_end.setText(appPartialUser.getROCntent());
        // The result image loads only when the string is neither empty nor null.
        if(!"".equals(appPartialUser.getROImage())&&appPartialUser.getROImage() != null){
        	mainActivity.mImageLoader.displayImage(appPartialUser.getROImage(), iv_ppd_end_img,mainActivity.mImageLoadingListenerImpl);
        }
        
        // For a status other than 0, 1 or 2, every section keeps its visibility from the layout.
        switch (appPartialUser.getAppStatus()) {
		//进行中
		case 0:
			ll_ppd_ing.setVisibility(View.VISIBLE);
			break;
		//处理中
		case 1:
			//结束状态布局
			ll_ppd_people.setVisibility(View.VISIBLE);
			ll_ppd_ed.setVisibility(View.VISIBLE);
			if(!"".equals(appPartialUser.getROCntent())&&appPartialUser.getROCntent() != null){
				ll_ppd_end.setVisibility(View.VISIBLE);
			}
			break;
		//完成
		case 2:
			//结束状态布局
			ll_ppd_people.setVisibility(View.VISIBLE);
			ll_ppd_ed.setVisibility(View.GONE);
			
			//评价布局
			ll_ppd_evaluation.setVisibility(View.VISIBLE);
			ll_ppd_end.setVisibility(View.VISIBLE);
			// The rating is set through mHandler, so it applies after this call returns, once the
			// handler's looper processes the message.
			mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
			tv_ppd_evaluation_content.setText(appPartialUser.getAppEstimation());
			break;
		}
        
    }
    
	/**
	 * 获取第一次使用的数据
	 */
	@Override
	public void getFirstData() {
		
	}
    
    private PropertyRepairDetailsFragment.mHandler mHandler = new PropertyRepairDetailsFragment.mHandler();
	
	private class mHandler extends Handler {
		//成功加载
		private final int MSG_LOAD_SUCESSFUL = 1;
		//加载失败
		private final int MSG_LOAD_ERROE = 2;
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//成功加载
			case MSG_LOAD_SUCESSFUL:
				// A null grade falls back to 5 stars; a non-numeric grade makes Integer.parseInt
				// throw NumberFormatException.
				int rating = 5;
				if(appPartialUser.getAppGrade() != null){
					rating = Integer.parseInt(appPartialUser.getAppGrade());
				}
				rb_ppd_evaluation_xinxin.setRating(rating);
				break;
			//加载失败
			case MSG_LOAD_ERROE:
				break;
			}
		}
	};
}
