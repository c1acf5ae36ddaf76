/*
 * Decides whether a BOM line is virtual and returns the answer under the data key "virtual" in a
 * successful response. A line is virtual only when it has children, is not a ZT2_Design3DRevision
 * with zt2_Source 外购, is not a frame BOM according to SAPUtil.isFrameBOMGK, and is not referenced
 * by any MEProcessRevision through IMAN_METarget. A TCException from any lookup gives a failed
 * response with the exception's details message and no "virtual" entry.
 */
package com.ixvedex.chint.sap2.bom.CommandTest;

import com.ixvedex.chint.sap2.bom.logicCommand.CommandLevel;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandRequest;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandResponse;
import com.ixvedex.chint.sap2.bom.logicCommand.ICommand;
import com.ixvedex.chint.sap2.bom.logicCommand.LogicCommand;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

public class CommandTest3 extends LogicCommand implements ICommand {
	private CommandLevel _CmdLevel = null;

	public CommandTest3() {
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
		TCComponentBOMLine bomLine = request.getBomLine();
		try {
			boolean IsVirtual = true;
			TCComponentItemRevision rev = (TCComponentItemRevision) bomLine.getItemRevision();


			// Leaf lines, with null or empty children, are never virtual, so the later checks run
			// only for lines that have children.
			if (bomLine.getChildren()==null||bomLine.getChildren().length == 0) {
				IsVirtual=false;
			}
			else{//没有子零件的不虚拟
				//子零件存在的情况
				if(rev.getType().equals("ZT2_Design3DRevision")&&rev.getProperty("zt2_Source").equals("外购")){
					IsVirtual=false;
				}else if(SAPUtil.isFrameBOMGK(rev)){
					IsVirtual=false;
				}else{
				AIFComponentContext[] meops=rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
						new String[] { "IMAN_METarget" });

				// A single referencing process revision is enough to make the line non-virtual.
				if(meops!=null&&meops.length>0){
				    IsVirtual=false;
				}
				}
					
			}

			// Written only when every lookup succeeded, because an exception jumps straight to the
			// catch.
			response.getDataMap().put("virtual", IsVirtual);
			response.setSuccessed(true);
		} catch (TCException e) {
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
