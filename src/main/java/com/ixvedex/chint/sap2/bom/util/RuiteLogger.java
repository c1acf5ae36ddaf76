/*
 * Routes debug messages to a log4j file under the user's home, gated by an integer preference. On
 * first creation the singleton loads ruitelog.properities from the classpath, points the R
 * appender at RuiteErpLog/ErpDebug.log and configures log4j. It then reads CONNOR_DEBUG_INFO once
 * from the session. PrintDebug logs only when that value is 1, so a later change to the preference
 * is not seen by the running instance.
 */
package com.ixvedex.chint.sap2.bom.util;

import com.ixvedex.chint.sap2.bom.orginal.DbPool;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class RuiteLogger {
	/**
	 * The logger is named after DbPool's class, so its output follows that logger's configuration.
	 */
	static Logger logger = Logger.getLogger(DbPool.class.getName());
	static String DebugSwitch = "CONNOR_DEBUG_INFO";

	private static RuiteLogger m_logger = null;
	
	private static Integer m_DebugSwitchValue = 0;
	
	private RuiteLogger() {
			
		
		SetDebugInfo();
		SetDebugSwitch();
	    
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized RuiteLogger CreateInstance() {
		
		if (m_logger == null) {

			m_logger = new RuiteLogger();

		}
		return m_logger;
	}


	private void SetDebugInfo() {
		String userHome = System.getProperty("user.home");
		if (userHome.equals("")) {
			return;
		} else {
			File files = new File(userHome + "/RuiteErpLog");
			if (files.exists() || files.isDirectory()) {

			} else {
				files.mkdir();
			}
		}
		// Without the resource, log4j is left unconfigured, but the debug switch is still read.
		URL url = DbPool.class.getResource("/ruitelog.properities");
		if (url == null)
			return;
		Properties props = new Properties();
		try {
			InputStream isStream = url.openStream();
			props.load(isStream);
			isStream.close();
			props.setProperty("log4j.appender.R.File", userHome
					+ "/RuiteErpLog/ErpDebug.log");
			logger.setLevel(Level.DEBUG);
			PropertyConfigurator.configure(props);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	private void SetDebugSwitch()
	{
        AbstractAIFApplication application = AIFUtility.getCurrentApplication();
		TCSession session = (TCSession)application.getSession();
		m_DebugSwitchValue = session.getPreferenceService().getIntegerValue(DebugSwitch);
	}
	
	public void  PrintDebug(String info)
	{
		// The Integer is unboxed for the comparison, so only a value of exactly 1 enables output.
		if(m_DebugSwitchValue == 1)
		{
			logger.debug(info);
		}
	}

}
