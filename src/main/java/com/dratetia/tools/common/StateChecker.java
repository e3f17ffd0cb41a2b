/*
 * Keeps one boolean; isChanged returns true and stores the new value only when it differs from the
 * stored one.
 */
package com.dratetia.tools.common;

public class StateChecker
{
	private boolean state;
	
	public StateChecker(boolean initState)
	{
		this.state = initState;
	}
	
	public boolean isChanged(boolean newState)
	{
		boolean rt = false;
		if ( this.state!=newState )
		{
			state = newState;
			rt = true;
		}
		return rt;
	}
	
	public boolean getState()
	{
		return state;
	}
}
