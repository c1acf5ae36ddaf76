/*
 * Copies the current target's object_desc property to the system clipboard as plain text during
 * construction, and registers no runnable. A BOM line is first resolved to its item revision, any
 * other target is read directly, and a null target does nothing.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

public class CopyObjectDescCommand extends KCommand {

	public CopyObjectDescCommand(AbstractAIFApplication app, String commandId, String actionInfo) throws TCException {
		super(app, commandId, actionInfo);

		InterfaceAIFComponent target = app.getTargetComponent();

		if (target != null) {

			String object_desc = "";

			try {

				if (target instanceof TCComponentItemRevision) {// 判断是否是版本
					object_desc = target.getProperty("object_desc");

				} else if (target instanceof TCComponentBOMLine) {// 判断是否是BOMLine
					TCComponentBOMLine bomline = (TCComponentBOMLine) target;
					// The description comes from the revision the BOM line points to, not from the
					// line's own properties.
					object_desc = bomline.getItemRevision().getProperty("object_desc");

				} else {// 判断是否是其他
					object_desc = target.getProperty("object_desc");

				}

				// The copy happens only after the read succeeds, so a failed read leaves the
				// clipboard as it was.
				Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
				clip.setContents(new StringSelection(object_desc), null);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
