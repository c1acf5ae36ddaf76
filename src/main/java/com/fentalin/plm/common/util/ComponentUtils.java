/*
 * Factory helpers for Swing labels, text fields, combo boxes and buttons. Each overload that takes
 * an existing component returns it untouched when it is non-null, and builds and configures a new
 * one only when it is null. A call can therefore both create a component on first use and pass it
 * through afterwards. Overloads with name and x, y, w, h also set the component name and absolute
 * bounds, which take effect only in a container without a layout manager.
 */
package com.fentalin.plm.common.util;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * 创建组件工具类
 */
public class ComponentUtils {

    public static JLabel createLabel(String text) {
        return new JLabel(text, JLabel.LEADING);
    }

    public static JLabel createLabel(String text, int alignment) {
        return new JLabel(text, alignment);
    }

    /**
     * A label named and placed at x, y with the size w, h (for a null layout); an existing label is
     * returned unchanged, as with the other creators.
     */
    public static JLabel createLabel(JLabel label, String name, String text, int x, int y, int w, int h) {
        if (label == null) {
            label = createLabel(text);
            label.setName(name);
            label.setBounds(x, y, w, h);
        }
        return label;
    }

    /**
     * A new field starts empty with zero columns, so its width comes from the bounds.
     */
    public static JTextField createTextField(JTextField textField, String name, int x, int y, int w, int h) {
        if (textField == null) {
            textField = createTextField("");
            textField.setName(name);
            textField.setBounds(x, y, w, h);
        }
        return textField;
    }

    public static JTextField createTextField(String text) {
        return createTextField(text, 0);
    }

    /**
     * Passes no existing field, so a new field is always built.
     */
    public static JTextField createTextField(String text, int columns) {
        return createTextField(null, text, columns);
    }

    public static JTextField createTextField(JTextField textField, String text) {
        return createTextField(textField, text, 0);
    }

    public static JTextField createTextField(JTextField textField, String text, int columns) {
        return createTextField(textField, text, columns, null);
    }

    /**
     * The listener is attached only to a newly built field. If an existing field is passed, the
     * listener is ignored, and a null listener attaches nothing.
     */
    public static JTextField createTextField(JTextField textField, String text, int columns,
            DocumentListener DocumentListener) {
        if (textField == null) {
            // A null document makes JTextField create its default one; zero columns sets no
            // preferred column width.
            textField = new JTextField(null, text, columns);
            if (DocumentListener != null) {
                Document jdt = textField.getDocument();
                jdt.addDocumentListener(DocumentListener);
            }
        }
        return textField;
    }

    public static <E> JComboBox<E> createComboBox(JComboBox<E> comboBox) {
        if (comboBox == null) {
            comboBox = new JComboBox<E>();
        }
        return comboBox;
    }

    public static <E> JComboBox<E> createComboBox(JComboBox<E> comboBox, String name, int x, int y, int w, int h) {
        if (comboBox == null) {
            // comboBox is null here, so this always builds a new combo box.
            comboBox = createComboBox(comboBox);
            comboBox.setName(name);
            comboBox.setBounds(x, y, w, h);
        }
        return comboBox;
    }

    /**
     * A button named and placed at x, y with the size w, h; its action command is its name.
     */
    public static JButton createButton(JButton button, String name, String text, int x, int y, int w, int h,
            ActionListener listener) {
        if (button == null) {
            // Goes through the (text, actionCommand, listener) overload, which adds the listener
            // only when it is non-null; setName then names that same button.
            button = createButton(text, name, listener);
            button.setName(name);
            button.setBounds(x, y, w, h);
        }
        return button;
    }

    public static JButton createButton(String text, String actionCommand) {
        return createButton(null, text, actionCommand, null);
    }

    public static JButton createButton(String text, String actionCommand, ActionListener listener) {
        return createButton(null, text, actionCommand, listener);
    }

    public static JButton createButton(JButton button, String text, String actionCommand) {
        return createButton(button, text, actionCommand, null);
    }

    /**
     * Builds a button that shows text and carries actionCommand, so a shared listener can tell
     * buttons apart. An existing button keeps its own command and listeners.
     */
    public static JButton createButton(JButton button, String text, String actionCommand, ActionListener listener) {
        if (button == null) {
            button = new JButton(text);
            button.setActionCommand(actionCommand);
            if (listener != null) {
                button.addActionListener(listener);
            }
        }
        return button;
    }

}
