/*
 * Menu entry whose id, text and icon resource id are fixed at construction. Text and icon id are
 * read back through getters.
 */
package com.brirolor.phone.u9.uhome.entity;

/**
 * 功能菜单的一项：序号、文字和图标资源id(-1表示无图标)
 */
public class MenuItem {

	private int id;
	private String text;
	private int iconId;

	public MenuItem(int id, String text, int iconId) {
		this.id = id;
		this.text = text;
		this.iconId = iconId;
	}

	public String getText() {
		return text;
	}

	public int getIconId() {
		return iconId;
	}
}
