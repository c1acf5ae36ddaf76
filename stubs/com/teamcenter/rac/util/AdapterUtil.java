// Stand-in for the host's adapter lookup: an object adapts to a class it already is an instance of.
package com.teamcenter.rac.util;

public class AdapterUtil {

	/** The object itself when it is an instance of the class, else null (nothing here adapts one type to another). */
	public static Object getAdapter(Object object, Class<?> type) {
		return type.isInstance(object) ? object : null;
	}
}
