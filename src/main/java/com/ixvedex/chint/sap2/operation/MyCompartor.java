package com.ixvedex.chint.sap2.operation;

import java.util.Comparator;

/**
 * Orders SpecBean objects by ascending index.
 */
class MyCompartor implements Comparator<SpecBean> {

	/**
	 * 自定义排序规则
	 */
	@Override
	public int compare(SpecBean o1, SpecBean o2) {

		// Subtraction gives a negative, zero or positive result.
		return o1.getIndex() - o2.getIndex();
	}

}
