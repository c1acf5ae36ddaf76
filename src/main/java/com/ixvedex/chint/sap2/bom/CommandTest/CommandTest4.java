/*
 * Command handler at the Execute level whose ExecCommand returns a successful response with the
 * data entry "Expend" set to true, whatever the request's BOM line holds.
 */
package com.ixvedex.chint.sap2.bom.CommandTest;

import com.ixvedex.chint.sap2.bom.logicCommand.CommandLevel;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandRequest;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandResponse;
import com.ixvedex.chint.sap2.bom.logicCommand.ICommand;
import com.ixvedex.chint.sap2.bom.logicCommand.LogicCommand;

public class CommandTest4 extends LogicCommand implements ICommand {
	private CommandLevel _CmdLevel = null;

	public CommandTest4() {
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
		request.getBomLine();
		try {
			// If access to the data map throws, the catch reports failure with the exception
			// message instead of letting it propagate.
			response.getDataMap().put("Expend", true);
			response.setSuccessed(true);
		} catch (Exception e) {
			response.setSuccessed(false);
			response.setErrorMessage(e.getMessage());
			e.printStackTrace();
		}

		return response;
	}

	@Override
	public void SetLevel(CommandLevel.ProcessLevel _level) {
		this._CmdLevel.SetLevel(_level);
	}

}
