// Stand-in for the host's date format settings: dates are shown as yyyy-MM-dd HH:mm.
package com.teamcenter.rac.kernel;

import java.text.SimpleDateFormat;

public class TCDateFormat {
	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

	public SimpleDateFormat askDefaultDateFormat() {
		return new SimpleDateFormat(DEFAULT_PATTERN);
	}
}
