/*
 * Holds one lazily created shared instance; the class keeps no other state.
 */
package com.ixvedex.chint.sap2.bom.persistent;

public class OrginalXML {
	private static OrginalXML _self = null;
	
	public static OrginalXML Singleton()
	{
		if(_self == null)
		{
			_self = new OrginalXML();
		}
		return _self;
	}

}
