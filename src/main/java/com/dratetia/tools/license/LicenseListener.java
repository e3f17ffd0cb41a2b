/*
 * Receives one of three outcomes of a license check, called on the UI thread by LicenseChecker.
 */
package com.dratetia.tools.license;

public interface LicenseListener
{
	public void licenseCheckSuccess();
	public void licenseCheckFail();
	public void licenseCheckError();
}
