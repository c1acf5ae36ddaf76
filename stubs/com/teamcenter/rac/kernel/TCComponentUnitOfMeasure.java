// Stand-in for the host's unit of measure: a stored object with "unit" (name) and "symbol".
package com.teamcenter.rac.kernel;

public class TCComponentUnitOfMeasure extends TCComponent {

	@Override
	public String toString() {
		Object symbol = props().get("symbol");
		return symbol == null ? super.toString() : String.valueOf(symbol);
	}
}
