/*
 * Carries a level and a BOM line down the command chain. LogicCommand runs a handler only when
 * this level equals the handler's own level, and then passes the whole request to ExecCommand.
 */
package com.ixvedex.chint.sap2.bom.logicCommand;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

public class CommandRequest {
	@Override
	public String toString() {
		return "CommandRequest [m_RequestLevel=" + m_RequestLevel + ", m_BomLine=" + m_BomLine + "]";
	}

	private CommandLevel m_RequestLevel;
	private TCComponentBOMLine m_BomLine;

	public CommandRequest(CommandLevel _Level, TCComponentBOMLine BomLine) {
		m_RequestLevel = _Level;
		m_BomLine = BomLine;
	}

	/**
	 * Both fields stay null until they are set.
	 */
	public CommandRequest() {
		m_RequestLevel = null;
		m_BomLine = null;
	}

	public CommandLevel getRequestLevel() {
		return m_RequestLevel;
	}

	public void setRequestLevel(CommandLevel m_RequestLevel) {
		this.m_RequestLevel = m_RequestLevel;
	}

	public TCComponentBOMLine getBomLine() {
		return m_BomLine;
	}

	public void setBomLine(TCComponentBOMLine m_BomLine) {
		this.m_BomLine = m_BomLine;
	}

}
