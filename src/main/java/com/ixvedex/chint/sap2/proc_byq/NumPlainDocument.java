/*
 * A text-field document that accepts an insertion only if the whole resulting text matches the
 * regex. Any other insertion is dropped without notice.
 */
package com.ixvedex.chint.sap2.proc_byq;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 文本框内容限制:插入后的全文须符合给定的正则表达式,否则不插入
 */
public class NumPlainDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private final String regex;

	public NumPlainDocument(String regex) {
		this.regex = regex;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null) {
			return;
		}
		String text = getText(0, getLength());
		// The check runs on the prospective full text, so with the regex \d* pasting 12a into 34
		// is rejected as a whole.
		String newText = text.substring(0, offs) + str + text.substring(offs);
		if (newText.matches(regex)) {
			super.insertString(offs, str, a);
		}
	}
}
