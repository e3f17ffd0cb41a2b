/*
 * A command-line tool that splits a file into numbered pieces of up to 1 MiB each. Each piece is
 * named after the input with a three-digit suffix, in the form AssetCopyManager reads back. The
 * tool exits with a message when no argument is given, the path does not exist, or the path is not
 * a regular file.
 */
package com.dratetia.tools.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCutter {
	public static void main(String args[]){
		try {
			if (args.length < 1){
				System.out.println("FileCutter [filename]");
				System.exit(0);
			}
			
			File file = new File(args[0]);
			
			if ( ! file.exists()) {
				System.out.println(args[0] + " is Not Exist");
				System.exit(0);
			}
			
			if ( ! file.isFile()) {
				System.out.println(args[0] + " is Not File");
				System.exit(0);
			}
			
			InputStream input = new BufferedInputStream(new FileInputStream(file));
			OutputStream output;
			
			byte[] buffer = new byte[1024 * 1024];
			int ret;
			int index = 0;
			while( ( ret = input.read(buffer)) != -1) {
				// Any read shorter than the buffer is reported. When each read fills the buffer, a
				// 2.5 MiB file gives pieces .000 and .001 of 1 MiB each and a half-size .002, and
				// only .002 is reported as not full.
				if (ret != 1024 * 1024) System.out.println(args[0] + "." + toString(index, 3) + " is Not Fill");

				output = new BufferedOutputStream(new FileOutputStream(args[0] + "." + toString(index, 3)));
				output.write(buffer, 0, ret);
				output.close();
				index++;
			}
			input.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Pads the number on the left with zeros to at least digit characters: toString(7, 3) gives
	 * "007", while 1234 stays "1234".
	 */
	public static String toString(int index, int digit) {
		String ret = String.valueOf(index);
		
		while(ret.length() < digit) 
			ret = "0" + ret;
		
		return ret;
	}
}
