package com.ixvedex.chint.sap2.changOwner;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.InterfaceComponentLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Checks the selection and, when at least one usable object remains, sets a
 * ChangeOwnershipTestDialog as this command's runnable; otherwise no runnable is set.
 */
public class ChangeOwnershipTestCommand extends AbstractAIFCommand {
    private Frame parent;
    private static final String DefaultAppIconPath = "icons/login_dialog_16.png";

    public ChangeOwnershipTestCommand(AIFComponentContext[] paramArrayOfAIFComponentContext, Frame paramFrame) {
        this.parent = paramFrame;
        AIFComponentContext[] arrayOfAIFComponentContext = checkInput(paramFrame, paramArrayOfAIFComponentContext);
        if(arrayOfAIFComponentContext != null)
            setRunnable(new ChangeOwnershipTestDialog(arrayOfAIFComponentContext, this.parent));
    }

    public ChangeOwnershipTestCommand(AIFComponentContext[] paramArrayOfAIFComponentContext) {
        AIFComponentContext[] arrayOfAIFComponentContext = checkInput(null, paramArrayOfAIFComponentContext);
        if(arrayOfAIFComponentContext != null)
            setRunnable(new ChangeOwnershipTestDialog(arrayOfAIFComponentContext));
    }

    public ChangeOwnershipTestCommand(AIFComponentContext paramAIFComponentContext, Frame paramFrame) {
        this.parent = paramFrame;
        // Wraps the single context in an array so every constructor goes through checkInput.
        AIFComponentContext[] arrayOfAIFComponentContext1 = new AIFComponentContext[1];
        arrayOfAIFComponentContext1[0] = paramAIFComponentContext;
        AIFComponentContext[] arrayOfAIFComponentContext2 = checkInput(paramFrame, arrayOfAIFComponentContext1);
        if(arrayOfAIFComponentContext2 != null)
            setRunnable(new ChangeOwnershipTestDialog(arrayOfAIFComponentContext2, this.parent));
    }

    public ChangeOwnershipTestCommand(AIFComponentContext paramAIFComponentContext) {
        AIFComponentContext[] arrayOfAIFComponentContext1 = new AIFComponentContext[1];
        arrayOfAIFComponentContext1[0] = paramAIFComponentContext;
        AIFComponentContext[] arrayOfAIFComponentContext2 = checkInput(null, arrayOfAIFComponentContext1);
        if(arrayOfAIFComponentContext2 != null)
            setRunnable(new ChangeOwnershipTestDialog(arrayOfAIFComponentContext2, this.parent));
    }

    /**
     * Returns only the contexts whose component is a POM_application_object. Returns null when the
     * selection is empty, holds a null component, contains no such object, or a lookup fails.
     * Contexts that hold component lines are rewritten in place to their underlying component, so
     * the caller's array changes.
     */
    private AIFComponentContext[] checkInput(Frame paramFrame, AIFComponentContext[] paramArrayOfAIFComponentContext) {
        AIFComponentContext[] arrayOfAIFComponentContext = null;
        Registry localRegistry = Registry.getRegistry(this);
        if(paramArrayOfAIFComponentContext == null || paramArrayOfAIFComponentContext.length == 0) {
            String str = localRegistry.getString("noSelection");
            MessageBox.post(paramFrame, str, localRegistry.getString("error.TITLE"), 4);
            return null;
        }
        int k = paramArrayOfAIFComponentContext.length;
        List<TCComponent> localArrayList = new ArrayList<>();
        List<AIFComponentContext> localList = new ArrayList<>();
        // Every entry is checked before any is unwrapped, so one null component rejects the whole
        // selection and leaves the array unchanged.
        for(int i = 0; i < k; ++i)
            if(paramArrayOfAIFComponentContext[i].getComponent() == null) {
                MessageBox.post(paramFrame, localRegistry.getString("invalidSelection"), localRegistry.getString("error.TITLE"), 4);
                return null;
            }
        try {
            for(int i = 0; i < paramArrayOfAIFComponentContext.length; ++i) {
                InterfaceAIFComponent localObject1 = paramArrayOfAIFComponentContext[i].getComponent();
                if((localObject1 instanceof InterfaceComponentLine))
                    paramArrayOfAIFComponentContext[i].setComponent(((InterfaceComponentLine)localObject1).getUnderlyingComponent());
                // The cast assumes the underlying component is a TCComponent; a ClassCastException
                // ends in the catch below.
                TCComponent localObject2 = (TCComponent)paramArrayOfAIFComponentContext[i].getComponent();
                if(!localObject2.isTypeOf("POM_application_object")) {
                    localArrayList.add(localObject2);
                } else
                    localList.add(paramArrayOfAIFComponentContext[i]);
            }
            // Objects that are not application objects are listed one per line in a warning and
            // dropped, while the remaining objects still go on.
            if(!(localArrayList.isEmpty())) {
                StringBuilder localStringBuilder = new StringBuilder();
                for(TCComponent localTCComponent : localArrayList) {
                    localStringBuilder.append(localTCComponent.toDisplayString());
                    localStringBuilder.append('\n');
                }
                String str = localRegistry.getString("noOwningUserComponents.MSG");
                str = MessageFormat.format(str, new Object[] { localStringBuilder.toString() });
                // 2 is WARNING_MESSAGE and -1 is DEFAULT_OPTION.
                JOptionPane localJOptionPane = new JOptionPane(str, 2, -1);
                JDialog localJDialog = localJOptionPane.createDialog(localRegistry.getString("error.TITLE"));
                // 2 is DISPOSE_ON_CLOSE.
                localJDialog.setDefaultCloseOperation(2);
                ImageIcon localImageIcon = Registry.getImageIconFromPath(DefaultAppIconPath);
                Image localImage = localImageIcon == null ? null : localImageIcon.getImage();
                if(localImage != null)
                    localJDialog.setIconImage(localImageIcon.getImage());
                // The dialog from createDialog is modal, so this blocks until the user closes it.
                localJDialog.setVisible(true);
            }

        } catch(Exception localException) {
            // Any failure here returns null, so no dialog is opened.
            MessageBox.post(localException.getMessage(), "", 1);
            return arrayOfAIFComponentContext;
        }
        if((localList != null) && (localList.size() > 0))
            arrayOfAIFComponentContext = (AIFComponentContext[])localList.toArray(new AIFComponentContext[localList.size()]);
        return arrayOfAIFComponentContext;
    }
}
