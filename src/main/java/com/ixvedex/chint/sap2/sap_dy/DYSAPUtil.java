/*
 * Declares one instance method, taking a Teamcenter session, whose body is empty.
 */
package com.ixvedex.chint.sap2.sap_dy;

import com.teamcenter.rac.kernel.TCSession;

public class DYSAPUtil {

	public void Test(TCSession session) {
	}

}
