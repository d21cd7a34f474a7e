/*
 * Single-method callback that receives a selected item's index as an int.
 */
package com.dramelia.mlds.common.myview.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
