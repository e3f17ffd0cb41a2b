/*
 * Copies a bundled asset into a file on disk and skips the copy when a file of the same size
 * already exists. If the asset cannot be opened under its own name, both the copy and the size
 * check fall back to numbered parts read in sequence. Those parts are treated as one joined asset,
 * such as the pieces FileCutter writes.
 */
package com.dratetia.tools.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.InputStream;

public class AssetCopyManager
{
	public static void copyAssetToFile(String assetName, String filePath, Context context)
		throws Exception
	{
		if ( ! isNeedCopy(assetName, filePath, context))
			return;
		
		File file = new File(filePath);
		if (file.exists()) file.delete();
		
		// The output is opened once here, and both the single-asset path and the parts loop write
		// to it.
		BufferedOutputStream output = new BufferedOutputStream(Utility.getFileOutputStream(filePath, false));
		InputStream input;
		
		try {
			input = new BufferedInputStream(context.getResources().getAssets().open(assetName, AssetManager.ACCESS_BUFFER));

			byte[] buffer = new byte[1024*10];
			int ret;
			while ( ( ret = input.read(buffer)) != -1)
				output.write(buffer, 0, ret);
			
			input.close();
			output.close();
		}catch (Exception e){
			// The asset may be split into numbered parts: name.000, name.001, ...
			for (int i = 0; i < 1024*10; i++)
			{
				try {
					input = new BufferedInputStream(context.getResources().getAssets().open(assetName + "." + Utility.fillString(i, 3) , AssetManager.ACCESS_BUFFER));
					
					byte[] buffer = new byte[1024*10];
					int ret;
					while ( ( ret = input.read(buffer)) != -1)
						output.write(buffer, 0, ret);
					
					input.close();
				}catch (Exception ex){
					break;
				}
			}
			output.close();
		}
	}
	
	public static boolean isNeedCopy(String assetName, String filePath, Context context) {
		File file = new File(filePath);
		
		if ( ! file.exists())
			return true;
		
		long fileSize = file.length();
		int assetSize = getAssetSize(assetName, context);

		// Only lengths are compared, so an existing file whose length equals the asset size is
		// left as it is.
		return ! (fileSize == assetSize);
	}
	
	public static int getAssetSize(String assetName, Context context){
		try {
			InputStream is = context.getResources().getAssets().open(assetName, AssetManager.ACCESS_BUFFER);
			int length = is.available();
			is.close();
			
			return length;
		}catch (Exception e){
			int length = 0;
			
			// Adds up the sizes of consecutive parts until one fails to open. If no part exists,
			// the result is 0.
			for (int i = 0; i < 1024*10; i++)
			{
				try {
					InputStream is = context.getResources().getAssets().open(assetName + "." + Utility.fillString(i, 3) , AssetManager.ACCESS_BUFFER);
					length += is.available();
					is.close();
				}catch (Exception ex){
					break;
				}
			}
			return length;
		}
	}
}
