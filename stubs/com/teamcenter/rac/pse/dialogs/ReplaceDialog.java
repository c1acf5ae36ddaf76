// Stand-in for the host's replace dialog: pick a revision and a scope, then replace the BOM line (ReplaceOperation).
package com.teamcenter.rac.pse.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.pse.common.InterfacePSEValid;
import com.teamcenter.rac.pse.common.PSEItemPanel;
import com.teamcenter.rac.pse.common.ReplacePSEItemPanel;
import com.teamcenter.rac.pse.operations.ReplaceOperation;
import com.teamcenter.rac.util.MessageBox;

public class ReplaceDialog extends AbstractAIFDialog implements InterfacePSEValid {
	private static final long serialVersionUID = 1L;

	private final TCComponentBOMLine target;
	private final PSEItemPanel panel;
	private final JRadioButton single = new JRadioButton("仅此行", true);
	private final JRadioButton parent = new JRadioButton("父项下的同一对象");
	private final JRadioButton root = new JRadioButton("整个结构中的同一对象");
	private final JButton ok = new JButton("确定");

	public ReplaceDialog(Frame owner, TCComponentBOMLine target) {
		this(owner, target, false);
	}

	public ReplaceDialog(TCComponentBOMLine target, boolean filterMfgTypes) {
		this(null, target, filterMfgTypes);
	}

	private ReplaceDialog(Frame owner, TCComponentBOMLine target, boolean filterMfgTypes) {
		super(owner, "替换", true);
		this.target = target;
		this.panel = new ReplacePSEItemPanel(target.getSession(), "替换为");
		panel.setShouldFilterMfgTypes(filterMfgTypes);
		panel.setCallback(this);
		ButtonGroup g = new ButtonGroup();
		JPanel scope = new JPanel(new GridLayout(0, 1));
		scope.setBorder(BorderFactory.createTitledBorder("范围"));
		for (JRadioButton b : new JRadioButton[] { single, parent, root }) {
			g.add(b);
			scope.add(b);
		}
		JButton cancel = new JButton("取消");
		ok.setEnabled(false);
		ok.addActionListener(e -> doReplace());
		cancel.addActionListener(e -> disposeDialog());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		JPanel center = new JPanel(new BorderLayout());
		center.add(new JLabel("替换: " + target), BorderLayout.NORTH);
		center.add(panel, BorderLayout.CENTER);
		center.add(scope, BorderLayout.SOUTH);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	private void doReplace() {
		TCComponentItemRevision rev = panel.getItemRev();
		if (rev == null) {
			return;
		}
		short scope = parent.isSelected() ? ReplaceOperation.PARENT : root.isSelected() ? ReplaceOperation.ROOT : ReplaceOperation.SINGLE;
		try {
			new ReplaceOperation(target, panel.getItem(), rev, panel.getViewType(), scope).executeOperation();
			disposeDialog();
		} catch (Exception e) {
			MessageBox.post(e);
		}
	}

	@Override
	public void validCallback() {
		ok.setEnabled(true);
		getRootPane().setDefaultButton(ok);
	}

	@Override
	public void invalidCallback() {
		ok.setEnabled(false);
	}
}
