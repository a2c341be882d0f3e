/*
 * Settings screen that shows the installed version, checks a JSON file on the server for a newer
 * one, opens the domain settings screen and clears an image cache folder. initData reads
 * versionCode and versionName from the PackageManager. A background thread then fetches the
 * version JSON into newVersioncode and explain and posts MSG_LOAD_SUCESSFUL, and mHandler updates
 * the update row on its own looper. The update row responds to taps only when newVersioncode is
 * above the installed code, and confirming starts UpdateService. Clearing asks for confirmation
 * and then deletes the cache folder on a worker thread.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.service.UpdateService;
import com.brirolor.phone.u9.uhome.util.NetUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "ValidFragment", "NewApi" })
public class SettingsFragment extends BaseFragment {
	private RelativeLayout rl_system_update, rl_system_dns, rl_system_clear;
	private MainActivity mainActivity;
	private View rootView;
	private TextView tv_system_version, tv_system_update;
	private ImageView iv_system_update;
	private int versioncode;
	// Stays 0 until the server check finishes and becomes -1 when fetching or parsing fails, so in
	// both cases no update is offered.
	private int newVersioncode = 0;
	// Body text of the update dialog, taken from the server's "explain" field.
	private String explain="";
	// Bound to the looper of the thread that constructs the fragment; the worker thread in
	// initData reports back through it.
	private mHandler mHandler = new mHandler();
	// Assigned in ClearnSystemImage just before the folder is deleted.
	private String secondLevelCacheDir;

	public SettingsFragment(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	public SettingsFragment() {
		super();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Unlike the list fragments, the layout is inflated anew on every call.
		rootView = inflater.inflate(R.layout.fragment_settings, container, false);
		rl_system_update = (RelativeLayout) rootView
				.findViewById(R.id.rl_system_update);
		rl_system_dns = (RelativeLayout) rootView
				.findViewById(R.id.rl_system_dns);
		rl_system_clear = (RelativeLayout) rootView
				.findViewById(R.id.rl_system_clear);
		tv_system_version = (TextView) rootView
				.findViewById(R.id.tv_system_version);
		tv_system_update = (TextView) rootView
				.findViewById(R.id.tv_system_update);
		iv_system_update = (ImageView) rootView
				.findViewById(R.id.iv_system_update);
		return rootView;
	}

	@Override
	public void initListener() {
		rl_system_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping does nothing until a higher version code has been fetched: installed 5
				// against server 6 opens the dialog, while 5 against 5 does not.
				if (versioncode < newVersioncode) {
					final Dialog builder = new Dialog(mainActivity,
							R.style.SimpleHUD);
					View view = inflate(R.layout.dialogtext);
					TextView title = (TextView) view
							.findViewById(R.id.dialog_title);
					TextView body = (TextView) view
							.findViewById(R.id.dialog_body);
					Button btn_dialog_positive = (Button) view
							.findViewById(R.id.btn_dialog_positive);
					Button btn_dialog_negative = (Button) view
							.findViewById(R.id.btn_dialog_negative);
					title.setText(R.string.geng_xin_ti_shi);
					body.setText(explain);
					builder.setContentView(view);
					builder.setCancelable(true);
					btn_dialog_positive
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									builder.cancel();
									Bundle b = new Bundle();
									// UpdateService receives this bundle under the "update" extra,
									// with a name and Configs.NEWAPK_DIR as the download source.
									b.putString("updateName", "uhome");
									b.putString("updateUrl", Configs.NEWAPK_DIR);
									Intent intent = new Intent(mainActivity,
											UpdateService.class);
									intent.putExtra("update", b);
									mainActivity.startService(intent);
								}
							});
					btn_dialog_negative
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									builder.cancel();
								}
							});
					builder.show();
				}
			}
		});

		rl_system_dns.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mainActivity.showFragment(new DNSFragment(mainActivity), 2, 2,
						getResString(R.string.yu_ming_she_zhi));
			}
		});

		rl_system_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog builder = new Dialog(mainActivity,
						R.style.SimpleHUD);
				View view = inflate(R.layout.dialogtext);
				TextView title = (TextView) view.findViewById(R.id.dialog_title);
				TextView body = (TextView) view.findViewById(R.id.dialog_body);
				Button btn_dialog_positive = (Button) view
						.findViewById(R.id.btn_dialog_positive);
				Button btn_dialog_negative = (Button) view
						.findViewById(R.id.btn_dialog_negative);
				title.setText(R.string.ti_shi);
				body.setText(R.string.shi_fou_qing_chu_huan_cun);
				builder.setContentView(view);
				builder.setCancelable(true);
				btn_dialog_positive.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						builder.cancel();
						// Deletion runs on its own thread so that walking a large folder does not
						// hold up the tap handler.
						new Thread() {
							public void run() {
								ClearnSystemImage();
							};
						}.start();
					}
				});
				btn_dialog_negative.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						builder.cancel();
					}
				});
				builder.show();
			}
		});
	}

	// Runs on the worker thread. It shows a prompt whose cancel stops all web service threads and
	// goes back. It uses the ULife folder on external storage when that is mounted, or else ULife
	// under the app cache directory. A success prompt follows only when the folder existed, and an
	// info prompt otherwise.
	private void ClearnSystemImage() {
		 showPrompt(new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
		WSHelper.stopAllThread();
		mainActivity.onBack();
		}
		});
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			secondLevelCacheDir = Environment.getExternalStorageDirectory()
					.getPath() + "/ULife";
		} else {
			secondLevelCacheDir = mainActivity.getCacheDir() + "/ULife";
		}

		File cacheFile = new File(secondLevelCacheDir);
		if (cacheFile.exists()) {
			delete(cacheFile);
			showSuccessPrompt(getResString(R.string.qing_chu_cheng_gong));
		} else {
			showInfoPrompt(getResString(R.string.qing_chu_ok));
		}
	}

	// Depth-first: a file is deleted directly, and a directory has its children deleted before
	// itself; a directory whose listFiles gives null or no entries is deleted at once.
	private void delete(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File childFiles[] = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

	@Override
	public void initData() {
		// Reads the app's own package info to get the installed versionCode and the versionName
		// shown in the version row.
		PackageManager pm = mainActivity.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(mainActivity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versioncode = info.versionCode;
		tv_system_version.setText(getResString(R.string.system_version)
				+ info.versionName);

		// The result reaches the UI only through mHandler, and a message is posted whether or not
		// the fetch succeeded.
		new Thread() {
			public void run() {
				getVersionjson();
				mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL)
						.sendToTarget();
			};
		}.start();

	}

	@Override
	public void getFirstData() {

	}

	private class mHandler extends Handler {
		private static final int MSG_LOAD_SUCESSFUL = 0, MSG = 1;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				// Three outcomes: a higher server code shows the new-version text and icon, -1
				// shows the network-problem text, and an equal or lower code shows the up-to-date
				// text; the icon is hidden in the last two cases.
				if (versioncode < newVersioncode) {
					tv_system_update.setText(R.string.new_version);
					iv_system_update.setVisibility(View.VISIBLE);
				} else {
					if (newVersioncode == -1) {
						tv_system_update.setText(R.string.wang_luo_bu_yi_chang);
					} else {
						tv_system_update
								.setText(R.string.yi_ji_shi_zui_xin_ban_ben);
					}
					iv_system_update.setVisibility(View.GONE);
				}
				break;
			}
		}

	}

	/**
	 * 获取服务器版本信息
	 * 
	 * @return -1取值失败
	 */
	private int getVersionjson() {
		try {
			// Expects a JSON array whose first element has a "verCode" that parses as an integer
			// and an optional "explain". For example, [{"verCode":"7"}] gives newVersioncode 7 and
			// the default update question as explain.
			String verjson = NetUtil.getContent(Configs.JSON_DIR);
			JSONArray array = new JSONArray(verjson);

			// An empty array leaves newVersioncode at its previous value, while any fetch or parse
			// exception sets it to -1.
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					newVersioncode = Integer.parseInt(obj.getString("verCode"));
					// Read only after verCode has parsed, so a bad verCode leaves the previous
					// explain text in place.
					explain=obj.optString("explain", getString(R.string.shi_fou_geng_xin));
				} catch (Exception e) {
					newVersioncode = -1;
				}
			}

		} catch (Exception e) {
			newVersioncode = -1;
		}

		return newVersioncode;
	}
}
