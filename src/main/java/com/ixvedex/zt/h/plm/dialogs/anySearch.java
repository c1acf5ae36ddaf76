/*
 * Editable combo box that filters its list as the user types. Each key release other than the
 * arrows, Enter or Escape rebuilds the model with the items that contain the trimmed input,
 * ignoring case.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * 模糊搜索下拉框：可编辑，输入文字后下拉列表只显示包含该文字的选项（不区分大小写），
 * 输入为空时显示全部选项。
 */
public class anySearch extends JComboBox<String> {

	private static final long serialVersionUID = 1L;

	// 全部选项
	private final Vector<String> items;

	public anySearch(Vector items) {
		super(new DefaultComboBoxModel<String>(new Vector<String>(items)));
		// A private copy of the full list, so that filtering, which replaces the model, never
		// loses items.
		this.items = new Vector<String>(items);
		setEditable(true);
		final JTextComponent editor = (JTextComponent) getEditor().getEditorComponent();
		editor.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				int code = e.getKeyCode();
				if (code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER
						|| code == KeyEvent.VK_ESCAPE) {
					return;
				}
				filter(editor.getText());
			}
		});
	}

	// 按输入的文字过滤选项，保留编辑框中的文字
	private void filter(String text) {
		JTextComponent editor = (JTextComponent) getEditor().getEditorComponent();
		int caret = editor.getCaretPosition();
		String key = text.trim().toLowerCase();
		Vector<String> matches = new Vector<String>();
		for (String item : items) {
			// An empty key matches every non-null item, because every string contains the empty
			// string.
			if (item != null && item.toLowerCase().contains(key)) {
				matches.add(item);
			}
		}
		setModel(new DefaultComboBoxModel<String>(matches));
		// A new model can select its first entry, which would overwrite the typed text, so the
		// selection is cleared and the text and caret are put back.
		setSelectedIndex(-1);
		editor.setText(text);
		editor.setCaretPosition(Math.min(caret, text.length()));
		if (isShowing()) {
			if (matches.isEmpty()) {
				hidePopup();
			} else {
				showPopup();
			}
		}
	}
}
