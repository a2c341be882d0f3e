/*
 * Shows an introduction text, passed as HTML in the "txt" argument. initView inflates the layout
 * once and finds the text view; initData then renders the argument or clears the view. There are
 * no listeners and no remote data.
 */
package com.brirolor.phone.u9.uhome.fragment.grouppurchase;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

@SuppressLint("ValidFragment")
public class GroupPurchaseIntroductionFragment extends BaseFragment
{
	private View rootView;
	private MainActivity mainActivity;
	private TextView tv_gpi_txt;
	private String txt;

	public GroupPurchaseIntroductionFragment(MainActivity mainActivity)
	{
		this.mainActivity = mainActivity;
	}
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_group_purchase_introduction, container, false);
		}
		// A reused view is detached from its old parent first, because a view can belong to only
		// one parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}

		
		tv_gpi_txt=(TextView)rootView.findViewById(R.id.tv_gpi_txt);
		return rootView;
	}

	@Override
	public void initListener()
	{

	}

	@Override
	public void initData()
	{
		// Arguments must be set before this runs, because the bundle is read without a null check.
		Bundle b = getArguments();
		txt = b.getString("txt");
		// A null or empty text clears the view. Otherwise the text is parsed as HTML, so tags such
		// as <b> are shown as styled text.
		if(txt!=null&&txt.length()>0){
			tv_gpi_txt.setText(Html.fromHtml(txt));
		}
		else
		{
			tv_gpi_txt.setText("");
		}
	}

	@Override
	public void getFirstData()
	{

	}

}
