/*
 * Replaces the base replace command's runnable with an object built from the registry key
 * "replaceDialog", constructed with the desktop and BOM line. Any failure while building it is
 * shown in a message box.
 */
package com.ixvedex.chint.sap2.replace;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.pse.commands.ReplaceCommand;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class ChintReplace extends ReplaceCommand
{
    public ChintReplace(final AIFDesktop desktop, final TCComponentBOMLine bomline)
    {
        super(desktop, bomline);

        try
        {
            final Registry r = Registry.getRegistry(this);

            final Object args[] =
            { desktop, bomline };

            Runnable rb;
            rb = (Runnable) r.newInstanceFor("replaceDialog", args);
            setRunnable(rb);
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }

}
