/*
 * Picks a license check by vendor, skipping it when an earlier success was saved, and turns each
 * checker's outcome into a single listener call. Subclasses may call processResult from any
 * thread. It moves to the UI thread, releases the checker, and can show the failure message with
 * an OK button that continues the flow. performLicenseCheck then saves or clears the per-vendor
 * pass flag and notifies the listener.
 */
package com.dratetia.tools.license;

import android.app.Activity;
import android.view.View;

import com.dratetia.service.AppSetting;
import com.dratetia.tools.common.Config;
import com.dratetia.tools.common.Debug;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;

public abstract class LicenseChecker
{
	protected static class Result
	{
		public static int SUCCESS = 0;
		public static int FAIL    = 1;
		public static int ERROR   = 2;
	}

	public static String getConfigKey(Activity activity, int vendor)
	{
		// The key pairs vendor and package; for example, vendor 1 gives "CHECK_LICENSE_1_"
		// followed by the package name.
		return "CHECK_LICENSE_" + vendor + "_" + activity.getPackageName();
	}
	
	public static void checkLicense(AppSetting appInfo, ExtActivity activity, LicenseListener listen, boolean savedResult, boolean isShowResult)
	{
		// With savedResult false, the stored flag is ignored and a fresh check always runs.
		if ( savedResult==true && Config.getBooleanValue(activity, getConfigKey(activity, appInfo.getVendor()), false)==true )
		{
			Debug.print("인증 시도 로그");
			listen.licenseCheckSuccess();
		}
		else if ( appInfo.getVendor()==1 )
		{
			Debug.print("티스토어 인증 시도");
			new TStoreLicenseChecker(appInfo, activity, listen, isShowResult).check();
		}
		else
		{
			Debug.print("플레이스토어 인증 시도");
			new GoogleLicenseChecker(appInfo, activity, listen, isShowResult).check();
		}
	}
	
	protected ExtActivity activity;
	protected LicenseListener listener;
	protected AppSetting appInfo;
	protected boolean isShowResult;
	public abstract void check();
	public abstract void release();
	
	protected LicenseChecker(AppSetting appInfo, ExtActivity activity, LicenseListener listen, boolean isShowResult)
	{
		this.activity = activity;
		this.listener = listen;
		this.appInfo = appInfo;
		this.isShowResult = isShowResult;
	}
	
	protected void processResult(final int result, final String failMsg)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				processResultTools(result, failMsg);
			}
		});
	}
	
	private void processResultTools(final int result, String failMsg)
	{
		// License Check 리소스에 대한 초기화
		release();
		// The dialog appears only when isShowResult is set and failMsg has non-blank text, and the
		// listener is then notified only after OK is clicked.
		if ( isShowResult==true && failMsg!=null && failMsg.trim().length()>0 )
		{
			View.OnClickListener finishCall = new View.OnClickListener()
			{
				public void onClick(View v)
				{
					performLicenseCheck(result);
				}
			};
			ExtActivity aActivity = ExtActivity.getCurrentActivity();
			// Falls back to the checking activity when getCurrentActivity returns null.
			if ( aActivity==null )
			{
				aActivity = activity;
			}
			Utility.showAlert(aActivity, null, failMsg, "OK", null, finishCall);
		}
		else
		{
			performLicenseCheck(result);
		}
	}
	
	private void performLicenseCheck(int result)
	{
		if ( result==Result.SUCCESS )
		{
			Config.setBooleanValue(activity, getConfigKey(activity, appInfo.getVendor()), true);
			listener.licenseCheckSuccess();
		}
		else if ( result==Result.FAIL )
		{
			Config.setBooleanValue(activity, getConfigKey(activity, appInfo.getVendor()), false);
			listener.licenseCheckFail();
		}
		else
		{
			// ERROR leaves the saved flag untouched, so an earlier success still lets later calls
			// with savedResult skip the check.
			listener.licenseCheckError();
		}
	}
}
