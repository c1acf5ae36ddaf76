/*
 * Abstract base for operations. Either constructor fills three protected fields for subclasses to
 * read while running: the application, its session and its target component.
 */
package com.fentalin.plm.common.base;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;

/**
 *
 * @retction 自定义抽象操作类
 */
public abstract class BaseOperation extends AbstractAIFOperation {

    protected AbstractAIFApplication application;

    protected TCSession session;

    protected InterfaceAIFComponent targetComponent;

    /**
     * Derives the session and target from the application; getSession must return a TCSession, or
     * the cast throws ClassCastException.
     */
    public BaseOperation(AbstractAIFApplication application) {
        this.application = application;
        this.session = (TCSession) application.getSession();
        this.targetComponent = application.getTargetComponent();
    }

    /**
     * Stores the given values as they are, without reading anything from the application.
     */
    public BaseOperation(AbstractAIFApplication application, TCSession session, InterfaceAIFComponent targetComponent) {
        this.application = application;
        this.session = session;
        this.targetComponent = targetComponent;
    }

}
