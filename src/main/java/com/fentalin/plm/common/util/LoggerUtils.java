package com.fentalin.plm.common.util;

import org.apache.log4j.Logger;

/**
 * Log lines of the plug-in, written through log4j under the name "plm".
 */
public class LoggerUtils {

	private static final Logger LOGGER = Logger.getLogger("plm");

	public static void debug(String message) {
		LOGGER.debug(message);
	}

	/** Logs the message with each %s filled from args in turn (String.format). */
	public static void info(String format, Object... args) {
		// Without args the text is logged as given, so a stray % cannot make String.format throw.
		LOGGER.info(args == null || args.length == 0 ? format : String.format(format, args));
	}
}
