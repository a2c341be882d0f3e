/*
 * Immutable pair of display name and picture resource id for one grid cell, both fixed in the
 * constructor.
 */
package com.brirolor.phone.u9.uhome.entity;

/**
 * 网格的一格：名称(文字、图片地址或文件路径)和图片资源id(-1表示"添加"格)
 */
public class GridAdapterModel {

	private String name;
	private int pic_id;

	public GridAdapterModel(String name, int pic_id) {
		this.name = name;
		this.pic_id = pic_id;
	}

	public String getName() {
		return name;
	}

	public int getPic_id() {
		return pic_id;
	}
}
