package com.brirolor.phone.u9.uhome.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** Pull-down refresh and pull-up load-more: the callbacks fire once per pull, and the states the lists set hold. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshLayoutTest {

	private PullToRefreshLayout layout;
	private final ArrayList<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private int refreshes, loads;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		layout = new PullToRefreshLayout(app, null);
		ListView list = new ListView(app);
		adapter = new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		layout.addView(list);
		layout.onFinishInflate();
		layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout l) {
				refreshes++;
			}

			@Override
			public void onLoadMore(PullToRefreshLayout l) {
				loads++;
			}
		});
		layout.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		layout.layout(0, 0, 480, 800);
	}

	private void drag(float from, float to) {
		long t = SystemClock.uptimeMillis();
		float[] ys = { from, (from + to) / 2, to };
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (float y : ys) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
	}

	private void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void pullDownRefreshesOnceUntilFinished() {
		drag(100, 500);
		assertEquals(1, refreshes);
		assertEquals(PullToRefreshLayout.REFRESHING, layout.mState);
		drag(100, 500);
		assertEquals(1, refreshes);
		layout.refreshFinish(PullToRefreshLayout.SUCCEED);
		settle();
		assertEquals(PullToRefreshLayout.INIT, layout.mState);
		// a short pull does nothing
		drag(100, 150);
		settle();
		assertEquals(1, refreshes);
		drag(100, 500);
		assertEquals(2, refreshes);
	}

	@Test
	public void pullUpLoadsOnlyWhileMoreIsShown() {
		layout.setLoadmoreView(false);
		drag(500, 100);
		settle();
		assertEquals(0, loads);
		layout.setLoadmoreView(true);
		drag(500, 100);
		assertEquals(1, loads);
		layout.loadmoreFinish(PullToRefreshLayout.FAIL);
		settle();
		assertEquals(PullToRefreshLayout.INIT, layout.mState);
		layout.setRefreshView(false);
		drag(100, 500);
		assertEquals(0, refreshes);
	}

	@Test
	public void loadingAndEmptyViews() {
		assertEquals(View.VISIBLE, layout.mLoadingView.getVisibility());
		// an error on an empty list shows the empty view
		layout.setLayout(false);
		layout.setEmtpyData(false);
		assertEquals(View.GONE, layout.mLoadingView.getVisibility());
		assertEquals(View.VISIBLE, layout.mEmptyView.getVisibility());
		// a success hides it
		rows.add("a");
		adapter.notifyDataSetChanged();
		layout.setEmtpyData(true);
		assertEquals(View.GONE, layout.mEmptyView.getVisibility());
		// an error on a later page keeps the rows in view
		layout.setEmtpyData(false);
		assertEquals(View.GONE, layout.mEmptyView.getVisibility());
	}
}
