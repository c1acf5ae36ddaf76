// Stand-in for the host's "new process" command: holds the targets and shows the new process dialog.
package com.teamcenter.rac.workflow.commands.newprocess;

import java.awt.Frame;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

public class NewProcessCommand extends AbstractAIFCommand {
	/** The objects the process is started on; the application's selection at first. */
	public InterfaceAIFComponent[] targetArray;
	protected Frame frame;
	protected AbstractAIFApplication application;

	public NewProcessCommand(Frame frame, AbstractAIFApplication application) {
		this.frame = frame;
		this.application = application;
		this.targetArray = application == null ? new InterfaceAIFComponent[0] : application.getTargetComponents();
		setRunnable(new Runnable() {
			@Override
			public void run() {
				new NewProcessDialog(NewProcessCommand.this);
			}
		});
	}
}
