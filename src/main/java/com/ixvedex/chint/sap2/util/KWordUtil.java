/*
 * Drives Microsoft Word through JACOB COM automation to fill a .doc template, and uses POI HWPF to
 * read or copy .doc files directly. startWord must run first: it initializes the COM thread and
 * caches the hidden Word application and its Documents collection in static fields. open then
 * refreshes the static SELECTION, through which the find/replace, page-break and cell-writing code
 * all write. createOrReplaceWord chains these steps: it opens the template with retries, sets
 * custom properties and updates fields, writes row 3 of each table, copies the first table onto
 * new pages when pages exceed page_Max, saves into the temp directory, closes, attaches the file
 * to the dataset and quits Word in its finally block.
 */
package com.ixvedex.chint.sap2.util;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.LibraryLoader;
import com.jacob.com.Variant;
import com.teamcenter.rac.kernel.TCComponentDataset;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.hwpf.usermodel.TableIterator;
import org.apache.poi.hwpf.usermodel.TableRow;

/**
 * Word操作工具类
 *
 */
public class KWordUtil {

	public static final int WORD_FORMAT_PDF = 17; // PDF格式
	/**
	 * Cached Documents collection, filled by startWord and used by open to load files.
	 */
	private static Dispatch DOCUMENTS = null;
	/**
	 * The hidden Word instance; closeWord resets it to null, so the next startWord creates a fresh
	 * one.
	 */
	public static ActiveXComponent WORDAPP = null;
	/**
	 * Refreshed on each successful open; every Select-then-put Text sequence writes into whatever
	 * this selection last covered.
	 */
	public static Dispatch SELECTION = null;

	public static void startWord() throws Exception {
		// The matching ComThread.Release is in closeWord.
		ComThread.InitSTA();
		LibraryLoader.loadJacobLibrary();
		// A handle whose m_pDispatch is 0 no longer points to a COM object, so it is replaced just
		// as a null one is.
		if (WORDAPP == null || WORDAPP.m_pDispatch == 0) {
			WORDAPP = new ActiveXComponent("Word.Application");
			// Hidden and without alerts, so automation does not stop on dialogs Word would
			// otherwise show.
			WORDAPP.setProperty("Visible", new Variant(false));
			WORDAPP.setProperty("DisplayAlerts", new Variant(false));
		}

		if (DOCUMENTS == null || DOCUMENTS.m_pDispatch == 0) {
			DOCUMENTS = WORDAPP.getProperty("Documents").toDispatch();
		}
	}

	/**
	 * The save goes through WordBasic FileSaveAs on WORDAPP, which acts on Word's active document
	 * rather than on doc; Close then saves doc again. Setting doc to null affects only this local
	 * parameter.
	 */
	public static void colseDocument(Dispatch doc, String outputPath) {
		if (doc != null) {
			save(WORDAPP, outputPath);
			Dispatch.call(doc, "Close", new Object[] { new Variant(true) });
			doc = null;
		}
	}

