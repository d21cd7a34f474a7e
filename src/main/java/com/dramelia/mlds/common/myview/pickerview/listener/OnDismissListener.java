/*
 * Single-method callback whose argument is passed as a plain Object.
 */
package com.dramelia.mlds.common.myview.pickerview.listener;

public interface OnDismissListener {

	void onDismiss(Object o);

}
