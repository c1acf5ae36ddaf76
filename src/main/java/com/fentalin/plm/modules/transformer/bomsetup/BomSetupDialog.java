/*
 * Builds the purchase order dialog for a selected project item, with a toolbar, a grid of header
 * fields and an editable detail table. Each button's action command goes through actionPerformed
 * to one onBo method. loadData fills the header from the item's reference folders and from the BOM
 * setup preference. Every table row keeps its BomSetupBean in column 1: the row methods add,
 * delete, copy and insert rows around that bean and renumber them through onBoRefreshIndex, and a
 * model listener copies cell edits back into the bean.
 */
package com.fentalin.plm.modules.transformer.bomsetup;

import com.fentalin.plm.common.base.BaseDialog;
import com.fentalin.plm.common.pojo.ComboItem;
import com.fentalin.plm.common.enums.TCComponentTypeEnum;
import com.fentalin.plm.common.util.ComponentUtils;
import com.fentalin.plm.common.util.LoggerUtils;
import com.fentalin.plm.common.util.MessageUtils;
import com.fentalin.plm.common.util.StringUtils;
import com.fentalin.plm.common.util.TCPreferenceUtils;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/***
 * @title : 采购单（油箱）
 * @description : 采购单（油箱）
 */
public class BomSetupDialog extends BaseDialog implements ActionListener, DocumentListener {

    private static final long serialVersionUID = 1L;
    private JButton btnAddLine, btnDelLine, btnCopyLine, btnInsertLine, btnMatchMaterial;
    private JButton btnTempSave, btnFinish, btnInsertBom;
    private JComboBox<ComboItem> cbbTransformerType;
    private JTextField txtProjectName, txtCodeNo, txtVersionNo, txtFigureNo, txtWorkNo;
    private JTable tabObject; // 明细

    public BomSetupDialog(AbstractAIFApplication application) {
        super(application);
    }

    /**
     * Column titles. Column 0 is the row checkbox, and column 1 is the sequence number, whose cell
     * holds the row's BomSetupBean.
     */
    public final String[] HEADER_NAMES = { "", "序号", "名称", "图号/型号", "规格", "数量/台", "厂家", "材质", "备注",
            "物料编码", "状态", "修改者", "最后修改时间" };

    /**
     * Preferred widths in pixels, matched index by index to HEADER_NAMES; both arrays have 13
     * entries.
     */
    public final int[] HEADER_WIDTH = { 50, 70, 200, 200, 120, 80, 120, 100, 200, 120, 80, 80, 140 };

    private CheckBoxTableHeaderRenderer tableHeaderRenderer;

    /**
     * Clones made by the copy button wait here until the next insert, which puts them into the
     * table and clears the list. Pressing copy again before inserting adds more clones.
     */
    private List<BomSetupBean> copyList = new ArrayList<>();

    @Override
    public void initGUI() {
        setTitle("采购单");
        this.setPreferredSize(new Dimension(1024, 768));
        this.setMinimumSize(new Dimension(800, 600));
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(getToolbarPanel(), BorderLayout.NORTH);
        this.getContentPane().add(getContentPanel(), BorderLayout.CENTER);
        // Runs after the panels are built, because it writes into the combo box and the text
        // fields they create.
        loadData();
        showDialog();
    }

    private JPanel getToolbarPanel() {
        JPanel toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        btnAddLine = ComponentUtils.createButton(btnAddLine, "增行", "btnAddLine", this);
        btnDelLine = ComponentUtils.createButton(btnDelLine, "删行", "btnDelLine", this);
        btnCopyLine = ComponentUtils.createButton(btnCopyLine, "复制", "btnCopyLine", this);
        btnInsertLine = ComponentUtils.createButton(btnInsertLine, "插入", "btnInsertLine", this);
        btnMatchMaterial = ComponentUtils.createButton(btnMatchMaterial, "匹配物料", "btnMatchMaterial", this);
        btnTempSave = ComponentUtils.createButton(btnTempSave, "暂存", "btnTempSave", this);
        btnFinish = ComponentUtils.createButton(btnFinish, "完成", "btnFinish", this);
        btnInsertBom = ComponentUtils.createButton(btnInsertBom, "插入总装及备件BOM", "btnInsertBom", this);
        toolbarPanel.add(btnAddLine);
        toolbarPanel.add(btnDelLine);
        toolbarPanel.add(btnCopyLine);
        toolbarPanel.add(btnInsertLine);
        toolbarPanel.add(btnMatchMaterial);
        toolbarPanel.add(btnTempSave);
        toolbarPanel.add(btnFinish);
        toolbarPanel.add(btnInsertBom);
        return toolbarPanel;
    }

