/*
 * Reads and writes typed values in one private SharedPreferences file reached through the
 * application context, so every Context gives the same store. Booleans are stored as ints, 1 for
 * true and 0 for false, and share the integer keys. Getters return the given default when a key is
 * missing or the read throws. Setters and removal commit synchronously and swallow any failure, so
 * a caller cannot tell whether a write took effect.
 */
package com.dratetia.tools.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class Config
{
	// //////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////Boolean
	// //////////////////////////////////////////////////////////////
	public static boolean getBooleanValue(Context context, String key, boolean defValue)
	{
		try
		{
			// Any stored value other than 1 reads as false, so a key set to 2 by setIntValue reads
			// back false.
			return (getIntValue(context, key, ((defValue) ? 1 : 0)) == 1);
		}catch(Exception e){
			return defValue;
		}
	}
	
	public static void setBooleanValue(Context context, String key, boolean value)
	{
		setIntValue(context, key, ((value) ? 1 : 0));
	}
	
	// //////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////Integer
	// //////////////////////////////////////////////////////////////
	public static int getIntValue(Context context, String key, int defValue)
	{
		try
		{
			// SharedPreferences throws ClassCastException when the key holds another type, such as
			// a string; that exception is caught here and the default is returned.
			return getSharedPrefereces(context).getInt(key, defValue);
		}catch(Exception e){
			return defValue;
		}
	}
	
	public static void setIntValue(Context context, String key, int value)
	{
		try
		{
			SharedPreferences.Editor edit = getSharedPrefereces(context).edit();
			edit.putInt(key, value);
			// commit writes to disk before it returns, so the calling thread blocks until the
			// write finishes.
			edit.commit();
		}catch(Exception e){
		}
	}
	
	// //////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////Long
	// //////////////////////////////////////////////////////////////
	public static long getLongValue(Context context, String key, long defValue)
	{
		try
		{
			return getSharedPrefereces(context).getLong(key, defValue);
		}catch(Exception e){
			return defValue;
		}
	}
	
	public static void setLongValue(Context context, String key, long value)
	{
		try {
			SharedPreferences.Editor edit = getSharedPrefereces(context).edit();
			edit.putLong(key, value);
			edit.commit();
		}catch(Exception e){
		}
	}
	
	// //////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////String
	// //////////////////////////////////////////////////////////////
	public static String getStrValue(Context context, String key, String defValue)
	{
		try
		{
			return getSharedPrefereces(context).getString(key, defValue);
		}catch(Exception e){
			return defValue;
		}
	}
	
	public static void setStrValue(Context context, String key, String value)
	{
		try
		{
			SharedPreferences.Editor edit = getSharedPrefereces(context).edit();
			edit.putString(key, value);
			edit.commit();
		}catch(Exception e){
		}
	}
	
	public static void removePrefValue(Context context, String key)
	{
		try
		{
			SharedPreferences.Editor edit = getSharedPrefereces(context).edit();
			edit.remove(key);
			edit.commit();
		}catch(Exception e){
		}
	}
	
	public static SharedPreferences getSharedPrefereces(Context context)
	{
		return context.getApplicationContext().getSharedPreferences("DRATETIA_CONFIG", Context.MODE_PRIVATE);
	}
}
