/*
 * Looks up group-specific codes in this class's resource registry by appending ".GX" or ".GY" to
 * the group ID and returning the registry's string for that key.
 */
package com.ixvedex.chint.sap2.proc;

import com.teamcenter.rac.util.Registry;

public class ChintProcUtil {
    
    public static Registry reg=Registry.getRegistry(ChintProcUtil.class);
    
    public static String getGXCode(String groupID){
        return reg.getString(groupID+".GX");
    }
    
    public static String getGYCode(String groupID){
        return reg.getString(groupID+".GY");
    }
}
