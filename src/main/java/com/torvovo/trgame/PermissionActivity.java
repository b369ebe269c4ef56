/*
 * Shows a full-screen, title-less screen with one button that opens TRGame and finishes this
 * activity.
 */
package com.torvovo.trgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.torvovo.zqsgwy.huawei.R;

public class PermissionActivity extends Activity {
	private Button sure;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView; Android rejects window features requested after content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.permission_layout);
		// 隐藏状态栏
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 定义全屏参数

		sure = findViewById(R.id.button);
		sure.setOnClickListener(new MyClick());

		super.onCreate(savedInstanceState);
	}

	private void goGameActivity() {
		Intent intent = new Intent(this, TRGame.class);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so Back from TRGame does not return
		// here.
		finish();
	}

	class MyClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			goGameActivity();
		}
	}
}
