/*
 * Resolves two service hostnames on a worker thread. It reports both addresses as one line of text
 * when either resolves to a 127.* address or to the device's own IP, and otherwise reports
 * nothing. The constructor arms a 500 ms timer that posts NULL_OBJECT, then starts the thread.
 * check reads the outcome from the shared queue and turns NULL_OBJECT or null into a null return.
 */
package com.dratetia.tools.common;

import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

/**
 * android.clients.google.com 또는 mtalk.google.com 이 127.* 이나 기기 IP로 해석되면 그 주소 정보를 돌려준다.
 */
public class VirtualIAPHostChecker extends Thread
{
	public static final int TIMEOUT = 500;
	public static String check()
	{
		Object result = new VirtualIAPHostChecker().getResult();
		if ( result!=null && result!=NULL_OBJECT )
		{
			return result.toString();
		}
		return null;
	}
	
	private static Object NULL_OBJECT;
	private Queue queue;
	private Timer timer;
	
	static
	{
		NULL_OBJECT = new Object();
	}
	
	private VirtualIAPHostChecker()
	{
		queue = new Queue();
		timer = null;
		TimerTask task = new TimerTask()
		{
			public void run()
			{
				VirtualIAPHostChecker.this.putResult(NULL_OBJECT);
			}
		};
		timer = new Timer();
		timer.schedule(task, TIMEOUT);
		start();
	}
	
	public void run()
	{
		// The default NULL_OBJECT means no match.
		Object result = NULL_OBJECT;
		
		try
		{
			String clientsHost = InetAddress.getByName("android.clients.google.com").getHostAddress();
			String mtalkHost   = InetAddress.getByName("mtalk.google.com").getHostAddress();
			String deviceIP    = Utility.getLocalIpAddress(1);
			
			timerStop();
			
			if ( clientsHost==null ) { clientsHost = ""; }
			if ( mtalkHost==null ) { mtalkHost = ""; }
			// A missing device IP is replaced by a value outside the valid dotted range, so only
			// the 127. prefix tests can match.
			if ( deviceIP==null || deviceIP.length()<=0 ) { deviceIP = "999.999.999.999"; }
			
			if ( clientsHost.startsWith("127.")==true || mtalkHost.startsWith("127.")==true ||
					clientsHost.equals(deviceIP)==true || mtalkHost.equals(deviceIP)==true )
			{
				result = "android.clients.google.com="+clientsHost+"  mtalk.google.com="+mtalkHost;
			}
		}
		catch ( Exception ignore )
		{
			// A failed lookup leaves result as NULL_OBJECT, so check returns null.
			timerStop();
		}
		
		putResult(result);
	}
	
	private void putResult(Object result)
	{
		if ( queue!=null )
		{
			queue.putObject(result);
		}
	}
	
	public Object getResult()
	{
		if ( queue!=null )
		{
			return queue.getObject();
		}
		return null;
	}
	
	private void timerStop()
	{
		if ( timer!=null )
		{
			timer.cancel();
			timer = null;
		}
	}
}
