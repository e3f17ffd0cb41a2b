package com.dratetia.tools.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by Utility.restart(Activity): relaunches the app's launch activity in a fresh task and
 * finishes itself.
 */
public class RestartActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (intent != null)
		{
			// NEW_TASK with CLEAR_TASK drops every activity of the old task before the launch
			// activity starts.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
		finish();
	}
}
