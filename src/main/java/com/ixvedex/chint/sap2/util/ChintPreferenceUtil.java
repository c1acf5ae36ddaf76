/*
 * Gives static access to Teamcenter preference values by name and holds constants for the
 * preference names used elsewhere. A static initializer fetches the session from the current AIF
 * application and takes its preference service. The first use of the class therefore needs a
 * running application with a session, and every lookup then goes through that single shared
 * service.
 */
package com.ixvedex.chint.sap2.util;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;

public class ChintPreferenceUtil {
	public static final String PREF_TEMPLATE="RT_Project_templete";
	public static final String M006_BOM_Template="M006_BOM_Template";
	public static final String CHINT_M006_FactoryNo="CHINT_M006_FactoryNo";
	public static final String CHINT_M030_Factory="CHINT_M030_Factory";
	public static final String CHINT_M007_Factory="CHINT_M007_Factory";
	public static final String CHINT_MaterialBOMClassificationNo="CHINT_MaterialBOMClassificationNo";
	public static final String CHINT_SCXXCDTZD="CHINT_SCXXCDTZD";
	public static final String CHINT_SCXXCDTZDTEMPLATE="CHINT_SCXXCDTZDTEMPLATE";
	public static final String CHINT_FactoryNo="CHINT_FactoryNo";
	public static final String M007_task_distribute="M007_task_distribute";
	public static final String CHINT_Notify="CHINT_Notify";
	public static final String CHINT_Notify_Key="CHINT_Notify_Key";
	public static final String CHINT_SELF_MADE="CHINT_SELF_MADE";
	public static final String CHINT_database_tc="database_tc";
	/**
	 * Shared by all lookups and set once when the class loads.
	 */
	public static TCPreferenceService service = null;
	public static TCSession session = null;
	static {
		if (session == null ) {
			session = (TCSession)AIFUtility.getCurrentApplication().getSession();
		}
		if (service == null) {
			service = session.getPreferenceService();
		}
	}

	 public static String getPreference(String preference ,TCSession session) 
	  { 
	    // Reads a single string value from the service obtained at class load, whichever session
	    // is passed in.
	    return service.getStringValue(preference); 
	  } 

	  public static String[] getPreferences(String preference ,TCSession session) 
	  { 
	    // Returns every value of a multi-valued preference, again through the shared service.
	    return service.getStringValues(preference); 
	  } 
	
	  public static String getPreference(String preference) 
	  { 
	    // Same lookup as the overload above, without a session argument.
	    return service.getStringValue(preference); 
	  } 

	  public static String[] getPreferences(String preference) 
	  { 
	    return service.getStringValues(preference); 
	  } 
}
