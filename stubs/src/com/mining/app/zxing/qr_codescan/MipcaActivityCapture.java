/*
 * Stand-in for the zxing QR scanner activity MipcaActivityCapture (no registry serves it): there is
 * no camera here, so the code is typed into a field and returned, like a scan, as the extra
 * "result" with RESULT_OK.
 */
package com.mining.app.zxing.qr_codescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MipcaActivityCapture extends Activity {

	private EditText mEtCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		TextView tvTitle = new TextView(this);
		tvTitle.setText("没有摄像头可以扫描，请输入二维码内容");
		layout.addView(tvTitle);
		mEtCode = new EditText(this);
		mEtCode.setHint("二维码内容");
		mEtCode.setSingleLine(true);
		layout.addView(mEtCode);
		Button btnOk = new Button(this);
		btnOk.setText("确定");
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", mEtCode.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(btnOk);
		setContentView(layout);
	}
}
