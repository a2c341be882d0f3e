/*
 * Serves as an abstract base for fragment activities. onCreate registers the activity with the
 * shared application and copies its image loader, listener and preferences into fields. It then
 * calls the setView, initView, initData and initListener hooks in that order, and subclasses
 * override them. Navigation helpers wrap Intent creation and transactions on the support
 * FragmentManager. All prompt and HUD methods only post messages to a Handler created with the
 * activity, so handleMessage shows the toast or dialog on that handler's thread, in the order the
 * messages were sent.
 */
package com.brirolor.phone.u9.uhome.fragment.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.brirolor.phone.u9.uhome.util.FragmentUtils;
import com.brirolor.phone.u9.uhome.util.InitUtil;
import com.brirolor.phone.u9.uhome.util.PromptTool;
import com.brirolor.phone.u9.uhome.util.imageloader.ImageLoadingListenerImpl;
import com.brirolor.phone.u9.uhome.widget.showdialog.SimpleHUD;
import com.brirolor.phone.u9.uhome.widget.showdialog.SimpleHUDDialog;

public abstract class BaseFragmentActivity extends FragmentActivity implements InitUtil {
	protected static String TAG = BaseFragmentActivity.class.getSimpleName();

	private FragmentTransaction fragmentTransaction;
	protected FragmentManager fragmentManager;
	protected final BaseApplication baseApplication = BaseApplication.getInstance();
	protected Resources resources;
	protected SharedPreferences spf;
	//头像下载工具
	protected ImageLoader mImageLoader;
	//进度条
	private ProgressDialog progressDialog;
	protected ImageLoadingListenerImpl mImageLoadingListenerImpl;
	public int width = 640;
	public int height = 360;

	/**
	 * Created during instance construction with the no-argument Handler constructor, so it is
	 * bound to the looper of the thread that builds the activity. Every prompt method relies on
	 * this to move its UI work onto that thread.
	 */
	private mHandler handler = new mHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setData must run before the hooks because subclass setView and init methods may read the
		// fragmentManager, resources, spf and image loader fields that it fills.
		setData();
		setView();
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in setData, so the application's registry drops this instance
		// once it is destroyed.
		baseApplication.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void setData(){
		fragmentManager = getSupportFragmentManager();
		baseApplication.addActivity(this);
		resources = getResources();
		mImageLoader = baseApplication.mImageLoader;
		mImageLoadingListenerImpl = baseApplication.mImageLoadingListenerImpl;
		spf = baseApplication.spf;
	}

	@Override
	public void setView(){

	}

	@Override
	public void initView(){

	}

	@Override
	public void initListener(){

	}

	@Override
	public void initData(){

	}

	/**
	 * 获取res/value string 文件里的字符
	 */
	public String getResString(int id){
		// Reads resources, which is assigned in setData, so this only works once onCreate has run.
		return resources.getString(id);
	}

	protected void replaceFragment(int tabId, int layoutId) {
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(tabId, fragment);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.commit();
	}

	private Fragment fragment;

