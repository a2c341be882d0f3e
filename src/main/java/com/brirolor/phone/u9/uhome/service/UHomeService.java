/*
 * Checks for a newer app version once, when the service is created, and offers the update. A
 * worker thread reads the installed versionCode, stores it in Configs.version, downloads a JSON
 * array from Configs.JSON_DIR and compares against the first element's "verCode". If the remote
 * code is higher, it posts HANDLER_MSG_UPDATE to the handler, which shows a dialog over
 * MainActivity.instance. The explain text is written on the worker and read by the dialog; the
 * message hand-off orders the two. Confirming starts UpdateService with the file name and URL.
 * Either button stops this service.
 */
package com.brirolor.phone.u9.uhome.service;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.util.NetUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class UHomeService extends Service {
	private static final int HANDLER_MSG_UPDATE = 888;
	private String explain = "";
	private int newVersioncode;

	/**
	 * Built when the service is created, so its messages run on the main thread, where the dialog
	 * must be shown.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_MSG_UPDATE:
				showUpdataDialog();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate() {
		new VersionUpdater().start();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	private class VersionUpdater extends Thread {
		@Override
		public void run() {
			try {
				sleep(500);
				PackageManager manager = UHomeService.this.getPackageManager();
				PackageInfo info = manager.getPackageInfo(
						UHomeService.this.getPackageName(), 0);
				int appversion = info.versionCode;

				Configs.version = appversion;

				// getVersionjson returns -1 on any failure, so a failed check never shows the
				// dialog. With versionCode 12, a remote "verCode" of 13 shows it, while 12 or -1
				// does not.
				if (appversion < getVersionjson()) {
					mHandler.obtainMessage(HANDLER_MSG_UPDATE).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns the parsed "verCode", or -1 if the download, JSON or number parsing fails. An empty
	 * array skips parsing and returns the field's current value, which is 0 on a fresh instance.
	 */
	private int getVersionjson() {
		int result = -1;
		try {
			String verjson = NetUtil.getContent(Configs.JSON_DIR);
			JSONArray array = new JSONArray(verjson);
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					newVersioncode = Integer.parseInt(obj.getString("verCode"));
					// Falls back to a string resource when the JSON has no "explain" entry.
					explain = obj.optString("explain", getString(R.string.shi_fou_geng_xin));
				} catch (Exception e) {
					newVersioncode = -1;
					return newVersioncode;
				}
			}
		} catch (Exception e) {
			newVersioncode = -1;
			return result;
		}
		result = newVersioncode;
		return result;
	}


	private void showUpdataDialog() {
		// Without a live MainActivity no dialog appears, and stopSelf is not called on this path.
		if (MainActivity.instance != null) {
			final Dialog builder = new Dialog(MainActivity.instance,R.style.SimpleHUD);
			View view = View.inflate(MainActivity.instance,R.layout.dialogtext, null);
			TextView title = (TextView) view.findViewById(R.id.dialog_title);
			TextView body = (TextView) view.findViewById(R.id.dialog_body);
			Button btn_dialog_positive = (Button) view.findViewById(R.id.btn_dialog_positive);
			Button btn_dialog_negative =(Button) view.findViewById(R.id.btn_dialog_negative);
			title.setText(R.string.geng_xin_ti_shi);
			body.setText(explain);
			builder.setContentView(view);
			builder.setCancelable(true);
			btn_dialog_positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.cancel();
					// UpdateService reads these keys from the "update" bundle, so the names must
					// match on both sides.
					Bundle b = new Bundle();
					b.putString("updateName", "uhome"); // 存入文件名
					b.putString("updateUrl", Configs.NEWAPK_DIR); // 存入地址
					
					Intent intent = new Intent(MainActivity.instance, UpdateService.class);
					intent.putExtra("update", b);
					
					MainActivity.instance.startService(intent);
					UHomeService.this.stopSelf();
				}
			});
			btn_dialog_negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.cancel();
					UHomeService.this.stopSelf();
				}
			});
			builder.show();
		}
	}
}
