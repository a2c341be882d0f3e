/*
 * Loads an image from a path passed in the arguments, shows it in a crop view, and on confirm
 * saves the cropped result and hands its path back to the fragment that opened this one. initView
 * inflates and caches the layout, initData reads the arguments and decodes the bitmap, and
 * resetImageView creates the CropImage that the buttons in initListener then drive. Every button
 * handler uses mCrop or mainActivity, so initData must have loaded a bitmap before any button is
 * pressed. On confirm the fragment first goes back, then posts the saved path to its handler. The
 * handler then casts mainActivity.curFragment by fragmentType and calls setCheckImg on it.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ab.util.AbFileUtil;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.fragment.communityshare.SendPostFragment;
import com.brirolor.phone.u9.uhome.fragment.property.AddPropertyRepairFragment;
import com.brirolor.phone.u9.uhome.fragment.property.AddPropertyVoiceFragment;
import com.brirolor.phone.u9.uhome.widget.cropimage.CropImage;
import com.brirolor.phone.u9.uhome.widget.cropimage.CropImageView;

import java.io.File;

/**
 * @ClassName: CropImageFragment
 * @Description:图片裁剪
 */
@SuppressLint("ValidFragment")
public class CropImageFragment extends BaseFragment {
    //触摸控件
    private CropImageView crop_image;

    //确认按钮
    private Button btnOk;

    //取消按钮
    private Button btnCancel;

    //向左旋转按钮
    private Button btnRotateLeft;

    //向右旋转按钮
    private Button btnRotateRight;

    //MainActivity
    private MainActivity mainActivity;

    //视图
    private View rootView;

    //传递过来的图片路径
    private String imgPath;

    //传递过来的Fragment所在的页面
    private int fragmentType = -1;

    //裁剪对象
    private CropImage mCrop;

    //图片信息
    private Bitmap mBitmap;

    //Fragment构造函数
    @SuppressLint("ValidFragment")
    public CropImageFragment(MainActivity mainActivity) {
        // Only this constructor sets mainActivity, and every handler and callback below uses it
        // without a null check.
        this.mainActivity = mainActivity;
    }

    //Fragment构造函数，防止找不到页面
    public CropImageFragment() {
    }

    //自定义Handler 向主线程发送消息更新UI
    private mHandler mHandler = new mHandler();

    /**
     * Created with the no-argument Handler constructor during field initialisation, so it is bound
     * to the looper of the thread that builds the fragment. It is also given to CropImage in
     * resetImageView.
     */
    private class mHandler extends Handler {
        /**
         * The outer class reads this value as mHandler.MSG_AFTER_RETURN when posting, so both
         * sides use the same code. Any other what value falls through to default and is ignored.
         */
        private final int MSG_AFTER_RETURN = 1;

        @Override
        public void handleMessage(Message msg) {
            // The message is handled on a later turn of the looper, after onBackPressed has
            // already returned in the confirm handler, so curFragment is read after the back
            // navigation.
            switch (msg.what) {
                //回调
                case MSG_AFTER_RETURN:
                    // fragmentType picks the cast: 1 gives AddPropertyRepairFragment, 2 gives
                    // AddPropertyVoiceFragment, and any other value (0, -1, ...) gives
                    // SendPostFragment. If curFragment is not of the chosen type, the cast throws
                    // ClassCastException.
                    if (fragmentType == 1) {
                        AddPropertyRepairFragment fragment = (AddPropertyRepairFragment) mainActivity.curFragment;
                        // msg.obj + "" turns the path object into a String. A null obj becomes the
                        // text "null".
                        fragment.setCheckImg(msg.obj + "");
                    } else if (fragmentType == 2) {
                        AddPropertyVoiceFragment fragment = (AddPropertyVoiceFragment) mainActivity.curFragment;
                        fragment.setCheckImg(msg.obj + "");
                    } else {
                        SendPostFragment fragment = (SendPostFragment) mainActivity.curFragment;
                        fragment.setCheckImg(msg.obj + "");
                    }
                    break;

                default:
                    break;
            }
        }
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused when the view is created again, so the
        // fields found below point into the same view tree each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_crop_image, container,
                    false);
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        //获取触摸控件
        crop_image = (CropImageView) rootView.findViewById(R.id.crop_image);

        //获取确认按钮
        btnOk = (Button) rootView.findViewById(R.id.btnOk);

        //获取取消按钮
        btnCancel = (Button) rootView.findViewById(R.id.btnCancel);

        //获取向左旋转按钮
        btnRotateLeft = (Button) rootView.findViewById(R.id.btnRotateLeft);

        //获取向右旋转按钮
        btnRotateRight = (Button) rootView.findViewById(R.id.btnRotateRight);

        return rootView;
    }

    @Override
    public void initListener() {
        //确认按钮监听
        btnOk.setOnClickListener(new View.OnClickListener() {

            // The crop is cut and saved first, while this fragment is still shown. Then the
            // fragment goes back, and only after that is the saved path posted, so the handler
            // sees the page that opened the crop.
            @Override
            public void onClick(View v) {
                // 裁剪图片
                String path = mCrop.saveToLocal(mCrop.cropAndSave());
                mainActivity.onBackPressed();
                Log.i("imgpath", "裁剪后图片的路径是 = " + path);
                // obtainMessage stores the path as msg.obj under MSG_AFTER_RETURN, and
                // sendToTarget queues it on mHandler rather than calling handleMessage directly.
                mHandler.obtainMessage(mHandler.MSG_AFTER_RETURN, path).sendToTarget();
            }
        });

        //取消按钮监听
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });

        //向左旋转按钮监听
        btnRotateLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A 270-degree turn is used for left, which ends in the same orientation as
                // turning 90 degrees counter-clockwise. The right button uses 90.
                mCrop.startRotate(270.0F);
            }
        });

        //向右旋转按钮监听
        btnRotateRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCrop.startRotate(90.0F);
            }
        });
    }


    @Override
    public void initData() {
        //获取传递过来的信息
        imgPath = this.getArguments().getString("imgPath");
        // getInt returns 0 when "fragmentType" is absent, which sends the result to the
        // SendPostFragment branch in the handler.
        fragmentType = this.getArguments().getInt("fragmentType");
        //获取文件
        File file = new File(imgPath);
        try {
            // A null result and a thrown exception are handled the same way: a prompt is shown and
            // the activity goes back, so mCrop is only created when a bitmap was decoded.
            mBitmap = AbFileUtil.getBitmapFromSD(file, 1, 500, 500);
            if (mBitmap == null) {
                sendHandlerPrompt("没有找到图片");
                mainActivity.onBack();
            } else {
                resetImageView(mBitmap);
            }
        } catch (Exception e) {
            sendHandlerPrompt("没有找到图片");
            mainActivity.onBack();
        }
    }

    //加载显示图片
    private void resetImageView(Bitmap mBitmap) {
        // The view is cleared before the new bitmap is set. CropImage is created only after the
        // view already holds the bitmap, and crop(mBitmap) then starts cropping on it.
        crop_image.clear();
        crop_image.setImageBitmap(mBitmap);
        crop_image.setImageBitmapResetBase(mBitmap, true);
        mCrop = new CropImage(mainActivity, crop_image, mHandler);
        mCrop.crop(mBitmap);
    }

    /**
     * Nothing is fetched here; all loading happens in initData.
     */
    @Override
    public void getFirstData() {

    }

}
