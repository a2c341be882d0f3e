/*
 * Collects a feedback entry (type, title, content and an optional image) and submits it through
 * two SOAP web-service calls. The type arrives through setVoiceType, and the image comes from the
 * gallery or camera: onActivityResult hands its path to CropImageFragment, and setCheckImg later
 * takes the cropped path and keeps the bytes and extension. On submit, doAddVoice checks the
 * fields and calls AddFeedback. If the reply is OK and an image is held, uploadPropertyFile sends
 * it under a name built from the reply's tag; otherwise the success prompt is shown. Each success
 * path posts MSG_BACK so the screen closes.
 */
package com.brirolor.phone.u9.uhome.fragment.property;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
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
import android.view.ViewGroup.LayoutParams;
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
import com.brirolor.phone.u9.uhome.fragment.CropImageFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.util.BitmapUtils;
import com.brirolor.phone.u9.uhome.util.DialogFragmentUtil;
import com.brirolor.phone.u9.uhome.util.TcStrUtil;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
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
 * Lint's ValidFragment check is suppressed because the fragment is built with a non-default
 * constructor that takes the activity.
 */
@SuppressLint("ValidFragment")
public class AddPropertyVoiceFragment extends BaseFragment{
	private View rootView;
	private MainActivity mainActivity;
	/**
	 * Set once by initData; while it is false, initView looks up the child views, and afterwards
	 * it reuses the fields bound to the cached rootView.
	 */
	private boolean isOpened = false;
	private RelativeLayout rl_voice_type;
	private TextView tv_voice_type;
	private EditText et_voice_title;
	private EditText et_voice_content;
	private ImageView iv_voice_img;
	private Button btnAddVoice;
	
	private View mAvatarView;
	private Button albumButton;
	private Button camButton;
	private Button cancelButton;
	private Dialog dialog;
	private ViewPagerFixed jazzyViewPager;
    private BaseViewPagerAdapter baseViewPagerAdapter;
	/**
	 * The two request codes differ so onActivityResult can tell a camera result from a gallery
	 * pick.
	 */
	private final static int CAMERA_WITH_DATA = 3023;
	private final static int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * Stays null when Configs.CROP_DIR is empty, because initData then only shows a prompt.
	 */
	private File PHOTO_DIR = null;
	/**
	 * Set by doTakePhoto before the camera starts and read back when the CAMERA_WITH_DATA result
	 * arrives.
	 */
	private File mCurrentPhotoFile;
	private String mFileName;
	
