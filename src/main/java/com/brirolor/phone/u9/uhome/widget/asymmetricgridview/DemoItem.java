package com.brirolor.phone.u9.uhome.widget.asymmetricgridview;

/**
 * 网格的一项：占几列几行，显示的文字、图标和背景颜色。
 */
public class DemoItem {

	final int columnSpan;
	final int rowSpan;
	final int position;
	final String text;
	final int drawableRes;
	final int colorRes;

	public DemoItem(int columnSpan, int rowSpan, int position, String text, int drawableRes, int colorRes) {
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
		this.position = position;
		this.text = text;
		this.drawableRes = drawableRes;
		this.colorRes = colorRes;
	}
}
