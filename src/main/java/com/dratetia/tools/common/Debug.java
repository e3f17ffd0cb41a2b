/*
 * Logs values under one shared tag and puts a running counter in front of each line. When a
 * Context is given, the same text is also shown as a toast. Every typed print overload converts
 * its value with String.valueOf and ends in print(Object, Context), where getTrace turns the value
 * into text.
 */
package com.dratetia.tools.common;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

public class Debug
{
	public static String tag = "DRATETIA";
	/**
	 * A static counter shared by every print. getIndex reads it and then increments it, so the
	 * first line logged is numbered 1.
	 */
	private static int index = 1;
	
	// //////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////Print Function
	// //////////////////////////////////////////////////////////////
	// Integer
	public static void print(int value)
	{
		print(String.valueOf(value), null);
	}
	
	public static void print(int value, Context context)
	{
		print(String.valueOf(value), context);
	}
	
	// Long
	public static void print(long value)
	{
		print(String.valueOf(value), null);
	}
	
	public static void print(long value, Context context)
	{
		print(String.valueOf(value), context);
	}
	
	// Float
	public static void print(float value)
	{
		print(String.valueOf(value), null);
	}
	
	public static void print(float value, Context context)
	{
		print(String.valueOf(value), context);
	}
	
	// Double
	public static void print(double value)
	{
		print(String.valueOf(value), null);
	}
	
	public static void print(double value, Context context)
	{
		print(String.valueOf(value), context);
	}
	
	// Boolean
	public static void print(boolean value)
	{
		print(String.valueOf(value), null);
	}
	
	public static void print(boolean value, Context context)
	{
		print(String.valueOf(value), context);
	}
	
	// Object
	public static void print(Object value)
	{
		print(value, null);
	}
	
	public static void print(Object value, Context context)
	{
		String text = getTrace(value);
		Log.d(tag, getIndex() + text);
		if (context != null)
			Utility.toast(text, context);
	}
	
	private static String getIndex()
	{
		// The counter goes to Utility.fillString with a width of 4 and a space filler, and " : "
		// is added after it.
		return Utility.fillString(index++, 4, ' ') + " : ";
	}
	
	// //////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////Object Debug
	// //////////////////////////////////////////////////////////////
	public static String getTrace(Object obj)
	{
		if (obj == null)
			return "null";
		// For a Throwable, the full stack trace is written into memory and returned, because
		// toString would give only the class and the message.
		if (obj instanceof Throwable)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintWriter pw = new PrintWriter(baos);
			(((Throwable)obj)).printStackTrace(pw);
			pw.close();
			return new String(baos.toByteArray());
		}
		return obj.toString();
	}
}
