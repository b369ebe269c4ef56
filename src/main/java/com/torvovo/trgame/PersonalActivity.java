/*
 * Shows a full-screen screen whose text view has tappable links and two buttons. The first button
 * moves on to PermissionActivity and finishes this activity. The second ends the whole process at
 * once.
 */
package com.torvovo.trgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torvovo.zqsgwy.huawei.R;

public class PersonalActivity extends Activity {
	private Button sure;
	private Button none;
	private TextView web;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.persional_layout);
		// 隐藏状态栏
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 定义全屏参数

		sure = findViewById(R.id.button1);
		sure.setOnClickListener(new MyClick());

		none = findViewById(R.id.button2);
		none.setOnClickListener(new MyUnClick());

		web = findViewById(R.id.webText);
		// Without LinkMovementMethod, links in the text view would render but not respond to taps.
		web.setMovementMethod(LinkMovementMethod.getInstance());

		super.onCreate(savedInstanceState);
	}

	private void goPermissionActivity() {
		Intent intent = new Intent(this, PermissionActivity.class);
		startActivity(intent);
		// Finishing here keeps this screen off the back stack once the permission screen is shown.
		finish();
	}

	class MyClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			goPermissionActivity();
		}
	}
	
	class MyUnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Kills the process outright; no further activities are started and no lifecycle
			// callbacks of other screens run first.
			System.exit(0);
		}
	}
}