    private JPanel getContentPanel() {
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(getMainHeaderPanel(), BorderLayout.NORTH);
        contentPanel.add(getMainTablePanel(), BorderLayout.CENTER);
        return contentPanel;
    }

    private JPanel getMainHeaderPanel() {
        JPanel headerPanel = new JPanel();
        // Two rows of six cells hold the six label-and-field pairs, filled left to right.
        headerPanel.setLayout(new GridLayout(2, 6, 5, 5));
        headerPanel.add(ComponentUtils.createLabel("变压器型号"));
        headerPanel.add(cbbTransformerType = ComponentUtils.createComboBox(cbbTransformerType));
        headerPanel.add(ComponentUtils.createLabel("项目名称"));
        headerPanel.add(txtProjectName = ComponentUtils.createTextField(txtProjectName, ""));
        headerPanel.add(ComponentUtils.createLabel("代号"));
        headerPanel.add(txtCodeNo = ComponentUtils.createTextField(txtCodeNo, ""));
        headerPanel.add(ComponentUtils.createLabel("版本号"));
        headerPanel.add(txtVersionNo = ComponentUtils.createTextField(txtVersionNo, ""));
        headerPanel.add(ComponentUtils.createLabel("图号"));
        headerPanel.add(txtFigureNo = ComponentUtils.createTextField(txtFigureNo, ""));
        headerPanel.add(ComponentUtils.createLabel("工作号"));
        headerPanel.add(txtWorkNo = ComponentUtils.createTextField(txtWorkNo, ""));
        return headerPanel;
    }

