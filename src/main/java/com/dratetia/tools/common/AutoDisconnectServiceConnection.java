/*
 * Unbinds itself as soon as the service connects, so a bindService call made with it keeps the
 * binding only until the connection is made. A failure to unbind is ignored.
 */
package com.dratetia.tools.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class AutoDisconnectServiceConnection implements ServiceConnection
{
	private Context context = null;
	
	public AutoDisconnectServiceConnection(Context context)
	{
		this.context = context;
	}
	
	public void onServiceConnected(ComponentName name, IBinder binder)
	{
		try {
			context.unbindService(this);
		}catch(Exception e){
		}
	}
	
    public void onServiceDisconnected(ComponentName name)
    {
    	
    }
}
