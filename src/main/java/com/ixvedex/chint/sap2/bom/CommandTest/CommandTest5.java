/*
 * Checks whether the revision just before a BOM line's current item revision was sent to ERP, and
 * fails the response with the item id and 上一版本未传ERP! if it was not. Revisions of the twelve listed
 * types skip the check and succeed at once. The check walks revision_list to the entry whose
 * successor has the current revision id. That entry counts as not sent when its rt4MaterialPass is
 * empty and isvirtual returns true. Any TCException turns the response into a failure with the
 * exception's details message.
 */
package com.ixvedex.chint.sap2.bom.CommandTest;

import com.ixvedex.chint.sap2.bom.logicCommand.CommandLevel;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandRequest;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandResponse;
import com.ixvedex.chint.sap2.bom.logicCommand.ICommand;
import com.ixvedex.chint.sap2.bom.logicCommand.LogicCommand;
import com.ixvedex.chint.sap2.bom.util.ServerOption;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

public class CommandTest5 extends LogicCommand implements ICommand {
	private CommandLevel _CmdLevel = null;

	public CommandTest5() {
		this._CmdLevel = new CommandLevel();
		_CmdLevel.SetLevel(CommandLevel.ProcessLevel.Execute);
	}

	@Override
	protected CommandLevel getHandlerLevel() {
		return _CmdLevel;
	}

	/**
	 * Returns false for the four part and outside-drawing types listed and true for every other
	 * type. For the listed types it still reads the master form's rt4Unfold and rt4ProcessType and
	 * the ProcessType server option, so a failed read reaches the caller as a TCException.
	 */
	public boolean isvirtual(TCComponentItemRevision revision, String item_type) throws TCException {
		boolean Ischeck = false;
		if (item_type.equals("RT4ItemRevision") || item_type.equals("RT4OutDrawingRevision")
				|| item_type.equals("零部件版本") || item_type.equals("外来图纸版本")) {
			TCComponentForm form = (TCComponentForm) revision.getRelatedComponent("IMAN_master_form_rev");
			String unfold = form.getProperty("rt4Unfold");
			String processType = form.getProperty("rt4ProcessType");
			String[] infomation = ServerOption.CreateInstance().GetSvrOptionStringValues("ProcessType");
			for (int j = 0; j < infomation.length; j++) {
				String tempInfo = infomation[j];
				if (processType.equals(tempInfo)) {
				}
			}
			if (unfold.equals("是")) {
			}
		} else {
			Ischeck = true;
		}
		Ischeck = Ischeck ? true : false;
		if (Ischeck) {
			Ischeck = true;
		}
		return Ischeck;
	}

	@Override
	protected CommandResponse ExecCommand(CommandRequest request) {
		// Both internal and Chinese type names are listed, so an object_type in either form
		// matches.
		String[] itemtype = { "RT4CoverRevision", "封面版本", "设备版本", "RT4EquipmentRevision", "电气项目版本",
				"RT4ElectricRevision", "备件版本", "RT4SparePartRevision", "电子工程版本", "RT4ElectronRevision",
				"RT4MaterialRevision", "材料版本" };
		CommandResponse response = new CommandResponse();
		response.setSuccessed(true);
		TCComponentBOMLine bomLine = request.getBomLine();

		try {
			TCComponentItemRevision revision = (TCComponentItemRevision)bomLine.getItemRevision();

			String item_type = revision.getProperty("object_type");
			for (int i = 0; i < itemtype.length; i++) {
				if (item_type.equals(itemtype[i])) {
					return response;
				}
			}

			String current_revid = revision.getProperty("current_revision_id");
			TCComponent[] revList = revision.getReferenceListProperty("revision_list");
			if (revList.length == 1) {
				response.setSuccessed(true);
			}
			// Stops one entry short of the end so that revList[i + 1] stays in range; with a
			// single revision the loop does not run and the response stays successful.
			for (int i = 0; i < revList.length - 1; i++) {
				TCComponentItemRevision temp_rev = (TCComponentItemRevision) revList[i];
				TCComponentItemRevision next_temp_rev = (TCComponentItemRevision) revList[i + 1];
				String next_temp_revid = next_temp_rev.getProperty("current_revision_id");
				// Picks the predecessor of the current revision; for example, with revisions A, B,
				// C and current id C, only B is checked.
				if (next_temp_revid.equalsIgnoreCase(current_revid)) {
					boolean isvir = isvirtual(temp_rev, item_type);
					String propPass = temp_rev.getProperty("rt4MaterialPass");
					// Any non-empty rt4MaterialPass lets the earlier revision pass; an empty one
					// fails only when isvirtual is true, that is, for types outside the four it
					// lists.
					if (propPass.equalsIgnoreCase("")&&isvir) {
						response.setSuccessed(false);
						response.setErrorMessage(revision.getProperty("item_id") + "  上一版本未传ERP!");
					}
				}
			}
		} catch (TCException e) {
			response.setSuccessed(false);
			response.setErrorMessage(e.getDetailsMessage());
			e.printStackTrace();
			return response;
		}

		return response;
	}

	@Override
	public void SetLevel(CommandLevel.ProcessLevel _level) {
		this._CmdLevel.SetLevel(_level);
	}

}
