/*
 * Process-wide log of responses recorded by Execute-level handlers in LogicCommand. Entries pile
 * up until Clear, and the error getters select those whose success flag is false.
 */
package com.ixvedex.chint.sap2.bom.logicCommand;

import java.util.ArrayList;

public class CommandResponseCollection {
	private static CommandResponseCollection _self = null;
	private ArrayList<CommandResponse> m_list = null;

	static public CommandResponseCollection Singleton() {
		if (_self == null) {
			_self = new CommandResponseCollection();
		}
		return _self;
	}

	public void Clear() {
		m_list.clear();
	}

	private CommandResponseCollection() {
		m_list = new ArrayList<CommandResponse>();
	}

	public void SetCommandResponse(CommandResponse _response) {
		m_list.add(_response);
	}

	/**
	 * Returns a new list of the failed responses, in insertion order.
	 */
	public ArrayList<CommandResponse> GetAllErrors() {
		ArrayList<CommandResponse> _listArrayList = new ArrayList<CommandResponse>();

		for (int i = 0; i < m_list.size(); i++) {
			if (m_list.get(i).getSuccessed() == false) {
				_listArrayList.add(m_list.get(i));
			}
		}
		return _listArrayList;
	}

	/**
	 * Returns the stored list itself.
	 */
	public ArrayList<CommandResponse> GetAllResponseMessage() {
		return m_list;
	}

	/**
	 * Scans from the newest entry and returns null when no response failed.
	 */
	public CommandResponse GetLastError() {
		int i = 0;
		for (i = m_list.size() - 1; i >= 0; i--) {
			if (m_list.get(i).getSuccessed() == false) {
				return m_list.get(i);
			}
		}
		return null;
	}
}
