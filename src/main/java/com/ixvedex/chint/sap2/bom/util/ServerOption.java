/*
 * Caches the origin_ProcessType preference values under the key ProcessType when the singleton is
 * first created, and returns them by key. A missing or empty preference stores nothing, so lookups
 * then return null. Values changed later in the session are not seen.
 */
package com.ixvedex.chint.sap2.bom.util;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;

import java.util.HashMap;
import java.util.Map;

public class ServerOption {

	private Map<String, Object> m_keyMap = null;

	private static ServerOption _self = null;
	private String infomationname="origin_ProcessType";

	private ServerOption() {
		if (m_keyMap == null) {
			m_keyMap = new HashMap<String, Object>();
		}
		AbstractAIFApplication application = AIFUtility.getCurrentApplication();
		TCSession session = (TCSession)application.getSession();
		String[] infos = session.getPreferenceService().getStringValues(infomationname);
		if (infos != null && infos.length != 0)
			m_keyMap.put("ProcessType", infos);
	}

	public static ServerOption CreateInstance() {
		if (_self == null) {
			_self = new ServerOption();
		}
		return _self;
	}

	public String[] GetSvrOptionStringValues(String _key) {
		try {
			if (!m_keyMap.containsKey(_key)) {
				return null;
			}
			// Any key other than ProcessType returns null, since no other key is ever stored.
			return (String[]) m_keyMap.get(_key);
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		return null;
	}
}
