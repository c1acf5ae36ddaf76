/*
 * Classifies an item revision through flag; as a command it runs at the Execute level, and
 * ExecCommand returns an empty successful response. flag gives 0 for types outside the four part
 * and outside-drawing types. For those four types it gives 1 when the master form's rt4ProcessType
 * matches a ProcessType server option value or rt4Unfold is 是, and 2 otherwise.
 */
package com.ixvedex.chint.sap2.bom.CommandTest;

import com.ixvedex.chint.sap2.bom.logicCommand.CommandLevel;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandRequest;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandResponse;
import com.ixvedex.chint.sap2.bom.logicCommand.ICommand;
import com.ixvedex.chint.sap2.bom.logicCommand.LogicCommand;
import com.ixvedex.chint.sap2.bom.util.ServerOption;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

public class CommandTest6 extends LogicCommand implements ICommand {
	private CommandLevel _CmdLevel = null;

	public CommandTest6() {
		this._CmdLevel = new CommandLevel();
		_CmdLevel.SetLevel(CommandLevel.ProcessLevel.Execute);
	}

	@Override
	protected CommandLevel getHandlerLevel() {
		return _CmdLevel;
	}

	/**
	 * Example: if rt4ProcessType is not in the option list and rt4Unfold is not 是, virtual stays
	 * true and the result is 2; either match sets 1 and clears virtual. A null form or a null
	 * rt4Unfold raises NullPointerException.
	 */
	public int flag(TCComponentItemRevision revision, String item_type) throws TCException {
		int flag = 0;
		if (item_type.equals("RT4ItemRevision") || item_type.equals("RT4OutDrawingRevision")
				|| item_type.equals("零部件版本") || item_type.equals("外来图纸版本")) {
			TCComponentForm form = (TCComponentForm) revision.getRelatedComponent("IMAN_master_form_rev");
			String unfold = form.getProperty("rt4Unfold");
			String processType = form.getProperty("rt4ProcessType");
			// Fetched on every call; the loop does not stop at the first match, but a match can
			// only set flag to 1, so extra matches do not change the result.
			String[] infomation = ServerOption.CreateInstance().GetSvrOptionStringValues("ProcessType");
			boolean virtual = true;
			for (int j = 0; j < infomation.length; j++) {
				String tempInfo = infomation[j];
				if (processType.equals(tempInfo)) {
					flag = 1;
					virtual = false;
				}
			}
			if (unfold.equals("是")) {
				flag = 1;
				virtual = false;
			}
			if (virtual) {
				flag = 2;
			}
		} else {
			return flag;
		}
		return flag;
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
