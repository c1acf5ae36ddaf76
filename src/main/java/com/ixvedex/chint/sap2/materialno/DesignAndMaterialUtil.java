/*
 * Asks the user which of several drawing components to link to a material revision, then creates
 * that link. The constructor builds a combo box with one label per component, sizes the dialog to
 * the longest label, wires both buttons and shows the dialog. The link button picks the component
 * by combo index. It refuses a component the revision already holds under TC_Is_Represented_By;
 * otherwise it adds the relation, refreshes the revision and closes. Errors appear in a message
 * box and leave the dialog open.
 */
package com.ixvedex.chint.sap2.materialno;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class DesignAndMaterialUtil extends AbstractAIFDialog
{

    /**
     * Combo items are added in this list's order, so a combo index is also an index into this
     * list.
     */
    private List<TCComponent> designs;
    /**
     * Component chosen by the link button; cleared again after a successful link.
     */
    private TCComponent design = null;
    private JComboBox<String> jcm_designs;
    private JButton btn_addReleation;
    private JButton btn_cel;
    private TCComponentItemRevision material_rev;

    public DesignAndMaterialUtil(AbstractAIFDialog dialog, List<TCComponent> designs,
            TCComponentItemRevision material_rev) throws Exception
    {
        super(dialog, true);
        this.designs = designs;
        this.material_rev = material_rev;
        initUI();
    }

    private void initUI() throws Exception
    {
        setTitle("是否关联图纸");
        int weight = 400;
        String temp = "";
        // Length of the longest label seen so far; the strict comparison keeps the first of
        // several equally long labels.
        int length = 1;

        jcm_designs = new JComboBox<String>(); 
        StringBuilder build = new StringBuilder();
        for (int i = 0; i < designs.size(); i++) {
            build.setLength(0);
            build.append(designs.get(i).getProperty("object_string")).append("--->规格").append(
                    designs.get(i).getProperty("zt2_Specifications"));

            if (build.toString().length() > length) {
                temp = build.toString();
                length = temp.length();
            }
            jcm_designs.addItem(build.toString());
        }
        
        Font font = jcm_designs.getFont();
        FontMetrics fontMetrics = jcm_designs.getFontMetrics(font);
        // Width of the longest label plus 30, raised to at least 280; with no designs the label is
        // empty and the result is 280.
        int weight2 = fontMetrics.stringWidth(temp) + 30; // 最长文本的显示宽度
        weight2 = weight2 > 280 ? weight2 : 280;
        // The dialog stays 400 wide unless the combo needs more than 350. A 300-pixel label gives
        // a 330 combo and a 400 dialog; a 400-pixel label gives a 430 combo and a 510 dialog.
        weight = weight2 > 350 ? weight2 + 80 : weight;
        
        System.out.println("weight:" + weight  + ";weight2:" + weight2);

        setPreferredSize(new Dimension(weight, 300));
        setMinimumSize(new Dimension(weight  -50, 280));
        setLayout(new BorderLayout());
        jcm_designs.setPreferredSize(new Dimension(weight2, 30));
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 50));
        panel2.add(jcm_designs);
        add(BorderLayout.NORTH, panel2);
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 10));
        btn_cel = new JButton("取消");
        btn_addReleation = new JButton("关联");
        panel.add(btn_addReleation);
        panel.add(btn_cel);
        add(BorderLayout.SOUTH, panel);
        addListener();
        // The dialog is shown from inside the constructor, so it opens as soon as it is created.
        showDialog();
    }

    private void addListener()
    {
        btn_cel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                disposeDialog();
            }
        });
        btn_addReleation.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                try {
                    int index = jcm_designs.getSelectedIndex();
                    if (index == -1) { // 说明未选中任何图纸
                        return;
                    }
                    design = designs.get(index);
                    // 检查物料是否已关联该图纸

                    TCComponent[] comps = material_rev.getRelatedComponents("TC_Is_Represented_By");
                    // Compares each existing related component with equals; a match shows a
                    // warning and returns without closing.
                    for (TCComponent comp : comps) {
                        if (design.equals(comp)) {
                            MessageBox.post("物料[" + material_rev + "]已关联图纸版本[" + design + "],请勿重复关联", "", 2);
                            return;
                        }
                    }
                    material_rev.add("TC_Is_Represented_By", design); // 创建关联

                    material_rev.refresh();
                    MessageBox.post("物料[" + material_rev + "]已关联图纸版本[" + design + "]关联成功", "", 2);
                    disposeDialog();

                    design = null;
                }
                catch (Exception e1) {
                    // Any failure, in the lookup or in the add, is printed and shown, and the
                    // dialog stays open for another try.
                    e1.printStackTrace();
                    MessageBox.post("关联失败:" + e1.getMessage(), "", 2);
                }

            }
        });
    }

}
