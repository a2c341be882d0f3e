/*
 * Shows a form for filing a new property repair report, or editing one passed in as the
 * "appPartialUser" argument, with one optional photo. initView inflates and wires the views once,
 * initData sets the photo directory once, and getFirstData fills the fields in edit mode. The
 * location and type rows open a selection screen, and setRepairEquipment and setRepairType write
 * chosen values into those rows. A photo from the gallery or camera goes to a crop screen, and
 * setCheckImg stores its bytes and extension. Submitting validates the fields, calls the report
 * web service, and then uploads the photo if one is set.
 */
package com.brirolor.phone.u9.uhome.fragment.property;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbFileUtil;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.adapter.base.BaseViewPagerAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PropertyRepair;
import com.brirolor.phone.u9.uhome.fragment.CropImageFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.util.BitmapUtils;
import com.brirolor.phone.u9.uhome.util.DialogFragmentUtil;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.webservice.WSHelper.WSCallBack;
import com.brirolor.phone.u9.uhome.webservice.WSHelper.WSParams;
import com.brirolor.phone.u9.uhome.widget.imagezoom.PhotoView;
import com.brirolor.phone.u9.uhome.widget.imagezoom.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;

/**
 * 新增报修
 *
 */
@SuppressLint("ValidFragment")
public class AddPropertyRepairFragment extends BaseFragment {

	/**
	 * Created in the constructor, so it is bound to the looper of the constructing thread; the
	 * upload callback uses it to post MSG_BACK.
	 */
	private mHandler mHandler;
	/**
	 * Null means a new report; non-null switches doAddRepair to the edit method, and its fields
	 * are updated locally after a successful save.
	 */
	private PropertyRepair.AppPartialUser appPartialUser;// 编辑信息
	private ViewPagerFixed jazzyViewPager;
	private Button albumButton;
	private Dialog dialog;// 查看图片弹出框
	private View mAvatarView;
	private Button camButton;
	private Button cancelButton;
	private RelativeLayout rl_repair_type_position;
	private TextView tv_repair_type_position;
	private RelativeLayout rl_repair_type;
	private TextView tv_repair_type;
	private EditText et_repair_title;
	private EditText et_repair_content;
	private ImageView iv_repair_img;
	private Button btnAddRepair;
	/**
	 * Stays null until initData finds a non-empty Configs.CROP_DIR; doTakePhoto builds the camera
	 * output file under it, and File(null, name) resolves the name on its own.
	 */
	private File PHOTO_DIR = null; // 照片目录File
	private File mCurrentPhotoFile;
	private String mFileName;
	/**
	 * Request codes that onActivityResult uses to tell gallery results from camera results.
	 */
	private final static int PHOTO_PICKED_WITH_DATA = 3021;
	private final static int CAMERA_WITH_DATA = 3023;
	private View rootView;
	/**
	 * Set by the first initData; initView then returns the cached view without finding views
	 * again, and initData skips its setup.
	 */
	private boolean isOpened = false;
	/**
	 * True only after setCheckImg decoded a bitmap; after the report is saved it decides whether
	 * uploadPropertyFile runs.
	 */
	private boolean isUpload = false;
	private MainActivity mainActivity;
	private List<View> mListViews = new ArrayList<View>();
	private BaseViewPagerAdapter baseViewPagerAdapter;
	/**
	 * Holds just the extension (for example ".jpg") after cropping; doAddRepair's callback
	 * replaces it with a server id or tag plus that extension before upload.
	 */
	private String fname;// 截取到的图片名称
	private String fext;// 截取到的图片扩展名
	/**
	 * Image bytes from the cropped bitmap; uploadPropertyFile sends them Base64-encoded.
	 */
	private byte[] picByte;// 图片的流

