/*
 * A Teamcenter dialog that asks for a creation-date range and an output folder, queries change
 * notices, and writes them into an Excel workbook built from a template bundled with this class.
 * run builds the panel, attaches listeners, then shows the dialog. The export button starts a
 * worker thread that disables the buttons, calls exportExcel, and checks the exportWritten flag to
 * decide whether to report success and close. exportExcel builds the query criteria, turns each
 * result into an ECNReportBean, sorts the beans by creation date, and writes one sheet row per
 * drawing number.
 */
package com.ixvedex.chint.sap2.report;

import com.ixvedex.chint.sap2.bean.ECNReportBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ECNReportDialog extends AbstractAIFDialog {


    private static final long serialVersionUID = 1L;

    /**
     * Read by exportExcel; a start or end date left empty adds no bound of its own to the query.
     */
    protected DateComponent start = new DateComponent();
    protected DateComponent end = new DateComponent();
    private JButton btn_export, btn_cel, btn_location;

    private JTextField jf;

    private TCSession session;

    /**
     * Formats creation and change dates for the sheet. Because the pattern is zero-padded
     * year-month-day, comparing the strings orders them by year, then month, then day, which the
     * sort in exportExcel depends on.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Reset before each export and set to true only after the workbook has been written. When the
     * query finds nothing it stays false, so the worker returns without a success message and
     * leaves the dialog open.
     */
    private boolean exportWritten;

    public ECNReportDialog(AbstractAIFApplication app) {
	super(false);
	session = (TCSession) app.getSession();
    }

    @Override
    public void run() {
	try {
	    initUI();
	    addListren();
	    showDialog();
	} catch (Exception e) {
	    e.printStackTrace();
	    MessageBox.post("初始化:" + e.getMessage(), "", 2);
	    disposeDialog();
	}
    }

    private void initUI() {
	setTitle("项目报表");
	setPreferredSize(new Dimension(600, 300));
	setMinimumSize(new Dimension(560, 240));
	setLayout(new BorderLayout());
	add(BorderLayout.NORTH, getNorthPanel());

    }

    /**
     * Turned off while an export runs so a second click cannot start another worker. The finally
     * block in the worker turns the buttons back on.
     */
    private void setEnabl(boolean so) {

	btn_cel.setEnabled(so);
	btn_export.setEnabled(so);
	btn_location.setEnabled(so);

    }

    /**
     * In each PropertyLayout constraint the first two numbers give the row and column, so the rows
     * are start date, end date, folder with the browse button, and then export and cancel.
     */
    private JPanel getNorthPanel() {
	JPanel panel = new JPanel(new PropertyLayout());
	jf = new JTextField(30);
	// The folder defaults to the FileSystemView home directory.
	File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
	String desktopPath = desktopDir.getAbsolutePath();
	jf.setText(desktopPath);
	panel.add("1.1.center.top", new JLabel("开始时间："));
	panel.add("1.2.center.top", start);
	panel.add("2.1.center.top", new JLabel("结束时间："));
	panel.add("2.2.center.top", end);
	panel.add("3.1.center.top", new JLabel("保存位置："));
	panel.add("3.2.center.top", jf);
	btn_location = new JButton("浏览");
	btn_export = new JButton("导出");
	btn_cel = new JButton("取消");

	panel.add("3.3.center.top", btn_location);
	panel.add("4.1.center.top", btn_export);
	panel.add("4.2.center.top", new JLabel(""));
	panel.add("4.3.center.top", btn_cel);
	return panel;
    }

    private void addListren() {

	btn_location.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {

		JFileChooser jfc = new JFileChooser();
		FileSystemView fsv = FileSystemView.getFileSystemView();
		jfc.setCurrentDirectory(fsv.getHomeDirectory());
		// Only directories can be chosen, and the text field changes only when a folder is
		// actually selected, so cancelling keeps the previous path.
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfc.showOpenDialog(ECNReportDialog.this);
		File f = jfc.getSelectedFile();
		if (f != null) {
		    System.out.println("->" + f.getAbsolutePath());
		    jf.setText(f.getAbsolutePath());
		}

	    }
	});

	btn_export.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {
		// The query and the file write run off the Swing event thread so the dialog stays
		// responsive while the progress component is shown.
		new Thread(new Runnable() {

		    @Override
		    public void run() {
			MyProgressBarCompent my = null;
			try {
			    setEnabl(false);
			    my = new MyProgressBarCompent("", "正在导出更改通知单报表......");

			    my.setVisible(true);

			    // The file name is fixed, so a second export to the same folder replaces the
			    // first.
			    String path = ECNReportDialog.this.jf.getText() + File.separator + "更改通知单汇总表.xlsx";
			    exportWritten = false;
			    exportExcel(path, my);

			    my.setVisible(false);
			    // Nothing was written, for example because the query returned no results. The
			    // finally block still re-enables the buttons.
			    if (!exportWritten) {
				return;
			    }
			    MessageBox.post("导出成功,报表位置:" + path, "", 2);
			    // The dialog closes only after a successful write. After an exception it stays
			    // open so the user can try again.
			    disposeDialog();
			} catch (Exception e1) {
			    if (my != null) {
				my.setVisible(false);
			    }
			    e1.printStackTrace();
			    MessageBox.post("导出异常:" + e1.getMessage(), "", 2);
			} finally {
			    setEnabl(true);
			}
		    }
		}).start();

	    }
	});
	btn_cel.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {
		disposeDialog();
	    }
	});
    }

    private void exportExcel(String path, MyProgressBarCompent my) throws Exception {
	// The query criteria use this day-month-year format, while the sheet uses df.
	SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy");
	Date time_start = start.getDateViewModel().getDate();
	Date time_end = end.getDateViewModel().getDate();

	Map<String, String> fields = new HashMap<>();
	if (time_start != null) {
	    fields.put("创建时间晚于", sdf.format(time_start));
	}
	if (time_end != null) {
	    fields.put("创建时间早于", sdf.format(time_end));
	}

	String groupName = session.getGroup().getProperty("display_name");
	System.out.println("groupName:" + groupName);
	// Users whose group display name is dba (compared case-insensitively) are not limited by
	// owning group; everyone else sees only their own group's notices.
	if (!groupName.equalsIgnoreCase("dba")) {
	    fields.put("所有权组", groupName);
	}

	fields.put("类型", "更改通知单");

	TCComponentContextList coutList = KUtil.query(session, "常规...", fields);

	session.search("零组件 ID", new String[] { "零组件 ID" }, new String[] { "SK-20L0594" });
	// An empty result shows a message and returns with exportWritten still false.
	int size = coutList.getListCount();
	System.out.println("一共查询到" + size + "个项目 ");
	if (size == 0) {
	    MessageBox.post("未查询到符合条件的更改通知单", "", 2);
	    return;
	}

	// The template is loaded from the classpath next to this class. A missing resource throws, and
	// the worker reports the error.
	InputStream fis = ECNReportDialog.class.getResourceAsStream("更改通知单汇总表.xlsx");

	if (fis == null) {
	    throw new Exception("读取到模板文件");
	}

	XSSFWorkbook workBook = new XSSFWorkbook(fis);
	XSSFSheet sheet = workBook.getSheetAt(0);

	XSSFCellStyle style = null;
	// 1.创建表格样式(居中)

	style = workBook.createCellStyle();
	style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);// 垂直居中
	style.setAlignment(CellStyle.ALIGN_CENTER);
	style.setBorderTop(CellStyle.BORDER_THIN);
	style.setBorderBottom(CellStyle.BORDER_THIN);
	style.setBorderLeft(CellStyle.BORDER_THIN);
	style.setBorderRight(CellStyle.BORDER_THIN);
	// 设置文本换行
	style.setWrapText(true);
	XSSFCellStyle style2 = null;

	style2 = workBook.createCellStyle();
	style2.setVerticalAlignment(CellStyle.VERTICAL_CENTER);// 垂直居中
	style2.setAlignment(CellStyle.ALIGN_LEFT);
	style2.setBorderTop(CellStyle.BORDER_THIN);
	style2.setBorderBottom(CellStyle.BORDER_THIN);
	style2.setBorderLeft(CellStyle.BORDER_THIN);
	style2.setBorderRight(CellStyle.BORDER_THIN);
	// 设置文本换行
	style2.setWrapText(true);
	// 2.数据插入

	XSSFRow newRow = null;
	XSSFCell newCell = null;

	List<ECNReportBean> lists = new ArrayList<ECNReportBean>();
	for (int i = 0; i < size; i++) {
	    // Each result is read as a TCComponent. Single-valued properties come back as strings, and
	    // the multi-valued ones are read as string arrays.
	    TCComponent rev = (TCComponent) coutList.get(i).getComponent();
	    String zt2_ChangeType = rev.getProperty("zt2_ChangeType");
	    String item_id = rev.getProperty("item_id");
	    String owning_user = rev.getRelatedComponent("owning_user").getProperty("user_name");
	    String creation_data = df.format(rev.getTCProperty("creation_date").getDateValue());
	    String zt2_ContractName = rev.getProperty("zt2_ContractName");
	    String zt2_ContractNo = rev.getProperty("zt2_ContractNo");
	    String zt2_JobNos = rev.getProperty("zt2_JobNo");
	    // In the job-number text, each "、" separator is replaced with a semicolon.
	    zt2_JobNos = zt2_JobNos.replaceAll("、", ";");
	    String zt2_ProductModel = rev.getProperty("zt2_ProductModel");
	    String zt2_ChangeDate = getZt2_ChangeDate(rev.getProperty("zt2_ChangeDate"), df);

	    String zt2_ChangeUnit1 = rev.getProperty("zt2_ChangeUnit1");// 文本
	    String[] zt2_ChangeDrawingNo = (rev.getTCProperty("zt2_ChangeDrawingNo")).getStringArrayValue();// 多现
	    String[] zt2_ChangeBefore1 = rev.getTCProperty("zt2_ChangeBefore1").getStringArrayValue();// 多现
	    String[] zt2_ChangeAfter1 = rev.getTCProperty("zt2_ChangeAfter1").getStringArrayValue();// 多现
	    String[] zt2_ChangeReason = rev.getTCProperty("zt2_ChangeReason").getStringArrayValue();// 多现
	    String[] zt2_ProcessType1 = rev.getTCProperty("zt2_ProcessType1").getStringArrayValue();// 多现

	    ECNReportBean bean = new ECNReportBean(zt2_ChangeType, item_id, owning_user, creation_data, zt2_ContractName, zt2_ContractNo, zt2_JobNos, zt2_ProductModel, zt2_ChangeDate, zt2_ChangeUnit1, zt2_ChangeDrawingNo, zt2_ChangeBefore1, zt2_ChangeAfter1, zt2_ChangeReason, zt2_ProcessType1);
	    lists.add(bean);
	}

	// 根据创建日期进行升序排序
	Collections.sort(lists, new Comparator<ECNReportBean>() {

	    @Override
	    public int compare(ECNReportBean o1, ECNReportBean o2) {

		// Sorts ascending by the yyyy-MM-dd creation string.
		return o1.getCreation_data().compareTo(o2.getCreation_data());

	    }

	});

	// Counting starts at 1, so template row 0 is left untouched. index is both the sheet row and
	// the serial number in column 0. For example, a bean with no drawing numbers fills row 1, and
	// a following bean with three fills rows 2, 3 and 4.
	int index = 1;
	// size equals lists.size() because exactly one bean was added per query result.
	for (int i = 0; i < size; i++) {
	    ECNReportBean bean = lists.get(i);
	    String[] zt2_ChangeDrawingNos = bean.getZt2_ChangeDrawingNo();
	    if (zt2_ChangeDrawingNos != null && zt2_ChangeDrawingNos.length != 0) {
		int len = zt2_ChangeDrawingNos.length;
		for (int k = 0; k < len; k++) {// 根据多现的数量新建一行
		    // An existing template row is reused; a new row is created only when the sheet has
		    // none at this index.
		    newRow = sheet.getRow(index);
		    if (newRow == null) {
			newRow = sheet.createRow(index);
		    }
		    // 2.1 序号列，统一样式、值
		    newCell = newRow.createCell(0);
		    newCell.setCellValue(index);
		    newCell.setCellStyle(style);
		    // getRowData(k) supplies the values for the k-th drawing number. They fill columns 1
		    // to values.length, one column to the right of the serial number.
		    String[] values = bean.getRowData(k);// 获取第K个数据给新建行赋值
		    for (int j = 1; j <= values.length; j++) {
			newCell = newRow.createCell(j);
			newCell.setCellValue(values[j - 1]);
			// Only in this multi-row branch are columns 2, 3, 5, 6 and 14 left-aligned with
			// style2. The branch for beans without drawing numbers centers every column.
			switch (j) {
			// 这些列使用左对齐样式
			case 2:
			case 3:
			case 5:
			case 6:
			case 14:
			    newCell.setCellStyle(style2);
			    break;

			default:
			    newCell.setCellStyle(style);
			    break;
			}
		    }
		    index++;// 循环一次添加一行

		}
	    } else {// 多现为空的时候直接赋值
		// A bean with no drawing numbers still produces exactly one row, built from getRowData(0).
		String[] values = bean.getRowData(0);// 获取第0个数据给新建行赋值
		newRow = sheet.getRow(index);
		if (newRow == null) {
		    newRow = sheet.createRow(index);
		}
		// 2.1 序号列，统一样式、值
		newCell = newRow.createCell(0);
		newCell.setCellValue(index);
		newCell.setCellStyle(style);
		for (int j = 1; j <= values.length; j++) {
		    newCell = newRow.createCell(j);
		    newCell.setCellValue(values[j - 1]);
		    newCell.setCellStyle(style);
		}
		index++;// 一循环添加一行
	    }
	}

	// 3.数据写入
	File file = new File(path);
	// Any earlier report at this path is deleted before the new one is written.
	if (file.exists()) {// 多次导出先删除原先的
	    file.delete();
	}
	OutputStream fos = new FileOutputStream(path);
	workBook.write(fos);
	fos.flush();
	fos.close();
	fis.close();
	// Set only after the workbook has been written and the streams closed, which tells the worker
	// to show the success message.
	exportWritten = true;
	System.out.println("数据插入结束");

    }

    /**
     * Returns an empty value unchanged. Otherwise it parses with df and formats again. parse stops
     * once the pattern is matched, so any text after the date part is dropped. A value that cannot
     * be parsed is returned as it was.
     */
    private String getZt2_ChangeDate(String zt2_ChangeDate, SimpleDateFormat df) {
	String value = zt2_ChangeDate;
	try {
	    if (KUtil.isEmpty(zt2_ChangeDate)) {
		return value;
	    }
	    return df.format(df.parse(value));
	} catch (Exception e) {
	    e.printStackTrace();
	    return value;
	}
    }

    public static void main(String[] args) {
	for (int i = 0; i < 10; i++) {
	    switch (i) {
	    case 1:
	    case 2:
		System.out.println("sss11");
		break;

	    default:
		System.out.println("222");
		break;
	    }
	}
    }
}
