/*
 * Shows one intercity business record passed under "intercityInfo" by the home screen's phone
 * icon. initView caches the layout and finds the views. initData fills the name, number, phone and
 * address, each after a label string, and loads the logo through mainActivity.mImageLoader.
 * Tapping the card opens HealthWisdomFragment in HTML mode with the record's remark as content. If
 * the argument is null, the views keep their layout defaults.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.entity.IntercityInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

@SuppressLint("ValidFragment")
public class IntercityFragment extends BaseFragment {
    private MainActivity mainActivity;
    private View rootView;
    private ImageView iv_intercity_logo;
    private TextView tv_intercity_name;
    private TextView tv_intercity_phone;
    private TextView tv_intercity_code;
    private TextView tv_intercity_address;
    private RelativeLayout rl_intercity;
    private IntercityInfo intercityInfo;

    public IntercityFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public IntercityFragment() {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

        // The no-argument constructor leaves mainActivity null, and initData and the click handler
        // both need it.
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }

        // The layout is inflated once and reused. Detaching it from its old parent lets it be
        // attached again without an IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_intercity, container,
                    false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        iv_intercity_logo = (ImageView) rootView.findViewById(R.id.iv_intercity_logo);
        tv_intercity_name = (TextView) rootView.findViewById(R.id.tv_intercity_name);
        tv_intercity_code = (TextView) rootView.findViewById(R.id.tv_intercity_code);
        tv_intercity_phone = (TextView) rootView.findViewById(R.id.tv_intercity_phone);
        tv_intercity_address = (TextView) rootView.findViewById(R.id.tv_intercity_address);
        rl_intercity = (RelativeLayout) rootView.findViewById(R.id.rl_intercity);

        return rootView;
    }

    @Override
    public void initListener() {
        rl_intercity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                Bundle b = new Bundle();
                // wvType 1 makes HealthWisdomFragment render "wvHtml" as HTML. An empty remark
                // there becomes a fixed placeholder text.
                b.putInt("wvType", 1);
                b.putString("wvHtml", intercityInfo.getRemark());
                mainActivity.showFragment(new HealthWisdomFragment(mainActivity),
                        2,
                        2,
                        getResString(R.string.icb_details_introduction), b);
            }
        });
    }

    @Override
    public void initData() {

        intercityInfo = (IntercityInfo) this.getArguments().getSerializable(
                "intercityInfo");
        // Each text line is a label string joined to the raw field value, so a null field appears
        // as the text "null" after its label.
        if (intercityInfo != null) {
            tv_intercity_name.setText(intercityInfo.getName());
            tv_intercity_code.setText(getResString(R.string.intercity_number)
                    + intercityInfo.getNumber());
            tv_intercity_phone.setText(getResString(R.string.intercity_phone)
                    + intercityInfo.getMobile());
            tv_intercity_address.setText(getResString(R.string.intercity_address)
                    + intercityInfo.getAddress());
            mainActivity.mImageLoader.displayImage(intercityInfo.getPicUrl(),
                    iv_intercity_logo, mainActivity.mImageLoadingListenerImpl);
        }

    }

    @Override
    public void getFirstData() {

    }

}
