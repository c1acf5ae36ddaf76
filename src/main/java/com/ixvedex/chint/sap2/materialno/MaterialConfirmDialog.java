/*
 * Asks a yes-or-no question in a modal dialog and reports the answer. The constructor lays out the
 * given text and two buttons, wires them and shows the dialog. Confirm sets flag to true, cancel
 * sets it to false, and both close the dialog. getResult returns flag, which stays false when the
 * dialog is closed any other way.
 */
package com.ixvedex.chint.sap2.materialno;

import com.teamcenter.rac.aif.AbstractAIFDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MaterialConfirmDialog extends AbstractAIFDialog
{
    boolean flag = false;
    private JButton b_ok, b_ch;
    private String text;

    public MaterialConfirmDialog(AbstractAIFDialog parent, String text)
    {
        super(parent, true);
        this.text = text;

        initUI();
        addListener();
        showDialog();
    }

    /**
     * 初始化界面
     */
    private void initUI()
    {
        setTitle("物料申请创建");
        setPreferredSize(new Dimension(250, 150));
        setMinimumSize(new Dimension(200, 120));
        JPanel panel = new JPanel(new BorderLayout());
        JLabel label = new JLabel(text);
        panel.add(label);

        // The dialog uses FlowLayout, so the BorderLayout names passed to add do not place the
        // panels; they appear in the order added, text first.
        setLayout(new FlowLayout(FlowLayout.CENTER, 15, 20));

        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 20));
        b_ok = new JButton("确认");
        b_ch = new JButton("取消");
        panel2.add(b_ok);
        panel2.add(b_ch);

        add(BorderLayout.CENTER, panel);

        add(BorderLayout.SOUTH, panel2);

    }

    /**
     * 添加监听器
     */
    private void addListener()
    {
        b_ok.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                flag = true;
                disposeDialog();
            }
        });

        b_ch.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                flag = false;
                disposeDialog();
            }
        });
    }

    public boolean getResult()
    {
        return this.flag;
    }
}