	/**
	 * Quit and Release sit in separate try blocks so a failed Quit still releases the COM thread;
	 * when WORDAPP is already null, neither runs.
	 */
	public static void closeWord() {
		if (WORDAPP != null) {
			try {
				WORDAPP.invoke("Quit", new Variant[0]);
				WORDAPP = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				ComThread.Release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null on any failure instead of throwing, which the retry loop in createOrReplaceWord
	 * depends on.
	 */
	public static Dispatch open(String path) {
		try {
			Dispatch doc = Dispatch.call(DOCUMENTS, "Open", new Object[] { path }).toDispatch();
			SELECTION = Dispatch.get(WORDAPP, "Selection").toDispatch();
			return doc;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Searches forward from the current selection with case and whole-word matching; when Execute
	 * succeeds Word moves the selection onto the match, which the replace methods then overwrite.
	 * Text that KUtil.isEmpty reports as empty returns false without calling Word.
	 */
	public static boolean find(String toFindText, ActiveXComponent doc, Dispatch selection) {
		if (KUtil.isEmpty(toFindText))
			return false;

		Dispatch find = ActiveXComponent.call(selection, "find").toDispatch();

		Dispatch.put(find, "Text", toFindText);

		Dispatch.put(find, "Forward", "True");

		Dispatch.put(find, "Format", "True");

		Dispatch.put(find, "MatchCase", "True");

		Dispatch.put(find, "MatchWholeWord", "True");

		return Dispatch.call(find, "Execute").getBoolean();
	}

	/**
	 * Replaces only the first match after the current selection, because find stops there.
	 */
	public static boolean replaceText(String toFindText, String newText, ActiveXComponent doc, Dispatch selection) {
		if (!find(toFindText, doc, selection))
			return false;
		Dispatch.put(selection, "Text", newText);
		return true;
	}

	/**
	 * Its body is the same as replaceText, so each call also replaces one occurrence, the next one
	 * after the selection.
	 */
	public static boolean replaceAllText(String toFindText, String newText, ActiveXComponent doc, Dispatch selection) {
		if (!find(toFindText, doc, selection))
			return false;
		Dispatch.put(selection, "Text", newText);
		return true;
	}

	/**
	 * Only properties that already exist are written; missing names are logged and skipped, never
	 * created. Fields are updated afterwards so the document shows the new values; without a
	 * property collection the method returns before updating.
	 */
	public static void setCustomProperties(Dispatch document, Map<String, String> textData) {
		Dispatch custDocProps = getDocumentCustomProperties(document);
		if (custDocProps == null)
			return;

		for (String key : textData.keySet()) {
			String value = textData.get(key);
			setCustomProperty(custDocProps, key, value);
		}

		updateFields(document);
	}

	/**
	 * Any COM failure becomes null, which callers treat as "no properties".
	 */
	public static Dispatch getDocumentCustomProperties(Dispatch document) {
		try {
			return Dispatch.get(document, "CustomDocumentProperties").toDispatch();

		} catch (Exception e) {
			return null;
		}
	}

	public static void setCustomProperty(Dispatch custDocProps, String name, String value) {
		Dispatch prop = getCustomProperty(custDocProps, name);
		if (prop != null) {
			System.out.println(String.format("Set Custom Property: [%s] = [%s]", name, value));
			setCustomProperty(prop, value);
		} else {
			System.out.println("域[" + name + "]不存在");
		}
	}

	/**
	 * Item throws for an unknown name; catching it and returning null is how setCustomProperty
	 * detects a missing property.
	 */
	public static Dispatch getCustomProperty(Dispatch custDocProps, String cusPropName) {
		try {
			return Dispatch.call(custDocProps, "Item", new Object[] { cusPropName }).toDispatch();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Failures are printed and swallowed, so one bad value does not stop the remaining entries in
	 * setCustomProperties.
	 */
	public static void setCustomProperty(Dispatch custDocProp, String value) {
		try {
			Dispatch.put(custDocProp, "Value", value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" both when the collection or the key is missing, so callers cannot tell those
	 * apart from an empty value.
	 */
	public static String getDocumentProperty(Dispatch document, String key) {
		Dispatch custDocProps = getDocumentCustomProperties(document);
		if (custDocProps == null)
			return "";
		Dispatch prop = getCustomProperty(custDocProps, key);
		if (prop == null)
			return "";
		return Dispatch.get(prop, "Value").toString();
	}

	/**
	 * Walks each story range and each field with 1-based COM indices, updating every field; an
	 * item that cannot be fetched is skipped, while any other failure ends the whole update and is
	 * only printed.
	 */
	public static void updateFields(Dispatch document) {
		try {
			Dispatch StoryRanges = Dispatch.call(document, "StoryRanges").toDispatch();
			int rangeCnt = Dispatch.call(StoryRanges, "Count").getInt();
			for (int i = 1; i <= rangeCnt; ++i) {

				Dispatch item;
				try {
					item = Dispatch.call(StoryRanges, "Item", new Object[] { i }).toDispatch();
				} catch (Exception e) {
					continue;
				}

				Dispatch Fields = Dispatch.call(item, "Fields").toDispatch();
				int fieldCnt = Dispatch.call(Fields, "Count").getInt();
				for (int j = 1; j <= fieldCnt; ++j) {
					Dispatch field;
					try {
						field = Dispatch.call(Fields, "Item", new Object[] { j }).toDispatch();
					} catch (Exception e) {
						continue;
					}
					Dispatch.call(field, "Update");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts a break at the current selection; createOrReplaceWord moves the selection to the end
	 * first, so the break is appended.
	 */
	public static void nextPage() {
		Dispatch.call(SELECTION, "InsertBreak", new Object[] { new Variant(2) });
	}

	public static void saveTo(Dispatch document, String newPath) {
		Dispatch.call(document, "SaveAs", new Object[] { newPath });
	}

	/**
	 * With save true, Word writes the document to its current path before closing.
	 */
	public static void close(Dispatch document, boolean save) {
		Dispatch.call(document, "Close", new Object[] { new Variant(save) });
	}

	/**
	 * Demo routine on a fixed temp file: reads the page count, replaces one marker, writes row 3
	 * of every table from the third on, prints the nested-table count of cell (4,2), deletes at
	 * the end, sets one property and lists all property names.
	 */
	public static void main3(String[] args) {
		Dispatch doc = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			System.out.println(sdf.format(new Date()) + "--" + "开始读取文档");
			startWord();
			System.out.println(sdf.format(new Date()) + "--" + "---");
			doc = KWordUtil.open("C:\\Users\\demo\\AppData\\Local\\Temp\\cs.doc");
			// Information returns a Variant whose string form is parsed; a non-numeric result
			// throws and drops into the catch, which quits Word.
			int pages = Integer
					.parseInt(Dispatch.call(KWordUtil.SELECTION, "information", new Object[] { Integer.valueOf(4) })
							.toString());// 总页数
			System.out.println("总页数:" + pages);
			replaceAllText("YLX20228", "JYZ20210301", KWordUtil.WORDAPP, KWordUtil.SELECTION);
			Dispatch tables = Dispatch.get(doc, "Tables").toDispatch();
			int cout = Dispatch.get(tables, "Count").toInt();
			System.out.println("一共有:" + cout + "个表格");
			for (int i = 3; i <= cout; i++) {
				Dispatch table = Dispatch.call(tables, "Item", new Object[] { i }).toDispatch();
				Dispatch cell1 = Dispatch.call(table, "Cell", new Object[] { new Variant(3), new Variant(2) })
						.toDispatch();
				Dispatch range = Dispatch.get(cell1, "Range").toDispatch();
				String value = String.valueOf(Dispatch.get(range, "Text").getString());
				// Reports which line-break characters the cell text holds, by checking "\r\n",
				// "\n" and "\r" separately.
				if (value.indexOf("\r\n") != -1) {
					System.out.println("存在换行符\\r\\n");
				}
				if (value.indexOf("\n") != -1) {
					System.out.println("存在换行符\\n");
				}
				if (value.indexOf("\r") != -1) {
					System.out.println("存在换行符\\r");
				}

				System.out.println("value:[" + value + "]");

				Dispatch.call(cell1, "Select");
				cell1 = Dispatch.call(table, "Cell", new Object[] { new Variant(3), new Variant(3) }).toDispatch();
				Dispatch.call(cell1, "Select");
				Dispatch.put(KWordUtil.SELECTION, "Text", "产品名称");

				cell1 = Dispatch.call(table, "Cell", new Object[] { new Variant(3), new Variant(4) }).toDispatch();
				Dispatch.call(cell1, "Select");
				Dispatch.put(KWordUtil.SELECTION, "Text", "合同名称");

				cell1 = Dispatch.call(table, "Cell", new Object[] { new Variant(3), new Variant(5) }).toDispatch();
				Dispatch.call(cell1, "Select");
				Dispatch.put(KWordUtil.SELECTION, "Text", "合同编号");

				cell1 = Dispatch.call(table, "Cell", new Object[] { new Variant(3), new Variant(6) }).toDispatch();
				Dispatch.call(cell1, "Select");
				Dispatch.put(KWordUtil.SELECTION, "Text", "1");

				cell1 = Dispatch.call(table, "Cell", new Object[] { new Variant(4), new Variant(2) }).toDispatch();
				Dispatch range2 = Dispatch.get(cell1, "Range").toDispatch();

				Dispatch tables2 = Dispatch.get(range2, "Tables").toDispatch();
				int cout2 = Dispatch.get(tables2, "Count").toInt();
				System.out.println("单元格存在" + cout2 + "个表格");

			}

			System.out.println("开始更新域");
			Map<String, String> textData = new HashMap<String, String>();
			textData.put("信息单ID", "Xubt20210301");// 信息单ID

			int page = 6;
			Dispatch.call(KWordUtil.SELECTION, "EndKey", new Object[] { new Variant(6) });
			// With page 6, i runs 9, 8, 7, so Delete runs three times.
			for (int i = 9; i > page; i--) {// 在文档末尾执行三次删除
				Dispatch.call(KWordUtil.SELECTION, "Delete");
			}

			setCustomProperties(doc, textData);

			Dispatch custDocProps = getDocumentCustomProperties(doc);
			int custCout = Dispatch.get(custDocProps, "Count").toInt();
			System.out.println("域个数:" + custCout);
			for (int i = 1; i <= custCout; i++) {
				Dispatch items = Dispatch.call(custDocProps, "Item", new Object[] { i }).toDispatch();
				// String.valueOf turns a null name into "null", which replaceAll then strips, as
				// it strips that text anywhere in a name.
				String bookMarkKey = String.valueOf(Dispatch.get(items, "Name").getString()).replaceAll("null", "");
				System.out.println(i + "---" + bookMarkKey);
			}
			System.out.println("域更新结束");
			closeWord();
			System.out.println(sdf.format(new Date()) + "--" + "Word文檔修改結束");

		} catch (Exception e) {
			closeWord();
			e.printStackTrace();
		}
	}

	// 生成word
	public static void main(String[] args) {
		// Passes a null dataset with pages 11 and page_Max 8, so the extra-page branch runs with
		// page_cout 3 before setFiles fails.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			System.out.println(sdf.format(new Date()) + "--" + "开始");
			File file = new File("C:\\Users\\demo\\Desktop\\2.doc");
			String item_id = "054296";
			String product_name = "干式变压器";
			String product_model = "110KV";
			String product_num = "17";
			String project_name = "裕龙岛";
			int pages = 11;
			String project_no = "P13029";

			String fileName = "cs";
			int page_Max = 8;
			createOrReplaceWord(null, file, item_id, product_name, product_model, product_num, project_name, pages,
					project_no, fileName, page_Max, true);
			System.out.println(sdf.format(new Date()) + "--" + "结束");

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * 按模板填充表格，页数超出最大页数时复制表格新增页，另存后上传到数据集
	 */
	public static void createOrReplaceWord(TCComponentDataset dataset, File file, String item_id, String product_name,
			String product_model, String product_num, String project_name, int pages, String project_no,
			String fileName, int page_Max, boolean change) {
		System.out.println("pages:" + pages + ";page_Max:" + page_Max);
		Dispatch doc = null;
		try {
			startWord();

			// Up to 10 immediate attempts; if all fail, doc stays null, the first COM call on it
			// throws, and finally still quits Word.
			int index = 0;
			while (doc == null && index < 10) {
				doc = KWordUtil.open(file.getAbsolutePath());
				index++;
			}

			// 通用域 信息单ID 创建时间
			Map<String, String> textData = new HashMap<String, String>();
			textData.put("信息单ID", item_id);
			// When change is false the creation-date property is set to today in the yyyy年MM月dd日
			// pattern; when true the existing date is kept.
			if (!change) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				textData.put("创建时间", sdf.format(new Date()));// 创建时间
			}
			System.out.println("开始新增/删除页");
			// The document structure stays untouched here; only fields and header cells change.
			if (pages <= page_Max) {// 未超出最大页数 只用替换表数据

				setCustomProperties(doc, textData);

				Dispatch tables = Dispatch.get(doc, "Tables").toDispatch();
				int cout = Dispatch.get(tables, "Count").toInt();
				// In every table, row 3 columns 2 to 6 receive model, product name, project name,
				// project number and quantity; each cell must be selected before SELECTION's Text
				// is set, or the text lands in the previously selected cell.
				for (int i = 1; i <= cout; i++) {

					Dispatch table_editor = Dispatch.call(tables, "Item", new Object[] { i }).toDispatch();
					Dispatch cell1_editor = Dispatch
							.call(table_editor, "Cell", new Object[] { new Variant(3), new Variant(2) }).toDispatch();
					Dispatch.call(cell1_editor, "Select");
					Dispatch.put(SELECTION, "Text", product_model);
					cell1_editor = Dispatch
							.call(table_editor, "Cell", new Object[] { new Variant(3), new Variant(3) }).toDispatch();
					Dispatch.call(cell1_editor, "Select");
					Dispatch.put(SELECTION, "Text", product_name);
					cell1_editor = Dispatch
							.call(table_editor, "Cell", new Object[] { new Variant(3), new Variant(4) }).toDispatch();
					Dispatch.call(cell1_editor, "Select");
					Dispatch.put(SELECTION, "Text", project_name);
					cell1_editor = Dispatch
							.call(table_editor, "Cell", new Object[] { new Variant(3), new Variant(5) }).toDispatch();
					Dispatch.call(cell1_editor, "Select");
					Dispatch.put(SELECTION, "Text", project_no);
					cell1_editor = Dispatch
							.call(table_editor, "Cell", new Object[] { new Variant(3), new Variant(6) }).toDispatch();
					Dispatch.call(cell1_editor, "Select");
					Dispatch.put(SELECTION, "Text", product_num);
				}

			} else {// 超出最大页数 参照第一个表格新增页

				setCustomProperties(doc, textData);// 先填充域

				Dispatch tables = Dispatch.get(doc, "Tables").toDispatch();
				// For example 11 pages with page_Max 8 give 3: one page from the first paste below
				// and two more from the loop further down.
				int page_cout = pages - page_Max;
				System.out.println("page_cout:" + page_cout);

				int cout = Dispatch.get(tables, "Count").toInt();
				// With no tables nothing is added and the document is saved with only its fields
				// changed.
				if (cout > 0) {
					Dispatch table = Dispatch.call(tables, "Item", new Object[] { 1 }).toDispatch();
					Dispatch range = Dispatch.get(table, "Range").toDispatch();
					// The copy goes through the system clipboard, replacing whatever it held
					// before.
					Dispatch.call(range, "Copy");// 复制第一个表格
					Dispatch.call(SELECTION, "EndKey", new Object[] { new Variant(6) });
					nextPage();// 先新增空页
					Dispatch.call(SELECTION, "EndKey", new Object[] { new Variant(6) });

					Dispatch textRange = Dispatch.get(SELECTION, "Range").toDispatch();

					Dispatch.call(textRange, "Paste");// 复制到新增的页面

					// Tables is fetched again because the paste added a table; the loop's cout + 1
					// bound covers the originals plus that copy.
					tables = Dispatch.get(doc, "Tables").toDispatch();
					// 填充表 行列
					for (int i = 1; i <= cout + 1; i++) {
						Dispatch table_editor = Dispatch.call(tables, "Item", new Object[] { i }).toDispatch();
						Dispatch cell1_editor = Dispatch
								.call(table_editor, "Cell", new Object[] { new Variant(3), new Variant(2) })
								.toDispatch();
						Dispatch.call(cell1_editor, "Select");
						Dispatch.put(SELECTION, "Text", product_model);// 型号

						cell1_editor = Dispatch
								.call(table_editor, "Cell", new Object[] { new Variant(3), new Variant(3) })
								.toDispatch();
						Dispatch.call(cell1_editor, "Select");
						Dispatch.put(SELECTION, "Text", product_name);// 产品名称

						cell1_editor = Dispatch
								.call(table_editor, "Cell", new Object[] { new Variant(3), new Variant(4) })
								.toDispatch();
						Dispatch.call(cell1_editor, "Select");
						Dispatch.put(SELECTION, "Text", project_name);// 项目名称

						cell1_editor = Dispatch
								.call(table_editor, "Cell", new Object[] { new Variant(3), new Variant(5) })
								.toDispatch();
						Dispatch.call(cell1_editor, "Select");
						Dispatch.put(SELECTION, "Text", project_no);// 项目编号

						cell1_editor = Dispatch
								.call(table_editor, "Cell", new Object[] { new Variant(3), new Variant(6) })
								.toDispatch();
						Dispatch.call(cell1_editor, "Select");
						Dispatch.put(SELECTION, "Text", product_num);// 數量
					}

					tables = Dispatch.get(doc, "Tables").toDispatch();
					// The pasted table is taken as the last one, at index cout + 1, since it was
					// pasted after everything else.
					table = Dispatch.call(tables, "Item", new Object[] { cout + 1 }).toDispatch();// 获取新增页的表格
					Dispatch nestedTables = Dispatch.get(table, "Tables").toDispatch();
					int tablesCounts = Dispatch.get(nestedTables, "Count").toInt();// 新增页表格包含的嵌套表格数
					if (tablesCounts > 0) {
						Dispatch nestedTable = Dispatch.call(nestedTables, "Item", new Object[] { new Variant(1) })
								.toDispatch(); // 新表格 清空数据
						Dispatch rows = Dispatch.get(nestedTable, "Rows").toDispatch();
						Dispatch columns = Dispatch.get(nestedTable, "Columns").toDispatch();
						int rowsCount = Dispatch.get(rows, "Count").toInt();
						int columnsCount = Dispatch.get(columns, "Count").toInt();
						// Row 1 of the first nested table is kept and every cell from row 2 on is
						// emptied, so the new page keeps its headings but no data.
						for (int row_i = 2; row_i <= rowsCount; row_i++) {
							for (int col_i = 1; col_i <= columnsCount; col_i++) {
								Dispatch cell1 = Dispatch
										.call(nestedTable, "Cell", new Object[] { new Variant(row_i), new Variant(col_i) })
										.toDispatch();
								Dispatch.call(cell1, "Select");
								Dispatch.put(SELECTION, "Text", "");
							}
						}
					}

					// The cleared, already filled table is copied, so every later page gets the
					// same header values and empty data rows; with page_cout 3 the loop pastes
					// twice.
					if (page_cout > 1) {// 需新增两页以上 循环粘贴表格
						range = Dispatch.get(table, "Range").toDispatch();
						Dispatch.call(range, "Copy");// 复制新增页的表格
						for (int i = 1; i < page_cout; i++) {
							Dispatch.call(SELECTION, "EndKey", new Object[] { new Variant(6) });
							Dispatch.call(SELECTION, "TypeParagraph");
							textRange = Dispatch.get(SELECTION, "Range").toDispatch();

							Dispatch.call(textRange, "Paste");// 复制到新增的页面
						}
					}
					System.out.println("复制结束");

				}

			}

			File file2 = null;
			// Any existing file at that path is deleted first so SaveAs creates it anew.
			String filePath = System.getProperty("java.io.tmpdir") + fileName + ".doc";// 另存为
			file2 = new File(filePath);
			if (file2.exists()) {
				file2.delete();

			}

			// Close with true saves once more to the path SaveAs just used.
			KWordUtil.saveTo(doc, filePath);
			KWordUtil.close(doc, true);

			// This runs only after the document is closed, so the file handed to the dataset is
			// the one SaveAs wrote. A null dataset, as passed from main, throws here and is passed
			// on to the caller.
			dataset.setFiles(new String[] { filePath }, new String[] { "word" });// 上传文件
		} catch (Exception e) {
			// Failures are printed and rethrown wrapped, while finally quits Word on both paths.
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			closeWord();
		}
	}

	public static void main2(String[] args) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			System.out.println(sdf.format(new Date()) + "--" + "开始");

			File file = new File("C:\\Users\\demo\\Desktop\\2.doc");
			CreatWordByModel("C:\\Users\\demo\\Desktop\\2.doc", "C:\\Users\\demo\\AppData\\Local\\Temp\\cs.doc");
			System.out.println(sdf.format(new Date()) + "--" + "结束");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the template with HWPF, prints its range text and writes the document's bytes
	 * unchanged to exportFile through an in-memory buffer; read errors propagate, while write
	 * errors are only printed.
	 */
	public static void CreatWordByModel(String tmpFile, String exportFile) throws Exception {
		InputStream in = null;
		in = new FileInputStream(new File(tmpFile));
		HWPFDocument document = null;
		document = new HWPFDocument(in); // 获取doc模板
		Range bodyRange = document.getRange();

		System.out.println(bodyRange.toString());
		System.out.println(bodyRange.text());

		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			document.write(byteArrayOutputStream);
			OutputStream outputStream = new FileOutputStream(exportFile);
			outputStream.write(byteArrayOutputStream.toByteArray());
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * WordBasic FileSaveAs works on Word's active document, whichever that is at call time.
	 */
	public static void save(ActiveXComponent word, String outputPath) {
		Dispatch.call(Dispatch.call(word, "WordBasic").getDispatch(), "FileSaveAs", new Object[] { outputPath });
	}

	// 读取模板中各表格单元格内容并另存
	public static void createOrReplaceWord2(TCComponentDataset dataset, File file, String item_id, String product_name,
			String product_model, String product_num, String project_name, int pages, String project_no,
			String fileName, int page_Max) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			String filePath = System.getProperty("java.io.tmpdir") + fileName + ".doc";// 另存为
			File file2 = null;
			file2 = new File(filePath);
			if (file2.exists()) {
				file2.delete();

			}
			in = new FileInputStream(file);
			HWPFDocument doc = new HWPFDocument(in);
			Range range = doc.getRange();
			TableIterator tableIter = new TableIterator(range);

			while (tableIter.hasNext()) {
				Table table = tableIter.next();
				int rowNum = table.numRows();
				for (int j = 0; j < rowNum; j++) {

					TableRow row = table.getRow(j);
					int cellNum = row.numCells();// 列数

					for (int k = 0; k < cellNum; k++) {
						TableCell cell = row.getCell(k);
						System.out.println(cell.text().trim());
					}
				}

			}
			out = new FileOutputStream(filePath);
			// 输出字节流
			doc.write(out);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
