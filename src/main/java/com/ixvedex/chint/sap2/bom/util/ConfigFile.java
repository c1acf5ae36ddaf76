/*
 * Loads key-value settings from the classpath resource Erp.properties into an "ERP" section, once,
 * when the singleton is first created. Lookups are then served from that section.
 */
package com.ixvedex.chint.sap2.bom.util;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigFile {
	private Map<String,HashMap<String,String>> m_ConfigFile = null;
	
	private static ConfigFile _self = null;
	
	private ConfigFile()
	{
		m_ConfigFile = new HashMap<String, HashMap<String,String>>();
	    m_ConfigFile.put("ERP", new HashMap<String, String>());
	    
		ReadPropertyFromFile();
	}
	
	public static ConfigFile CreateInstance()
	{
		if(_self == null)
		{
			_self = new ConfigFile();
		}
		return _self;
	}
	
	/**
	 * Returns null both for an unknown key and when loading failed, because a failed load leaves
	 * the section empty.
	 */
	public String getValue(String Key)
	{
		HashMap<String,String> _KeyPair = m_ConfigFile.get("ERP");
		if(_KeyPair.containsKey(Key))
		{
			return _KeyPair.get(Key);
		}
		return null;
	}
	
	private void ReadPropertyFromFile()
	{
		    Properties p = new Properties();  
		    // A missing resource gives a null stream, which makes load throw; the empty catch then
		    // leaves the section empty.
		    InputStream is = getClass().getResourceAsStream("/Erp.properties");
		    HashMap<String,String> _KeyPair  = m_ConfigFile.get("ERP");
		    try {
		    	p.load(is);
		    	Enumeration en = p.propertyNames();
		    	while(en.hasMoreElements()) {
		            String key    = (String) en.nextElement();
		            // Only keys not already present are stored. The else branch reads both values
		            // but changes nothing.
		            if(!_KeyPair.containsKey(key))
		            {
		            	_KeyPair.put(key,  p.getProperty(key));
		            }
		            else
		            {
		            	String s = _KeyPair.get(key);
		            	String _s = p.getProperty(key);
		            }
		        }

	    } catch (Exception e) {
	        
	    }
	}

}
