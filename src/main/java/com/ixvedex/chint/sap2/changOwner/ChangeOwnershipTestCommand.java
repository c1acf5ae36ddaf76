/*
 * Validates a client selection and, if any usable objects remain, builds a
 * ChangeOwnershipTestDialog for them and sets it as the command's runnable. Each constructor turns
 * its input into an array, runs checkInput, and sets the runnable only when checkInput returns a
 * non-null array. checkInput rejects an empty selection, or one with a context lacking a
 * component, with an error box. It then unwraps component lines to their underlying objects and
 * keeps only objects of type POM_application_object, listing the dropped ones in a warning dialog.
 */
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

public class ChangeOwnershipTestCommand extends AbstractAIFCommand {
    /**
     * Frame handed on to the dialog; it stays null with the constructors that take no frame.
     */
    private Frame parent;
    /**
     * Path of the icon put on the warning dialog; if no image is found there, the dialog keeps its
     * default icon.
     */
    private static final String DefaultAppIconPath = "icons/login_dialog_16.png";

    public ChangeOwnershipTestCommand(AIFComponentContext[] contexts, Frame frame) {
        this.parent = frame;
        // A null result means nothing usable was selected, so no runnable is set.
        AIFComponentContext[] accepted = checkInput(frame, contexts);
        if(accepted != null)
            setRunnable(new ChangeOwnershipTestDialog(accepted, this.parent));
    }

    public ChangeOwnershipTestCommand(AIFComponentContext[] contexts) {
        AIFComponentContext[] accepted = checkInput(null, contexts);
        if(accepted != null)
            setRunnable(new ChangeOwnershipTestDialog(accepted));
    }

    public ChangeOwnershipTestCommand(AIFComponentContext context, Frame frame) {
        this.parent = frame;
        // Wraps the single context in a one-element array so the array-based check can be shared.
        AIFComponentContext[] single = new AIFComponentContext[1];
        single[0] = context;
        AIFComponentContext[] accepted = checkInput(frame, single);
        if(accepted != null)
            setRunnable(new ChangeOwnershipTestDialog(accepted, this.parent));
    }

    public ChangeOwnershipTestCommand(AIFComponentContext context) {
        AIFComponentContext[] single = new AIFComponentContext[1];
        single[0] = context;
        AIFComponentContext[] accepted = checkInput(null, single);
        if(accepted != null)
            setRunnable(new ChangeOwnershipTestDialog(accepted, this.parent));
    }

    /**
     * Returns the contexts whose component is a POM_application_object. It returns null when the
     * selection is empty, when any context has no component, when an exception is thrown, or when
     * no context passes.
     */
    private AIFComponentContext[] checkInput(Frame frame, AIFComponentContext[] contexts) {
        AIFComponentContext[] accepted = null;
        Registry registry = Registry.getRegistry(this);
        if(contexts == null || contexts.length == 0) {
            String str = registry.getString("noSelection");
            MessageBox.post(frame, str, registry.getString("error.TITLE"), 4);
            return null;
        }
        int k = contexts.length;
        List<TCComponent> nonApplicationObjects = new ArrayList<>();
        List<AIFComponentContext> applicationContexts = new ArrayList<>();
        // Every context is checked for a null component before any is changed, so one bad entry
        // rejects the whole selection and leaves the caller's array untouched.
        for(int i = 0; i < k; ++i)
            if(contexts[i].getComponent() == null) {
                MessageBox.post(frame, registry.getString("invalidSelection"), registry.getString("error.TITLE"), 4);
                return null;
            }
        try {
            for(int i = 0; i < contexts.length; ++i) {
                InterfaceAIFComponent component = contexts[i].getComponent();
                // Writes the underlying object back into the caller's own array, so later users of
                // these contexts see the unwrapped component.
                if((component instanceof InterfaceComponentLine))
                    contexts[i].setComponent(((InterfaceComponentLine)component).getUnderlyingComponent());
                // Assumes each unwrapped component is a TCComponent; a failed cast lands in the
                // catch below, and the method returns null.
                TCComponent tcComponent = (TCComponent)contexts[i].getComponent();
                if(!tcComponent.isTypeOf("POM_application_object")) {
                    nonApplicationObjects.add(tcComponent);
                } else
                    applicationContexts.add(contexts[i]);
            }
            // Rejected objects only cause a warning, and the accepted ones still go on. For
            // example, with three selected objects of which one fails the type check, the warning
            // names one object and two contexts are returned.
            if(!(nonApplicationObjects.isEmpty())) {
                StringBuilder names = new StringBuilder();
                for(TCComponent rejected : nonApplicationObjects) {
                    names.append(rejected.toDisplayString());
                    names.append('\n');
                }
                String str = registry.getString("noOwningUserComponents.MSG");
                str = MessageFormat.format(str, new Object[] { names.toString() });
                JOptionPane optionPane = new JOptionPane(str, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
                JDialog dialog = optionPane.createDialog(registry.getString("error.TITLE"));
                dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                ImageIcon icon = Registry.getImageIconFromPath(DefaultAppIconPath);
                Image image = icon == null ? null : icon.getImage();
                if(image != null)
                    dialog.setIconImage(icon.getImage());
                // JOptionPane.createDialog gives a modal dialog, so this call blocks until the
                // user closes the warning.
                dialog.setVisible(true);
            }

        } catch(Exception e) {
            // Any failure discards partial results: the user sees the message and the method
            // returns null.
            MessageBox.post(e.getMessage(), "", 1);
            return accepted;
        }
        // An empty list yields null rather than an empty array, so the constructors skip creating
        // the dialog.
        if((applicationContexts != null) && (applicationContexts.size() > 0))
            accepted = applicationContexts.toArray(new AIFComponentContext[applicationContexts.size()]);
        return accepted;
    }
}
