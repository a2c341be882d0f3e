/*
 * Shows a grid of four smart-home entries and sends each tap to its screen. initView inflates the
 * layout once, reuses it on later calls and finds the grid. getFirstData fills the list and binds
 * the adapter. initListener points the top-bar button at equipment management and wires grid taps.
 * onResume and onPause swap the top-bar icon while this fragment is visible.
 */
package com.brirolor.phone.u9.uhome.fragment.intelligenthf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.IntelligenthfGridAdapter;
import com.brirolor.phone.u9.uhome.entity.GridAdapterModel;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

import java.util.ArrayList;

/**
 * 智能家居
 */
@SuppressLint("ValidFragment")
public class IntelligenthfFragment extends BaseFragment
{

	/**
	 * Host activity, set only by the one-argument constructor; it opens the target screens and
	 * owns the top bar.
	 */
	private MainActivity mainActivity;
	/**
	 * Kept across initView calls so the layout is inflated once and then reused.
	 */
	private View rootView;

	private GridView gv_intelligenthf;
	private IntelligenthfGridAdapter intelligenthfGridAdapter;
	/**
	 * Backing list for the grid adapter; its order decides which position leads to which screen in
	 * the click switch.
	 */
	private ArrayList<GridAdapterModel> gridAdapterModelList = new ArrayList<GridAdapterModel>();

	public IntelligenthfFragment()
	{
		super();
	}

	public IntelligenthfFragment(MainActivity mainActivity)
	{
		super();
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_intelligenthf, container, false);
		}
		// A reused rootView may still be attached to the previous container, so it is detached
		// first before being returned to a new one.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
		gv_intelligenthf = (GridView) rootView.findViewById(R.id.gv_intelligenthf);
		
		return rootView;
	}

	@Override
	public void initData()
	{

	}

	@Override
	public void initListener()
	{
		// Replaces the activity's top-bar button handler, turning it into a shortcut to equipment
		// management.
		mainActivity.setSearchBtnClickListener(new MainActivity.SearchBtnClickListener()
		{
			@Override
			public void onSearchBtnClick()
			{
				mainActivity.showFragment(new EquipmentManagementFragment(mainActivity), 2, 5, getResString(R.string.she_bei_guan_li));
			}
		});
		gv_intelligenthf.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// Positions follow the order in loadGrid: 0 starts a separate activity, 1 to 3
				// swap in fragments within the host, and any other position does nothing.
				switch (position) 
				{
				case 0://电器控制
					Intent intent = new Intent(mainActivity, ControlElectActivity.class);
					startActivity(intent);
					break;
				case 1://视频监控
					mainActivity.showFragment(new VideoSurveillanceGridFragment(mainActivity), 2, 2, getResString(R.string.shi_ping_jian_kong));
					break;
				case 2://安防
					mainActivity.showFragment(new AlarmRecordFragment(mainActivity), 2, 2, getResString(R.string.alarm_record));
					break;
				case 3://红外
					mainActivity.showFragment(new InfraredFragment(mainActivity), 2, 2, getResString(R.string.infrared));
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Appends four entries without clearing the list, so each call grows it by four.
	 */
	private void loadGrid()
	{
		gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.intelligenthf), R.drawable.btn_intelligenthf_home_furnishing));
		gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.shi_ping_jian_kong), R.drawable.btn_intelligenthf_video_surveillance));
		gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.an_fang_bao_jing), R.drawable.btn_intelligenthf_alarm_record));
		gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.infrared), R.drawable.infrared));
	}

	@Override
	public void getFirstData()
	{
		loadGrid();
		// Needs gv_intelligenthf, which is only assigned in initView, so that must run first.
		intelligenthfGridAdapter = new IntelligenthfGridAdapter(mainActivity, gridAdapterModelList);
		gv_intelligenthf.setAdapter(intelligenthfGridAdapter);
	}

	@Override
	public void onResume()
	{
		// Shows the management icon while this fragment is visible; onPause puts back the search
		// icon.
		mainActivity.topBar.setSearchBtnIcon(R.drawable.icon_title_right_management);
		super.onResume();
	}

	@Override
	public void onPause()
	{
		mainActivity.topBar.setSearchBtnIcon(R.drawable.icon_title_right_search);
		super.onPause();
	}

}
