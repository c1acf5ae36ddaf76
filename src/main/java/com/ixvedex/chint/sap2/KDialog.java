/*
 * Base dialog that runs a fixed startup sequence with its controller. The constructor registers
 * the dialog with the controller, so the controller can reach it during init. run() asks the
 * controller to initialise and builds the UI only if that succeeds. A false result leaves the
 * dialog hidden; an exception is printed and posted in a message box instead.
 */
package com.ixvedex.chint.sap2;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.MessageBox;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public abstract class KDialog extends AbstractAIFDialog {

	protected KDialogController aifController;
	// 专用于GridBagLayout初始化的GridBagConstraints
	protected GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0, 1,
		1, 0.0, 0.0, GridBagConstraints.CENTER,
		GridBagConstraints.BOTH, new Insets(7, 5, 7, 5), 0, 0);

	public KDialog(KDialogController controller) {
		super(false);
		aifController = controller;
		aifController.setDialog(this);
	}

	@Override
	public void run() {
		try {
			// 初始化失败时不显示dialog
			if(!aifController.init()) {
				return;
			}
		} catch(Exception e) {
			// 初始化失败,出现异常
			e.printStackTrace();
			MessageBox.post(this, "初始化异常：" + e.getMessage(), "", 1);
			return;
		}
		// initUI must come before addListeners so that the listeners have components to attach to.
		initUI();
		addListeners();
		showDialog();
	}

	//////////////////////////////////////////////////
	//  里边所有方法都是子类需要实现的方法
	//////////////////////////////////////////////////

	/**
	 * UI view init such as: add component to dialog。<br>
	 * 界面初始化在这里进行,在init成功后由run调用<br>
	 */
	protected abstract void initUI();

	/**
	 * Listeners
	 * 所有事件监听均在这里添加,在initUI之后由run调用<br>
	 */
	protected abstract void addListeners();
}
