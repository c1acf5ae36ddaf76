/*
 * Base for dialogs opened from a client application. The constructor captures the application, its
 * session and its current target component into protected fields. run builds the window by calling
 * initGUI, which does nothing here and is meant to be overridden.
 */
package com.fentalin.plm.common.base;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;

import org.apache.log4j.Logger;

public class BaseDialog extends AbstractAIFDialog {

    private static final long serialVersionUID = -5077493177444089387L;

    protected static final Logger logger = Logger.getLogger(BaseDialog.class);

    protected AbstractAIFApplication application;

    protected TCSession session;

    protected InterfaceAIFComponent targetComponent;

    public BaseDialog(AbstractAIFApplication application) {
        super(false);
        this.application = application;
        this.session = (TCSession) application.getSession();
        this.targetComponent = application.getTargetComponent();
    }

    public void run() {
        initGUI();
    }

    protected void initGUI() {}

}
