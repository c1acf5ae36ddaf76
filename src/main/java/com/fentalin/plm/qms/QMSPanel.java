/*
 * JavaFX panel that loads QMS.fxml through KFXPanel, reporting errors to parent.
 */
package com.fentalin.plm.qms;

import com.fentalin.plm.rdmCreate.KFXPanel;

import java.awt.Window;

/**
 * QMS 接入类，加载QMS.fxml
 */
public class QMSPanel extends KFXPanel {

    public QMSPanel(Window parent) {
        super(parent, "QMS.fxml");
    }
}
