/*
 * Modal dialog that replaces one BOM line with an item revision the user picks. It shows the
 * target line, an item panel for choosing the replacement, and three mutually exclusive scope
 * options. It also pre-fills the panel from the first entry on the application clipboard. The
 * panel reports validity through validCallback and invalidCallback, which switch OK on or off. OK
 * runs doReplace, which maps the chosen scope to a numeric type, runs a ReplaceOperation through
 * the target's session, and closes the dialog if no exception is thrown.
 */
package com.ixvedex.chint.sap2.replace;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.InterfacePSEValid;
import com.teamcenter.rac.pse.common.PSEItemPanel;
import com.teamcenter.rac.pse.common.ReplacePSEItemPanel;
import com.teamcenter.rac.pse.operations.ReplaceOperation;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class MyReplaceDialog extends AbstractAIFDialog
        implements InterfacePSEValid
{
    /**
     * The BOM line being replaced; it also supplies the session, the window whose top line names
     * the root scope, the label text and the first argument of the ReplaceOperation.
     */
    private final TCComponentBOMLine target;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Item panel where the replacement is chosen; doReplace reads its item revision and view type,
     * and createDialog registers this dialog as its callback.
     */
    private PSEItemPanel swPanel;
    private JPanel scopePanel;
    /**
     * Kept mutually exclusive by a ButtonGroup; doReplace maps single, parent and root to replace
     * types 0, 1 and 2.
     */
    private JRadioButton parentScope;
    private JRadioButton singleScope;
    private JRadioButton rootScope;
	/**
	 * Handed to the item panel inside createDialog, so it must be set before that call; the frame
	 * constructor leaves it false.
	 */
	private boolean shouldFilterMETypes;

    /**
     * Owned by the given frame; the manufacturing-type filter flag keeps its default of false.
     */
    public MyReplaceDialog(final Frame containingFrame,
            final TCComponentBOMLine bomline)
    {
        super(containingFrame, true);
        target = bomline;
        createDialog();
    }

    /**
     * Frameless variant; the flag is stored before createDialog runs because createDialog passes
     * it to the item panel.
     */
    public MyReplaceDialog(final TCComponentBOMLine parentline, boolean shouldFilterMETypes)
    {
        super(true);
        target = parentline;
        this.shouldFilterMETypes = shouldFilterMETypes;
        createDialog();
    }

    /**
     * Builds the widgets, pre-fills the panel from the clipboard and wires both buttons. It then
     * stacks the target label, item panel and scope panel, with the buttons at the bottom right.
     */
    private void createDialog()
    {
        final Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("sub.title"));
        setIconImage(registry.getImageIcon("sub.ICON").getImage());
        getContentPane().setLayout(new VerticalLayout(4, 4, 4, 4, 1));
        final TCSession session = target.getSession();
        this.swPanel = new ReplacePSEItemPanel(session,
                registry.getString("sub.subWith"));
        this.swPanel.setShouldFilterMfgTypes(shouldFilterMETypes);
        this.swPanel.setCallback(this);
        this.scopePanel = new JPanel();
        this.parentScope = new JRadioButton(
                registry.getString("sub.parent"), false);
        // Single scope starts selected, so doReplace uses type 0 unless the user picks another
        // option.
        this.singleScope = new JRadioButton(
                registry.getString("sub.single"), true);
        String topLineName = null;

        // If the top line can't be read, the error is only printed and topLineName stays null,
        // which MessageFormat renders as the text "null" in the root-scope label.
        try
        {
            topLineName = this.target.window().getTopBOMLine().toString();
        }
        catch (TCException e)
        {
            e.printStackTrace();
        }

        this.rootScope = new JRadioButton(MessageFormat.format(
                registry.getString("sub.root"), new Object[]
                { topLineName }), false);

        final ButtonGroup scopeGroup = new ButtonGroup();
        scopeGroup.add(this.singleScope);
        scopeGroup.add(this.parentScope);
        scopeGroup.add(this.rootScope);
        final GridBagLayout gridBagLayout = new GridBagLayout();
        // Only column 1, which holds the radio buttons, has a positive weight, so it takes the
        // extra width.
        gridBagLayout.columnWidths = new int[]
        { 0, 0, 0, 0 };
        gridBagLayout.rowHeights = new int[]
        { 0, 0, 0, 0 };
        gridBagLayout.columnWeights = new double[]
        { 0.0D, 1.0D, 0.0D, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[]
        { 0.0D, 0.0D, 0.0D, 0.0D };
        this.scopePanel.setLayout(gridBagLayout);
        this.scopePanel.setBorder(new TitledBorder(
                BorderFactory.createEmptyBorder(),
                registry.getString("sub.subScope")));
        // Empty placeholder in column 0; its 15-pixel right inset indents the radio buttons in
        // column 1.
        final JLabel emptyLabel = new JLabel("");
        final GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.insets = new Insets(0, 0, 5, 15);
        labelConstraints.gridx = 0;
        labelConstraints.gridy = 0;
        this.scopePanel.add(emptyLabel, labelConstraints);
        final GridBagConstraints singleConstraints = new GridBagConstraints();
        // NORTHWEST left-aligns the scope buttons.
        singleConstraints.anchor = GridBagConstraints.NORTHWEST;
        singleConstraints.gridx = 1;
        singleConstraints.gridy = 0;
        this.scopePanel.add(this.singleScope, singleConstraints);
        final GridBagConstraints parentConstraints = new GridBagConstraints();
        parentConstraints.anchor = GridBagConstraints.NORTHWEST;
        parentConstraints.gridx = 1;
        parentConstraints.gridy = 1;
        this.scopePanel.add(this.parentScope, parentConstraints);
        final GridBagConstraints rootConstraints = new GridBagConstraints();
        rootConstraints.anchor = GridBagConstraints.NORTHWEST;
        rootConstraints.gridx = 1;
        rootConstraints.gridy = 2;
        this.scopePanel.add(this.rootScope, rootConstraints);
        final JPanel targetPanel = new JPanel(
                new VerticalLayout(0, 15, 10, 0, 1));
        targetPanel.setBorder(new TitledBorder(
                BorderFactory.createEmptyBorder(),
                registry.getString("sub.subFor")));
        targetPanel.add("top.bind.left.center",
                new JLabel(this.target.toString()));
        final JPanel buttonPanel = new JPanel(new ButtonLayout(1, 3, 10));
        this.cancelButton = new JButton(registry.getString("cancel"));
        this.okButton = new JButton(registry.getString("ok"));
        // OK stays disabled until a clipboard entry below, or validCallback, enables it.
        this.okButton.setEnabled(false);

        try
        {
            final AIFClipboard clipboard = AIFPortal.getClipboard();

            final Transferable transferable = clipboard.getContents(this);

            if (transferable != null)
            {
                // Asks for the clipboard contents as a Java Vector; getTransferData throws if that
                // flavor is not offered, and the catch below only prints it.
                final DataFlavor flavor = new DataFlavor(Vector.class,
                        "AIF Vector");

                List entries = (List) transferable.getTransferData(flavor);

                // Only the first entry is used, loaded into the panel as a revision, item or BOM
                // line. Any non-empty list enables OK, but a first entry that is not a TCComponent
                // throws on the cast first and leaves OK disabled.
                if (entries.size() > 0)
                {
                    TCComponent first = (TCComponent) entries.get(0);

                    if ((first instanceof TCComponentItemRevision))
                    {
                        this.swPanel
                                .setItemRev((TCComponentItemRevision) first);
                    }
                    else if ((first instanceof TCComponentItem))
                    {
                        this.swPanel.setItem((TCComponentItem) first);
                    }
                    else if ((first instanceof TCComponentBOMLine))
                    {
                        this.swPanel.setBOMLine((TCComponentBOMLine) first);
                    }
                    okButton.setEnabled(true);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Both buttons are disabled while doReplace runs so a second click can't start another
        // replace. They are re-enabled afterwards so the dialog is usable again after a failed or
        // skipped replace.
        this.okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent event)
            {
                MyReplaceDialog.this.okButton.setEnabled(false);
                MyReplaceDialog.this.cancelButton.setEnabled(false);
                MyReplaceDialog.this.doReplace();
                MyReplaceDialog.this.okButton.setEnabled(true);
                MyReplaceDialog.this.cancelButton.setEnabled(true);
            }
        });
        this.cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent event)
            {
                MyReplaceDialog.this.disposeDialog();
            }
        });
        buttonPanel.add("horizonal.left", this.okButton);
        buttonPanel.add("horizonal.right", this.cancelButton);
        getContentPane().add("top.bind.center.center", targetPanel);
        getContentPane().add("top.bind.center.center", this.swPanel);
        getContentPane().add("top.bind.center.center", this.scopePanel);
        getContentPane().add("bottom.bind.right.center", buttonPanel);
    }

    /**
     * Returns silently and keeps the dialog open when the panel has no revision. Otherwise it runs
     * a ReplaceOperation built from the target, the chosen revision, the panel's view type and the
     * scope code, then closes the dialog. An exception is shown in a message box and leaves the
     * dialog open.
     */
    protected void doReplace()
    {
        try
        {
            TCComponentItemRevision replacerev = this.swPanel.getItemRev();
            if (replacerev == null)
            {
                return;
            }
            // Scope code defaults to 0 for the single line; with Root selected, the parentScope
            // test fails and the rootScope test sets 2.
            short replaceType = 0;
            if (this.parentScope.isSelected())
            {
                replaceType = 1;
            }
            else if (this.rootScope.isSelected())
            {
                replaceType = 2;
            }
            ReplaceOperation replaceoperation = new ReplaceOperation(
                    this.target, null, replacerev, this.swPanel.getViewType(),
                    replaceType);

            this.target.getSession().performOperation(replaceoperation);
            disposeDialog();
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Called by the item panel when its selection becomes valid: OK becomes the enabled Enter-key
     * default and gets focus, and pack resizes the dialog to its new preferred size.
     */
    @Override
    public void validCallback()
    {
        this.okButton.setEnabled(true);
        getRootPane().setDefaultButton(this.okButton);
        this.okButton.requestFocusInWindow();
        pack();
    }

    /**
     * Disables OK and makes Cancel the Enter-key default, so Enter closes the dialog instead of
     * replacing.
     */
    @Override
    public void invalidCallback()
    {
        this.okButton.setEnabled(false);
        getRootPane().setDefaultButton(this.cancelButton);
    }
}
