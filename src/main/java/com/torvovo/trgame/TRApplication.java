/*
 * Hands this Application to the Huawei Mobile Services utility when the process starts. Also
 * offers checkAppReleaseVersion, which hashes the app's first signing certificate and compares it
 * with fixed strings.
 */
package com.torvovo.trgame;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.huawei.hms.api.HuaweiMobileServicesUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TRApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("TRApplication", "onCreate");

		// Runs in Application.onCreate, before any activity is created.
		HuaweiMobileServicesUtil.setApplication(this);

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Returns true only when the uppercase hex MD5 of the first signing certificate equals one of
	 * the listed strings; a missing package or MD5 algorithm gives false.
	 */
	public boolean checkAppReleaseVersion(Context context) {
		boolean checkResult = false;
		try {
			// 签名验证
			String pkName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkName, PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			// Only the first certificate is checked; an empty array would throw outside the caught
			// exceptions.
			Signature sign = signs[0];
			byte[] signByte = sign.toByteArray();

			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(signByte);
			byte[] md5Byte = md.digest();

			int i;
			String md5String = "";
			for (byte b : md5Byte) {
				i = (int) b;
				i = i & 0xff;
				// Hex digits are not zero-padded, so a byte 0x07 adds "7" rather than "07" and the
				// string can be shorter than 32 characters.
				md5String += Integer.toString(i, 16);
			}
			// Upper-casing both sides makes the comparison independent of letter case.
			md5String = md5String.toUpperCase();
			Log.d("TRApplication", md5String);
			if (md5String.equals("A8E079FB44ACF8ADA3F92F26F63956C6".toUpperCase()))
				checkResult = true;
			else if (md5String.equals("0769ED9F9AAB50CC4732774D74F56FF4".toUpperCase()))
				checkResult = true;
			else if (md5String.equals("769ED9F9AAB50CC4732774D74F56FF4".toUpperCase()))
				checkResult = true;
			else
				checkResult = false;

		} catch (NoSuchAlgorithmException | PackageManager.NameNotFoundException e) {
			checkResult = false;
		}
		return checkResult;
	}
}
