/*
 * Makes a task take at least a minimum time: call setStart before the work and sleep after it, and
 * sleep waits out whatever is left of minDuration.
 */
package com.dratetia.tools.common;

public class Sleeper
{
	private long minDuration;
	private long startTime;
	
	public Sleeper(long minDuration)
	{
		this.startTime = 0L;
		this.minDuration = minDuration;
	}
	
	public void setStart()
	{
		this.startTime = System.currentTimeMillis();
	}
	
	public void sleep()
	{
		if (this.startTime == 0L)
		{
			Debug.print("Sleeper StartTime Not Set");
			return;
		}
		
		long sleepTime = this.startTime + this.minDuration - System.currentTimeMillis();
		
		// With minDuration 1000, a sleep called 300 ms after setStart waits 700 ms, while one
		// called after 1200 ms does not wait. The upper bound skips sleeping if the clock has
		// moved back.
		if (sleepTime > 0 && sleepTime <= this.minDuration)Utility.sleep(sleepTime);
	}
}
