/*
 * Reports SUCCESS for every check without any network call, so the shared handling still saves the
 * pass flag and calls licenseCheckSuccess. release has nothing to free.
 */
package com.dratetia.tools.license;

import com.dratetia.service.AppSetting;
import com.dratetia.tools.view.ExtActivity;

public class TStoreLicenseChecker extends LicenseChecker
{
	protected TStoreLicenseChecker(AppSetting appInfo, ExtActivity activity, LicenseListener listen, boolean isShowResult)
	{
		super(appInfo, activity, listen, isShowResult);
	}
	
	public void check()
	{
		processResult(Result.SUCCESS, null);
	}
	
	public void release() {}
}
