/*
 * Operation class built from the application through BaseOperation, with executeOperation as its
 * entry point, which may throw any exception.
 */
package com.fentalin.plm.modules.transformer.bomsetup;

import com.fentalin.plm.common.base.BaseOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class BomSetupOperation extends BaseOperation {

    public BomSetupOperation(AbstractAIFApplication application) {
        super(application);
    }

    public void executeOperation() throws Exception {
    }
}
