/*
 * Command handler that opens the QMS window by constructing a QMSFrame on a new thread, so the
 * command call returns at once.
 */
package com.fentalin.plm.qms;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * QMS系统 handler，在新线程中打开QMS窗口
 */
public class QMSHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent arg0) {

        AbstractAIFApplication app = AIFUtility.getCurrentApplication();
        TCSession session = (TCSession) app.getSession();

        // The catch only covers starting the thread; exceptions thrown inside run are not caught
        // here.
        try {
            new Thread(){
                public void run(){
                    new QMSFrame();
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

}
