/*
 * Holds the BatchReviewDialog and application passed to its constructor in two fields; it defines
 * no other behaviour of its own.
 */
package com.ixvedex.chint.sap2.general;

import com.teamcenter.rac.aif.AbstractAIFApplication;

public class BatchReviewController {
    private BatchReviewDialog dialog;
    @SuppressWarnings("unused")
    private AbstractAIFApplication app;
    
    public BatchReviewController(BatchReviewDialog dialog,AbstractAIFApplication app) {
        this.dialog=dialog;
        this.app=app;
    }
    
}
