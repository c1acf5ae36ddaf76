/*
 * Declares an empty utility class with no fields or methods.
 */
package com.ixvedex.chint.sap2.util;

public class TCUtil {
}
