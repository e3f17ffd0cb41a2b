package com.dratetia.tools.license;

import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.dratetia.service.AppSetting;
import com.dratetia.tools.view.ExtActivity;

import java.util.Random;

public class GoogleLicenseChecker extends LicenseChecker implements LicenseCheckerCallback
{
	public static byte[] getSalt(String key)
	{
		// Seeding Random with the key's hash makes the 20 salt bytes identical for the same key on
		// every run.
		Random rnd = new Random(key.hashCode());
		byte[] rt = new byte[20];
		rnd.nextBytes(rt);
		return rt;
	}
	
	private com.google.android.vending.licensing.LicenseChecker checker;
	
	protected GoogleLicenseChecker(AppSetting appInfo, ExtActivity activity, LicenseListener listen, boolean isShowResult)
	{
		super(appInfo, activity, listen, isShowResult);
	}
	
	public void check()
	{
		try
		{
			String udid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			AESObfuscator obf = new AESObfuscator(getSalt(appInfo.getAppKey()), activity.getPackageName(), udid);
			ServerManagedPolicy policy = new ServerManagedPolicy(activity, obf);
			checker = new com.google.android.vending.licensing.LicenseChecker(activity, policy, appInfo.getAppKey());
			checker.checkAccess(this);
		}
		catch ( Exception e )
		{
			// A setup failure reports ERROR rather than FAIL, so the saved pass flag stays as it
			// was.
			processResult(Result.ERROR, null);
		}
	}
	
	public void release()
	{
		if ( checker!=null )
		{
			checker.onDestroy();
			checker = null;
		}
	}
	
	public void allow(int reason)
	{
		processResult(Result.SUCCESS, null);
	}
	
	public void dontAllow(int reason)
	{
		String msg = "Google play license check failed\n(Code : ";
		String rsn = null;
		switch ( reason )
		{
		case 561 : rsn = "NOT_LICENSED"; break;
		case 291 : rsn = "RETRY"; break;
		// Reasons other than the two known codes show as DA plus the number; for example, reason
		// 123 gives "DA123".
		default  : rsn = "DA"+reason; break;
		}
		msg += rsn + ")";
		processResult(Result.FAIL, msg);
	}
	
	public void applicationError(int errorCode)
	{
		processResult(Result.ERROR, null);
	}
}
