package com.brirolor.phone.u9.uhome;

import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.ImageView;

/** What the forum, government affairs and user-page tests share: rows, the search button, pulling up, records. */
public abstract class ShareTestBase extends AppTestBase {

	/** Taps the row (of a list or grid) showing the text, or the clickable view in it that shows it. */
	protected void tapItem(String text) {
		View v = waitForItem(text);
		while (!(v.getParent() instanceof AdapterView)) {
			if (v.isClickable()) {
				v.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			v = (View) v.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		int pos = list.getPositionForView(v);
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The top bar's search button (an icon). */
	protected void tapSearchButton() {
		ViewGroup bar = (ViewGroup) activity.findViewById(R.id.topBar);
		shownImage(bar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View shownImage(View v) {
		if (v instanceof ImageView && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shownImage(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Scrolls the list to its end and pulls up to load the next page. */
	protected void pullUp(PullToRefreshLayout layout) {
		AbsListView list = (AbsListView) layout.getChildAt(0);
		list.setSelection(list.getCount() - 1);
		settle();
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		for (float y : new float[] { 600, 350, 100 }) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	protected int count(int listId) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	protected void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(toast()));
	}

	/** The stand-in platform's record of a user. */
	protected static Map<String, String> house(String loginName) {
		return TestApp.platform.store.find("House", "HouseLoginName", loginName);
	}
}
