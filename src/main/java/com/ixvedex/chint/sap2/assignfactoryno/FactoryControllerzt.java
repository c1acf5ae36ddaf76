/*
 * Parses the CHINT_FactoryNo preference into factory-number types for one login group. Each entry
 * has the form group|type:spec. Entries that start with the group ID plus a bar are kept, and the
 * type before the colon is added to the returned list. The spec then fills caller-supplied maps in
 * place: sub-type key to type, type to a start value of 0, and, in the fullest overload, type to
 * flow and number integers. The three overloads differ only in how much of the spec they read, and
 * main runs the same parsing on a fixed sample entry.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FactoryControllerzt {
	/** 工厂编号类型*/
	public static List<String> getFactoryType(TCSession session,Map<String,String> map_types,Map<String,Integer> map_num,Map<String,Integer> map_types_flow,List<String> prefList,Map<String,Integer> numMap)
	  {
	    // Stays empty if the group lookup throws, so the filter prefix becomes just "|" and only
	    // entries starting with a bar match.
	    String groupID = "";
	    try {
	      groupID = SAPUtil.getGroupID(session);
	    } catch (TCException e) {
	      e.printStackTrace();
	    }
	    // One item is added per matching entry, so duplicate entries give duplicate list items,
	    // while the maps keep the last value written.
	    List list_types = new ArrayList();
	    String[] prefs = ChintPreferenceUtil.getPreferences("CHINT_FactoryNo", session);

	    System.out.println("groupID:" + groupID);
	    String temp = groupID + "|";
	    String[] values = null;
	    String[] types = null;
	    String value = "";
	    for (String pref : prefs)
	      if (pref.startsWith(temp)) {
	        // replace strips every occurrence of the prefix, not only the leading one, leaving
	        // type:spec.
	        pref = pref.replace(temp, "");
	        values = pref.split(":");
	        // Entries without exactly one colon are skipped and write to no list or map.
	        if (values.length != 2)
	          continue;
	        value = values[0];
	        list_types.add(value);
	        String star_str = values[1];
	       
	        // The regex matches one literal backslash. For example, spec "@ZTSVG\10" gives
	        // ["@ZTSVG","10"]: sub-type keys first, then flow, then an optional number.
	        String[] split = star_str.split("\\\\");
	        // A "!" spec marks a type with no sub-types, so it goes into prefList and map_types is
	        // untouched. Its second part must be present and numeric, or an exception leaves the
	        // method.
	        if(split[0].equals("!"))
	        {
	        	prefList.add(value);
	        	map_num.put(value, new Integer(0));
	        	map_types_flow.put(value, Integer.valueOf(split[1]));
	        }
	        else
	        {
	        	 types = split[0].split(";");	
	             // With no backslash part the type is listed but no map is written. The flow and
	             // number puts repeat for each sub-type with the same values, so only the
	             // map_types entries differ per key.
	             if(split.length>=2)
	             {
	            	 for(String star: types)
	            	 {
	            		  map_types.put(star, value);
	                      map_num.put(value, new Integer(0));
	                      map_types_flow.put(value,Integer.valueOf( split[1]));
	                      if (split.length == 3) {
	                          numMap.put(value, Integer.valueOf(split[2]));
	                        }
	            	 }
	             }
	        }     

	      }
	    return list_types;
	  }

	  /** 工厂编号类型*/
	  public static List<String> getFactoryType(TCSession session, Map<String, String> map_types, Map<String, Integer> map_num)
	  {
	    String groupID = "";
	    
		try {
			groupID = SAPUtil.getGroupID(session);
		} catch (TCException e) {
			e.printStackTrace();
		}
	    
	    List list_types = new ArrayList();
	    String[] prefs = ChintPreferenceUtil.getPreferences("CHINT_FactoryNo", session);

	    System.out.println("groupID:" + groupID);
	    String temp = groupID + "|";
	    String[] values = null;
	    String[] types = null;
	    String value = "";
	    for (String pref : prefs)
	      if (pref.startsWith(temp)) {
	        pref = pref.replace(temp, "");
	        values = pref.split(":");
	        if (values.length != 2)
	          continue;
	        value = values[0];
	        list_types.add(value);
	        String str = values[1];
	        // Unlike the overload above, this one ignores the flow and number fields, and it maps
	        // sub-types only when there are at least two backslash parts.
	        String[] split = str.split("\\\\");
	        if(split[0].equals("!")){
	        	 map_num.put(value, new Integer(0));
	        }else{
	        	types = split[0].split(";");	
	        	if(split.length>=2){
			        for (String star : types) {
			          map_types.put(star, value);
			          map_num.put(value, new Integer(0));
			        }
	        	}
	        }
	      }
	    return list_types;
	  }
	  /** 工厂编号类型*/
	  public static List<String> getFactoryType(TCSession session, Map<String, String> map_types, Map<String, Integer> map_num, String groupID)
	  {
		// The group ID comes from the caller here, and the whole spec is read as a semicolon list
		// with no backslash or "!" handling. For example, spec "A;B\10" yields the keys "A" and
		// "B\10".
		List<String> list_types = new ArrayList<String>();
	    String[] prefs = ChintPreferenceUtil.getPreferences("CHINT_FactoryNo", session);

	    System.out.println("groupID:" + groupID);
	    String temp = groupID + "|";
	    String[] values = null;
	    String[] types = null;
	    String value = "";
	    for (String pref : prefs)
	      if (pref.startsWith(temp)) {
	        pref = pref.replace(temp, "");
	        values = pref.split(":");
	        if (values.length != 2)
	          continue;
	        value = values[0];
	        list_types.add(value);
	        types = values[1].split(";");

	        for (String star : types) {
	          map_types.put(star, value);
	          map_num.put(value, new Integer(0));
	        }
	      }
	    return list_types;
	  }

	  /**
	   * Traces the parsing on one hard-coded entry and prints the results, without using a
	   * session.
	   */
	  public static void main(String[] args)
	  {
	    String pref2 = "M042|ZT:@ZTSVG\\10";
	    
	    String temp2 = "M042|";
	    String[] values = null;
	    String[] types = null;
	    String value = "";
	    Map map_num = new HashMap<String, Integer>();
	    HashMap numMap = new HashMap();
	    if (pref2.startsWith(temp2)) {
	      pref2 = pref2.replace(temp2, "");
	      values = pref2.split(":");
	      // A malformed sample only prints a marker, and parsing continues anyway.
	      if (values.length != 2)
	        System.out.println("ddd");
	      value = values[0];
	      String star_str = values[1];

	      String[] split = star_str.split("\\\\");
	      // Here the "!" branch does not keep the sub-type loop below from running as well.
	      if(split[0].equals("!")){
	    	  map_num.put(value,Integer.valueOf(split[1]));
	      }
	      types = split[0].split(";");
	      System.out.println(values[1]);

	      for (String star : types) {
	        map_num.put(value, Integer.valueOf(split[1]));

	        if (split.length == 3) {
	          numMap.put(value, Integer.valueOf(split[2]));
	        }
	      }

	    }

	    // Pads to ten digits with leading zeros, giving 0000000001.
	    String a=String.format("%010d",1);
	    System.out.print(a);
	    System.out.print(map_num);
	  }
}
