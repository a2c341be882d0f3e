/*
 * Renders each Equipment as a list row showing its terminal name, a type label chosen from its
 * identify code, an icon chosen by its type ID, and its user name and password. getConvertView
 * inflates equipment_management_list_item only when no row is offered for reuse. It stores a
 * ViewHolder with the child views it finds as the row's tag, so a reused row skips findViewById.
 * Each call then rewrites every bound field from dataList, because a reused row still shows the
 * values of the item it held before.
 */
package com.brirolor.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.entity.Equipment;

import java.util.List;

/**
 * 设备管理的adapter
 */
@SuppressLint("NewApi")
public class EquipmentListAdapter extends BaseContentAdapter<Equipment>{

    public EquipmentListAdapter(Context context, List<Equipment> dataList) {
        super(context, dataList);
    }

    @Override
    public View getConvertView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView== null){
            convertView=mInflater.inflate(R.layout.equipment_management_list_item,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        viewHolder.setCurItmIndex(position);
        final Equipment equipment = dataList.get(position);
        viewHolder.tv_equipment_name.setText(equipment.getEquipmentTerminal());

        // str starts empty, so an identify code that matches none of the branches sets the type
        // text to blank instead of leaving a reused row's old label.
        String str = "";
        // The caption is reset to the default first because only the "34" branch changes it to
        // "UID:". Without this reset, a reused row that once showed "UID:" would keep that caption
        // for other equipment.
        viewHolder.tv_equipment_username_txt.setText("设备用户名:");
        // The identify code must not be null, since equals is called on it. Each code matches at
        // most one branch, and each match picks one label, e.g. "33" takes the onvif string
        // resource and "34" takes the literal "H3(P2P)".
        if (equipment.getEquipmentIdentify().equals("000000-A") ) {
            str=getResString(R.string.U9TCP);
        }else if (equipment.getEquipmentIdentify().equals("000000-B")){
            str=getResString(R.string.U9UDP);
        }else if (equipment.getEquipmentIdentify().equals("32")){
            str=getResString(R.string.H3);
        }else if (equipment.getEquipmentIdentify().equals("99")){
            str=getResString(R.string.F);
        }else if (equipment.getEquipmentIdentify().equals("33")){
            str=getResString(R.string.onvif);
        }else if (equipment.getEquipmentIdentify().equals("34")){
            str="H3(P2P)";
            viewHolder.tv_equipment_username_txt.setText("UID:");
        }

        // A type ID of exactly 1 selects the camera drawable. Any other value, including 0 or a
        // negative number, falls through to the video drawable.
        if (equipment.getEquipmentTypeID() == 1)
            viewHolder.iv_equipment_img.setImageResource(R.drawable.equipment_camera);
        else
            viewHolder.iv_equipment_img.setImageResource(R.drawable.equipment_video);


        viewHolder.tv_equipment_type.setText(str);

        //显示用户密码
        viewHolder.tv_equipment_username.setText(equipment.getEquipmentName());
        viewHolder.tv_equipment_pwd.setText(equipment.getEquipmentPWD());



        return convertView;
    }

    /**
     * Caches the child views found once per inflated row, together with the position that row was
     * last bound to.
     */
    private class ViewHolder{
        private ImageView iv_equipment_img;
        private TextView tv_equipment_type;
        private TextView tv_equipment_username_txt;
        private TextView tv_equipment_username;
        private TextView tv_equipment_pwd;
        private TextView tv_equipment_name;

        /**
         * curItmIndex is rewritten on every bind, so on a reused row it holds the position the row
         * currently shows.
         */
        private int curItmIndex;

        public synchronized int getCurItmIndex() {
            return curItmIndex;
        }
        public synchronized void setCurItmIndex(int curItmIndex) {
            this.curItmIndex = curItmIndex;
        }

        public ViewHolder(View convertView){
            iv_equipment_img = (ImageView) convertView.findViewById(R.id.iv_equipment_img);
            tv_equipment_type =(TextView) convertView.findViewById(R.id.tv_equipment_type);
            tv_equipment_username_txt =(TextView) convertView.findViewById(R.id.tv_equipment_username_txt);
            tv_equipment_name=(TextView) convertView.findViewById(R.id.tv_equipment_name);
            tv_equipment_username=(TextView) convertView.findViewById(R.id.tv_equipment_username);
            tv_equipment_pwd=(TextView) convertView.findViewById(R.id.tv_equipment_pwd);
        }
    }
}
