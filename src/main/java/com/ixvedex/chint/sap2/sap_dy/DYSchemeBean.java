/*
 * Declares a class holding two private lists, of BOM request rows and of process-route request
 * rows.
 */
package com.ixvedex.chint.sap2.sap_dy;

import java.util.List;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;

public class DYSchemeBean {

	private List<DT_BOM_PLM_REQLIST> list;
	private List<DT_PROCESSROUTE_S4_REQLIST> proclist;

}
