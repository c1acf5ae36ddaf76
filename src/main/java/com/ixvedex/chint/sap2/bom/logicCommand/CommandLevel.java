/*
 * Wraps a ProcessLevel so that requests and handlers can be matched; the no-argument form means
 * Execute.
 */
package com.ixvedex.chint.sap2.bom.logicCommand;

public class CommandLevel {
	public enum ProcessLevel {
		Execute, Suspend, Skip, Stop
	}

	private ProcessLevel m_Level;

	public CommandLevel(ProcessLevel _Level) {
		m_Level = _Level;
	}

	public CommandLevel() {
		m_Level = ProcessLevel.Execute;
	}

	public void SetLevel(ProcessLevel _Level) {
		m_Level = _Level;
	}

	public ProcessLevel getLevel() {
		return m_Level;
	}

	/**
	 * Overloads rather than overrides Object.equals, so it applies only when the argument is typed
	 * as CommandLevel.
	 */
	public boolean equals(CommandLevel _obj) {
		return m_Level.equals(_obj.getLevel());
	}
}
