// Stand-in for the host's progress dialog: lists the target objects, asks for OK, then runs one operation per
// target (made by getOperations) and reports which succeeded.
package com.teamcenter.rac.common;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.MessageBox;

public abstract class AbstractProgressDialog extends AbstractAIFDialog {
	private static final long serialVersionUID = 1L;
	private final JLabel header = new JLabel();
	private final DefaultListModel<AIFComponentContext> targets = new DefaultListModel<AIFComponentContext>();
	private final JPanel center = new JPanel(new BorderLayout());
	private JPanel additionalInfo = new JPanel();
	private final JButton okButton = new JButton("OK");
	private final JButton exploreButton = new JButton("Explore...");
	private final List<AbstractAIFOperation> operations = new ArrayList<AbstractAIFOperation>();
	private boolean showDialog = true;
	private boolean confirm;
	private boolean displaySuccess;
	private String confirmationText;

	public AbstractProgressDialog() {
		this(null);
	}

	public AbstractProgressDialog(Frame parent) {
		super(parent, false);
		center.add(new JScrollPane(new JList<AIFComponentContext>(targets)), BorderLayout.CENTER);
		center.add(additionalInfo, BorderLayout.SOUTH);
		JButton cancel = new JButton("Cancel");
		okButton.addActionListener(e -> startOperation());
		exploreButton.addActionListener(e -> explore());
		exploreButton.setVisible(false);
		cancel.addActionListener(e -> disposeDialog());
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(exploreButton);
		buttons.add(cancel);
		getContentPane().add(header, BorderLayout.NORTH);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** Adds, through addOperation, the operation that handles one target. */
	protected abstract void getOperations(AIFComponentContext context);

	public void addOperation(AbstractAIFOperation operation) {
		operations.add(operation);
	}

	/** Runs one operation per target, then closes and reports the outcome. */
	public void startOperation() {
		operations.clear();
		for (int i = 0; i < targets.size(); i++) {
			getOperations(targets.get(i));
		}
		int done = 0;
		StringBuilder failed = new StringBuilder();
		for (AbstractAIFOperation op : operations) {
			try {
				op.executeOperation();
				done++;
			} catch (Exception e) {
				e.printStackTrace();
				failed.append('\n').append(e.getMessage());
			}
		}
		disposeDialog();
		if (failed.length() > 0) {
			MessageBox.post(done + "/" + operations.size() + failed, getTitle(), MessageBox.ERROR);
		} else if (displaySuccess) {
			MessageBox.post(done + "/" + operations.size(), getTitle(), MessageBox.INFORMATION);
		}
	}

	/** Opens the explore dialog on the targets; subclasses show their own. */
	public void explore() {
	}

	public void enableExploreButton() {
		exploreButton.setVisible(true);
	}

	public JPanel getAdditionalInfoPanel() {
		return additionalInfo;
	}

	public void setAdditionalInfoPanel(JPanel panel) {
		center.remove(additionalInfo);
		additionalInfo = panel;
		center.add(panel, BorderLayout.SOUTH);
	}

	public void setTCComponents(AIFComponentContext[] contexts) {
		setTCComponents(contexts, true);
	}

	/** Replaces the targets; the flag (whether the host re-checks them) needs nothing here. */
	public void setTCComponents(AIFComponentContext[] contexts, boolean check) {
		targets.clear();
		for (AIFComponentContext c : contexts) {
			targets.addElement(c);
		}
	}

	public void setDisplaySuccessComponents(boolean display) {
		displaySuccess = display;
	}

	public void setCommandIcon(Icon icon) {
		header.setIcon(icon);
	}

	/** The outcome is reported in a message box with its own icon. */
	public void setSuccessIcon(Icon icon) {
	}

	public void setConfirmationText(String text) {
		confirmationText = text;
		header.setText(confirm ? text : null);
	}

	public void setConfirmationFlag(boolean flag) {
		confirm = flag;
		header.setText(flag ? confirmationText : null);
	}

	/** The host's dialog may show the targets' parents; this list shows the targets only. */
	public void setShowParentFlag(boolean flag) {
	}

	public void setShowDialogFlag(boolean flag) {
		showDialog = flag;
	}

	@Override
	public void run() {
		if (showDialog) {
			showDialog();
		}
	}
}