    private JPanel getMainTablePanel() {
        JPanel tablerPanel = new JPanel();
        tablerPanel.setLayout(new BorderLayout(0, 0));
        tabObject = new JTable() {
            private static final long serialVersionUID = 1L;

            @Override
            public Class<?> getColumnClass(int column) {
                // Reporting Boolean for column 0 makes the table draw and edit that column as a
                // checkbox.
                if (column == 0)
                    return Boolean.class;
                return super.getColumnClass(column);
            }
        };
        tabObject.setRowHeight(25);
        DefaultTableModel tabModel = (DefaultTableModel) tabObject.getModel();
        // The table starts with no rows and one column per header name.
        tabModel.setDataVector(null, HEADER_NAMES);

        TableColumnModel colModel = tabObject.getColumnModel();
        colModel.getColumn(0).setMaxWidth(HEADER_WIDTH[0]);
        tabObject.getTableHeader().setBackground(Color.WHITE);

        // 初始化表头列宽
        for (int i = 0; i < HEADER_WIDTH.length; i++) {
            TableColumn col = colModel.getColumn(i);
            col.setPreferredWidth(HEADER_WIDTH[i]);
        }

        // 初始化表头高度
        Dimension size = tabObject.getTableHeader().getPreferredSize();
        size.height = 30;
        tabObject.getTableHeader().setPreferredSize(size);
        // A fixed column order keeps view column 1 the same as model column 1, which getRowData
        // and setRowData rely on because they address the bean by view column.
        tabObject.getTableHeader().setReorderingAllowed(false);

        // 初始化表头复选框渲染器
        tableHeaderRenderer = new CheckBoxTableHeaderRenderer(tabObject, 0, false);
        // Draws a checkbox in the header over column 0.
        tabObject.getTableHeader().setDefaultRenderer(tableHeaderRenderer);

        // 初始化表格单元格渲染器
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        cellRenderer.setBackground(Color.WHITE);
        cellRenderer.setHorizontalAlignment(JLabel.CENTER);
        // Registered for Object, so a column with a more specific class, such as the Boolean
        // checkbox column, keeps its own renderer.
        tabObject.setDefaultRenderer(Object.class, cellRenderer);
        // 单元格编辑后同步写回行对象
        tabObject.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                Object source = e.getSource();
                // Only the last row of the event is written back, which covers a single-cell edit.
                int row = e.getLastRow();
                int col = e.getColumn();
                // Skips column 0 (the checkbox) and column 1 (the bean itself). It also skips
                // whole-row events such as inserts and removals, which report column -1.
                if (source instanceof DefaultTableModel && col > 1) {
                    DefaultTableModel model = (DefaultTableModel) source;
                    Object value = model.getValueAt(row, col);
                    Vector<?> tabData = model.getDataVector();
                    Vector<Object> rowData = (Vector<Object>) tabData.get(row);
                    BomSetupBean bean = (BomSetupBean) rowData.get(1);
                    String[] names = bean.getAttributeNames();
                    // The bean's attribute names are indexed by table column, so their order has
                    // to follow HEADER_NAMES. For example, an edit in column 2 sets the attribute
                    // named at index 2.
                    String name = names[col];
                    bean.setAttributeValue(name, value);
                }
            }
        });

        tabObject.addPropertyChangeListener("tableCellEditor", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
            }
        });
        JScrollPane scroll = new JScrollPane(tabObject);
        tablerPanel.add("Center", scroll);
        tablerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        return tablerPanel;
    }

    /***
     * @headline : 加载数据
     * @description : 加载下拉框、文本内容
     */
    public void loadData() {
        String cgdName = "采购单-油箱";
        String projectName = "", codeNo = "", versionNo = "", figureNo = "", workNo = "";
        try {
            Map<String, Object> bsProps = TCPreferenceUtils.getBomSetupProperties(session);
            // Walks from the item's references to the folder named 项目启动 and, inside that folder,
            // to the subfolders 产成品 and 出厂编号.
            if (null != targetComponent && targetComponent instanceof TCComponentItem) {
                TCComponentItem item = (TCComponentItem) targetComponent;
                TCComponent[] referenceFolders = item.getRelatedComponents("IMAN_reference");
                for (int i = 0; i < referenceFolders.length; i++) {
                    if ("项目启动".equals(referenceFolders[i].getProperty("object_name"))) {
                        TCComponent[] contentFolders = referenceFolders[i].getRelatedComponents("contents");
                        for (int j = 0; j < contentFolders.length; j++) {
                            if ("产成品".equals(contentFolders[j].getProperty("object_name"))) {
                                TCComponent[] targets = contentFolders[j].getRelatedComponents("contents");
                                for (int k = 0; k < targets.length; k++) {
                                    TCComponent target = targets[k];
                                    String type = target.getType();
                                    // Each part becomes a combo entry, with its UID as the id and
                                    // its name as the label.
                                    if (type.equals(TCComponentTypeEnum.PART.value())) {
                                        ComboItem comboItem = new ComboItem();
                                        comboItem.setId(target.getProperty("UID"));
                                        comboItem.setName(target.getProperty("object_name"));
                                        cbbTransformerType.addItem(comboItem);
                                    }
                                }
                            } else if ("出厂编号".equals(contentFolders[j].getProperty("object_name"))) {
                                TCComponent[] targets = contentFolders[j].getRelatedComponents("contents");
                                for (int k = 0; k < targets.length; k++) {
                                    TCComponent target = targets[k];
                                    String type = target.getType();
                                    if (type.equals(TCComponentTypeEnum.FACTORY_NO.value())) {
                                        String itemId = target.getProperty("item_id");
                                        // Factory numbers are joined with "-", so ids "F1" then
                                        // "F2" give "F1-F2".
                                        if ("".equals(workNo)) {
                                            workNo = itemId;
                                        } else {
                                            workNo = workNo + "-" + itemId;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                projectName = item.getProperty("object_name");
                // The CGDDH entry maps order names to codes, and this dialog looks up the name
                // 采购单-油箱. Without a CGDDH entry the map is null and this lookup throws; the catch
                // below absorbs it, leaving the code, version and figure number blank.
                Map<String, String> propMap = (Map<String, String>) bsProps.get("CGDDH");
                codeNo = propMap.get(cgdName);
                versionNo = "A1";
                figureNo = item.getProperty("zt2_ProjectNo");
                if (StringUtils.isNotBlank(figureNo)) {
                    // The code and the project number are joined: code "X" with project number
                    // "P01" gives "X-P01".
                    codeNo += "-" + figureNo;
                }
            }
        } catch (Exception e) {
            // Any failure is printed, and the fields below still get whatever values were
            // collected before it.
            e.printStackTrace();
        }
        txtProjectName.setText(projectName);
        txtProjectName.setEditable(false);
        txtCodeNo.setText(codeNo);
        txtCodeNo.setEditable(false);
        txtVersionNo.setText(versionNo);
        // The version number is the only header text field left editable.
        txtFigureNo.setText(figureNo);
        txtFigureNo.setEditable(false);
        txtWorkNo.setText(workNo);
        txtWorkNo.setEditable(false);
    }

    /**
     * @Headline : 事件监听
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The command strings are the names given to each button in getToolbarPanel.
        String cmd = e.getActionCommand();
        LoggerUtils.info("动作指令：" + cmd);
        if ("btnAddLine".equals(cmd)) {
            onBoAddLine();
        } else if ("btnDelLine".equals(cmd)) {
            onBoDelLine();
        } else if ("btnCopyLine".equals(cmd)) {
            onBoCopyLine();
        } else if ("btnInsertLine".equals(cmd)) {
            onBoInsertLine();
        } else if ("btnMatchMaterial".equals(cmd)) {
            onBoMatchMaterial();
        } else if ("btnTempSave".equals(cmd)) {
            onBoTempSave();
        } else if ("btnFinish".equals(cmd)) {
            onBoFinish();
        } else if ("btnInsertBom".equals(cmd)) {
            onBoInsertBom();
        }
    }

    public DefaultTableModel getTabModel() {
        return (DefaultTableModel) tabObject.getModel();
    }

    public JTable getTable() {
        return tabObject;
    }

    public BomSetupBean getRowData(int row) {
        // Reads by view row and column 1. No row sorter is installed, so view rows and model rows
        // match.
        return (BomSetupBean) getTable().getValueAt(row, 1);
    }

    public void setRowData(BomSetupBean bean, int row) {
        // Replacing column 1 fires an update that the write-back listener ignores, because it only
        // acts on columns above 1.
        getTable().setValueAt(bean, row, 1);
    }

    /***
     * @Headline : 刷新序号
     */
    public void onBoRefreshIndex() {
        int rowCount = getTabModel().getRowCount();
        // Numbers rows from 1, so after row 2 of 4 is deleted the remaining rows read 1, 2, 3. A
        // row holding a bean gets the number through the bean; any other row gets the bare number.
        for (int i = 0; i < rowCount; i++) {
            int index = i + 1;
            Object object = getTabModel().getValueAt(i, 1);
            if (null != object && object instanceof BomSetupBean) {
                BomSetupBean bean = (BomSetupBean) object;
                bean.setIndex(index);
                setRowData(bean, i);
            } else {
                getTabModel().setValueAt(index, i, 1);
            }
        }
    }

    public void onBoAddLine() {
        // Nothing is added when the table cannot take focus.
        if (getTable().requestFocusInWindow()) {
            int rowCount = getTable().getRowCount();
            int index = rowCount + 1;
            BomSetupBean bean = new BomSetupBean();
            bean.setIndex(index);
            // The new row goes after the last one: with 3 rows it becomes model row 3 with index
            // 4. setRowData then puts the bean itself into column 1.
            getTabModel().addRow(bean.getRowData());
            setRowData(bean, rowCount);
        }
    }

    public void onBoDelLine() {
        int[] rows = getTable().getSelectedRows();
        if (rows.length == 0) {
            MessageUtils.information("提示", "请选择操作行");
            return;
        }
        // Removing from the highest index down keeps the remaining selected indexes valid.
        for (int i = rows.length - 1; i >= 0; i--) {
            getTabModel().removeRow(rows[i]);
        }
        onBoRefreshIndex();
    }

    public void onBoCopyLine() {
        int[] rows = getTable().getSelectedRows();
        if (rows.length == 0) {
            MessageUtils.information("提示", "请选择操作行");
            return;
        }
        for (int i = 0; i < rows.length; i++) {
            BomSetupBean bean = getRowData(rows[i]);
            // Each selected row's bean is cloned into copyList in selection order.
            copyList.add(bean.clone());
        }
    }

    public void onBoInsertLine() {
        if (!copyList.isEmpty()) {
            // With no selection this is -1, so the copies go in from row 0.
            int row = getTable().getSelectedRow();
            for (int i = 0; i < copyList.size(); i++) {
                BomSetupBean bean = copyList.get(i);
                // Copies go right after the selected row, in copy order: with row 2 selected and
                // two copies, they fill rows 3 and 4.
                int currRow = row + 1 + i;
                bean.setIndex(currRow + 1);
                getTabModel().insertRow(currRow, bean.getRowData());
                setRowData(bean, currRow);
            }
            // Renumbering corrects the indexes of the rows that follow the inserted ones.
            onBoRefreshIndex();
            // Clearing the list stops the same bean objects from being inserted again on the next
            // press.
            copyList.clear();
        } else {
            // With nothing copied, insert behaves like add and appends a blank row.
            onBoAddLine();
        }
    }

    public void onBoMatchMaterial() {
    }

    public void onBoTempSave() {
    }

    public void onBoFinish() {
    }

    public void onBoInsertBom() {
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        System.out.print(e);
    }
}
