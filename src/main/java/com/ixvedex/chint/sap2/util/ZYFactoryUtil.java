/*
 * Compresses lists of serial-style factory numbers into short range strings. readFactory or
 * readFactoryNoTime first buckets the numbers under a key made of each string's length followed by
 * its leading non-digit prefix from getFPX. The list-level getFactory, getFactory2 and
 * getFactoryFlow overloads then pass each bucket to a per-group method. That method sorts the
 * bucket and splits it into runs of consecutive trailing numbers. It writes each run as its first
 * item, a connector and a shortened last item. The per-group methods reorder the bucket lists in
 * place, and the order of groups in the output follows HashMap iteration.
 */
package com.ixvedex.chint.sap2.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 出厂编号按前缀分组并合并连续流水号
 *
 */
public class ZYFactoryUtil {
	/**
	 * Builds a new map whose lists keep input order within each key; a null element gets an empty
	 * prefix from getFPX and then fails at s.length().
	 */
	public static Map<String, List<String>> readFactory(List<String> factorys) {		
		Map<String, List<String>> fpx_factorys = new HashMap<String,List<String>>();
		String fpx="";
		int len=0;					
		for(String s : factorys) {				
			fpx = getFPX(s) ;		
			len = s.length();
			if (true) {
				System.out.println("fpx:"+fpx+"|s:"+s);
			}
			// The key is length then prefix: ZCY2020030001 gives 13ZCY and ZCY20200300061 gives
			// 14ZCY, so numbers with the same prefix but different lengths land in separate
			// groups.
			if(fpx_factorys.containsKey(len+""+fpx)) {
				fpx_factorys.get(len+""+fpx).add(s);
				continue;
			}
			List<String> lists = new ArrayList<String>();
			lists.add(s);
			fpx_factorys.put(len+""+fpx, lists);				
		}		
		return fpx_factorys;
	}
	/**
	 * Produces the same keys and groups as readFactory, without the debug print; the key still
	 * depends only on length and prefix.
	 */
	public static Map<String, List<String>> readFactoryNoTime(List<String> factorys) {		
		Map<String, List<String>> fpx_factorys = new HashMap<String,List<String>>();
		String fpx="";
		int len=0;					
		for(String s : factorys) {				
			fpx = getFPX(s) ;		
			len = s.length();
			String temp = s.replaceAll(fpx, "");
			if (temp.length()>4)temp=temp.substring(4);
			if(fpx_factorys.containsKey(len+""+fpx)) {
				fpx_factorys.get(len+""+fpx).add(s);
				continue;
			}
			List<String> lists = new ArrayList<String>();
			lists.add(s);
			fpx_factorys.put(len+""+fpx, lists);				
		}		
		return fpx_factorys;
	}
	/**
	 * Prints the result for three groups: fifteen consecutive ZCY items, two GNY items with a gap,
	 * and one longer ZCY item that gets its own 14ZCY group.
	 */
	public static void main(String[] args) {
		
		List<String> factorys = new ArrayList<String>();	
		factorys.add("ZCY2020030001");
		factorys.add("ZCY2020030002");
		factorys.add("ZCY2020030003");
		factorys.add("ZCY2020030004");
		factorys.add("ZCY2020030005");
		factorys.add("ZCY2020030006");
		factorys.add("ZCY2020030007");
		factorys.add("ZCY2020030008");
		factorys.add("ZCY2020030009");
		factorys.add("ZCY2020030010");
		factorys.add("ZCY2020030011");
		factorys.add("ZCY2020030012");
		factorys.add("ZCY2020030013");
		factorys.add("ZCY2020030014");
		factorys.add("ZCY2020030015");	
		
		factorys.add("GNY2020030001");
		factorys.add("GNY2020030010");
		
		factorys.add("ZCY20200300061");
		System.out.println(getFactory(factorys,4,"~"));
	}
	/**
	 * Each group key, length digits included, is passed on as the prefix argument; results are
	 * joined with ';', and an empty input list yields an empty string.
	 */
	public static String getFactory(List<String> factorys,int flowLength) {
		String factory ="";
		Map<String, List<String>> fpx_factorys = readFactory(factorys);
		if(fpx_factorys.size()  ==  0)return factory;
		fpx_factorys.entrySet();
		for(Entry<String, List<String>> en:fpx_factorys.entrySet()) {
			String fpx = en.getKey();
			List<String> fs = en.getValue();
			String fac = getFactory(fpx,fs,flowLength);
			// The initial literal makes the first test true, so the first group is added without a
			// leading separator.
			if(factory == "")factory+=fac;
			else {
				factory+=";"+fac;
			}
		}
		return factory;
	}
	/**
	 * Same as the two-argument version but passes connect through as the run connector, as main
	 * does with '~'.
	 */
	public static String getFactory(List<String> factorys,int flowLength,String connect) {
		String factory ="";
		Map<String, List<String>> fpx_factorys = readFactory(factorys);
		if(fpx_factorys.size()  ==  0)return factory;
		fpx_factorys.entrySet();
		for(Entry<String, List<String>> en:fpx_factorys.entrySet()) {
			String fpx = en.getKey();
			List<String> fs = en.getValue();
			String fac = getFactory(fpx,fs,flowLength,connect);
			if(factory == "")factory+=fac;
			else {
				factory+=";"+fac;
			}
		}
		return factory;
	}	
	/**
	 * 合并连续的出厂编号
	 */
	public static String getFactoryFlow(List<String> factorys,int flowLength,String connect,String prefix) {
		String factory ="";
		// Groups with readFactoryNoTime, then formats every group with the connector overload of
		// getFactory, joining groups with ';'.
		Map<String, List<String>> fpx_factorys = readFactoryNoTime(factorys);
		if(fpx_factorys.size()  ==  0)return factory;
		System.out.println("fpx_factorys:"+fpx_factorys);
		fpx_factorys.entrySet();
		for(Entry<String, List<String>> en:fpx_factorys.entrySet()) {
			String fpx = en.getKey();
			List<String> fs = en.getValue();
			String fac = getFactory(fpx,fs,flowLength,connect);
			if(factory == "")factory+=fac;
			else {
				factory+=";"+fac;
			}
		}
		return factory;
	}	
	/**
	 * Uses ',' between groups, matching the ',' that the per-group getFactory2 puts between runs.
	 */
	public static String getFactory2(List<String> factorys,int flowLength,String connect) {
		String factory ="";
		Map<String, List<String>> fpx_factorys = readFactory(factorys);
		if(fpx_factorys.size()  ==  0)return factory;
		fpx_factorys.entrySet();
		for(Entry<String, List<String>> en:fpx_factorys.entrySet()) {
			String fpx = en.getKey();
			List<String> fs = en.getValue();
			String fac = getFactory2(fpx,fs,flowLength,connect);
			if(factory == "")factory+=fac;
			else {
				factory+=","+fac;
			}
		}
		return factory;
	}	
	public static String getFactory(String fpx,List<String> factorys,int flowLength) {
		
		// Null or empty input returns an empty string before indexOf is reached on the first
		// element.
		if(factorys == null || factorys.size() == 0)return "";
		int index = -1;
		// When fpx is a map key such as 13ZCY, the numbers do not contain it, so index is -1 and
		// parsing starts at fpx.length() - 1: for ZCY2020030001 that is substring(4), 020030001,
		// parsed as 20030001.
		index = factorys.get(0).indexOf(fpx);
		// Sorting is by string; within one group every item has the same length and prefix, so
		// this order follows the numeric tails.
		Collections.sort(factorys);
		StringBuilder buff =new StringBuilder();
		int num = 0;
		if(factorys.size()>0) {
			String str = factorys.get(0);
			buff.append(str);
			int min = Integer.parseInt(str.substring(index+fpx.length()));
			String item_id = "";
			for(int i = 1; i < factorys.size();i++) {
				item_id = factorys.get(i); 
				num = Integer.parseInt(item_id.substring(index+fpx.length()));
				// A gap starts a new run after ';', a step of exactly one extends the run with
				// '-', and an equal or lower number is left out while still becoming the new min.
				if(num > min+1) {
					buff.append(";");
					buff.append(item_id);
				}
				else if(num == min+1) {
					buff.append("-");
					buff.append(item_id);
				}
				min = num;
			}
			// Each ';' piece is one run, reduced to its first item, '-' and the last flowLength
			// characters of its final item: with flowLength 4, ZCY2020030001 through ZCY2020030015
			// become ZCY2020030001-0015, while single items stay whole.
			String[] facs = buff.toString().split(";");
			buff = null;
			StringBuilder mess = new StringBuilder();
			for(int i = 0;i<facs.length;i++) {
				if(facs[i].indexOf("-") != -1) {
					String[] fcs = facs[i].split("-");
					mess.append(fcs[0]);
					mess.append("-");
					String end = fcs[fcs.length-1];
					// Unlike getFactoryFlow, no length check is made, so a flowLength longer than
					// the last item makes substring throw.
					mess.append(end.substring(end.length() - flowLength));
				}
				else mess.append(facs[i]);
				if(i != facs.length-1)mess.append(";");
			}
			if(true)System.out.println("整理过后的出厂编号:"+mess.toString());
			return mess.toString();
		}else {
			return "";
		}
	}	
	public static String getFactoryFlow(String fpx,List<String> factorys,int flowLength) {
		
		// Parses only the characters after the prefix and a further flowLength characters, and
		// writes each number with %03d, so tails shorter than three digits are zero-padded.
		if(factorys == null || factorys.size() == 0)return "";
		int index = -1;
		index = factorys.get(0).indexOf(fpx);
		Collections.sort(factorys);
		System.out.println("index:"+index);
		StringBuilder buff =new StringBuilder();
		int num = 0;
		if(factorys.size()>0) {
			String str = factorys.get(0);
			// With fpx ZCY at index 0 and flowLength 6, ZCY2020030001 gives substring(9), 0001,
			// parsed as 1 and written 001; items ending 0001 to 0003 end up as 001-003.
			int min = Integer.parseInt(str.substring(index+fpx.length()+flowLength));
			buff.append(String.format("%03d", min));
			String item_id = "";
			for(int i = 1; i < factorys.size();i++) {
				item_id = factorys.get(i); 
				num = Integer.parseInt(item_id.substring(index+fpx.length()+flowLength));
				if(num > min+1) {
					buff.append(";");
					buff.append(String.format("%03d", num));
				}
				else if(num == min+1) {
					buff.append("-");
					buff.append(String.format("%03d", num));
				}
				min = num;
			}
			System.out.println("buff:"+buff.toString());
			String[] facs = buff.toString().split(";");
			buff = null;
			StringBuilder mess = new StringBuilder();
			for(int i = 0;i<facs.length;i++) {
				if(facs[i].indexOf("-") != -1) {
					String[] fcs = facs[i].split("-");
					mess.append(fcs[0]);
					mess.append("-");
					String end = fcs[fcs.length-1];
					// Ends no longer than flowLength, such as 003, are appended whole instead of
					// throwing.
					if(end.length()>flowLength)mess.append(end.substring(end.length() - flowLength));
					else {
						mess.append(end);
					}
				}
				else mess.append(facs[i]);
				if(i != facs.length-1)mess.append(";");
			}
			if(true)System.out.println("整理过后的出厂编号:"+mess.toString());
			return mess.toString();
		}else {
			return "";
		}
	}
	//连接符
	public static String getFactory(String fpx,List<String> factorys,int flowLength,String connnect) {
		
		// Like the dash version, but runs are joined with connnect and the tail of each run's last
		// item is passed through POIUtil.getIntValue.
		if(factorys == null || factorys.size() == 0)return "";
		int index = -1;
		index = factorys.get(0).indexOf(fpx);
		Collections.sort(factorys);
		StringBuilder buff =new StringBuilder();
		int num = 0;
		if(factorys.size()>0) {
			String str = factorys.get(0);
			buff.append(str);
			int min = Integer.parseInt(str.substring(index+fpx.length()));
			String item_id = "";
			for(int i = 1; i < factorys.size();i++) {
				item_id = factorys.get(i); 
				num = Integer.parseInt(item_id.substring(index+fpx.length()));
				if(num > min+1) {
					buff.append(";");
					buff.append(item_id);
				}
				else if(num == min+1) {
					buff.append(connnect);
					buff.append(item_id);
				}
				min = num;
			}
			String[] facs = buff.toString().split(";");
			buff = null;
			StringBuilder mess = new StringBuilder();
			System.out.println("facs:"+Arrays.toString(facs));
			for(int i = 0;i<facs.length;i++) {
				if(facs[i].indexOf(connnect) != -1) {
					// String.split reads connnect as a regular expression, while indexOf above
					// matches it literally.
					String[] fcs = facs[i].split(connnect);
					mess.append(fcs[0]);
					mess.append(connnect);
					String end = fcs[fcs.length-1];
					mess.append(POIUtil.getIntValue(end.substring(end.length() - flowLength)));
				}
				else mess.append(facs[i]);
				if(i != facs.length-1)mess.append(";");
			}
			if(true)System.out.println("整理过后的出厂编号:"+mess.toString());
			return mess.toString();
		}else {
			return "";
		}
	}	
	public static String getFactory2(String fpx,List<String> factorys,int flowLength,String connnect) {
		
		// Same run building as the connector overload, but ',' separates runs and the last item of
		// a run is kept in full, e.g. ZCY2020030001~ZCY2020030015 with '~'.
		if(factorys == null || factorys.size() == 0)return "";
		int index = -1;
		index = factorys.get(0).indexOf(fpx);
		Collections.sort(factorys);
		StringBuilder buff =new StringBuilder();
		int num = 0;
		if(factorys.size()>0) {
			String str = factorys.get(0);
			buff.append(str);
			int min = Integer.parseInt(str.substring(index+fpx.length()));
			String item_id = "";
			for(int i = 1; i < factorys.size();i++) {
				item_id = factorys.get(i); 
				num = Integer.parseInt(item_id.substring(index+fpx.length()));
				if(num > min+1) {
					buff.append(",");
					buff.append(item_id);
				}
				else if(num == min+1) {
					buff.append(connnect);
					buff.append(item_id);
				}
				min = num;
			}
			String[] facs = buff.toString().split(",");
			buff = null;
			StringBuilder mess = new StringBuilder();
			for(int i = 0;i<facs.length;i++) {
				if(facs[i].indexOf(connnect) != -1) {
					String[] fcs = facs[i].split(connnect);
					mess.append(fcs[0]);
					mess.append(connnect);
					String end = fcs[fcs.length-1];
					mess.append(end);
				}
				else mess.append(facs[i]);
				if(i != facs.length-1)mess.append(",");
			}
			if(true)System.out.println("整理过后的出厂编号:"+mess.toString());
			return mess.toString();
		}else {
			return "";
		}
	}	
	public static String getFPX(String factory) {
		// Returns the characters before the first ASCII digit, e.g. ZCY2020030001 gives ZCY; null,
		// empty, digit-leading or digit-free input gives an empty string.
		if( factory == null || factory.length() == 0)
			return "";
		int len = factory.length();
		for(int i = 0;i<len;i++) {
			if(factory.charAt(i) <= '9' && factory.charAt(i) >= '0') {
				return factory.substring(0,i);
			}
		}
		return "";
	}
}