	/**
	 * Pages for the preview pager; load refills this list and the adapter in showLookDialog reads
	 * it.
	 */
	private List<View> mListViews = new ArrayList<View>(); 
	/**
	 * Filled by setCheckImg. isUpload is true only when the cropped file decoded to a bitmap, and
	 * it decides whether the image upload runs after the feedback call.
	 */
	private byte[] picByte;
	private boolean isUpload=false;
	private mHandler mHandler = new  mHandler();
	/**
	 * Posting MSG_BACK here runs onBack on the looper of the thread that created the fragment,
	 * not inside the web-service callback.
	 */
	private class mHandler extends Handler {
		private static final int MSG_BACK = 1;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_BACK:
				mainActivity.onBack();
				break;
			}
		}
	};
	public AddPropertyVoiceFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is cached, so the form's contents survive when the fragment is shown
		// again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_add_property_voice, container,
					false);
		}

		// A view can have only one parent, so the cached root is detached before it is returned to
		// be attached again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		if (isOpened) {
		} else {
			rl_voice_type=(RelativeLayout)rootView.findViewById(R.id.rl_voice_type);
			tv_voice_type=(TextView)rootView.findViewById(R.id.tv_voice_type);
			et_voice_title=(EditText)rootView.findViewById(R.id.et_voice_title);
			et_voice_content=(EditText)rootView.findViewById(R.id.et_voice_content);
			iv_voice_img=(ImageView)rootView.findViewById(R.id.iv_voice_img);
			btnAddVoice=(Button)rootView.findViewById(R.id.btnAddVoice);
			// The chooser sheet is inflated once, and each tap on the image shows it through
			// DialogFragmentUtil.
			mAvatarView = inflate(R.layout.choose_upload_image);
			albumButton = (Button) mAvatarView.findViewById(R.id.choose_album);
			camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);
			cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);
		}

		return rootView;
	}

	@Override
	public void initListener() {
		rl_voice_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				mainActivity.showFragment(new VoiceTypeSelectionFragment(mainActivity), 2, 2, getResString(R.string.xin_sheng_type_xuan_ze));
			}
		});
		
		btnAddVoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				// The prompt is shown before doAddVoice runs. Cancelling it stops all web-service
				// threads and leaves the screen.
				showPrompt(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						WSHelper.stopAllThread();
						mainActivity.onBack();
					}
				});
				doAddVoice();
			}
		});
		albumButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogFragmentUtil.removeDialogFragment(view
						.getContext());
				try {
					// Opens any app that returns an image; its result comes back to
					// onActivityResult under PHOTO_PICKED_WITH_DATA.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setType("image/*");
					startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
				} catch (ActivityNotFoundException e) {
					sendHandlerPrompt(R.string.no_photos_found);
				}
			}
		});
		
		iv_voice_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.hideSoftInputFromWindow(v);
				DialogFragmentUtil.showDialogFragment(mAvatarView);
			}
		});

		camButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chooser is dismissed before the camera starts.
				DialogFragmentUtil.removeDialogFragment(v.getContext());
				doPickPhotoAction();
			}

		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogFragmentUtil
						.removeDialogFragment(view.getContext());
			}
		});
		// Tapping the chooser's background dismisses it, like the cancel button.
		mAvatarView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogFragmentUtil
						.removeDialogFragment(view.getContext());
			}
		});
	}
	/**
	 * The camera is launched only when external storage reports MEDIA_MOUNTED; otherwise a prompt
	 * is shown.
	 */
	private void doPickPhotoAction() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			sendHandlerPrompt(R.string.no_available_memory_card);
		}
	}

	protected void doTakePhoto() {
		try {
			// Launch camera to take photo into PHOTO_DIR
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR,mFileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			// With EXTRA_OUTPUT the camera writes the image into this file, so the result intent
			// carries no image and its path is read from mCurrentPhotoFile.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			sendHandlerPrompt(R.string.system_camera_application_not_found);
		}
	}

	/**
	 * The first call builds and shows the preview dialog; later calls close it if it is showing
	 * and open it otherwise. Each call then rebuilds the pages through load and jumps to pos.
	 */
	private void showLookDialog(int pos){
		if (dialog == null) {
			dialog = new Dialog(mContext, R.style.SimpleHUD);
			View view = inflate(R.layout.look_image);
			jazzyViewPager = (ViewPagerFixed) view.findViewById(R.id.viewpagerLayout);
			
			Button btnCancelImg=(Button)view.findViewById(R.id.btnCancelImg);
			Button btnDeleteImg=(Button)view.findViewById(R.id.btnDeleteImg);
			baseViewPagerAdapter=new BaseViewPagerAdapter(mainActivity, mListViews);
			jazzyViewPager.setAdapter(baseViewPagerAdapter);
	        
	        // Converts 10 dp to pixels for the gap between pages; at a density of 2.0 this gives
	        // 20 px.
	        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
	        jazzyViewPager.setPageMargin(pageMargin);
			
			btnCancelImg.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			
			btnDeleteImg.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					int count=jazzyViewPager.getCurrentItem();
					// Removes the page currently in view, and the dialog closes once no pages
					// remain.
					mListViews.remove(count);
					baseViewPagerAdapter.notifyDataSetChanged();
					if(mListViews.size()==0){
						dialog.cancel();
					}
				}
			});
			dialog.setContentView(view);
			dialog.show();
			WindowManager windowManager = mainActivity.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// Stretches the dialog to the full display width; this runs after show so the window
			// already exists.
			lp.width = display.getWidth();// 设置宽度
			dialog.getWindow().setAttributes(lp);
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
	private void load() {
		// Replaces the pages with a single full-size PhotoView. It needs baseViewPagerAdapter,
		// which only showLookDialog creates.
		mListViews.clear();
			PhotoView imageView = new PhotoView(mainActivity);  
			imageView.setLayoutParams(new LayoutParams(  
			        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT)); 
			imageView.setId(0);
			mListViews.add(imageView);
	           baseViewPagerAdapter.notifyDataSetChanged();   
	}
	@Override
	public void onDestroy() {
		// Removes any chooser sheet still attached before the fragment is destroyed.
		DialogFragmentUtil.removeDialogFragment(mainActivity);
		super.onDestroy();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled or failed results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA: {
				Uri originalUri = intent.getData();
				// A null path from getPath shows the not-found prompt instead of opening the crop
				// screen.
				String filePath = getPath(originalUri);
				if(!TcStrUtil.isEmpty(filePath)){
					Bundle bundle = new Bundle();
					bundle.putString("imgPath", filePath);
					// Both branches send the same two extras, imgPath and fragmentType 2, to
					// CropImageFragment.
					bundle.putInt("fragmentType", 2);
					mainActivity.showFragment(new CropImageFragment(mainActivity),2, 2,getResString(R.string.picture_capture),bundle);
				}else{
					sendHandlerPrompt(R.string.not_found_in_the_memory_card);
				}
				break;
			}
			case CAMERA_WITH_DATA: {
				Log.d("CAMERA", "将要进行裁剪的图片的路径是 = " + mCurrentPhotoFile.getPath());
				String currentFilePath = mCurrentPhotoFile.getPath();
				Bundle bundle = new Bundle();
				bundle.putString("imgPath", currentFilePath);
				bundle.putInt("fragmentType", 2);
				mainActivity.showFragment(new CropImageFragment(mainActivity),2, 2,getResString(R.string.picture_capture),bundle);
				break;
			}
			}
		}
	}
	/**
	 * Takes the cropped image path, keeps its extension in fname and its bytes in picByte, and
	 * shows the bitmap or falls back to the placeholder drawable.
	 */
	public void setCheckImg(String imgpath){
			String path =imgpath;
			Log.d("CAMERA", "裁剪后得到的图片的路径是 = " + path);
			Bitmap mBitmap = AbFileUtil.getBitmapFromSD(new File(imgpath));
			// Keeps the text from the last dot onward; for example, a path ending in abc.png gives
			// ".png".
			fname = path.substring(path.lastIndexOf("."));
			picByte=BitmapUtils.Bitmap2Bytes(mBitmap);
			if(mBitmap!=null){
				isUpload=true;
				iv_voice_img.setImageBitmap(mBitmap);
			}else{
				isUpload=false;
				iv_voice_img.setImageResource(R.drawable.add_post_img);
			}
	}
	/**
	 * Looks up the file path behind a content URI by querying its MediaStore DATA column. It
	 * returns null when the URI has no authority, the query returns no cursor, the column is
	 * absent or there is no row. The cursor is closed on every path.
	 */
	public String getPath(Uri uri) {
		if(!TcStrUtil.isEmpty(uri.getAuthority())){
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = mainActivity.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				try {
					int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// getColumnIndex returns -1 for a missing column, so this guard avoids reading
					// a column that does not exist.
					if (column_index >= 0 && cursor.moveToFirst()) {
						return cursor.getString(column_index);
					}
				} finally {
					cursor.close();
				}
			}
		}
		return null;
	}
	@Override
	public void getFirstData() {

	}
	
	private String fname;
	private String uploadName;
	/**
	 * Checks the fields in order (type, title, content, then content length) and shows the prompt
	 * for the first failure. Only when every check passes does it call AddFeedback.
	 */
	private void doAddVoice(){
		String title = et_voice_title.getText().toString();
		String context = et_voice_content.getText().toString();
		String type = tv_voice_type.getText().toString();
		
		if ("".equals(type)) {
			sendHandlerPrompt(R.string.xin_sheng_type_no_none);
		} else if ("".equals(title)) {
			sendHandlerPrompt(R.string.xin_sheng_title_no_none);
		} else if ("".equals(context)) {
			sendHandlerPrompt(R.string.xin_sheng_context_no_none);
		} else if (context.length() > 500) {
			sendHandlerPrompt(R.string.xin_sheng_context_bu_neng_chao_guo_500);
		} else {
			// The shown type text is only for display; the code stored as the view's tag by
			// setVoiceType is what is sent as FBType.
			String typeCode=tv_voice_type.getTag().toString();
			Map<String,Object> params=new HashMap<String,Object>();
			// Cur_Sign and HouseID come from the shared Configs.houseInfo.
			params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
			params.put("HouseID", Configs.houseInfo.getHouseID());
			params.put("FBType", typeCode);
			params.put("FBTitle", title);
			params.put("FBContent", context);
			WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/", "AddFeedback", Configs.wyUrl, params);
			WSHelper.callWS(ps, new WSHelper.WSCallBack() {
				@Override
				public void callBack(Object obj) {
					if (obj != null) {
						SoapObject soapObj = (SoapObject) obj;
						// Boolean.parseBoolean counts anything but "true" (any case) as false. A
						// false reply shows the error prompt and leaves the screen open.
						boolean isOK = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						soapObj.getPropertyAsString("message");
						String tag=soapObj.getPropertyAsString("tag");
						// fname holds the extension kept by setCheckImg, and the server's tag is
						// put in front of it for the upload name. For example, tag "88" and ".jpg"
						// give "88.jpg". This runs on every non-null reply, before isOk is checked.
						uploadName = tag + fname;
						if (isOK) {
							// isUpload can only be true after setCheckImg ran, so fname holds an
							// extension whenever the upload path is taken.
							if(isUpload){
								uploadPropertyFile();
							}else{
								sendHandlerPrompt(R.string.fa_biao_success);
								mHandler.sendEmptyMessage(mHandler.MSG_BACK);
							}
						} else {
							sendHandlerPrompt(R.string.wu_ye_xin_sheng_anomaly);
						}
					}else {
						sendHandlerPrompt(R.string.wu_ye_xin_sheng_anomaly);
					}
				}
			});
		}
	}
	/**
	 * Sends the image bytes for the feedback entry just created, named by uploadName. A true isOk
	 * shows success and closes the screen; any other reply, or none at all, shows the error
	 * prompt.
	 */
	private void uploadPropertyFile() {
		Map <String,Object> params = new HashMap<String,Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("DirectoryType", 2);
		params.put("fname", uploadName);
		// The bytes are sent as Base64 text inside the SOAP request.
		params.put("picByte", Base64.encode(picByte));
		// The upload goes to Configs.wsUrl, while the feedback call goes to Configs.wyUrl.
		WSHelper.WSParams ps=new WSHelper.WSParams("http://www.service.example/", "UploadPropertyFile", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if(obj!=null){
					SoapObject soapObj = (SoapObject) obj;
					boolean isOk=Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					if(isOk){
						sendHandlerPrompt(R.string.fa_biao_success);
						mHandler.sendEmptyMessage(mHandler.MSG_BACK);
					}else{
						sendHandlerPrompt(R.string.wu_ye_xin_sheng_anomaly);
					}
				}else{
					sendHandlerPrompt(R.string.wu_ye_xin_sheng_anomaly);
				}
			}
		});
		
	}
	@Override
	public void initData() {
		// Runs its body only once per fragment instance and sets the photo folder from
		// Configs.CROP_DIR.
		if (!isOpened) {
			isOpened = true;
			String photo_dir = Configs.CROP_DIR;
			if (TcStrUtil.isEmpty(photo_dir)) {
				sendHandlerPrompt(R.string.storage_card_does_not_exist);
			} else {
				PHOTO_DIR = new File(photo_dir);
			}
		}
	}
	
	/**
	 * The text is what doAddVoice checks for emptiness, and the tag holds the code it sends.
	 */
	public void setVoiceType(String voiceType,String typeCode){
		tv_voice_type.setText(voiceType);
		tv_voice_type.setTag(typeCode);
	}

}
