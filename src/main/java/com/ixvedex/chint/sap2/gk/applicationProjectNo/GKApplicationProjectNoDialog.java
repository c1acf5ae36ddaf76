/*
 * An empty dialog type built on the Teamcenter AIF dialog base class.
 */
package com.ixvedex.chint.sap2.gk.applicationProjectNo;

import com.teamcenter.rac.aif.AbstractAIFDialog;

public class GKApplicationProjectNoDialog extends AbstractAIFDialog {
}
