/*
 * Command handler for the download action. It disables the workbench shell, takes the current
 * Teamcenter session and target component, and opens DownloadDialog only for a folder, item, item
 * revision or dataset. Any other target gets an error message instead. The shell is re-enabled on
 * both return paths.
 */
package com.ixvedex.chint.sap2.test.download;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class DownloadHandlers extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		Shell shell = window.getShell(); 
		// Disabled so the workbench cannot be used while the dialog is open.
		shell.setEnabled(false);
		
		AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
		TCSession session = (TCSession) app.getSession();
		
		InterfaceAIFComponent target = app.getTargetComponent();
		
		String commandId = event.getCommand().getId();
		
		System.out.println("右键下载2--" + commandId);
			
		// A null target also fails every instanceof test and lands here.
		if(
				!(
						target instanceof TCComponentFolder || 
						target instanceof TCComponentItem ||
						target instanceof TCComponentItemRevision || 
						target instanceof TCComponentDataset
				)
		) {
			shell.setEnabled(true);
			MessageDialog.openError(
					shell, 
					"提示", 
					"超出下载范围"
			);
			
			return null;
		}
		DownloadDialog dialog = new DownloadDialog(shell, SWT.CLOSE);
		// Returns only after the dialog closes, because open runs its own event loop.
		dialog.open(session, target);
		
		
		shell.setEnabled(true);
		return null;
	}
}
