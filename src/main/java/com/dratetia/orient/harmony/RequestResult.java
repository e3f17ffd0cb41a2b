/*
 * Carries a server reply: a result code matching CONNECT_RESULT's success, version-failure or
 * connection-failure values, plus message and button fields.
 */
package com.dratetia.orient.harmony;

public class RequestResult {
	
	public static class CONNECT_RESULT {
		public static int SUCCESS = 0;
		public static int VERSION_FAIL = 1;
		public static int CONNECT_FAIL = 2;
	}
	
	public int result;
	public String message;
	public int leftButton;
	public int rightButton;

	public RequestResult (int result) {
		this.result = result;
	}
}
