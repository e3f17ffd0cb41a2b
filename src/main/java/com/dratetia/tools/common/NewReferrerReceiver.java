/*
 * Fetches the install referrer once per app version and passes it to a listener. The constructor
 * skips connecting when a preference flag, keyed by the version name, shows that the read already
 * completed. Otherwise it connects through InstallReferrerClient, and the setup callback reads the
 * referrer, ends the connection, sets the flag and hands a trimmed, non-empty value to the
 * listener.
 */
package com.dratetia.tools.common;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class NewReferrerReceiver implements InstallReferrerStateListener
{
	private static NewReferrerReceiver object;
	
	public static synchronized NewReferrerReceiver getObject(Context context, ReferrerListener listener)
	{
		// Only the first call's context and listener are kept; the arguments of later calls are
		// ignored.
		if (object == null)
			object = new NewReferrerReceiver(context, listener);
		return object;
	}
	
	private String KEY_REFERRER_READ_COMPLETED = null;
	private ReferrerListener listener = null;
	private Context context = null;
	private InstallReferrerClient referrerClient = null;
	
	private NewReferrerReceiver(Context context, ReferrerListener listener)
	{		
		this.context = context;
		this.listener = listener;
		
		this.KEY_REFERRER_READ_COMPLETED = "KEY_REFERRER_READ_COMPLETED_" + Utility.getVersionName(this.context);
        if (Config.getIntValue(this.context, this.KEY_REFERRER_READ_COMPLETED, 0) == 1) return;
        
		try {
    		referrerClient = InstallReferrerClient.newBuilder(this.context).build();
    		referrerClient.startConnection(this);
		}catch (Exception e){
			Debug.print(e);
		}
	}
	
	public void onInstallReferrerSetupFinished(int responseCode)
	{
		// Response codes other than OK do nothing: the flag stays unset and the connection is not
		// ended.
		switch (responseCode)
		{
			case InstallReferrerClient.InstallReferrerResponse.OK:
			{
				try {
					ReferrerDetails response = referrerClient.getInstallReferrer();
					referrerClient.endConnection();
					// The flag is set before the empty check, so an empty referrer still counts as
					// read and is not fetched again for this version.
					Config.setIntValue(context, KEY_REFERRER_READ_COMPLETED, 1);
					
					String rt = response.getInstallReferrer();
	                if (rt == null || rt.trim().length() <= 0) return;
	                rt = rt.trim();
	                
	                if (listener != null) listener.referrer(rt);
				}catch (Exception e){
				    Debug.print(e);
				}
		
				break;
			}
		}
	}
	
	public void onInstallReferrerServiceDisconnected()
	{
		
	}	
}