	public AddPropertyRepairFragment(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
		mHandler = new mHandler();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates only once, so typed text and the chosen image survive the fragment's view being
		// rebuilt.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_add_property_pepair,
					container, false);
		}

		// A view can have only one parent, so the cached root must be detached from its previous
		// container before it is returned for reuse, or adding it again throws
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// On later passes the view references and listeners from the first pass are still valid,
		// so the lookups below are skipped.
		if (isOpened) {
			return rootView;
		}

		rl_repair_type_position = (RelativeLayout) rootView
				.findViewById(R.id.rl_repair_type_position);
		tv_repair_type_position = (TextView) rootView
				.findViewById(R.id.tv_repair_type_position);
		rl_repair_type = (RelativeLayout) rootView
				.findViewById(R.id.rl_repair_type);
		tv_repair_type = (TextView) rootView.findViewById(R.id.tv_repair_type);
		et_repair_title = (EditText) rootView
				.findViewById(R.id.et_repair_title);
		et_repair_content = (EditText) rootView
				.findViewById(R.id.et_repair_content);
		iv_repair_img = (ImageView) rootView.findViewById(R.id.iv_repair_img);
		btnAddRepair = (Button) rootView.findViewById(R.id.btnAddRepair);
		// Source chooser (album, camera, cancel) that is shown inside a dialog fragment when the
		// image is tapped.
		mAvatarView = inflate(R.layout.choose_upload_image);
		albumButton = (Button) mAvatarView.findViewById(R.id.choose_album);
		camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);
		cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);
		return rootView;

	}

	/**
	 * Handles only MSG_BACK; any other what value falls through the switch and is ignored.
	 */
	private class mHandler extends Handler {
		private static final int MSG_BACK = 1;

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MSG_BACK: // 返回上一页
				mainActivity.onBack();
				break;

			}
		}
	}

	@Override
	public void initListener() {
		// 点此打开报修设备位置列表
		rl_repair_type_position.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				Bundle bundle = new Bundle();
				// prType tells the selection screen which list to show: 2 here for equipment
				// location, 1 below for repair type.
				bundle.putInt("prType", 2);
				mainActivity.showFragment(new RepairEquipmentSelectionFragment(
						mainActivity), 2, 2,
						getResString(R.string.bao_xiu_she_bei_de_wei_zhi_xuan_ze), bundle);
			}
		});
		// 点此打开报修类型列表
		rl_repair_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				Bundle bundle = new Bundle();
				bundle.putInt("prType", 1);
				mainActivity.showFragment(new RepairEquipmentSelectionFragment(
						mainActivity), 2, 2, getResString(R.string.bao_xiu_type_xuan_ze),
						bundle);
			}
		});
		// 点此新增报修
		btnAddRepair.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				// The prompt is shown before doAddRepair validates the fields; cancelling it stops
				// all web service threads and leaves this screen.
				showPrompt(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						WSHelper.stopAllThread();
						mainActivity.onBack();
					}
				});
				doAddRepair();
			}
		});
		albumButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chooser is dismissed first so it is not left open over the picker.
				DialogFragmentUtil.removeDialogFragment(v.getContext());
				try {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setType("image/*");
					startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
				} catch (ActivityNotFoundException e) {
					// Thrown by startActivityForResult when no installed app handles
					// ACTION_GET_CONTENT for images.
					sendHandlerPrompt(R.string.no_photos_found);
				}
			}
		});
		// 点击图片弹出选择图片来源
		iv_repair_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				DialogFragmentUtil.showDialogFragment(mAvatarView);
			}
		});

		camButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragmentUtil.removeDialogFragment(v.getContext());
				doPickPhotoAction();
			}
		});
		// 取消选择图片
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFragmentUtil.removeDialogFragment(v.getContext());
			}
		});
		// 点击弹出框外面销毁弹出框
		mAvatarView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragmentUtil.removeDialogFragment(v.getContext());
			}
		});

	}

	/**
	 * 拍照获取相片
	 */
	private void doPickPhotoAction() {
		// The camera writes to a file under PHOTO_DIR, so it is started only when external storage
		// is mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 检查SD卡的挂载状态
			doTakePhoto();
		} else {
			sendHandlerPrompt(R.string.no_available_memory_card);
		}
	}

	protected void doTakePhoto() {
		try {
			// The name is the current time in milliseconds plus ".jpg"; EXTRA_OUTPUT tells the
			// camera app to write the full image to that file, which onActivityResult reads back
			// through mCurrentPhotoFile.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			sendHandlerPrompt(R.string.system_camera_application_not_found);
		}
	}

	/**
	 * 放大显示图片
	 *
	 * @param pos 第几下表的图片
	 */
	private void showLookDialog(int pos) {
		// The dialog and its pager are built once; later calls toggle it, cancelling it if it is
		// showing and showing it otherwise. Both paths then reload the pages and select pos.
		if (dialog == null) {
			dialog = new Dialog(mContext, R.style.SimpleHUD);
			View view = inflate(R.layout.look_image);
			jazzyViewPager = (ViewPagerFixed) view.findViewById(R.id.viewpagerLayout);
			Button btnCancelImg = (Button) view.findViewById(R.id.btnCancelImg);
			Button btnDeleteImg = (Button) view.findViewById(R.id.btnDeleteImg);

			// 滑动的viewpager
			baseViewPagerAdapter = new BaseViewPagerAdapter(mainActivity, mListViews);
			jazzyViewPager.setAdapter(baseViewPagerAdapter);
			// Converts 10dp to pixels for the gap between pages; for example, a density of 2.0
			// gives 20px.
			int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			jazzyViewPager.setPageMargin(pageMargin);
			btnCancelImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			btnDeleteImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the page being viewed and closes the dialog once no pages are left.
					int currentItem = jazzyViewPager.getCurrentItem();
					mListViews.remove(currentItem);
					baseViewPagerAdapter.notifyDataSetChanged();
					if (mListViews.size() == 0) {
						dialog.cancel();
					}
				}
			});

			dialog.setContentView(view);
			dialog.show();
			WindowManager wm = mainActivity.getWindowManager();
			Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参值
			// Set after show() so the window attributes exist; this stretches the dialog to the
			// full display width.
			p.width = d.getWidth();
			dialog.getWindow().setAttributes(p);
		} else {
			if (dialog.isShowing()) {
				dialog.cancel();
			} else {
				dialog.show();
			}
		}
		load();
		jazzyViewPager.setCurrentItem(pos);

	}

	/**
	 * 加载图片
	 */
	private void load() {
		// Replaces all pages with one PhotoView with id 0 and no image set, then refreshes the
		// adapter.
		mListViews.clear();
		PhotoView imageView = new PhotoView(mainActivity);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setId(0);
		mListViews.add(imageView);
		baseViewPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		// Removes any open chooser dialog fragment before the fragment is destroyed.
		DialogFragmentUtil.removeDialogFragment(mainActivity);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored; the photo and the preview stay as they were.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA: {// 调用Gallery返回的
				// The gallery URI is converted to a file path because the crop screen receives a
				// path; if no path is found, the user is prompted instead.
				Uri mImageCaptureUri = data.getData();
				String currentFilePath = getPath(mImageCaptureUri);
				if (TcStrUtil.isEmpty(currentFilePath)) {
					sendHandlerPrompt(R.string.not_found_in_the_memory_card);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("imgPath", currentFilePath);
					// Both branches pass the same imgPath and fragmentType 1 to the crop screen,
					// so the cropped path can come back through setCheckImg.
					bundle.putInt("fragmentType", 1);
					mainActivity.showFragment(new CropImageFragment(mainActivity), 2, 2, getResString(R.string.picture_capture), bundle);
				}
				break;
			}
			case CAMERA_WITH_DATA: {// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
				// Reads the file chosen in doTakePhoto; the camera wrote there because of
				// EXTRA_OUTPUT.
				Log.d("CAMERA", "将要进行裁剪的图片的路径是 = " + mCurrentPhotoFile.getPath());
				String imgpath = mCurrentPhotoFile.getPath();
				Bundle bundle = new Bundle();
				bundle.putString("imgPath", imgpath);
				bundle.putInt("fragmentType", 1);
				mainActivity.showFragment(new CropImageFragment(mainActivity), 2, 2, getResString(R.string.picture_capture), bundle);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 得到裁剪后的图片的路径
	 *
	 * @param imgpath 图片路径
	 */
	public void setCheckImg(String imgpath) {
		Log.d("CAMERA", "裁剪后得到的图片的路径是 = " + imgpath);
		// 解析该路径得到图片
		Bitmap mBitmap = AbFileUtil.getBitmapFromSD(new File(imgpath));
		// Keeps the text from the last '.' onward; "/crop/a.png" gives ".png", and fext keeps that
		// value while fname is later rebuilt.
		fname = imgpath.substring(imgpath.lastIndexOf("."));
		fext = fname;
		picByte = BitmapUtils.Bitmap2Bytes(mBitmap);
		// A decoded bitmap enables upload and becomes the preview; otherwise upload is disabled
		// and the placeholder image is restored.
		if (mBitmap != null) {
			isUpload = true;
			iv_repair_img.setImageBitmap(mBitmap);
		} else {
			isUpload = false;
			iv_repair_img.setImageResource(R.drawable.add_post_img);
		}
	}

	/**
	 * Constructs the path from a Uri
	 */
	public String getPath(Uri uri) {
		String path = null;
		// Only a URI with an authority is queried; the DATA column of the first row becomes the
		// path, and otherwise null is returned.
		if (!TcStrUtil.isEmpty(uri.getAuthority())) {
			String[] proj = {MediaStore.Images.Media.DATA};
			Cursor cursor = mainActivity.getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column_index >= 0 && cursor.moveToFirst()) {
					path = cursor.getString(column_index);
				}
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * 请求WS->新增报修
	 */
	private void doAddRepair() {
		final String repairTitle = et_repair_title.getText().toString();
		final String repairContent = et_repair_content.getText().toString();
		final String repairTypePosition = tv_repair_type_position.getText()
				.toString();
		final String repairType = tv_repair_type.getText().toString();

		// Checks run in order and only the first empty field gets a prompt; content over 250
		// characters is rejected, so 250 passes and 251 fails.
		if ("".equals(repairTypePosition)) {
			sendHandlerPrompt(R.string.bao_xiu_she_bei_no_none);
		} else if ("".equals(repairType)) {
			sendHandlerPrompt(R.string.bao_xiu_type_no_none);
		} else if ("".equals(repairTitle)) {
			sendHandlerPrompt(R.string.bao_xiu_title_no_none);
		} else if ("".equals(repairContent)) {
			sendHandlerPrompt(R.string.bao_xiu_context_no_none);
		} else if (repairContent.length() > 250) {
			sendHandlerPrompt(R.string.bao_xiu_context_bu_neng_chao_guo_250);
		} else {
			Map<String, Object> ps = new HashMap<String, Object>();
			// A new report uses UserReprotRepair2; edit mode switches to UserReprotRepairEdit and
			// adds the record's AppAutoID.
			String method = "UserReprotRepair2";
			if (appPartialUser != null) {
				method = "UserReprotRepairEdit";
				ps.put("AppAutoID", appPartialUser.getAppAutoID());
			}
			ps.put("Cur_Sign", Configs.houseInfo.getHouseKey());
			ps.put("HouseID", Configs.houseInfo.getHouseID());
			ps.put("AppType", repairType);
			ps.put("AppPlace", repairTypePosition);
			ps.put("AppTitle", repairTitle);
			ps.put("AppContent", repairContent);

			// The report goes to Configs.wyUrl, while the image upload below goes to
			// Configs.wsUrl.
			WSParams wsPs = new WSParams("http://www.repair-service.example/", method,
					Configs.wyUrl, ps);

			WSHelper.callWS(wsPs, new WSHelper.WSCallBack() {

				@Override
				public void callBack(Object result) {
					if (result != null) {
						SoapObject so = (SoapObject) result;
						// parseBoolean returns true only for "true" in any case; a missing or
						// other value counts as failure.
						boolean isOk = Boolean.parseBoolean(so
								.getPropertyAsString("isOk"));
						so.getPropertyAsString("message");
						// In edit mode the held object receives the submitted values only when the
						// server reports success.
						if (appPartialUser != null) {
							if (isOk) {
								appPartialUser.setAppType(repairType);
								appPartialUser.setAppContent(repairContent);
								appPartialUser.setAppTitle(repairTitle);
								appPartialUser.setAppPlace(repairTypePosition);
							}
							// fname is rebuilt here from the extension, before isOk is checked. An
							// edit prefixes the existing AppAutoID and a new report prefixes the
							// returned "tag", so ".jpg" with id 45 becomes "45.jpg".
							fname = appPartialUser.getAppAutoID() + fext;
						}else {
							// 在这之前要加上返回的tag
							fname = so.getPropertyAsString("tag") + fext;
						}

						// When isOk is false the failure prompt is shown.
						if (isOk) {
							// Without an image the flow ends here with a success prompt and a
							// direct onBack; with an image, leaving waits for the upload result.
							if (isUpload) {
								uploadPropertyFile();
							} else {
								sendHandlerPrompt(R.string.repair_success);
								mainActivity.onBack();
							}
						} else {
							sendHandlerPrompt(R.string.wu_ye_bao_xiu_anomaly);
						}
					} else {
						sendHandlerPrompt(R.string.wu_ye_bao_xiu_anomaly);
					}
				}
			});
		}
	}

	/**
	 * 上传图片
	 *
	 */
	private void uploadPropertyFile() {
		// DirectoryType 1 and fname, the server id plus extension built in doAddRepair, name the
		// stored file; picByte is sent as Base64 text.
		Map<String, Object> ps = new HashMap<String, Object>();
		ps.put("houseKey", Configs.houseInfo.getHouseKey());
		ps.put("DirectoryType", 1);
		ps.put("fname", fname);
		ps.put("picByte", Base64.encode(picByte));
		// 开始访问接口
		WSParams wsPs = new WSParams("http://www.repair-service.example/",
				"UploadPropertyFile", Configs.wsUrl, ps);

		WSHelper.callWS(wsPs, new WSCallBack() {

			@Override
			public void callBack(Object result) {
				if (result != null) {

					SoapObject so = (SoapObject) result;
					boolean isOk = Boolean.parseBoolean(so
							.getPropertyAsString("isOk"));
					so.getPropertyAsString("message");
					if (isOk) {
						// 替换最后一个/后面的文件名
						if (appPartialUser != null) {
							// 原图片地址
							String imgurl = appPartialUser.getAppImage();
							if (imgurl != null) {
								// Keeps everything up to and including the last '/' and appends
								// fname, so ".../img/12.png" with fname "45.jpg" becomes
								// ".../img/45.jpg"; a URL with no '/' gives index -1+1=0 and is
								// replaced entirely by fname.
								imgurl = imgurl.substring(0, imgurl.lastIndexOf("/")+1) + fname;
								appPartialUser.setAppImage(imgurl);
							}
						}
						sendHandlerPrompt(R.string.repair_success);
						// MSG_BACK posts onBack through the handler, which is bound to the
						// looper of the thread that built this fragment.
						mHandler.sendEmptyMessage(mHandler.MSG_BACK);
					} else {
						sendHandlerPrompt(R.string.wu_ye_bao_xiu_anomaly);
					}
				} else {
					sendHandlerPrompt(R.string.wu_ye_bao_xiu_anomaly);
				}

			}
		});

	}

	@Override
	public void initData() {
		// Runs its setup only on the first call; an empty CROP_DIR leaves PHOTO_DIR null and shows
		// a storage prompt.
		if (!isOpened) {
			isOpened = true;
			// 文件缓存初始化
			String photo_dir = Configs.CROP_DIR;
			if (TcStrUtil.isEmpty(photo_dir)) {
				sendHandlerPrompt(R.string.storage_card_does_not_exist);
			} else {
				PHOTO_DIR = new File(photo_dir);
			}
		}
	}

	@Override
	public void getFirstData() {
		// 获取从报修bean传过来的数据
		appPartialUser = (PropertyRepair.AppPartialUser) getArguments().getSerializable("appPartialUser");

		if(appPartialUser != null){
			// 数据填充
			et_repair_title.setText(appPartialUser.getAppTitle());
			et_repair_content.setText(appPartialUser.getAppContent());
			tv_repair_type_position.setText(appPartialUser.getAppPlace());
			tv_repair_type.setText(appPartialUser.getAppType());
		}
	}

	/**
	 * 得到报修设备的数据
	 *
	 * @param title
	 */
	public void setRepairEquipment(String title) {
		// Sets the equipment location text that doAddRepair sends as AppPlace.
		tv_repair_type_position.setText(title);
	}

	/**
	 * 得到报修类型的数据
	 *
	 * @param title
	 */
	public void setRepairType(String title) {
		// Sets the repair type text that doAddRepair sends as AppType.
		tv_repair_type.setText(title);
	}

}
