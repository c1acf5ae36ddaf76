/*
 * Attaches a right-click popup menu to one table, with copy, paste and copy-row items whose
 * behaviour comes entirely from the CopyAction and PasteAction objects bound to that table.
 */
package com.ixvedex.zt.h.plm.dialogs;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class CopyPaste
{
    JTable jtable;

    public CopyPaste(JTable jt)
    {
        jtable = jt;
    }

    public void addCopyPaste()
    {

        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem copyBtn = new JMenuItem("复制");
        JMenuItem pasteBtn = new JMenuItem("粘贴");
        CopyAction ca = new CopyAction("复制", jtable);
        PasteAction pa = new PasteAction("粘贴", jtable);
        copyBtn.setAction(ca);
        popupMenu.add(copyBtn);
        pasteBtn.setAction(pa);
        popupMenu.add(pasteBtn);

        JMenuItem copyrowBtn = new JMenuItem("复制行");
        CopyAction ca2 = new CopyAction("复制行", jtable);

        copyrowBtn.setAction(ca2);
        popupMenu.add(copyrowBtn);
        // Each call builds a new menu and replaces whatever popup the table already had.
        jtable.setComponentPopupMenu(popupMenu);
    }
}
