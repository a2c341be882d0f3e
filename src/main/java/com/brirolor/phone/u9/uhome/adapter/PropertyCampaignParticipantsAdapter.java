/*
 * Shows the people signed up for a campaign, one recycled campaign_participants_itm row each.
 * getConvertView reuses the ViewHolder kept in the row's tag, or creates it on first inflate, then
 * writes name, chosen option, sign-up count and phone from the item at that position. The count
 * and the phone are each placed after a label taken from string resources through getResString.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.PropertyCampaignParticipants;

import java.util.List;

/**
 * 
 * <b>活动详情中参与人员列表Adapter</b>
 * 
 */
@SuppressLint("NewApi")
public class PropertyCampaignParticipantsAdapter extends
		BaseContentAdapter<PropertyCampaignParticipants> {

	/**
	 * Field initializers run after super(...) returns, so this cast reads mContext as left by the
	 * base constructor. A context that is not a MainActivity throws ClassCastException when the
	 * adapter is constructed.
	 */
	private MainActivity mainActivity = (MainActivity)mContext;
	
	
	public PropertyCampaignParticipantsAdapter(Context context,
			List<PropertyCampaignParticipants> propertyCampaignParticipantsData) {
		super(context, propertyCampaignParticipantsData);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a null convertView triggers inflation and a new holder; a recycled row keeps its
		// holder in the tag set here.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.campaign_participants_itm,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.setCurItmIndex(position);
		// dataList is the list given to the constructor through the base class, so the position
		// must be below its size.
		PropertyCampaignParticipants propertyCampaignParticipants = dataList.get(position);
		holder.tv_participants_name.setText(propertyCampaignParticipants.getAppMCSUName());
		holder.tv_participants_choice_pption.setText(propertyCampaignParticipants.getStrChoiceOption());
		// Concatenates the label resource with the sign-up number, so a number of 3 shows as the
		// label text followed by 3.
		holder.tv_participants_people_num.setText(getResString(R.string.ren_shu_)+propertyCampaignParticipants.getAppMCSUSignUpNumber());
		// Same label-plus-value pattern as the count line, using the contact-phone label.
		holder.tv_participants_phone.setText(getResString(R.string.lian_xi_dian_hua_)+propertyCampaignParticipants.getAppMCSUPhone());
		return convertView;
	}

	/**
	 * Holds the four text views of one row, found once in the constructor.
	 */
	private class ViewHolder {
		private int curItmIndex;
		private TextView tv_participants_name,tv_participants_choice_pption,tv_participants_people_num,tv_participants_phone;
		public synchronized int getCurItmIndex() {
			return curItmIndex;
		}

		public synchronized void setCurItmIndex(int curItmIndex) {
			this.curItmIndex = curItmIndex;
		}

		@SuppressLint("NewApi")
		public ViewHolder(View convertView) {
			tv_participants_name = (TextView) convertView.findViewById(R.id.tv_participants_name);
			tv_participants_choice_pption = (TextView) convertView.findViewById(R.id.tv_participants_choice_pption);
			tv_participants_people_num = (TextView) convertView.findViewById(R.id.tv_participants_people_num);
			tv_participants_phone = (TextView) convertView.findViewById(R.id.tv_participants_phone);
		}
	}
}
