// Stand-in for the host's new process dialog: a modal Swing dialog that starts a process with a chosen template on the command's targets.
package com.teamcenter.rac.workflow.commands.newprocess;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProcessType;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCException;

import hoststub.Store;

public class NewProcessDialog extends AbstractAIFDialog {
	private static final long serialVersionUID = 1L;
	private final JTextField nameField = new JTextField(30);
	private final JTextField descField = new JTextField(30);
	private final JComboBox<TCComponentTaskTemplate> templateBox = new JComboBox<TCComponentTaskTemplate>();

	/** Builds the dialog and shows it; returns when the dialog is closed. */
	public NewProcessDialog(NewProcessCommand command) {
		super(command.frame, "新建流程", true);
		InterfaceAIFComponent[] targets = command.targetArray == null ? new InterfaceAIFComponent[0] : command.targetArray;
		for (TCComponent c : Store.get().all()) {
			if (c instanceof TCComponentTaskTemplate) {
				templateBox.addItem((TCComponentTaskTemplate) c);
			}
		}
		if (targets.length > 0) {
			nameField.setText(targets[0].toString());
		}
		JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
		fields.add(new JLabel("流程名称:"));
		fields.add(nameField);
		fields.add(new JLabel("描述:"));
		fields.add(descField);
		fields.add(new JLabel("流程模板:"));
		fields.add(templateBox);
		JList<InterfaceAIFComponent> targetList = new JList<InterfaceAIFComponent>(targets);
		JScrollPane targetPane = new JScrollPane(targetList);
		targetPane.setBorder(javax.swing.BorderFactory.createTitledBorder("目标"));
		JButton ok = new JButton("确定");
		JButton cancel = new JButton("取消");
		ok.addActionListener(e -> startProcess(targets));
		cancel.addActionListener(e -> disposeDialog());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 25, 5));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(targetPane, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		centerToScreen();
		showDialog();
	}

	private void startProcess(InterfaceAIFComponent[] targets) {
		TCComponentTaskTemplate template = (TCComponentTaskTemplate) templateBox.getSelectedItem();
		String name = nameField.getText().trim();
		if (template == null || name.isEmpty() || targets.length == 0) {
			JOptionPane.showMessageDialog(this, "请填写流程名称、选择流程模板和目标", "新建流程", JOptionPane.WARNING_MESSAGE);
			return;
		}
		List<TCComponent> list = new ArrayList<TCComponent>();
		for (InterfaceAIFComponent c : targets) {
			list.add((TCComponent) c);
		}
		try {
			TCComponentProcessType.start(name, descField.getText().trim(), template.getName(), list, new ArrayList<TCComponent>());
			disposeDialog();
		} catch (TCException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "新建流程", JOptionPane.ERROR_MESSAGE);
		}
	}
}
