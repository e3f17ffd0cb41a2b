/*
 * Holds a mutable int, 0 by default, that callers read and replace through get and set.
 */
package com.dratetia.tools.common;

public class ChangeableInteger {
	private int value;

	public ChangeableInteger() {
		this(0);
	}

	public ChangeableInteger(int value) {
		set(value);
	}

	/**
	 * 값을 설정한다.
	 * 
	 * @param value
	 */
	public void set(int value) {
		this.value = value;
	}

	/**
	 * 값을 얻어낸다.
	 */
	public int get() {
		return value;
	}
}
