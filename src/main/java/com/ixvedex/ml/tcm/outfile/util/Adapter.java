/*
 * Installs Ctrl+C and Ctrl+V keyboard actions on a JTable so the selected cells can be copied to
 * and pasted from the system clipboard as tab-separated text. Copy joins cells with tabs and rows
 * with newlines, and wraps any cell that contains a newline in double quotes. Paste reads the
 * clipboard string, marks row breaks that lie outside quotes, splits rows on those marks and cells
 * on tabs, and writes trimmed values starting at the first selected cell. When the selection has
 * more rows or more columns than the pasted text, pasted rows and cells repeat cyclically. Both
 * paths share the table field, and the actions are only registered on the table passed to the
 * constructor.
 */
package com.ixvedex.ml.tcm.outfile.util;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class Adapter implements ActionListener {
	/**
	 * Scratch values reused by each paste loop; they only hold the row and cell currently being
	 * written.
	 */
	private String rowstring, value;
	private Clipboard system;
	private StringSelection stsel;
	private JTable table;

	/*
	 * Registers Ctrl+C / Ctrl+V copy and paste handling on the given table.
	 */

	public Adapter(JTable myJTable) {
		table = myJTable;
		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C,
				InputEvent.CTRL_MASK, false);
		KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V,
				InputEvent.CTRL_MASK, false);
		// The command strings registered here are the ones actionPerformed compares against, so
		// they must stay in step.
		table.registerKeyboardAction(this, "Copy", copy,
				JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, "Paste", paste,
				JComponent.WHEN_FOCUSED);
		system = Toolkit.getDefaultToolkit().getSystemClipboard();

	}

	public JTable getJTable() {
		return table;
	}

	public void setJTable(JTable table) {
		this.table = table;
	}

	private List<List<Object>> selectValue = new ArrayList<List<Object>>();

	public void actionPerformed(ActionEvent e) {
		// compareTo returning 0 means the command equals "Copy"; both branches are plain ifs, but
		// only one command can match.
		if (e.getActionCommand().compareTo("Copy") == 0) {
			StringBuffer sbf = new StringBuffer();
			selectValue.clear();
			int numcols = table.getSelectedColumnCount();
			int numrows = table.getSelectedRowCount();
			// Selected indices come back in ascending order, so a selection with gaps is copied as
			// if its rows and columns were next to each other.
			int[] rowsselected = table.getSelectedRows();
			int[] colsselected = table.getSelectedColumns();
			for (int i = 0; i < numrows; i++) {

				for (int j = 0; j < numcols; j++) {
					// Cells with a newline are quoted so the paste path keeps them in one cell,
					// and null cells become empty text, which keeps the tab count per row fixed.
					if (table.getValueAt(rowsselected[i], colsselected[j]) != null
							&& table
									.getValueAt(rowsselected[i], colsselected[j])
									.toString().indexOf("\n") >= 0) {
						sbf.append("\"");
						sbf.append(table.getValueAt(rowsselected[i],
								colsselected[j]));
						sbf.append("\"");
					} else if (table.getValueAt(rowsselected[i],
							colsselected[j]) == null) {
						sbf.append("");
					} else {
						sbf.append(table.getValueAt(rowsselected[i],
								colsselected[j]));
					}

					// Tabs go only between cells, so a row of 3 cells gives "a\tb\tc".
					if (j < numcols - 1) {
						sbf.append("\t".toString());
					}
				}

				sbf.append("\n".toString());
			}
			// Only the final newline is dropped, so empty first and last cells keep their tabs.
			stsel = new StringSelection(sbf.length() > 0 ? sbf.substring(0,
					sbf.length() - 1) : "");
			// The clipboard is fetched again before writing, and the selection is passed as its
			// own owner.
			system = Toolkit.getDefaultToolkit().getSystemClipboard();
			system.setContents(stsel, stsel);
		}
		if (e.getActionCommand().compareTo("Paste") == 0) {
			System.out.println("Trying to Paste");
			try {

				// A clipboard that holds no text makes getTransferData throw; the catch at the end
				// only prints the stack trace, so nothing is pasted.
				String trstring = (String) (system.getContents(this)
						.getTransferData(DataFlavor.stringFlavor));
				System.out.println("String is:" + trstring);

				// After a split on quotes, the even-indexed pieces lie outside quotes. Only their
				// newlines become NUL row markers, so newlines inside a quoted cell stay in the
				// cell.
				String[] values = trstring.split("\"");
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < values.length; i++) {
					System.out.println(i + values[i]);
					// Example: x\t"a\nb"\ny splits into "x\t", "a\nb" and "\ny". Only the third
					// piece is even-indexed and has a newline, so the result is "x\ta\nb \0y",
					// which becomes the rows "x\ta\nb " and "y". The space added before each NUL
					// is removed later by trim.
					if (i % 2 == 0 && values[i].indexOf("\n") >= 0) {
						sb.append(values[i].replace("\n", " \0"));
					} else {
						sb.append(values[i]);
					}
				}
				System.out.println("sb======" + sb.toString());
				String copyValue = sb.toString();
				// Rows are split on the NUL row marker.
				String[] pastedRows = copyValue.split("\0");
				// With nothing selected, rows[0] throws, and the exception is caught and printed
				// at the end, so nothing is pasted.
				int[] rows = table.getSelectedRows();
				int[] columns = table.getSelectedColumns();
				int startRow = rows[0];
				int startCol = columns[0];

				// With a single selected row, pasting starts there and extends downward and to the
				// right. Cells are only written when the row and the column are in range.
				if (rows.length == 1) {

					for (int i = 0; i < pastedRows.length; i++) {

						rowstring = pastedRows[i];
						System.out.println("rowstring============" + rowstring);
						if (rowstring.indexOf("\t") >= 0) {
							String[] cellValue = rowstring.split("\t");
							for (int j = 0; j < cellValue.length; j++) {

								value = cellValue[j];
								System.out.println("value============" + value);
								if (startRow + i < table.getRowCount()
										&& startCol + j < table
												.getColumnCount())
									table.setValueAt(value.trim(), startRow
											+ i, startCol + j);
								System.out.println("Putting " + value
										+ "atrow=" + startRow + i + "column="
										+ startCol + j);

							}
						} else {
							// A row with no tab is a single value and goes into the start column
							// only.
							table.setValueAt(rowstring.trim(), startRow + i,
									startCol);
						}

					}

				} else if (rows.length > 1) {
					// More selected rows than pasted rows: selected row i takes pasted row i
					// modulo the pasted count, so 2 pasted rows over 5 selected rows give
					// 0,1,0,1,0.
					if (rows.length > pastedRows.length) {
						for (int i = 0; i < rows.length; i++) {

							rowstring = pastedRows[(i + pastedRows.length) % pastedRows.length];
							System.out.println("rowstring============"
									+ rowstring);
							if (rowstring.indexOf("\t") >= 0) {
								String[] cellValue = rowstring.split("\t");
								for (int k = 0; k < cellValue.length; k++) {

									value = cellValue[k];
									System.out.println("value============" + value);
									// Writes go to rows[i], the actual selected row, not startRow
									// + i, so a selection with gaps gets one pasted row per
									// selected row.
									table.setValueAt(value.trim(), rows[i],
											startCol + k);
									System.out.println("Putting " + value
											+ "atrow=" + startRow + i
											+ "column=" + startCol + k);

								}
							} else {
								table.setValueAt(rowstring.trim(), rows[i],
										startCol);
							}

						}
					} else {
						// At least as many pasted rows as selected rows: rows are laid down from
						// the first selected row, as in the single-row case.
						for (int i = 0; i < pastedRows.length; i++) {

							rowstring = pastedRows[i];
							System.out.println("rowstring============"
									+ rowstring);
							if (rowstring.indexOf("\t") >= 0) {
								String[] cellValue = rowstring.split("\t");
								for (int j = 0; j < cellValue.length; j++) {

									value = cellValue[j];
									System.out.println("value============" + value);
									if (startRow + i < table.getRowCount()
											&& startCol + j < table
													.getColumnCount())
										table.setValueAt(value.trim(),
												startRow + i, startCol + j);
									System.out.println("Putting " + value
											+ "atrow=" + startRow + i
											+ "column=" + startCol + j);

								}
							} else {
								table.setValueAt(rowstring.trim(), startRow
										+ i, startCol);
							}

						}

					}
				}

				// Selection wider than the pasted data: repeat the values across the selected columns
				if (columns.length > pastedRows[0].split("\t").length) {

					System.out
							.println("========================================================================");

					// The same cyclic row choice as above, but now each selected column also takes
					// a cell chosen cyclically.
					if (rows.length > pastedRows.length) {
						for (int i = 0; i < rows.length; i++) {
							for (int j = 0; j < columns.length; j++) {

								rowstring = pastedRows[(i + pastedRows.length) % pastedRows.length];
								System.out.println("rowstring============"
										+ rowstring);
								if (rowstring.indexOf("\t") >= 0) {
									String[] cellValue = rowstring.split("\t");
									for (int k = 0; k < cellValue.length; k++) {

										// The cell comes from the selected column j modulo the
										// number of cells, so "a\tb" over 5 columns gives
										// a,b,a,b,a. The k loop writes that same value to the same
										// cell once for each cell in the row.
										value = cellValue[(j + cellValue.length)
												% cellValue.length];
										System.out.println("value============"
												+ value);
										table.setValueAt(value.trim(),
												rows[i], columns[j]);
										System.out.println("Putting " + value
												+ "atrow=" + startRow + i
												+ "column=" + startCol + k);

									}
								} else {
									table.setValueAt(rowstring.trim(),
											rows[i], columns[j]);
								}

							}
						}
					} else {
						// Pasted rows go downward from startRow, while columns still follow the
						// selected column indices.
						for (int i = 0; i < pastedRows.length; i++) {
							for (int j = 0; j < columns.length; j++) {

								rowstring = pastedRows[(i + pastedRows.length) % pastedRows.length];
								System.out.println("rowstring============"
										+ rowstring);
								if (rowstring.indexOf("\t") >= 0) {
									String[] cellValue = rowstring.split("\t");
									for (int k = 0; k < cellValue.length; k++) {

										value = cellValue[(j + cellValue.length)
												% cellValue.length];
										System.out.println("value============"
												+ value);
										table.setValueAt(value.trim(),
												startRow + i, columns[j]);
										System.out.println("Putting " + value
												+ "atrow=" + startRow + i
												+ "column=" + startCol + k);

									}
								} else {
									table.setValueAt(rowstring.trim(),
											startRow + i, columns[j]);
								}

							}
						}

					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
