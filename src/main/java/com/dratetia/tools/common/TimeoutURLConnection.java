/*
 * Fetches a URL over HTTP on a thread of its own, either waiting for the body or firing and
 * forgetting. The constructor sets the timeout and starts the thread. In waiting mode it also
 * schedules a timer task. Both run and the timer task hand their outcome to putResult, and
 * getResult reads it back from the shared queue. The outcome is the body bytes or an exception,
 * and getURLData rethrows the exception.
 */
package com.dratetia.tools.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class TimeoutURLConnection extends Thread
{
	public static final int DEFAULT_TIMEOUT = 10000;
	
	public static byte[] getURLData(String url, int timeout) throws Exception
	{
		Object rt = new TimeoutURLConnection(url, timeout, true).getResult();
		if ( rt instanceof byte[] )
		{
			return (byte[])rt;
		}
		if ( rt instanceof Exception )
		{
			throw (Exception)rt;
		}
		// Anything that is neither bytes nor an exception, such as the NULL_OBJECT marker, maps to
		// null.
		return null;
	}
	
	public static void callURL(String url, int timeout)
	{
		// No queue or timer is made here, so the thread's result is dropped and nothing waits for
		// it.
		new TimeoutURLConnection(url, timeout, false);
	}
	
	private static Object NULL_OBJECT;
	private Queue queue = null;
	private String url = null;
	private int timeout = 0;
	private Timer timer = null;
	
	static
	{
		// HttpKeepAlive=false를 설정한다.
		try
		{
			System.setProperty("http.keepAlive", "false");
		}
		catch ( Throwable dummy ) {}
		NULL_OBJECT = new Object();
	}
	
	private TimeoutURLConnection(String url, int timeout, boolean isReturn)
	{
		this.url = url;
		this.timeout = timeout;
		// A zero or negative timeout falls back to DEFAULT_TIMEOUT, which is 10000 ms.
		if ( timeout<=0 )
		{
			this.timeout = DEFAULT_TIMEOUT;
		}
		if ( isReturn==true )
		{
			queue = new Queue();
			TimerTask task = new TimerTask()
			{
				public void run()
				{
					putResult(new Exception("Connection Timeout Wenliy. URL="+TimeoutURLConnection.this.url));
				}
			};
			timer = new Timer();
			timer.schedule(task, this.timeout);
		}
		start();
	}
	
	public void run()
	{
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		InputStream errStream   = null;
		Object rt = null;
		try
		{
			URL connectUrl = new URL(url);
			conn = (HttpURLConnection)connectUrl.openConnection();
			conn.setInstanceFollowRedirects(true);
			conn.setUseCaches(false);
			// The socket limits sit 500 ms past the timer deadline. With a timeout of 2000, the
			// timer fires at 2000 ms and the connection gives up at 2500 ms.
			conn.setConnectTimeout(timeout+500);
			conn.setReadTimeout(timeout+500);
			inputStream = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int c;
			while ( (c = inputStream.read())!=-1 )
			{
				bos.write(c);
			}
			// Cancelling the timer after the full body is read stops a timer task that has not yet
			// run from queueing a timeout exception.
			timerStop();
			rt = bos.toByteArray();
			if ( rt==null )
			{
				rt = NULL_OBJECT;
			}
		}
		catch ( Exception e )
		{
			rt = e;
			timerStop();
			// 에러 스트림을 끝까지 읽어 비운다.
			try
			{
				// getResponseCode runs before getErrorStream. If conn is null or there is no error
				// stream, the resulting exception is swallowed and rt keeps the original
				// exception.
				conn.getResponseCode();
				errStream = conn.getErrorStream();
				while ( errStream.read() != -1 ) {}
			}
			catch ( Exception e1 ) {}
		}
		finally
		{
			if ( conn!=null )
			{
				conn.disconnect();
			}
			Closer.close(inputStream);
			Closer.close(errStream);
		}
		// In waiting mode this runs even after the timer has already fired, so the queue can
		// receive two objects.
		putResult(rt);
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
