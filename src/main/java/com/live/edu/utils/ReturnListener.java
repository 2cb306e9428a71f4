/*
 * Callback that hands a tag, a Dialog and an index to its implementer.
 */
package com.live.edu.utils;

import android.app.Dialog;

public interface ReturnListener {
	void returnActivity(String tag, Dialog dialog,int index);

}
