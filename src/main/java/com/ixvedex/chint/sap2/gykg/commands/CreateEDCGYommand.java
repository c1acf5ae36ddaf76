/*
 * Prepares the command that opens CreateEDCGYDialog, but only after the selection passes the same
 * checks createDesign repeats. The selection must exist, must be an item revision or a BOM line
 * resolved to one, and must be of type ZT2_Design3DRevision. If a check fails, a message is shown
 * and no runnable is set.
 */
package com.ixvedex.chint.sap2.gykg.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

public class CreateEDCGYommand extends KCommand
{

	public CreateEDCGYommand( AbstractAIFApplication app , String commandId , String action )
	{
		super(app, commandId ,action);
		
		InterfaceAIFComponent comp = app.getTargetComponent();
		// A null selection gets its own message and returns before the type checks.
		if( comp == null )
		{
			MessageBox.post( "请选择通用件图纸", "" , 2 );
			return;
		}
		TCComponent target = (TCComponent) app.getTargetComponent();
		TCComponentItemRevision rev = null;

		if (target instanceof TCComponentItemRevision)
		{
			rev = (TCComponentItemRevision) target;
		}
		else if (target instanceof TCComponentBOMLine)
		{
			try
			{
				rev = ((TCComponentBOMLine) target).getItemRevision();
			}
			catch (TCException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			MessageBox.post("请选择一个标准图版本对象", "", 4);
			return;
		}

		if (	! rev.getType().equals("ZT2_Design3DRevision"))
		{
			MessageBox.post("请选择一个标准图版本对象", "", 4);
			return;
		}
		CreateEDCGYDialog dialog = new CreateEDCGYDialog(app);
		setRunnable(dialog);
	}
}
