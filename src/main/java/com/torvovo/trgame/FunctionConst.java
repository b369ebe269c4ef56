/*
 * Lazily builds one instance that reads the game_id string resource into GameID; the first
 * caller's application context is used and later contexts are ignored.
 */
package com.torvovo.trgame;

import android.content.Context;

import com.torvovo.zqsgwy.huawei.R;

/**
 * The game's constants, read once from the app's resources.
 */
public class FunctionConst {
	private static FunctionConst instance;

	public final String GameID;

	private FunctionConst(Context context) {
		GameID = context.getString(R.string.game_id);
	}

	public static FunctionConst getInstance(Context context) {
		if (instance == null) {
			instance = new FunctionConst(context.getApplicationContext());
		}
		return instance;
	}
}
