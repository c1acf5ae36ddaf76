/*
 * Command handler that starts at the Execute level, and whose ExecCommand returns a successful
 * response with no data for any request.
 */
package com.ixvedex.chint.sap2.bom.CommandTest;

import com.ixvedex.chint.sap2.bom.logicCommand.CommandLevel;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandRequest;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandResponse;
import com.ixvedex.chint.sap2.bom.logicCommand.ICommand;
import com.ixvedex.chint.sap2.bom.logicCommand.LogicCommand;

public class CommandTest1 extends LogicCommand implements ICommand {
	/**
	 * Created in the constructor and shared by getHandlerLevel and SetLevel, so a later SetLevel
	 * changes what getHandlerLevel returns.
	 */
	private CommandLevel _CmdLevel = null;

	public CommandTest1() {
		this._CmdLevel = new CommandLevel();
		_CmdLevel.SetLevel(CommandLevel.ProcessLevel.Execute);
	}

	@Override
	protected CommandLevel getHandlerLevel() {
		return _CmdLevel;
	}

	@Override
	protected CommandResponse ExecCommand(CommandRequest request) {
		CommandResponse response = new CommandResponse();
		response.setSuccessed(true);
		request.getBomLine();

		return response;
	}

	@Override
	public void SetLevel(CommandLevel.ProcessLevel _level) {
		this._CmdLevel.SetLevel(_level);
	}

}
