/*
 * Keeps a process-wide stack of Activity instances, with the newest at the top. Callers reach it
 * through a lazily created singleton, but the stack itself is static and shared by every caller.
 * Activities are added once each. Finishing by instance, by class or all at once removes the entry
 * from the stack and calls finish() unless the activity is already finishing. AppExit drains the
 * stack and then ends the process.
 */
package com.brirolor.phone.u9.uhome.global;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity堆栈管理：每个Activity只记一次，栈顶为最近加入的
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈，已在栈中的不重复添加
	 */
	public void addActivity(Activity activity) {
		// contains() compares with equals, so adding the same instance twice leaves a single
		// entry.
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * 当前Activity(栈顶)，栈空时为null
	 */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * 结束当前Activity(栈顶)
	 */
	public void finishActivity() {
		finishActivity(currentActivity());
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束指定类名的Activity
	 */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy because finishActivity removes from activityStack, and the Stack's
		// own iterator would throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Only an exact class match is finished; instances of subclasses are left alone.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 结束所有Activity并退出应用
	 */
	public void AppExit(Context context) {
		// Finishes from the top down, newest first, before System.exit ends the process.
		while (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
		System.exit(0);
	}
}
