/*
 * Downloads an APK named in the "update" extra, shows progress in a custom notification and hands
 * a verified file to the installer. downFile runs on a worker thread and writes
 * Configs.CFG_DIR/update/<name>.apk. It reports to the main-thread handler by message code: 3
 * progress, 0 toast, 2 finished and install, 5 failure and stop, 4 clear the notification. Before
 * installing, the file must have the same package name and signatures as the installed app.
 * onDestroy clears iscon, which ends the copy loop. cancelUpdate then makes the worker delete the
 * file.
 */
package com.brirolor.phone.u9.uhome.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.util.PromptTool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateService extends Service {

	private NotificationManager nm;
	private RemoteViews views;
	private Notification.Builder notification;
	private PendingIntent contentIntent;
	private File tempFile = null;
	private boolean cancelUpdate = false; // 服务结束标识
	/**
	 * Last percentage reported, from 0 to 100. The worker writes it before sending code 3, and the
	 * handler reads it from here, not from msg.obj.
	 */
	private int download_precent = 0; // 下载到百分之几
	private int notificationId = 1234; // 通知标识
	/**
	 * Volatile because onDestroy writes it on the main thread while the download thread reads it.
	 */
	private volatile boolean iscon = true;
	private Handler mHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3: // 正在下载
				views.setTextViewText(R.id.tvProcess, "已下载" + download_precent + "%");
				views.setProgressBar(R.id.pbDownload, 100, download_precent, false);
				notification.setContent(views);
				nm.notify(notificationId, notification.build());
				break;
			case 0:
				PromptTool.showToast(msg.obj.toString());
				break;
			case 2: // 下载完成
				download_precent = 0;
				nm.cancel(notificationId);
				Instanll((File) msg.obj, UpdateService.this); // 安装应用
				UpdateService.this.stopSelf();
				break;
			case 5: // 取消下载
				download_precent = 0;
				nm.cancel(notificationId);
				UpdateService.this.stopSelf();
				break;
			case 4: // 取消通知
				nm.cancel(notificationId);
				break;

			}
		}

	};

	@Override
	@SuppressLint("NewApi") public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no "update" bundle, so there is nothing to download.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification.Builder(this);
		notification.setSmallIcon(android.R.drawable.stat_sys_download);
		notification.setTicker(getString(R.string.app_name) + getString(R.string.gen_xin)); // 更新
		notification.setWhen(System.currentTimeMillis());
		notification.setDefaults(Notification.DEFAULT_LIGHTS); // 让声音、振动无效
		views = new RemoteViews(getPackageName(), R.layout.update);
		notification.setContent(views);
		Intent intent1 = new Intent(this, MainActivity.class);
		contentIntent = PendingIntent.getActivity(this, 0, intent1, 0);
		notification.setContentIntent(contentIntent);
		nm.notify(notificationId, notification.build());
		// Shows 0% right away, because download_precent is still 0 here.
		mHandler.obtainMessage(3, 0).sendToTarget(); // 开始下载的通知
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Expects the "update" bundle holding "updateUrl" and "updateName", as UHomeService
			// fills it.
			downFile(intent.getBundleExtra("update").getString("updateUrl"), intent.getBundleExtra("update")
					.getString("updateName"));
		} else {
			// On this path only a toast is shown; the service does not stop itself.
			PromptTool.showToast(R.string.sdcard);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 
	 * 下载.apk文件
	 */
	private void downFile(final String url, final String updateName) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// This is -1 when the server sends no length. The computed percentage then
					// goes negative, and no progress message is sent.
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					if (is != null) {
						File rootfile = new File(Configs.CFG_DIR, "update");
						if (!rootfile.exists() && !rootfile.isDirectory()) {
							rootfile.mkdirs();
						}
						tempFile = new File(rootfile, updateName + ".apk");
						tempFile.createNewFile();

						BufferedInputStream bis = new BufferedInputStream(is);
						FileOutputStream fos = null;
						BufferedOutputStream bos = null;
						try {
						fos = new FileOutputStream(tempFile);
						bos = new BufferedOutputStream(fos);
						int read_num;
						int count = 0;
						byte[] buffer = new byte[1024];
						// The plain & evaluates every operand, so one more chunk is read after a
						// flag changes. That chunk is not written.
						while ((read_num = bis.read(buffer)) != -1 & !cancelUpdate & iscon) {
							bos.write(buffer, 0, read_num);
							count += read_num;
							// Example: 51,200 bytes of 1,024,000 gives 5. A message is sent only
							// when the value is at least 5 points above the last one reported, so
							// there are about 20 updates at most.
							final int precent = (int) (((double) count / length) * 100);
							if (precent - download_precent >= 5) {
								download_precent = precent;
								mHandler.obtainMessage(3, precent).sendToTarget(); // 通知正在下载
							}
						}
						// A stop from onDestroy clears the notification and marks the download
						// cancelled, so the partial file is deleted below.
						if (!iscon) {
							mHandler.obtainMessage(4, "退出程序").sendToTarget(); // 退出程序后的清除缓存
							cancelUpdate = true;
						}
						bos.flush();
						} finally {
							// Closing bos also closes fos. fos is closed directly only if the
							// buffered wrapper was never created, and the inner finally still
							// closes the input stream.
							try {
								if (bos != null) {
									bos.close();
								} else if (fos != null) {
									fos.close();
								}
							} finally {
								bis.close();
							}
						}
					}
					if (!cancelUpdate) {
						// A file whose package name or signatures differ is deleted instead of
						// being installed. Code 4 only clears the notification.
						if (isOwnPackage(tempFile)) {
							mHandler.obtainMessage(2, tempFile).sendToTarget(); // 下载完成
						} else {
							tempFile.delete();
							mHandler.obtainMessage(4, "下载更新文件失败").sendToTarget();
						}
					} else {
						tempFile.delete();
					}
				} catch (Exception e) {
					// Any failure removes the partial file, shows a toast and, through code 5,
					// stops the service.
					if (tempFile != null) {
						tempFile.delete();
					}
					mHandler.obtainMessage(0, "下载更新文件失败").sendToTarget();
					mHandler.obtainMessage(5).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * 检查安装包与当前应用的包名及签名是否一致
	 */
	private boolean isOwnPackage(File file) {
		if (file == null) {
			return false;
		}
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// An unreadable archive, missing signatures or a different package name all fail the
			// check.
			if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals requires the same number of signatures, equal in the same order.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Tells a running download loop to stop at its next check.
		iscon = false;
		super.onDestroy();
	}

	/**
	 * 安装程序
	 */
	private void Instanll(File file, Context context) {
		// 核心是下面几句代码
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// An activity started from a Service context needs FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		SharedPreferences spf = this.getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		// Written to the private "config" preferences before the installer opens.
		editor.putBoolean("isfirst", true);
		editor.commit();
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