	protected void popFragment(int containerViewId, BaseFragment fragment, String tag) {
		// Delegates to FragmentUtils with this activity's support FragmentManager, passing the
		// container id, fragment and tag through unchanged.
		FragmentUtils.popFragment(fragmentManager, containerViewId, fragment, tag);
	}

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		// A null bundle just skips putExtras, so openActivity(pClass) starts the target with no
		// extras.
		if (pBundle != null)
			intent.putExtras(pBundle);
		startActivity(intent);
	}

	protected void openActivity(String pAction) {
		openActivity(pAction, null);
	}

	protected void openActivity(String pAction, Bundle pBundle) {
		// Builds an implicit intent from the action string alone, leaving the system to resolve
		// which activity handles it.
		Intent intent = new Intent(pAction);
		if (pBundle != null)
			intent.putExtras(pBundle);
		startActivity(intent);
	}


	/*************************************
	 * 更改页面提示UI ***************************************************************************
	 */


	/**
	 * 显示提示信息
	 *
	 */
	public void sendHandlerPrompt(int resString) {
		// The resource id rides in arg1 and obj stays null, which makes handleMessage resolve it
		// with getString. The trailing -1 fills arg2, which is never read. hidePrompt queues its
		// message after this one, so the toast is shown first and any HUD is dismissed afterwards.
		handler.obtainMessage(handler.HANDLER_MSG_SHOW_PROMPT, resString,-1).sendToTarget();
		hidePrompt();
	}

	public void sendHandlerPrompt(String string) {
		// A non-null obj takes precedence in handleMessage, so this string is shown as given
		// rather than looked up.
		handler.obtainMessage(handler.HANDLER_MSG_SHOW_PROMPT, string).sendToTarget();
		hidePrompt();
	}

	public void hidePrompt() {
		handler.obtainMessage(handler.HANDLER_MSG_HIDE_PROGRESS).sendToTarget();
	}


	public void showPrompt(DialogInterface.OnCancelListener onCancelListener) {
		// Passing a null listener has the same effect as showPrompt(), because handleMessage
		// branches on obj being null.
		handler.obtainMessage(handler.HANDLER_MSG_SHOW_PROGRESS_L, onCancelListener).sendToTarget();
	}
	public void showPrompt() {
		handler.obtainMessage(handler.HANDLER_MSG_SHOW_PROGRESS_L).sendToTarget();
	}

	public void showErrorPrompt(String error){
		handler.obtainMessage(handler.HANDLER_MSG_SHOW_PROGRESS_E, error).sendToTarget();
	}

	public void showSuccessPrompt(String success){
		handler.obtainMessage(handler.HANDLER_MSG_SHOW_PROGRESS_S, success).sendToTarget();
	}

	public void showInfoPrompt(String info){
		handler.obtainMessage(handler.HANDLER_MSG_SHOW_PROGRESS_I, info).sendToTarget();
	}
	public void showReminderPrompt(String info,SimpleHUDDialog.BtnClickListener btnClickListener){
		// The text travels in the message's data bundle under the key message because obj already
		// carries the button listener. handleMessage reads the same key.
		Bundle bundle = new Bundle();
		bundle.putString("message", info);

		Message message = handler.obtainMessage();
		message.what = handler.HANDLER_MSG_SHOW_PROGRESS_R;
		message.obj = btnClickListener;

		message.setData(bundle);
		message.sendToTarget();
	}

	protected View inflate(int layoutId) {
		return getLayoutInflater().inflate(layoutId, null);
	}

	private class mHandler extends Handler {
		/**
		 * Message codes dispatched in handleMessage. Each public prompt method sends one of these,
		 * except sendHandlerPrompt, which sends the prompt code followed by the hide code.
		 */
		public final int HANDLER_MSG_SHOW_PROGRESS_L = 1;// 中间转圈
		public final int HANDLER_MSG_SHOW_PROGRESS_E = 2;
		public final int HANDLER_MSG_SHOW_PROGRESS_I = 3;
		public final int HANDLER_MSG_SHOW_PROGRESS_S = 4;
		public final int HANDLER_MSG_SHOW_PROGRESS_R = 5;
		public final int HANDLER_MSG_HIDE_PROGRESS = 6;
		public final int HANDLER_MSG_SHOW_PROMPT = 7;//显示Toast消息

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HANDLER_MSG_SHOW_PROGRESS_L:
					DialogInterface.OnCancelListener onCancelListener = (DialogInterface.OnCancelListener) msg.obj;
					// With a listener, the loading HUD is shown with the flag true and the
					// listener attached. Without one, the flag is false and no listener is passed.
					if(onCancelListener!=null)
						SimpleHUD.showLoadingMessage(BaseFragmentActivity.this, null, true, onCancelListener);
					else
						SimpleHUD.showLoadingMessage(BaseFragmentActivity.this, null, false);
					break;
				case HANDLER_MSG_SHOW_PROGRESS_E:
					// String concatenation turns a null obj into the text null instead of
					// throwing.
					SimpleHUD.showErrorMessage(BaseFragmentActivity.this,""+msg.obj);
					break;
				case HANDLER_MSG_SHOW_PROGRESS_I:
					SimpleHUD.showInfoMessage(BaseFragmentActivity.this,""+msg.obj);
					break;
				case HANDLER_MSG_SHOW_PROGRESS_S:
					SimpleHUD.showSuccessMessage(BaseFragmentActivity.this, ""+msg.obj);
					break;
				case HANDLER_MSG_SHOW_PROGRESS_R:

					SimpleHUDDialog.BtnClickListener btnClickListener = (SimpleHUDDialog.BtnClickListener) msg.obj;
					SimpleHUD.showReminderMessage(BaseFragmentActivity.this, msg.getData().getString("message"), R.layout.dialog_reminder, true, true, btnClickListener);
					break;
				case HANDLER_MSG_HIDE_PROGRESS:
					SimpleHUD.dismiss();
					break;
				case HANDLER_MSG_SHOW_PROMPT:
					String msgStr;
					// Shared by both sendHandlerPrompt overloads: a string obj wins, and otherwise
					// arg1 is treated as a string resource id.
					if (msg.obj != null)
						msgStr = (String) msg.obj;
					else
						msgStr = getString(msg.arg1);
					PromptTool.showToast(msgStr);
					break;
			}
		}

	}

	/**
	 * 数据流回调
	 * param framebuff 视频帧数据
	 *
	 */
	public void output(byte[] framebuff) {

	}
}
