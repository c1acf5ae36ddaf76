// Stand-in for the host's classification attribute format: the format text and the attribute's key-LOV, if any.
package com.teamcenter.rac.kernel.ics;

public class ICSFormat {
	private final String format;
	private final ICSKeyLov keyLov;

	public ICSFormat(String format, ICSKeyLov keyLov) {
		this.format = format == null ? "" : format;
		this.keyLov = keyLov;
	}

	/** The attribute's key-LOV, or null when the attribute has none. */
	public ICSKeyLov getKeyLov() {
		return keyLov;
	}

	@Override
	public String toString() {
		return format;
	}
}
