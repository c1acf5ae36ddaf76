/*
 * Base controller holding the application and its session, cast to TCSession; the paired KDialog
 * registers itself through setDialog, and the dialog is built and shown only if init returns true.
 */
package com.ixvedex.chint.sap2;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCSession;

public abstract class KDialogController {

	protected AbstractAIFApplication app;
	public TCSession session;
	protected KDialog aifDialog;

	public KDialogController(AbstractAIFApplication app) {
		this.app = app;
		session = (TCSession) app.getSession();
	}

	protected void setDialog(KDialog dialog) {
		aifDialog = dialog;
	}

	public abstract boolean init() throws Exception;
}
