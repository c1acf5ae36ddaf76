/*
 * Declares a public class that has no members.
 */
package com.ixvedex.ml.tcm.outfile.util;

public class FinalUtil {

}
