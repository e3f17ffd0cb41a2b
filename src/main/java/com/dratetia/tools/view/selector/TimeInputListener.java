/*
 * Callback for TimeInputDialog: the chosen hour and minute, or a cancel.
 */
package com.dratetia.tools.view.selector;

public interface TimeInputListener {
	public void timeInputComplete(int hour, int minute);
	public void timeInputCancel();
}
