package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.brirolor.phone.u9.uhome.entity.ShoppingCar;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.TopBar;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * The mall and group-purchase screens as the user reaches them (home grid, right menu, personal
 * centre), on a tall screen so that whole lists are laid out; the stand-in's records for setting
 * up a case.
 */
@Config(qualifiers = "w360dp-h2000dp")
public abstract class MallTestBase extends AppTestBase {

	/** Logged in as zhangming, taps a home grid item: 1 社区生活, 2 团购. */
	protected void openGrid(int position) {
		startLoggedIn("zhangming", "123456");
		GridView grid = (GridView) activity.findViewById(R.id.grid_home);
		grid.performItemClick(grid.getChildAt(position), position, position);
		settle();
	}

	/** Logged in as zhangming, opens the right-hand menu and taps a row: 1 个人中心, 3 社区生活, 4 团购. */
	protected void openMenu(int position) {
		startLoggedIn("zhangming", "123456");
		tap(activity.topBar.RIGHT_MENU_BTN_ID);
		settle();
		ListView menu = (ListView) first(activity.findViewById(R.id.secondarymenu_frame), ListView.class);
		menu.performItemClick(null, position, position);
		settle();
	}

	/*
	 * The app's web-service calls hand their answers over from worker threads, some appending to a
	 * shown list before the UI thread hears of it. The main looper is therefore run one task at a
	 * time, each call in flight finishing first, so that no layout meets a list changed under it.
	 */

	@Override
	protected void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			run(100);
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what + ", shown: " + texts(), System.currentTimeMillis() < end);
		}
	}

	@Override
	protected void settle() {
		for (int i = 0; i < 15; i++) {
			run(100);
		}
	}

	@Override
	protected void tap(String text) {
		View v = waitForText(text);
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		run(0);
	}

	@Override
	protected void tap(int id) {
		activity.findViewById(id).performClick();
		run(0);
	}

	/** Runs the main looper's tasks due within ms of its clock, one at a time. */
	protected static void run(long ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long until = SystemClock.uptimeMillis() + ms;
		while (true) {
			finishCalls();
			Duration next = looper.getNextScheduledTaskTime();
			if (next.isZero() || next.toMillis() > until) {
				break;
			}
			looper.runOneTask();
		}
		if (until > SystemClock.uptimeMillis()) {
			looper.idleFor(Duration.ofMillis(until - SystemClock.uptimeMillis()));
		}
	}

	/** Waits for the web-service calls in flight (WSHelper's worker threads) to end. */
	private static void finishCalls() {
		Thread[] threads = new Thread[Thread.activeCount() + 8];
		int n = Thread.enumerate(threads);
		for (int i = 0; i < n; i++) {
			if (threads[i].getClass().getName().startsWith(WSHelper.class.getName() + "$")) {
				try {
					threads[i].join(20000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/** Waits for the page, then lets its entry animation run (a user looks before acting). */
	protected <T> T waitForPage(Class<T> type) {
		waitFor(type.getSimpleName(), () -> type.isInstance(page()));
		run(500);
		return type.cast(page());
	}

	/** Taps the list row that shows the text. */
	protected void tapRow(String text) {
		View row = row(text);
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		run(0);
	}

	/** The list row that shows the text. */
	protected View row(String text) {
		View v = waitForText(text);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	protected void tapInRow(String text, int id) {
		row(text).findViewById(id).performClick();
		run(0);
	}

	/** The view with the id in the topmost shown dialog. */
	protected View inDialog(int id) {
		return dialog().findViewById(id);
	}

	/** The topmost shown dialog, or null. */
	protected static Dialog dialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	/** A shown text in the topmost shown dialog or the window, as AppTestBase finds it. */
	@Override
	protected TextView find(String text) {
		Dialog d = dialog();
		TextView tv = d == null ? null : find(d.getWindow().getDecorView(), text);
		return tv != null ? tv : find(activity.getWindow().getDecorView(), text);
	}

	private static TextView find(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView tv = find(((ViewGroup) v).getChildAt(i), text);
				if (tv != null) {
					return tv;
				}
			}
		}
		return null;
	}

	protected void tapInDialog(int id) {
		inDialog(id).performClick();
		run(0);
	}

	/** Goes back a page, once the shown page has settled (its entry animation run). */
	protected void back() {
		settle();
		activity.onBackPressed();
		run(0);
	}

	/** Taps an item of the page's bottom bar. */
	protected void tapBottom(int position) {
		((ViewGroup) activity.findViewById(R.id.bottombar)).getChildAt(position).performClick();
		run(0);
	}

	/** The goods the cart lists under a provider, "name xN" each. */
	protected List<String> cartItems(String provider) {
		ListView list = (ListView) row(provider).findViewById(R.id.shopping_list);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ShoppingCar car = (ShoppingCar) list.getAdapter().getItem(i);
			items.add(car.getShoppingCartMerName() + " x" + car.getShoppingCartMerNum());
		}
		return items;
	}

	/** Picks the delivery date's time for a provider of the cart in the dialog the app opens with the server's date. */
	protected void chooseDeliveryTime(String provider, int hour, int minute) {
		tapInRow(provider, R.id.tv_car_ps_time);
		waitFor("the time dialog", () -> dialog() != null && inDialog(R.id.timePicker) != null);
		TimePicker picker = (TimePicker) inDialog(R.id.timePicker);
		picker.setHour(hour);
		picker.setMinute(minute);
		tapInDialog(R.id.btn_dialog_positive);
	}

	/** Taps the top bar's search button. */
	protected void tapSearch() throws Exception {
		Field f = TopBar.class.getDeclaredField("searchBtn");
		f.setAccessible(true);
		((View) f.get(activity.topBar)).performClick();
		run(0);
	}

	/** Pulls up the shown page's list (or its tab's) to load the next page; it must allow it. */
	protected void loadMore(Fragment page) throws Exception {
		PullToRefreshLayout layout = (PullToRefreshLayout) first(page.getView(), PullToRefreshLayout.class);
		assertTrue("load more offered", canLoadMore(layout));
		Field f = PullToRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((PullToRefreshLayout.OnRefreshListener) f.get(layout)).onLoadMore(layout);
	}

	protected boolean canLoadMore(PullToRefreshLayout layout) throws Exception {
		Field f = PullToRefreshLayout.class.getDeclaredField("mCanPullUp");
		f.setAccessible(true);
		return f.getBoolean(layout);
	}

	protected static View first(View v, Class<?> type) {
		if (type.isInstance(v) && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = first(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A record of the stand-in platform. */
	protected Map<String, String> record(String table, String field, String value) {
		return TestApp.platform.store.find(table, field, value);
	}
}
