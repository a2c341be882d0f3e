/*
 * A base fragment that runs subclass hooks in a fixed order. onCreateView delegates to initView,
 * and onActivityCreated calls initData and then initListener. getFirstData runs once, the first
 * time the fragment is resumed while marked visible or is marked visible. It keeps the activity,
 * resources and shared preferences for subclasses. HUD and toast requests are posted as
 * PromptHandler messages, so they run on that handler's thread whichever thread calls them.
 */
package com.brirolor.phone.u9.uhome.fragment.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.brirolor.phone.u9.uhome.util.PromptTool;
import com.brirolor.phone.u9.uhome.widget.showdialog.SimpleHUD;

public abstract class BaseFragment extends Fragment {

	/**Import TAG BaseFragment*/
	public static String BFTAG;

	/**
	 * Set in onCreate and null before it; getResString and inflate depend on it or on resources.
	 */
	protected FragmentActivity mContext;
	/**全局应用*/
	protected BaseApplication baseApplication;
	/** 本地化信息 */
	protected Resources resources;
	/**本地配置信息*/
	protected SharedPreferences spf;
	/** 对话框 */
	private ProgressDialog progressDialog;
	/**是否是初始化*/
	private boolean isInit;
	
	public BaseFragment() {
		super();
		// Taken in the constructor so the application is available before onCreate.
		this.baseApplication = BaseApplication.getInstance();
	}

	public abstract void initData();

	public abstract View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	public abstract  void initListener();

	private PromptHandler messageHandler = new PromptHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.isInit = true;
		BFTAG = this.getClass().getSimpleName();
		mContext = this.getActivity();
		resources = mContext.getResources();
		spf = baseApplication.spf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return this.initView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// By this point initView has already run in onCreateView, so the hooks can use its views.
		initData();
		initListener();
		baseApplication.addActivity(this.getActivity());
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		// onResume and setUserVisibleHint both lead to showData. If the hint arrives before
		// onCreate, isInit is still false and nothing runs, so onResume does the load later.
		if (getUserVisibleHint()) {
			this.showData();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			this.showData();
		} 
	}

	private void showData() {
		if (isInit) {
			isInit = false;
			getFirstData();
		}
	}

	/**
	 * 获取本地化文本信息
	 * 
	 * @param id
	 * @return
	 */
	public String getResString(int id) {
		return resources.getString(id);
	}

	/**
	 * 获取首次加载实例方法
	 */
	public void getFirstData() {
	}

	/***************************** 开启 handler信息传输处理................对话框处理 ******************************/

	private class PromptHandler extends Handler {

		// 显示进度条
		public final int HANDLER_MSG_SHOW_PROGRESS_L = 1;
		/**
		 * Message codes; each public prompt method below posts exactly one of them.
		 */
		public final int HANDLER_MSG_SHOW_PROGRESS_E = 2;
		public final int HANDLER_MSG_SHOW_PROGRESS_I = 3;
		public final int HANDLER_MSG_SHOW_PROGRESS_S = 4;

		// 隐藏进度条
		public final int HANDLER_MSG_HIDE_PROGRESS = 5;
		// 显示提示
		public final int HANDLER_MSG_SHOW_PROMPT = 6;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_MSG_SHOW_PROGRESS_L:
				// obj carries an optional cancel listener: with one the HUD can be cancelled,
				// without one it cannot.
				DialogInterface.OnCancelListener onCancelListener = (DialogInterface.OnCancelListener) msg.obj;
				// 如果有取消事件
				if (onCancelListener != null) {
					SimpleHUD.showLoadingMessage(mContext, null, true,
							onCancelListener);
				} else {
					SimpleHUD.showLoadingMessage(mContext, null, false);
				}
				break;
			case HANDLER_MSG_SHOW_PROGRESS_E:
				// Concatenating with "" turns a null obj into the text "null" instead of throwing.
				SimpleHUD.showErrorMessage(mContext, "" + msg.obj);
				break;
			case HANDLER_MSG_SHOW_PROGRESS_I:
				SimpleHUD.showInfoMessage(mContext, "" + msg.obj);
				break;
			case HANDLER_MSG_SHOW_PROGRESS_S:
				SimpleHUD.showSuccessMessage(mContext, "" + msg.obj);
				break;
			case HANDLER_MSG_HIDE_PROGRESS:
				SimpleHUD.dismiss();
				break;
			case HANDLER_MSG_SHOW_PROMPT:
				String message;
				// A string obj wins; otherwise arg1 is used as a string resource ID.
				if (msg.obj != null) {
					message = (String) msg.obj;
				} else {
					message = getString(msg.arg1);
				}
				PromptTool.showToast(message);
				break;
			}
		}
	}

	/**
	 * 发送需要提示的处理器消息提示框
	 * 
	 * @param resId
	 */
	public void sendHandlerPrompt(int resId) {
		this.messageHandler.obtainMessage(messageHandler.HANDLER_MSG_SHOW_PROMPT, resId, -1).sendToTarget();
		// Messages are handled in order, so the toast is queued first and any open HUD is
		// dismissed after it.
		hidePrompt();
	}

	/**
	 * 发送需要提示的处理器消息提示框
	 * 
	 * @param msg
	 */
	public void sendHandlerPrompt(String msg) {
		this.messageHandler.obtainMessage(messageHandler.HANDLER_MSG_SHOW_PROMPT, msg).sendToTarget();
		hidePrompt();
	}

	/**
	 * 隐藏对话框
	 */
	public void hidePrompt() {
		this.messageHandler.obtainMessage(messageHandler.HANDLER_MSG_HIDE_PROGRESS).sendToTarget();
	}

	/**
	 * 显示对话框
	 * 
	 * @param listener
	 */
	public void showPrompt(DialogInterface.OnCancelListener listener) {
		this.messageHandler.obtainMessage(messageHandler.HANDLER_MSG_SHOW_PROGRESS_L,listener).sendToTarget();
	}

	/**
	 * 显示对话框
	 */
	public void showPrompt() {
		this.messageHandler.obtainMessage(messageHandler.HANDLER_MSG_SHOW_PROGRESS_L).sendToTarget();
	}

	/**
	 * 展示错误
	 * 
	 * @param e
	 */
	public void showErrorPrompt(String e) {
		this.messageHandler.obtainMessage(messageHandler.HANDLER_MSG_SHOW_PROGRESS_E, e).sendToTarget();
	}

	/**
	 * 展示success
	 * 
	 * @param s
	 */
	public void showSuccessPrompt(String s) {
		this.messageHandler.obtainMessage(messageHandler.HANDLER_MSG_SHOW_PROGRESS_S, s).sendToTarget();
	}

	/**
	 * 展示info
	 * 
	 * @param i
	 */
	public void showInfoPrompt(String i) {
		this.messageHandler.obtainMessage(messageHandler.HANDLER_MSG_SHOW_PROGRESS_I, i).sendToTarget();
	}

	/**
	 * 判断对话框状态
	 * 
	 * @return
	 */
	public boolean dialogState() {
		// True when SimpleHUD holds no dialog.
		return SimpleHUD.dialog == null;
	}

	/***************************** 开启 handler信息传输处理................对话框处理 结束 *******************************/

	protected View inflate(int resId) {
		// Inflates with no parent, so the root's layout parameters are not created from a
		// container. Callers must wait until onCreate has set mContext.
		return mContext.getLayoutInflater().inflate(resId, null);
	}

}
