/*
 * Hosts the game screen: onCreate publishes it in the static instance with a main-looper handler
 * and starts HMS, and the result, resume and pause callbacks are forwarded to the same
 * HuaWeiSdkTool. The static quit methods and the certification fields let the native side end the
 * process and record adult and real-name status, which stay -1 until set.
 */
package com.torvovo.trgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.HuaWeiSdkTool;

/**
 * The game screen. The game's native code runs in it and reaches HMS through HuaWeiSdkTool, which
 * posts its results back on this screen's handler.
 */
public class TRGame extends Activity {
	public static TRGame instance;
	public Handler handler;

	// 实名认证信息，-1 表示尚未获取
	static int isAdult = -1;
	static int isRealName = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// instance and handler are both set before initSDK runs, since the tool posts its results
		// back on this handler.
		instance = this;
		handler = new Handler(Looper.getMainLooper());
		HuaWeiSdkTool.getInstance(this).initSDK();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HuaWeiSdkTool.getInstance(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		HuaWeiSdkTool.getInstance(this).onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		HuaWeiSdkTool.getInstance(this).onPause();
	}

	public static void GameQuit() {
		// Needs onCreate to have set instance; finish comes before exit, so the screen is already
		// finishing when the process ends, as GameTest checks.
		instance.finish();
		// Ends the process as PersonalActivity's decline does.
		System.exit(0);
	}

	/**
	 * The anti-addiction rules ended the player's time: the game quits.
	 */
	public static void GameAGEQuit() {
		GameQuit();
	}

	public static void setCertificationInfo(int adult, int realName) {
		isAdult = adult;
		isRealName = realName;
	}
}
