/*
 * Command that picks a project-number dialog from the action string. "ZDK008" installs an
 * AProjectNoDialog and "M007" an XBProjectNoDialog as the runnable.
 */
package com.ixvedex.chint.sap2.gk.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.gk.AProjectNo.AProjectNoDialog;
import com.ixvedex.chint.sap2.gk.AProjectNo.XBProjectNoDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class AProjectNoCommand
  extends KCommand
{
  public AProjectNoCommand(AbstractAIFApplication app, String commandId, String actionInfo)
  {
    super(app, commandId, actionInfo);
    // The superclass is built first. Any other action value leaves no runnable set by this
    // constructor.
    switch (actionInfo)
    {
    case "ZDK008": 
      setRunnable(new AProjectNoDialog(app));
      break;
    case "M007": 
      setRunnable(new XBProjectNoDialog(app));
      break;
    default:
      break;
    }
  }
}
