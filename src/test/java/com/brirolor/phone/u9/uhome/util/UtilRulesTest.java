package com.brirolor.phone.u9.uhome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.brirolor.phone.u9.uhome.adapter.base.BaseContentAdapter;
import com.brirolor.phone.u9.uhome.global.AppManager;

import android.app.Activity;
import android.app.Application;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The rules the list screens and entities rest on: text formats, the list adapter base, the activity stack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilRulesTest {

	@Test
	public void dateTimeFormatPadsEveryPart() {
		// CarListAdapter cuts the result at 0-4 / 5-7 / 8-10
		assertEquals("2015-03-05", TcStrUtil.dateTimeFormat("2015-3-5"));
		assertEquals("09:05", TcStrUtil.dateTimeFormat("9:5"));
		assertEquals("2015-12-25 18:30", TcStrUtil.dateTimeFormat("2015-12-25 18:30"));
		assertEquals("2015-03-05 09:05", TcStrUtil.dateTimeFormat("2015-3-5 9:5"));
	}

	@Test
	public void validateValueMapsEmptySoapTextToNullOrEmpty() {
		assertNull(TcStrUtil.validateValue(null));
		assertNull(TcStrUtil.validateValue(""));
		assertNull(TcStrUtil.validateValue("anyType{}"));
		assertEquals("0", TcStrUtil.validateValue("0"));
		assertEquals("", TcStrUtil.validateValueNotNull("anyType{}"));
		assertEquals("abc", TcStrUtil.validateValueNotNull("abc"));
	}

	@Test
	public void dateToStringFormatsByResolution() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2015, Calendar.MARCH, 5, 9, 7, 3);
		assertEquals("2015-03-05 09:07", DateTools.dateToString(c.getTime(), DateTools.Resolution.MINUTE));
		assertEquals("2015-03-05 09:07:03", DateTools.dateToString(c.getTime(), DateTools.Resolution.SECOND));
		// entities leave the date null when the field was empty
		assertEquals("", DateTools.dateToString(null, DateTools.Resolution.MINUTE));
	}

	private static class NameAdapter extends BaseContentAdapter<String> {
		NameAdapter(List<String> list) {
			super(RuntimeEnvironment.getApplication(), list);
		}

		@Override
		public View getConvertView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(mContext);
			tv.setText(getItem(position));
			return tv;
		}
	}

	@Test
	public void adapterFollowsTheCallersListAndNotifiesOnSetDataList() {
		// the callers keep one list, append each loaded page to it and hand it back with setDataList
		List<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
		NameAdapter adapter = new NameAdapter(list);
		final int[] changes = { 0 };
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		assertEquals(2, adapter.getCount());

		list.addAll(Arrays.asList("c", "d", "e"));
		// the adapter holds the caller's list itself, not a copy
		assertEquals(5, adapter.getCount());
		assertEquals(0, changes[0]);
		adapter.setDataList(list);
		assertEquals(1, changes[0]);
		assertEquals("e", ((TextView) adapter.getView(4, null, null)).getText().toString());

		// a refresh starts again from page one
		list.clear();
		list.add("x");
		adapter.setDataList(list);
		assertEquals(1, adapter.getCount());
		assertEquals("x", adapter.getItem(0));
		assertEquals(2, changes[0]);

		adapter.setDataList(new ArrayList<String>(Arrays.asList("p", "q", "r")));
		assertEquals(3, adapter.getCount());
		assertEquals("q", adapter.getItem(1));
	}

	@Test
	public void appManagerKeepsEachActivityOnce() {
		// every fragment of MainActivity adds the activity again
		Activity first = Robolectric.buildActivity(Activity.class).create().get();
		Activity second = Robolectric.buildActivity(Activity.class).create().get();
		AppManager manager = AppManager.getAppManager();
		manager.addActivity(first);
		manager.addActivity(second);
		manager.addActivity(second);
		assertSame(second, manager.currentActivity());

		manager.finishActivity();
		assertTrue(second.isFinishing());
		assertSame(first, manager.currentActivity());

		manager.finishActivity(Activity.class);
		assertTrue(first.isFinishing());
		assertNull(manager.currentActivity());
	}
}
