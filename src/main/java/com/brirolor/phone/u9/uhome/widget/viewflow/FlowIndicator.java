package com.brirolor.phone.u9.uhome.widget.viewflow;

/**
 * ViewFlow indicator which receives ViewFlow reference and current
 * switch events through the following methods.
 * 
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Informs about the used viewflow
	 * @param view viewflow
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * Gets called when ViewFlow gets scrolled
	 * @param h scroll x value
	 * @param v scroll y value
	 * @param oldh previous scroll x value
	 * @param oldv previous scroll y value
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
