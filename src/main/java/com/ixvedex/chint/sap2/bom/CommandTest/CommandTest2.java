/*
 * Command handler at the Execute level that looks up the MEProcessRevision objects that reference
 * the BOM line's item revision through IMAN_METarget. The response is successful unless that
 * Teamcenter lookup throws. When it does, success is cleared and the exception's details message
 * becomes the error message.
 */
package com.ixvedex.chint.sap2.bom.CommandTest;

import com.ixvedex.chint.sap2.bom.logicCommand.CommandLevel;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandRequest;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandResponse;
import com.ixvedex.chint.sap2.bom.logicCommand.ICommand;
import com.ixvedex.chint.sap2.bom.logicCommand.LogicCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;

public class CommandTest2 extends LogicCommand implements ICommand {
	private CommandLevel _CmdLevel = null;

	public CommandTest2() {
		this._CmdLevel = new CommandLevel();
		_CmdLevel.SetLevel(CommandLevel.ProcessLevel.Execute);
	}

	@Override
	protected CommandLevel getHandlerLevel() {
		return _CmdLevel;
	}

	@Override
	protected CommandResponse ExecCommand(CommandRequest request) {
		String[] itemtype={"RT4CoverRevision","封面版本","设备版本","RT4EquipmentRevision","电气项目版本","RT4ElectricRevision",
				"备件版本","RT4SparePartRevision","电子工程版本","RT4ElectronRevision"};
		CommandResponse response = new CommandResponse();
		response.setSuccessed(true);
		// The request must carry a BOM line that has a revision; a null here raises
		// NullPointerException, which the TCException handler does not catch.
		TCComponentBOMLine bomLine = request.getBomLine();
		boolean hasvirtual = false;
		boolean IsVirtual = true;

		try {
			TCComponent revision = bomLine.getItemRevision();
			// Both getItemRevision and this lookup of referencers may throw TCException, which
			// leads to the failure path below.
			AIFComponentContext[] meops=revision.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
					new String[] { "IMAN_METarget" });
		
			if(meops!=null && meops.length>1)
				    IsVirtual=false;

		} catch (TCException e) {
			// The response was marked successful before the lookup, so this is the only path that
			// turns it into a failure.
			response.setSuccessed(false);
			response.setErrorMessage(e.getDetailsMessage());
			e.printStackTrace();
		}
		
		return response;
	}

	@Override
	public void SetLevel(CommandLevel.ProcessLevel _level) {
		this._CmdLevel.SetLevel(_level);

	}

}
