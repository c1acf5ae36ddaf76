/*
 * Asks the user for a new owning group member and changes the owner of every selected object.
 * Construction takes the first target's current owning user and group as the default new owner. It
 * also builds the owner-picker button, reads the group-privilege preference and registers the
 * targets with the base progress dialog. A member picked in the OrgSelectionDialog arrives through
 * propertyChange and replaces m_user and m_group. startOperation warns about targets already owned
 * by that pair, then defers to the base class. getOperations queues one
 * ChangeOwnershipTestOperation for a context, using the m_user and m_group current at that moment.
 */
package com.ixvedex.chint.sap2.changOwner;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.explore.ExploreDialog;
import com.teamcenter.rac.common.organization.OrgObject;
import com.teamcenter.rac.common.organization.OrgSelectionDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ChangeOwnershipTestDialog extends AbstractProgressDialog implements PropertyChangeListener {

    private static Logger logger = Logger.getLogger(ChangeOwnershipTestDialog.class);

    /** the session */
    private AbstractAIFSession session;
    /** first selected component */
    private InterfaceAIFComponent target;
    /** new owner */
    private TCComponent componentUser;
    /**
     * Null when the single-argument constructor is used; it is passed as-is to the picker, the
     * explore dialog and message boxes.
     */
    private Frame parent;
    private OrgSelectionDialog orgSelectionDialog;
    private JButton selectUserButton;
    /**
     * All targets; startOperation and explore read this array, and a selection change from the
     * explore dialog updates the base dialog but not this array.
     */
    public AIFComponentContext target_comps[];

    /**
     * Set only when the first target is a TCComponentProject, to the group named "Project
     * Administration"; otherwise it stays null and the picker receives null.
     */
    private TCComponentGroup      orgRoot;
    /**
     * m_user and m_group form the owner to apply. They start as the first target's current owner
     * and are replaced when a group member is picked. Both must be non-null for
     * getGroupMemberDisplayName and startOperation.
     */
    private TCComponentUser       m_user;
    private TCComponentGroup      m_group;

    /**
     * Read from the TC_honor_group_privilege preference during initialization; it stays false if
     * reading fails.
     */
    private boolean honorPriviledGroup = false;
    public static final String PREF_HONOR_GROUP_PRIVILEGE = "TC_honor_group_privilege";

    /**
     * Maximum number of object names listed in the same-owner warning.
     */
    private static final int INVALID_DISPLAY_THRESHOLD = 10;

    /**
     * Loaded lazily by getReg.
     */
    private com.teamcenter.rac.util.Registry m_reg;

    /**
     * The ChangeOwnershipDialog will open in the center of the given frame and
     * the given object will be set as default target
     * 
     * @param targetComps
     *            the given object to be set as target default
     * @param target
     *            target frame
     */
    public ChangeOwnershipTestDialog(AIFComponentContext targetComps[], Frame target) {
        super(target);
        parent = target;
        // targetComps must hold at least one element; the session and the default owner come only
        // from the first.
        session = targetComps[0].getComponent().getSession();
        this.target = targetComps[0].getComponent();
        this.target_comps = targetComps;
        initializeDialog(targetComps);
    }

    /**
     * The given object will be set as default target
     * 
     * @param targetComps
     *            the given object to be set as target default
     */
    public ChangeOwnershipTestDialog(AIFComponentContext targetComps[]) {
        session = targetComps[0].getComponent().getSession();
        this.target = targetComps[0].getComponent();
        this.target_comps = targetComps;
        initializeDialog(targetComps);
    }

    protected Registry getReg() {
        if(m_reg == null)
            m_reg = Registry.getRegistry(ChangeOwnershipTestDialog.class);

        return m_reg;
    }

    /**
     * Initialize the dialog
     */
    private void initializeDialog(AIFComponentContext targetComps[]) {
        JPanel infoPanel = getAdditionalInfoPanel();
        infoPanel.setLayout(new HorizontalLayout(15));
        JLabel ownerLabel = new JLabel(getReg().getString("newOwnerLabel"));
        selectUserButton = new JButton(getReg().getImageIcon("user.ICON"));
        try
        {
            // The defaults come from the first target only; other selected objects may have
            // different owners.
            TCComponent tccomponent = (TCComponent) target;
            TCProperty tcproperty = tccomponent.getTCProperty("owning_user");
            m_user = (TCComponentUser) tcproperty.getReferenceValue();
            tcproperty = tccomponent.getTCProperty("owning_group");
            m_group = (TCComponentGroup) tcproperty.getReferenceValue();
            // If reading the owner fails before this line, the button keeps no text and m_user or
            // m_group can remain null.
            selectUserButton.setText(getGroupMemberDisplayName());
            if(target instanceof TCComponentProject)
            {
                TCSession tcsession = (TCSession) session;
                TCComponentGroupType tccomponentgrouptype = (TCComponentGroupType) tcsession.getTypeComponent("Group");
                orgRoot = tccomponentgrouptype.find("Project Administration");
            }
        }
        catch(Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
        }
        selectUserButton.setToolTipText(getReg().getString("selectUser.TIP"));
        infoPanel.add("Left.NoBind.Left.Center", ownerLabel);
        infoPanel.add("Center.NoBind.Left.Center", selectUserButton);
        try
        {
            TCPreferenceService tcpreferenceservice = ((TCSession) session).getPreferenceService();
            // The flag read here is passed to each OrgSelectionDialog this dialog creates.
            honorPriviledGroup = tcpreferenceservice.isTrue(4, "TC_honor_group_privilege");
        }
        catch(Exception exception)
        {
            logger.error(exception.getLocalizedMessage(), exception);
        }
        selectUserButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                // A new picker is built on every click; this dialog registers as its listener, so
                // the chosen member comes back through propertyChange.
                orgSelectionDialog = new OrgSelectionDialog(parent, (TCSession) target.getSession(), orgRoot, honorPriviledGroup);
                orgSelectionDialog.addPropertyChangeListener(ChangeOwnershipTestDialog.this);
                orgSelectionDialog.setOrgTreeSelectionMode(1);
                orgSelectionDialog.setSelectionCriteria(false, false, true);
                orgSelectionDialog.setShowDetailInfoFlag(false);
                orgSelectionDialog.setHeaderInfo(getReg().getImageIcon("changeownership.ICON"), getReg().getString("selectUser.TIP"));
                orgSelectionDialog.setVisible(true);
            }
        });

        try
        {
            setDisplaySuccessComponents(true);
            setCommandIcon(getReg().getImageIcon("changeownership.ICON"));
            setSuccessIcon(getReg().getImageIcon("changeownership.ICON"));
            setConfirmationText(getReg().getString("confirmationText"));
            setShowParentFlag(false);
            setAdditionalInfoPanel(infoPanel);
            setTCComponents(targetComps);
        }
        catch(Exception exception)
        {
            // If the base dialog cannot be set up, the error is shown, the dialog is flagged not
            // to show, and the method returns before the confirmation flag and explore button are
            // set.
            MessageBox messagebox = new MessageBox(parent, exception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
            setShowDialogFlag(false);
            return;
        }
        setConfirmationFlag(true);
        enableExploreButton();
    }

    @Override
    public void startOperation() {

        try {

            // Collects the display names of targets whose current owner already equals the chosen
            // user and group.
            ArrayList matchingUsers = new ArrayList();

            for (AIFComponentContext context : this.target_comps) {
                TCComponent comp = (TCComponent) AdapterUtil.getAdapter(context.getComponent(), TCComponent.class);
                TCProperty property = comp.getTCProperty("owning_user");
                TCComponentUser compUser = (TCComponentUser) property.getReferenceValue();
                property = comp.getTCProperty("owning_group");
                TCComponentGroup compGroup = (TCComponentGroup) property.getReferenceValue();
                // Both user and group must match, so an object owned by the same user in a
                // different group is not listed.
                if (this.m_user.equals(compUser) && this.m_group.equals(compGroup)) {
                    matchingUsers.add(comp.toDisplayString());
                }
            }

            // The list only triggers a warning; super.startOperation still runs for all targets.
            if (!matchingUsers.isEmpty()) {
                int cnt = 0;
                String invalidKeys = "\n\n";
                for (Iterator it = matchingUsers.iterator(); it.hasNext();) {
                    String invalidKey = (String) it.next();
                    invalidKeys = invalidKeys + invalidKey + "\n";
                    // After ten names the rest are summarized. For example, with 13 matches, ten
                    // names are listed and the message is formatted with 13 - 10 = 3.
                    if (++cnt >= INVALID_DISPLAY_THRESHOLD) {
                        invalidKeys = invalidKeys + "\n" + MessageFormat.format(getReg().getString("sameUserMoreToDisplay.MSG"), new Object[] {new Integer(matchingUsers.size() - cnt) });
                        break;
                    }
                }

                String message = getReg().getString("sameUser.MSG") + invalidKeys;
                MessageBox.post(message, getReg().getString("sameUser.TITLE"), 2);
            }

            super.startOperation();
        } catch (TCException e) {
            Logger.getLogger(ChangeOwnershipTestDialog.class).error(e.getClass().getName(), e);
        }
    }

    /**
     * Uses whatever m_user and m_group hold when this is called, so a later pick changes only
     * operations added afterwards.
     */
    protected void getOperations(AIFComponentContext context)
    {
        addOperation(new ChangeOwnershipTestOperation(context, m_user, m_group));
    }

    public void explore()
    {
        // Opens on target_comps, and its selection changes return through propertyChange.
        ExploreDialog exploredialog = new ExploreDialog(parent, (TCSession) session, target_comps);
        exploredialog.addPropertyChangeListener(this);
        exploredialog.setVisible(true);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String propertyName = event.getPropertyName();
        if(propertyName.equals("OrgTree Selection Changed")) {
            OrgObject picked[] = (OrgObject[]) event.getNewValue();
            if(picked == null || picked.length == 0) {
                MessageBox.post(parent, getReg().getString("selectionError.MSG"), getReg().getString("command.TITLE"), 2);
                return;
            }
            // Only the first picked object is used, and it must be a group member.
            componentUser = picked[0].getComponent();
            // Supporting only Group/Users selection
            if(!(componentUser instanceof TCComponentGroupMember)) {
                MessageBox.post(parent, getReg().getString("selectionError.MSG"), getReg().getString("command.TITLE"), 2);
                return;
            }
            try {
                // The group is assigned before the user, so if getUser throws, m_group already
                // holds the new group while m_user keeps the old user.
                m_group = ((TCComponentGroupMember) componentUser).getGroup();
                m_user = ((TCComponentGroupMember) componentUser).getUser();
            } catch (TCException e) {
                Logger.getLogger(ChangeOwnershipTestDialog.class).error(e.getClass().getName(), e);
            }
            selectUserButton.setText(getGroupMemberDisplayName());

        } else if(propertyName.equals("ExploreDialogSelectionChanged") && event.getNewValue() != null) {
            AIFComponentContext contexts[] = (AIFComponentContext[]) event.getNewValue();
            if(contexts == null)
                return;
            // Replaces the base dialog's component list with the explored selection; target_comps
            // is left as it was.
            setTCComponents(contexts, false);
            validate();
            repaint();
        }
    }

    /**
     * Get the display name of selected group for user.
     * @return - display name in form Group/User
     */
    private String getGroupMemberDisplayName()
    {
        // Builds text such as "Design/user1" from the current group and user.
        return m_group.toDisplayString() + "/" + m_user.toDisplayString();
    }
}
