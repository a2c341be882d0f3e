package com.brirolor.phone.u9.uhome.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter for {@link StickyGridHeadersGridView} that mimics the {@link ListAdapter}. The
 * {@link #getHeaderView(int, View, ViewGroup)} method is the equivalent of
 * {@link #getView(int, View, ViewGroup)} except that is for populating the inline headers of the
 * {@link StickyGridHeadersGridView}.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

	/**
	 * Get a View that displays the header data at the specified position in the set. You can either
	 * create a View manually or inflate it from an XML layout file. When the View is inflated, the
	 * parent View (GridView, ListView...) will apply layout parameters defined in the layout file.
	 * You can also pass an existing View (the parameter <code>convertView</code>) to populate the
	 * header content. Having two concrete methods is useful to reuse each one separately.
	 *
	 * @param position The position of this view in the list.
	 * @param convertView The recycled view to populate.
	 * @param parent The parent ViewGroup that is used for inflation.
	 * @return The View corresponding to the data at the specified position.
	 *
	 * @see android.widget.Adapter#getView(int, View, ViewGroup)
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * Returns the header ID for the item at <code>position</code>. A header ID is analogous to an
	 * item ID of an Adapter.
	 * 
	 * @param position The position of the item within the adapter's data set whose header ID we
	 *            want.
	 * @return The ID of the header at the specified position.
	 */
	long getHeaderId(int position);
}
