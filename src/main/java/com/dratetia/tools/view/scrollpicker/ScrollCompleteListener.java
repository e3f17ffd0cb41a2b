/*
 * Callback that receives the picker view, the scroller's id and the settled label index.
 */
package com.dratetia.tools.view.scrollpicker;

import android.view.View;

public interface ScrollCompleteListener {

	/**
	 * Notify scroll completed.
	 */
	void scrollComplete(View pickerView, int scrollerId, int labelIndex);
}
