/*
 * Holds two constants: an invite download link and the main title bar height.
 */
package com.dratetia.orient.harmony;

public class EnvPrivate {
	public static final String DOWNLOAD_URL = "http://downloads.example/dn/harmony.jsp?referrer=invite";
	public static final int MAIN_TITLEBAR_HEIGHT = 150;
}
