/*
 * Shows the details of one group-purchase record that is passed in the arguments under
 * "tuanGouRecord", with no network call. initView binds the text views on every call, and initData
 * fills them. Prices are formatted to two decimals, and the total is the unit price times the
 * quantity. The pay and handling status codes become text through stateText, each with its own
 * offset into a fixed label array. initListener and getFirstData are empty.
 */
package com.brirolor.phone.u9.uhome.fragment.grouppurchase;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.entity.TuanGouRecord;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.text.DecimalFormat;

// 团购记录详情
@SuppressLint("ValidFragment")
public class GroupPurchaseRecordDetailFragment extends BaseFragment {

	private MainActivity mainActivity;
	private View rootView;
	private TuanGouRecord mTuanGouRecord;

	private TextView tv_gpr_detail_name, tv_gpr_detail_price, tv_gpr_detail_num,
			tv_gpr_detail_allprice, tv_gpr_detail_state2, tv_gpr_detail_state,
			tv_gpr_detail_time, tv_gpr_detail_username, tv_gpr_detail_phone,
			tv_gpr_detail_adress, tv_gpr_detail_code;

	/** 支付状态 GBBState -1..2 */
	private static final String[] PAY_STATES = { "已删除", "未支付", "线上支付", "线下支付" };
	/** 处理状态 GBBStatus 0..3 */
	private static final String[] STATUS = { "未处理", "配送中", "已完成", "交易失败" };

	public GroupPurchaseRecordDetailFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_group_purchase_record_detail, container, false);
		}
		// The cached root is detached from any former parent before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		tv_gpr_detail_name = (TextView) rootView.findViewById(R.id.tv_gpr_detail_name);
		tv_gpr_detail_price = (TextView) rootView.findViewById(R.id.tv_gpr_detail_price);
		tv_gpr_detail_num = (TextView) rootView.findViewById(R.id.tv_gpr_detail_num);
		tv_gpr_detail_allprice = (TextView) rootView.findViewById(R.id.tv_gpr_detail_allprice);
		tv_gpr_detail_state2 = (TextView) rootView.findViewById(R.id.tv_gpr_detail_state2);
		tv_gpr_detail_state = (TextView) rootView.findViewById(R.id.tv_gpr_detail_state);
		tv_gpr_detail_time = (TextView) rootView.findViewById(R.id.tv_gpr_detail_time);
		tv_gpr_detail_username = (TextView) rootView.findViewById(R.id.tv_gpr_detail_username);
		tv_gpr_detail_phone = (TextView) rootView.findViewById(R.id.tv_gpr_detail_phone);
		tv_gpr_detail_adress = (TextView) rootView.findViewById(R.id.tv_gpr_detail_adress);
		tv_gpr_detail_code = (TextView) rootView.findViewById(R.id.tv_gpr_detail_code);
		return rootView;
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {
		// The record must be present; a missing one makes the first getter call below throw.
		mTuanGouRecord = (TuanGouRecord) getArguments().getSerializable("tuanGouRecord");
		// Always two decimals: 12.5 becomes "12.50".
		DecimalFormat df = new DecimalFormat("0.00");
		String yuan = getResString(R.string.yuan);

		tv_gpr_detail_name.setText(TcStrUtil.validateValueNotNull(mTuanGouRecord.getGBInfoTitle()));
		// GBBMoney 是下单时的团购单价，合计 = 单价 × 数量
		tv_gpr_detail_price.setText(getResString(R.string.tuan_gou_jia_) + df.format(mTuanGouRecord.getGBBMoney()) + yuan);
		tv_gpr_detail_num.setText(getResString(R.string.shu_liang_) + mTuanGouRecord.getGBBNO());
		// The quantity is stored as a string and parsed here; a non-numeric value throws
		// NumberFormatException. With price 12.5 and quantity "3", the total shows 37.50.
		float num = Float.parseFloat(mTuanGouRecord.getGBBNO());
		tv_gpr_detail_allprice.setText(getResString(R.string.he_ji_) + df.format(mTuanGouRecord.getGBBMoney() * num) + yuan);

		// Offset 1 shifts the pay codes: "-1" gives index 0 (已删除), "2" gives index 3 (线下支付).
		tv_gpr_detail_state2.setText(getResString(R.string.zhi_fu_zhuang_tai_) + stateText(PAY_STATES, mTuanGouRecord.getGBBState(), 1));
		tv_gpr_detail_state.setText(getResString(R.string.chu_li_zhuang_tai_) + stateText(STATUS, mTuanGouRecord.getGBBStatus(), 0));
		tv_gpr_detail_time.setText(getResString(R.string.xia_dan_shi_jian_) + mTuanGouRecord.getGBBAddData());

		tv_gpr_detail_username.setText(getResString(R.string.xing_ming_) + TcStrUtil.validateValueNotNull(mTuanGouRecord.getGBBUserName()));
		tv_gpr_detail_phone.setText(getResString(R.string.lian_xi_dian_hua_) + TcStrUtil.validateValueNotNull(mTuanGouRecord.getGBBUserTel()));
		tv_gpr_detail_adress.setText(getResString(R.string.zhu_zhi_) + TcStrUtil.validateValueNotNull(mTuanGouRecord.getGBBUserAddr()));
		tv_gpr_detail_code.setText(getResString(R.string.tuan_gou_ma_) + TcStrUtil.validateValueNotNull(mTuanGouRecord.getGBBSN()));
	}

	/** 状态码转文字（同列表），offset 为最小状态码到下标 0 的距离；不认识的状态显示为空 */
	private String stateText(String[] texts, String state, int offset) {
		// parseInt throws on a null or non-numeric code; an out-of-range code gives "", e.g.
		// status "5" with offset 0 is index 5, and 5 is not less than 4.
		int i = Integer.parseInt(state) + offset;
		return i >= 0 && i < texts.length ? texts[i] : "";
	}

	@Override
	public void getFirstData() {

	}
}
