/*
 * A FIFO of objects guarded by the list's own monitor, in which putObject with high set to true
 * places the item at the front. getObject blocks until an item exists and then removes the head.
 * Each put wakes all waiting takers.
 */
package com.dratetia.tools.common;

import java.util.LinkedList;

public class Queue 
{
	private LinkedList<Object> objects;
	
	public Queue()
	{
		super();
		objects = new LinkedList<Object>();
	}
	
	public boolean putObject(Object object) 
	{
		return putObject(object, false);
	}
	
	public boolean putObject(Object object, boolean high) 
	{
		synchronized (objects)
		{
			if ( ! high)
				objects.addLast(object);
			else
				objects.addFirst(object);
				
			objects.notifyAll();
	
			return true;
		}
	}
	
	public Object getObject() 
	{
		Object ret = null;
		while (true) 
		{
			try
			{
				synchronized (objects) 
				{
					if (objects.isEmpty())
						objects.wait();
							
					// The list is checked again after waiting, because another taker woken by the
					// same notifyAll may already have removed the item.
					if ( ! objects.isEmpty()) 
					{
						ret = objects.removeFirst();
						break;
					}
				}
			}catch (Exception e){
				// An interruption or any other failure while waiting causes a one-second pause and
				// a retry, so getObject returns only after it removes an element.
				try {
					Thread.sleep(1000L);
				}catch (Exception ex) {
					// Do Nothing
				}
			}
		} 
		return ret;
	}
	
	public Object elementAt(int i) 
	{
		try 
		{
			synchronized (objects) 
			{
				return objects.get(i);
			}
		}catch (Exception e){
			// An index out of range returns null instead of throwing.
			return null;
		}
	}
	
	public long size() 
	{
		synchronized (objects) 
		{
		    return objects.size();
		}
	}
	
	public void clear() 
	{
		synchronized (objects) 
		{
			objects.clear();
		}
	}
}
