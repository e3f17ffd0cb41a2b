/*
 * Collects lines of text for a share message and joins them with newlines. The app name, shared by
 * all instances, is prepended in brackets unless a short message is requested. addTail appends a
 * blank line, the user's referral code and a promotional line.
 */
package com.dratetia.orient.harmony;

import java.util.Vector;

public class SNSShareData {
	private static String appName;
	
	private Vector<String> contentsVector = new Vector<String>();
	
	public static void setAppName(String name) {
		appName = name;
	}	

	public void addLine() {
		addContents(null);
	}
	
	public void addContents(String contents) {
		// Null becomes an empty string, so addLine yields a blank line rather than the text
		// "null".
		if (contents == null) {
			contents = "";
		}
		contentsVector.add(contents);
	}
	
	
	public String getMessage(boolean isShort) {
		StringBuffer sb = new StringBuffer();
		if (!isShort && appName != null && appName.length() > 0) {
			sb.append("[" + appName + "]\n");
		}
		for (String line : contentsVector) {
			sb.append(line + "\n");
		}
		
		// Drops the newline appended after the last line.
		return sb.substring(0, sb.length()-1);
	}
	

	public void addTail() {
		addLine();
		addContents("●추천코드 : " + Env.USER_ID);
		addContents("더욱상세한 내용과 다양한 무료운세 및 프리미엄컨텐츠를 앱에서 확인하세요. 추천코드를 등록하시면 포인트를 드립니다.");
	}

}
