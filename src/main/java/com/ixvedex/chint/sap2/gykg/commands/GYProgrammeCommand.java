/*
 * Shows a "loading" progress bar first, then builds a GYProgrammeDialog with the application, the
 * action string and that bar, and hands it to setRunnable.
 */
package com.ixvedex.chint.sap2.gykg.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap_gy.GYProgrammeDialog;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;

import java.awt.Dimension;

public class GYProgrammeCommand extends KCommand 
{
	public GYProgrammeCommand( AbstractAIFApplication app , String commandId , String action )
	{
		super( app , commandId , action );
		
		// The bar is started and shown before the dialog is constructed, so it is visible while
		// the dialog loads.
		ProgressBar bar = new ProgressBar( new Dimension( 250 , 50 ) );
		bar.startProgress();
		bar.setText("正在加载...");
		bar.showDialog();
		
		setRunnable( new GYProgrammeDialog( app , action , bar ) );
	}
}
