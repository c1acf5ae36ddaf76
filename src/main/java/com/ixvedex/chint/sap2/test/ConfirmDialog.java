/*
 * Swing window with one text field and one text area: pressing Enter in the field asks for
 * confirmation, and choosing Yes appends the entered text on a new line of the area. main opens
 * the window.
 */
package com.ixvedex.chint.sap2.test;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ConfirmDialog extends JFrame
{
  JTextField inputText;
  JTextArea save;

  ConfirmDialog()
  {
    setLayout(new FlowLayout());

    this.inputText = new JTextField(10);
    this.save = new JTextArea(9, 20);
    setVisible(true);
    setBounds(100, 100, 400, 400);

    this.inputText.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String s = ConfirmDialog.this.inputText.getText();

        // No, Cancel or closing the dialog all take the else branch.
        int r = JOptionPane.showConfirmDialog(ConfirmDialog.this, "确认是否正确", "confirmDialog", JOptionPane.YES_NO_CANCEL_OPTION);

        if (r == JOptionPane.YES_OPTION) {
          ConfirmDialog.this.save.append("\n" + s);
        } else {
          // JTextArea ignores a null string, so the area stays unchanged.
          ConfirmDialog.this.save.append(null);
        }
      }
    });
    // FlowLayout ignores the "North" and "Center" strings, so the components appear in the order
    // they are added.
    add(this.inputText, "North");
    add(this.save, "Center");
    // Closing the window ends the JVM.
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  }

  public static void main(String[] args) {
    new ConfirmDialog();
  }
}
