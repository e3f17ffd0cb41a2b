package com.dratetia.tools.common;

import android.database.Cursor;

import java.io.Closeable;

/**
 * Null-safe closing of cursors and streams; a failure to close is swallowed.
 */
public class Closer
{
	public static void close(Cursor cursor)
	{
		try
		{
			// An exception from close is swallowed, so a finally block cannot mask the error that
			// led there.
			if (cursor != null) cursor.close();
		}
		catch (Exception e)
		{
			;
		}
	}

	public static void close(Closeable closeable)
	{
		try
		{
			if (closeable != null) closeable.close();
		}
		catch (Exception e)
		{
			;
		}
	}
}
