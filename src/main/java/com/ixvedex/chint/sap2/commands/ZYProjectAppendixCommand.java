/*
 * Maps the action code to a dialog. The ten listed codes get ZYProjectProductDialog and "MXX" gets
 * ZYProjectProductDialog2, each built with the application and code. Any other code leaves no
 * runnable set. A null actionInfo makes the string switch throw NullPointerException.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.project_product.ZYProjectProductDialog;
import com.ixvedex.chint.sap2.project_product.ZYProjectProductDialog2;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class ZYProjectAppendixCommand extends KCommand {

	public ZYProjectAppendixCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		 switch (actionInfo) {
	        case "001":
	        case "002":
	        case "M005":
	        case "M006":
	        case "M007":
	        case "M008":
	        case "M010":
	        case "M011":
	        case "006":
	        case "M030":
	            setRunnable(new ZYProjectProductDialog(app,actionInfo));
	            break;
	        case "MXX":
	            setRunnable(new ZYProjectProductDialog2(app,actionInfo));
	            break;
	        default:
	            break;
	    }
	}

}
