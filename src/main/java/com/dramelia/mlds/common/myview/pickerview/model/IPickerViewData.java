/*
 * Contract for objects supplying their own display string through one getter.
 */
package com.dramelia.mlds.common.myview.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
