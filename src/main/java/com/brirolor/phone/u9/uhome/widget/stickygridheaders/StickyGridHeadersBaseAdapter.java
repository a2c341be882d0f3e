package com.brirolor.phone.u9.uhome.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter for {@link StickyGridHeadersView} that mimics the {@link ListAdapter}. The
 * {@link #getHeaderView(int, View, ViewGroup)} method is the equivalent of
 * {@link #getView(int, View, ViewGroup)} except that is for populating the inline headers of the
 * {@link StickyGridHeadersView}.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

	/**
	 * Get a View that displays the header data at the specified position in the set. You can either
	 * create a View manually or inflate it from an XML layout file. When the View is inflated, the
	 * parent View (GridView, ListView...) will apply layout parameters defined in the layout file.
	 * You can also pass an existing View (the parameter <code>convertView</code>) to populate the
	 * header content. Having two concrete methods is useful to reuse each one separately.
	 * 
	 * @see Adapter#getView(int, View, ViewGroup)
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * Get the number of headers in the data set. A header is only created when this method doesn't
	 * return 0.
	 * 
	 * @return The number of headers in the set.
	 */
	int getNumHeaders();

	/**
	 * Get the number of items associated with the specified header position.
	 * 
	 * @param header
	 *            The position of the header.
	 * @return The number of items under the header.
	 */
	int getCountForHeader(int header);

}
