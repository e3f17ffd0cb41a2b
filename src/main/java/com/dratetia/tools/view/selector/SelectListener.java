/*
 * Callback for SelectDialog: the chosen index on confirm, or a cancel.
 */
package com.dratetia.tools.view.selector;

public interface SelectListener {
	public void selectComplete(int index);
	public void selectCancel();
}
