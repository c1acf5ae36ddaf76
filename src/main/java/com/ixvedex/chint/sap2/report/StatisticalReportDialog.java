package com.ixvedex.chint.sap2.report;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

import org.apache.poi.POIXMLDocumentPart;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTChart;

/**
 * PLM运行数据统计报表导出
 */
public class StatisticalReportDialog extends AbstractAIFDialog {

    private static final long serialVersionUID = 1L;

    private JComboBox<String> jcom_owingGroup;
    protected DateComponent start = new DateComponent();
    protected DateComponent end = new DateComponent();

    private JTextField jtf_path;                        // 路径
    private JButton btn_path;                           // 浏览
    private JButton btn_ok;                             // 导出
    private JButton btn_cel;                            // 取消
    private int insert_row = 19;

    private AbstractAIFApplication app;

    private TCSession session;

    private List<String> select_types = new ArrayList<>();

    public StatisticalReportDialog(AbstractAIFApplication app) {
        super(false);
        this.app = app;
        session = (TCSession) app.getSession();
    }

    @Override
    public void run() {
        try {
            // 初始化UI
            initUI();
            // This order sets the query sequence; each label is sent as the "类型" field of the
            // "常规..." query.
            select_types.add("项目零组件");
            select_types.add("图纸模型");
            select_types.add("零件");
            select_types.add("文档");
            select_types.add("更改通知单");
            select_types.add("工艺");
            select_types.add("工作流程任务");
            // 获取组
            TCComponentGroup[] groups = session.getGroup().getGroups();
            // The combo box keeps the empty first item added in getMainPanel, so the group names
            // follow it.
            for (TCComponentGroup group : groups) {
                String groupName = group.getProperty("display_name");
                System.out.println("groupName:" + groupName);
                jcom_owingGroup.addItem(groupName);
            }
            // Listeners are attached after showDialog returns; the constructor passes false to the
            // superclass.
            showDialog();
            // 添加监听器
            addListener();
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox.post("界面初始化失败:" + e.getMessage(), "", 2);
        }
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        setTitle("PLM运行数据统计报表导出");
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(500, 400));
        setMinimumSize(new Dimension(450, 300));
        add(BorderLayout.CENTER, getMainPanel());
        add(BorderLayout.SOUTH, getBtnPanel());
    }

    /**
     * 底部按钮
     * @return
     */
    private JPanel getBtnPanel() {
        JPanel panel = new JPanel(new PropertyLayout());
        btn_ok = new JButton("导出");
        btn_cel = new JButton("取消");
        panel.add("1.1.center.top", new JLabel(""));
        panel.add("1.2.center.top", btn_ok);
        panel.add("1.3.center.top", new JLabel(""));
        panel.add("1.4.center.top", btn_cel);
        return panel;
    }

    /**
     * 主面板
     * @return
     */
    private JPanel getMainPanel() {
        JPanel panel = new JPanel(new PropertyLayout());
        jtf_path = new JTextField(20);
        btn_path = new JButton("浏览");
        jcom_owingGroup = new JComboBox<String>();
        jcom_owingGroup.addItem("");
        jcom_owingGroup.setSize(new Dimension(110, 30));
        jcom_owingGroup.setPreferredSize(new Dimension(108, 22));
        panel.add("1.1.left.top", new JLabel("报表导出位置:"));
        panel.add("1.2.left.top", jtf_path);
        panel.add("1.3.left.top", btn_path);
        panel.add("2.1.left.top", new JLabel("所属权组:"));
        panel.add("2.2.left.top", jcom_owingGroup);
        panel.add("3.1.left.top", new JLabel("创建时间晚于:"));
        panel.add("3.2.left.top", start);
        panel.add("4.1.left.top", new JLabel("创建时间早于"));
        panel.add("4.2.left.top", end);
        return panel;
    }

    /**
     * 添加监听器
     */
    private void addListener() {
        btn_cel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                disposeDialog();
            }
        });
        btn_path.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser jfc = new JFileChooser();
                FileSystemView fsv = FileSystemView.getFileSystemView();
                // 得到桌面路径
                jfc.setCurrentDirectory(fsv.getHomeDirectory());
                jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                jfc.showOpenDialog(StatisticalReportDialog.this);
                File f = jfc.getSelectedFile();
                // A cancelled chooser returns null, and the path field then keeps its previous
                // text.
                if (f == null) return;
                jtf_path.setText(f.getAbsolutePath());
            }
        });
        btn_ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Any query or write failure is only printed, and the dialog stays open.
                    doQuery("", (String) jcom_owingGroup.getSelectedItem());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 执行查询
     * @param type 类型
     * @param owing_group 所属权组
     * @throws Exception
     */
    private void doQuery(String type, String owing_group) throws Exception {
        Date time_start = start.getDateViewModel().getDate();
        Date time_end = end.getDateViewModel().getDate();
        Map<String, String> fields = new HashMap<>();
        // The query fields expect day, unpadded month and year, e.g. 5 April 2020 becomes
        // "05-4-2020".
        SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy");
        String groupName = (owing_group == null || owing_group.isEmpty())
                ? session.getGroup().getProperty("display_name") : owing_group;
        fields.put("所有权组", groupName);
        // A cleared date component yields null, and the bound is then left out of the query rather
        // than sent empty.
        if (time_start != null) {
            fields.put("创建时间晚于", sdf.format(time_start));
        }
        if (time_end != null) {
            fields.put("创建时间早于", sdf.format(time_end));
        }
        Calendar calendar = Calendar.getInstance();
        // 保存到map集合中: one bean per week for all the types, kept in time order
        Map<String, StatisticalBean> beans = new TreeMap<>();
        // 按类型查询
        for (String selectType : select_types) {

            // The same map is reused for every type, so only "类型" changes between queries; the
            // owner group and date bounds stay fixed.
            fields.put("类型", selectType);
            System.out.println("类型:" + selectType);
            TCComponentContextList coutList = KUtil.query(session, "常规...", fields);
            System.out.println("coutList:" + coutList.getListCount());
            for (int i = 0; i < coutList.getListCount(); i++) {
                TCComponent comp = (TCComponent) coutList.get(i).getComponent();
                Date creation_date = comp.getDateProperty("creation_date");
                // 获取创建时间
                calendar.setTime(creation_date);
                int year = calendar.get(Calendar.YEAR);
                // month要加一
                int month = (calendar.get(Calendar.MONTH) + 1);
                // 获取当月中的第几周
                int week = calendar.get(Calendar.WEEK_OF_MONTH);
                // Key is year, zero-padded month and week of month, e.g. 2020, April, week 1 gives
                // "2020041"; the week never exceeds one digit, so keys cannot collide across
                // months.
                String time = year + String.format("%02d", month) + week;
                StatisticalBean bean = null;
                // Records from the same week share one bean, so its counters accumulate per week
                // instead of per record.
                if (beans.containsKey(time)) {
                    bean = beans.get(time);
                } else {
                    bean = new StatisticalBean(year, month, week);
                }
                // 添加指标
                addIndex(selectType, bean);
                // Putting the bean back is harmless for an existing key and required for a new
                // one.
                beans.put(time, bean);
            }
        }
        InputStream in = StatisticalBean.class.getResourceAsStream("【CHINT】PLM系统运行数据统计表.xlsx");
        XSSFWorkbook workBook = new XSSFWorkbook(in);
        writeExcel(workBook, "中压开关", new ArrayList<>(beans.values()), insert_row);
        String path = jtf_path.getText() + File.separator + "【CHINT】PLM系统运行数据统计表.xlsx";
        FileOutputStream fos = new FileOutputStream(path);
        workBook.write(fos);
        fos.close();
        KUtil.info(this, "导出成功,报表位置:" + path);
    }



    /**
     * 复制sheet
     * @param workBook  工作簿
     * @param sheetName 数据更新的sheet页
     */
    public static void createNewSheets(XSSFWorkbook workBook, String sheetName) {
        // 第一个sheet的index为0复制第一个sheet
        XSSFSheet copySheet = workBook.getSheetAt(0);
        // 克隆模板sheet
        XSSFSheet cloneSheet = workBook.cloneSheet(0);
        for (POIXMLDocumentPart relation : copySheet.getRelations()) {
            if (relation instanceof XSSFDrawing) {
                System.out.println("是图表");
                XSSFDrawing drawing = (XSSFDrawing) relation;
                List<XSSFChart> charts = drawing.getCharts();
                System.out.println("charts:" + charts.size());
                // Only the first chart of each drawing is read; a drawing with no charts throws
                // here.
                XSSFChart chart = charts.get(0);
                CTChart ctChart = chart.getCTChart();
                ctChart.getPlotArea();
            }
        }
    }

    /**
     * 写入Excel
     * @param wb 工作簿
     * @param sheetName sheet名称
     * @param lists 数据集合
     * @param insert_row 插入行数
     */
    private static void writeExcel(XSSFWorkbook wb, String sheetName, List<StatisticalBean> lists, int insert_row) {
        XSSFSheet sheet = wb.getSheet(sheetName);
        // A missing sheet only triggers cloning of the first sheet, and nothing is written in that
        // call.
        if (sheet == null) {
            // sheet页不存在
            System.out.println("复制sheet页");
            createNewSheets(wb, sheetName);
            return;
        }
        // 插入模板行
        XSSFRow template_row = sheet.getRow(insert_row - 1);
        XSSFRow result_row = sheet.getRow(insert_row);
        // Both the template row and the row below it must exist in the template; otherwise the
        // sheet is left untouched.
        if (template_row == null ||  result_row == null) {
            return;
        }
        // 插入总数行
        int last_row = insert_row + lists.size() - 1;
        System.out.println("last_row:" + last_row);
        // With insert_row 19 and two beans, rows 19 to the last row move down one place, leaving room for
        // the extra data row; a single bean or none needs no shift (POI refuses a shift of zero).
        if (lists.size() > 1) {
            sheet.shiftRows(insert_row, sheet.getLastRowNum(), lists.size() - 1);
        }
        Map<String, XSSFCellStyle> styles = new HashMap<>();
        Map<String, Integer> types = new HashMap<>();
        // Style and type are read from the template row before any data is written, because the
        // first data row reuses that same row index.
        for (int i = 0; i < template_row.getLastCellNum(); i++) {
            if (template_row.getCell(i) != null) {
                int type = template_row.getCell(i).getCellType();
                XSSFCellStyle style = template_row.getCell(i).getCellStyle();
                System.out.println(i + "---" + type);
                styles.put("" + i, style);
                types.put("" + i, type);
            }
        }
        // 行不存在创建行复制模板行样式
        for (int i = 0; i < lists.size(); i++) {
            // Data rows start at insert_row - 1, the template row itself, so the first bean
            // overwrites the template; later rows are created and copied from it only when absent.
            if (sheet.getRow(insert_row + i - 1) == null) {
                System.out.println("行" + (insert_row + i - 1) + "为空");
                XSSFRow row = sheet.createRow(insert_row + i - 1);
                POIUtil.copyRow(wb, template_row, row, true);
            }
        }
        for (int i = 0; i < lists.size(); i++) {
            StatisticalBean bean = lists.get(i);
            // This row cannot be null here, because the previous loop created every missing row in
            // the same range.
            XSSFRow row = sheet.getRow(insert_row + i - 1);
            String[] objs = bean.getRowData();
            for (int j = 0; j < objs.length; j++) {
                XSSFCell cell = row.getCell(j);
                if (cell == null)
                    cell = row.createCell(j);
                // Column 0 receives the bean's first string; the other columns receive its counts
                // as numbers.
                if (j != 0) {
                    cell.setCellValue(Integer.parseInt(objs[j]));
                } else {
                    cell.setCellValue(objs[j]);
                }
            }
        }
    }

    /**
     * 添加指标
     * @param type
     * @param bean
     */
    private void addIndex(String type, StatisticalBean bean) {
        // Each type name that doQuery queries adds to its own counter; any other type string leaves
        // the bean unchanged.
        switch (type) {
            case "项目零组件": bean.addZT2_ProjectItem_index();
                break;
            case "图纸模型": bean.addZT2_Design3D_index();
                break;
            case "更改通知单": bean.addZT2_Change_index();
                break;
            case "零件": bean.addPart_index();
                break;
            case "工作流程任务": bean.addWorkflow_index();
                break;
            case "工艺": bean.addProcess_index();
                break;
            case "文档": bean.addDocument_index();
                break;
        }
    }

    public static void test(XSSFSheet sheet) {
        for (POIXMLDocumentPart relation : sheet.getRelations()) {
            if (relation instanceof XSSFDrawing) {
                System.out.println("是图表");
                XSSFDrawing drawing = (XSSFDrawing) relation;
                List<XSSFChart> charts = drawing.getCharts();
                System.out.println("charts:" + charts.size());
                XSSFChart chart = charts.get(0);
                // Reading the first relation throws if the chart has none.
                POIXMLDocumentPart part = chart.getRelations().get(0);
                CTChart ctChart = chart.getCTChart();
                ctChart.getPlotArea();
            }
        }
    }

    public static void main(String[] args) {
        StatisticalBean bean = new StatisticalBean(2020, 4, 1);
        StatisticalBean bean2 = new StatisticalBean(2020, 5, 2);
        List<StatisticalBean> lists = new ArrayList<>();
        lists.add(bean);
        lists.add(bean2);
        // The template is loaded from the classpath next to StatisticalBean; the workbook
        // constructor fails if it is not found.
        InputStream in = StatisticalBean.class.getResourceAsStream("【CHINT】PLM系统运行数据统计表.xlsx");
        try {
            XSSFWorkbook workBook = new XSSFWorkbook(in);
            writeExcel(workBook, "中压开关", lists, 19);
            String path = "D:\\【CHINT】PLM系统运行数据统计表.xlsx";
            File file = new File(path);
            // An existing file at the target path is deleted first, so each run replaces the
            // previous output.
            if (file.exists()) {
                System.out.println("存在，删除");
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(path);
            workBook.write(fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
