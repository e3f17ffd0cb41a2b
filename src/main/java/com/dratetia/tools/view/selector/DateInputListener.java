/*
 * Callback that receives the confirmed date and birth type, or a cancellation.
 */
package com.dratetia.tools.view.selector;

public interface DateInputListener
{
	void dateInputComplete(int year, int month, int day, int birthType);
	void dateInputCancel();
}
