package com.ixvedex.chint.sap2.createECN;

import javax.swing.SpinnerNumberModel;

/**
 * Number spinner model that wraps around at its bounds. SpinnerNumberModel returns null when the
 * next or previous value falls outside the range, and this model replaces that null with the
 * opposite bound: with bounds 1 to 12, next from 12 gives 1 and previous from 1 gives 12.
 */
class RolloverSpinnerListModel extends SpinnerNumberModel {
	private static final long serialVersionUID = 7366455425120197392L;

	public RolloverSpinnerListModel(int value, int minimum, int maximum,
			int stepSize) {
		super(value, minimum, maximum, stepSize);
	}

	public Object getNextValue() {
		Object returnValue = super.getNextValue();
		if (returnValue == null) {
			returnValue = super.getMinimum();
		}
		return returnValue;
	}

	public Object getPreviousValue() {
		Object returnValue = super.getPreviousValue();
		if (returnValue == null) {
			returnValue = super.getMaximum();
		}
		return returnValue;
	}

}
