/*
 * Reuses PersonalActivity's layout but relabels both buttons. Either button only finishes this
 * activity, so control returns to whatever started it, and nothing is launched or exited.
 */
package com.torvovo.trgame;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torvovo.zqsgwy.huawei.R;

public class PersonalallActivity extends Activity {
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
		// These labels replace whatever text the shared layout gives the buttons.
		sure.setText("确定");
		sure.setOnClickListener(new MyClick());

		none = findViewById(R.id.button2);
		none.setText("取消");
		none.setOnClickListener(new MyUnClick());

		web = findViewById(R.id.webText);
		// Makes the links in the text view tappable, as in the other screen using this layout.
		web.setMovementMethod(LinkMovementMethod.getInstance());

		super.onCreate(savedInstanceState);
	}

	private void closeActivity() {
		finish();
	}

	class MyClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			closeActivity();
		}
	}
	
	class MyUnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			closeActivity();
		}
	}
}
