package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.service.UHomeServiceImpl;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.protocol.udp.UDPQueue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Drives the app as the user does: MainActivity against the stand-in servers (see TestApp), the
 * main looper run until the screen shows what is awaited.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected MainActivity activity;

	@After
	public void stopServers() throws Exception {
		WSHelper.stopAllThread();
		TestApp.stopServers();
		if (activity != null) {
			// the app's UDP queue holds port 7800 until released; it has none if the port was not
			// free yet (a re-created activity binds again while the JVM still closes the old socket)
			Field queue = UHomeServiceImpl.class.getDeclaredField("mUDPQueue");
			queue.setAccessible(true);
			UDPQueue udp = (UDPQueue) queue.get(activity.uHomeServiceImpl);
			if (udp != null) {
				udp.release();
			}
		}
	}

	/** Starts the app (logged out, or logged in from a saved login) and lets the home screen settle. */
	protected MainActivity start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	/** Starts the app with a saved login: the app's auto-login logs in. */
	protected MainActivity startLoggedIn(String name, String pwd) {
		TestApp.prefs().edit().putString("loginName", name).putString("loginPwd", pwd).commit();
		start();
		waitFor("login", () -> Configs.houseInfo != null);
		settle();
		return activity;
	}

	/** Runs the main looper, its clock going on, until the condition holds; fails after 15 s. */
	protected void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			pause(20);
		}
	}

	/** Lets pending work (delayed messages, answers in flight) run for a while. */
	protected void settle() {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			pause(30);
		}
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Waits for a shown text (on the screen or in a dialog) and returns its view. */
	protected TextView waitForText(String text) {
		waitFor("\"" + text + "\" on screen", () -> find(text) != null);
		return find(text);
	}

	/** A shown TextView whose text contains the given text, in the window or the latest dialog. */
	protected TextView find(String text) {
		for (View root : roots()) {
			TextView tv = find(root, text);
			if (tv != null) {
				return tv;
			}
		}
		return null;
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

	private List<View> roots() {
		List<View> roots = new ArrayList<View>();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			roots.add(dialog.getWindow().getDecorView());
		}
		roots.add(activity.getWindow().getDecorView());
		return roots;
	}

	/** Every shown text, in screen order (the latest dialog first). */
	protected List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (View root : roots()) {
			collect(root, texts);
		}
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}

	/** Taps the shown view with this text (or a text containing it). */
	protected void tap(String text) {
		View v = waitForText(text);
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row or cell of a list or grid that shows this text. */
	protected void tapItem(String text) {
		View v = waitForItem(text);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		int position = list.getPositionForView(v);
		list.performItemClick(v, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a shown text in a row of a list or grid and returns its view. */
	protected TextView waitForItem(String text) {
		waitFor("\"" + text + "\" in a list", () -> findItem(activity.getWindow().getDecorView(), text, false) != null);
		return findItem(activity.getWindow().getDecorView(), text, false);
	}

	private static TextView findItem(View v, String text, boolean inList) {
		if (!v.isShown()) {
			return null;
		}
		if (inList && v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView tv = findItem(((ViewGroup) v).getChildAt(i), text, inList || v instanceof AdapterView);
			if (tv != null) {
				return tv;
			}
		}
		return null;
	}

	protected void tap(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the TextView with this id. */
	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The page shown in the app's page container. */
	protected Object page() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.ignored_view);
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
