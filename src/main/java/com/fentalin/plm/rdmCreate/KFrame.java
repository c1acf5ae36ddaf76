/*
 * Swing frame base whose constructor builds content through the subclass's initUI, then packs,
 * centers and shows it, posting any exception in a message box.
 */
package com.fentalin.plm.rdmCreate;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.UIUtilities;

import javax.swing.JFrame;

/**
 * Swing窗口基类，简单的继承自JFrame，子类在initUI中放入控件
 */
public abstract class KFrame extends JFrame {

	public KFrame(){
		try {
			
			initUI();
			showFrame();
			
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post(this, e);
		}
	}
	
	public void showFrame(){
		this.pack();
		UIUtilities.centerToScreen(this);
		this.setVisible(true);
	}
	
	protected abstract void initUI() throws Exception;
}
