/*
 * Maps wheel positions to consecutive integers, so position i holds minValue + i.
 */
package com.dramelia.mlds.common.myview.pickerview.adapter;

/**
 * Numeric Wheel adapter: the integers from minValue to maxValue.
 */
public class NumericWheelAdapter implements WheelAdapter<Integer> {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive: 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public Integer getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return minValue + index;
		}
		// Positions outside the range yield 0.
		return 0;
	}

	@Override
	public int indexOf(Integer o) {
		return o - minValue;
	}
}
