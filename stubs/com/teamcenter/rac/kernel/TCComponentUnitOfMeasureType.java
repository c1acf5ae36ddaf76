// Stand-in for the host's unit-of-measure type: lists and creates units.
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

public class TCComponentUnitOfMeasureType extends TCComponentType {

	/** Every unit of measure in the store. */
	public TCComponent[] extent() throws TCException {
		List<TCComponent> list = new ArrayList<TCComponent>();
		for (TCComponent c : store2().all()) {
			if (c instanceof TCComponentUnitOfMeasure) {
				list.add(c);
			}
		}
		return list.toArray(new TCComponent[0]);
	}

	public TCComponentUnitOfMeasure create(String unit, String symbol) throws TCException {
		for (TCComponent c : extent()) {
			if (unit != null && unit.equals(c.props().get("unit"))) {
				throw new TCException("计量单位已存在: " + unit);
			}
		}
		TCComponentUnitOfMeasure uom = (TCComponentUnitOfMeasure) make("UnitOfMeasure", null);
		uom.props().put("unit", unit);
		uom.props().put("symbol", symbol);
		return uom;
	}
}
