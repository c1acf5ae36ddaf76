/*
 * Changes the owning user and group of one component as a single operation, named by a registry
 * text followed by the component's toString. One constructor takes the user and group from a group
 * member and can throw TCException while reading them. The other takes the user and group
 * directly. executeOperation applies the change and, for signoff tasks, also fires a component
 * change event.
 */
package com.ixvedex.chint.sap2.changOwner;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

public class ChangeOwnershipTestOperation extends AbstractAIFOperation {
    private final TCComponent childCmp;
    private final TCComponentGroup m_group;
    private final TCComponentUser m_user;

    public ChangeOwnershipTestOperation(AIFComponentContext aifcomponentcontext, TCComponentGroupMember tccomponentgroupmember) throws TCException {

        super(Registry.getRegistry(ChangeOwnershipTestOperation.class).getString("changeOwnershipObjects") + " " + aifcomponentcontext.getComponent().toString());
        // The context's component must be a TCComponent, or the cast fails at construction.
        childCmp = (TCComponent) aifcomponentcontext.getComponent();
        m_user = tccomponentgroupmember.getUser();
        m_group = tccomponentgroupmember.getGroup();
    }

    public ChangeOwnershipTestOperation(AIFComponentContext aifcomponentcontext, TCComponentUser tccomponentuser, TCComponentGroup tccomponentgroup)
    {
        super(Registry.getRegistry(ChangeOwnershipTestOperation.class).getString("changeOwnershipObjects") + " " + aifcomponentcontext.getComponent().toString());
        childCmp = (TCComponent) aifcomponentcontext.getComponent();
        m_group = tccomponentgroup;
        m_user = tccomponentuser;
    }

    @Override
    public void executeOperation() throws TCException
    {
        // If changeOwner throws, the TCException propagates and no change event is fired.
        childCmp.changeOwner(m_user, m_group);
        // An explicit change event is fired only for tasks whose type is EPMPerformSignoffTask;
        // other components just get changeOwner.
        if(childCmp instanceof TCComponentTask)
        {
            String s = ((TCComponentTask) childCmp).getTaskType();
            if(s.equals("EPMPerformSignoffTask"))
                childCmp.fireComponentChangeEvent();
        }
    }
}
