/*
 * Swing dialog in the Teamcenter rich client for editing bill-of-materials setup rows that are
 * stored on a remote HTTP service. initGUI builds a toolbar, a header of project fields and a
 * 13-column table. It then calls loadData, which fills the header from folders related to the
 * target item and loads the rows through onBoLoadRowData. Each table row keeps its BomSetupPojo in
 * column 1, and a model listener copies edits of later columns back into that object, so
 * getTabData and the save calls read objects rather than cells. Rows move through statuses: saving
 * marks new rows SAVED, finishing marks complete rows FINISHED, and inserting adds FINISHED rows
 * to the ZZ or BJ BOM revision and marks them INSERTED. Once a row is FINISHED or INSERTED it can
 * no longer be edited, and an INSERTED row also blocks deleting and saving.
 */
package com.fentalin.plm.modules.transformer.bomsetup.dialog;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.fentalin.plm.common.base.BaseDialog;
import com.fentalin.plm.common.context.EnumContext;
import com.fentalin.plm.common.enums.TCComponentTypeEnum;
import com.fentalin.plm.common.exception.BusinessException;
import com.fentalin.plm.common.pojo.ComboItem;
import com.fentalin.plm.common.service.MaterialService;
import com.fentalin.plm.common.service.PItemService;
import com.fentalin.plm.common.util.ComponentUtils;
import com.fentalin.plm.common.util.HttpUtils;
import com.fentalin.plm.common.util.LoggerUtils;
import com.fentalin.plm.common.util.MessageUtils;
import com.fentalin.plm.common.util.StringUtils;
import com.fentalin.plm.common.util.tc.TCComponentUtils;
import com.fentalin.plm.common.util.tc.TCItemRevisionUtils;
import com.fentalin.plm.modules.generic.material.MaterialDialog;
import com.fentalin.plm.modules.generic.material.MaterialPojo;
import com.fentalin.plm.modules.transformer.bomsetup.BomSetupPojo;
import com.fentalin.plm.modules.transformer.bomsetup.enums.CgdlxEnum;
import com.fentalin.plm.modules.transformer.bomsetup.enums.SetupStatusEnum;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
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

/**
 * BOM搭建对话框.
 */
public class BomSetupDialog extends BaseDialog implements ActionListener, DocumentListener {

    private static final long serialVersionUID = 1L;
    /**
     * Launch attributes from the caller; only the map constructor sets them, and it reads the
     * order keys from them.
     */
    private Map<String, Object> attributes;
    /**
     * The order values are read by string concatenation, so a missing key gives the text "null"
     * rather than null. They are sent as query parameters and stamped onto new rows.
     */
    private String cgddl;
    private String cgdxl;
    private String cgddh;
    /**
     * ZZ or BJ, derived once in the constructor from cgdxl and written onto every row that
     * onBoAddLine creates.
     */
    private CgdlxEnum cgdlx; // 采购单类型

    private JButton btnRefresh;
    private JButton btnAddLine;
    private JButton btnDelLine;
    private JButton btnCopyLine;
    private JButton btnInsertLine;
    private JButton btnMatchMaterial;
    private JButton btnTempSave;
    private JButton btnFinish;
    private JButton btnInsertBom;

    private JComboBox<ComboItem> cbbTransformerType;
    private JTextField txtProjectName;
    private JTextField txtCodeNo;
    private JTextField txtVersionNo;
    /**
     * The figure number shown here is read again by getZzBom to build the assembly item id.
     */
    private JTextField txtFigureNo;
    private JTextField txtWorkNo;

    /**
     * Column 1 of every row holds that row's BomSetupPojo; the other columns hold display values.
     */
    private JTable tabObject;

    /**
     * Leaves attributes, the three order fields and cgdlx unset.
     */
    public BomSetupDialog(AbstractAIFApplication app) {
        super(app);
    }

    public BomSetupDialog(AbstractAIFApplication app, Map<String, Object> attributes) {
        super(app);
        this.attributes = attributes;
        this.cgddl = this.attributes.get("cgddl") + "";
        this.cgdxl = this.attributes.get("cgdxl") + "";
        this.cgddh = this.attributes.get("cgddh") + "";
        // indexOf returns -1 when the literal is absent and 0 when it starts the string, so BJ is
        // chosen only when it appears after the first character. Every other value gives ZZ.
        if (cgdxl.indexOf("备用") > 0) {
            this.cgdlx = CgdlxEnum.BJ;
        } else {
            this.cgdlx = CgdlxEnum.ZZ;
        }
    }

    /**
     * header codes
     */
    public static final String[] HEADER_CODES = new String[] { //
            "selected", "seqNo", "materialName", "figureNo", "spec", //
            "quantity", "factory", "texture", "remark", "materialCode", //
            "status", "updateName", "updateTime" //
    };

    /**
     * header names
     */
    public final String[] HEADER_NAMES = new String[] { "", "序号", "名称", "图号/型号", "规格", //
            "数量/台", "厂家", "材质", "备注", "物料编码", //
            "状态", "修改者", "最后修改时间" //
    };

    /**
     * header width
     */
    public final int[] HEADER_WIDTH = new int[] { 50, 70, 200, 200, 120, //
            80, 120, 100, 200, 120, //
            80, 80, 140 //
    };

    /**
     * 多选表头
     */
    private CheckBoxTableHeaderRenderer tableHeaderRenderer;

    /**
     * copy data list
     */
    private List<BomSetupPojo> copyList = new ArrayList<>();

    /**
     * The panels must exist before loadData runs, because loadData writes into the combo box and
     * text fields that getMainHeaderPanel creates. showDialog comes last so the dialog opens
     * already filled.
     */
    @Override
    public void initGUI() {
        setTitle(cgdxl + "-" + cgddl);
        setPreferredSize(new Dimension(1024, 768));
        setMinimumSize(new Dimension(800, 600));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(this.getToolbarPanel(), BorderLayout.NORTH);
        getContentPane().add(this.getContentPanel(), BorderLayout.CENTER);
        this.loadData();
        showDialog();
    }

    private JPanel getToolbarPanel() {
        JPanel toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Each button's action command is the exact string that actionPerformed compares against,
        // and the dialog itself is the listener. Renaming either side silently disables the
        // button.
        btnRefresh = ComponentUtils.createButton(btnRefresh, "刷新", "btnRefresh", this);
        btnAddLine = ComponentUtils.createButton(btnAddLine, "增行", "btnAddLine", this);
        btnDelLine = ComponentUtils.createButton(btnDelLine, "删行", "btnDelLine", this);
        btnCopyLine = ComponentUtils.createButton(btnCopyLine, "复制", "btnCopyLine", this);
        btnInsertLine = ComponentUtils.createButton(btnInsertLine, "插入", "btnInsertLine", this);
        btnMatchMaterial = ComponentUtils.createButton(btnMatchMaterial, "匹配物料", "btnMatchMaterial", this);
        btnTempSave = ComponentUtils.createButton(btnTempSave, "暂存", "btnTempSave", this);
        btnFinish = ComponentUtils.createButton(btnFinish, "完成", "btnFinish", this);
        btnInsertBom = ComponentUtils.createButton(btnInsertBom, "插入总装及备件BOM", "btnInsertBom", this);
        toolbarPanel.add(btnRefresh);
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
        contentPanel.add(this.getMainHeaderPanel(), BorderLayout.NORTH);
        contentPanel.add(this.getMainTablePanel(), BorderLayout.CENTER);
        return contentPanel;
    }

    /**
     * 主表头面板
     */
    private JPanel getMainHeaderPanel() {
        JPanel headerPanel = new JPanel();
        // Two rows of six cells hold the six label-and-field pairs in reading order.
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

    /**
     * 主表格面板
     */
    private JPanel getMainTablePanel() {
        JPanel tablerPanel = new JPanel();
        tablerPanel.setLayout(new BorderLayout(0, 0));
        // Column 0 reports Boolean so the table renders and edits it as a checkbox; the other
        // columns keep the model's class.
        tabObject = new JTable() {

            private static final long serialVersionUID = 1L;

            @Override
            public Class<?> getColumnClass(int column) {
                if (column == 0) {
                    return Boolean.class;
                }
                return super.getColumnClass(column);
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                // Sequence number, material code, status, updater and update time are never typed
                // in. They change only through code such as setRowData, material matching and
                // finishing.
                Integer[] cols = new Integer[] { 1, 9, 10, 11, 12 };
                List<Integer> colList = Arrays.asList(cols);
                if (colList.contains(column)) {
                    return false;
                }
                // A row whose pojo is FINISHED or INSERTED becomes read-only in every column, the
                // checkbox included; a blank status leaves the row editable.
                BomSetupPojo pojo = getRowData(row);
                String setupStatus = pojo.getSetupStatus();
                if (StringUtils.isNotBlank(setupStatus)) {
                    SetupStatusEnum setupStatusEnum = EnumContext.valueOf(SetupStatusEnum.class, pojo.getSetupStatus());
                    if (SetupStatusEnum.FINISHED == setupStatusEnum || SetupStatusEnum.INSERTED == setupStatusEnum) {
                        return false;
                    }
                }
                return super.isCellEditable(row, column);
            }
        };
        tabObject.setRowHeight(25);
        DefaultTableModel tabModel = (DefaultTableModel) tabObject.getModel();
        // Starts with no rows and one column per header name, 13 in all, so column indexes line up
        // with HEADER_CODES and HEADER_WIDTH.
        tabModel.setDataVector(null, HEADER_NAMES); // default data
        // columns
        TableColumnModel colModel = tabObject.getColumnModel();
        colModel.getColumn(0).setMaxWidth(HEADER_WIDTH[0]);
        tabObject.getTableHeader().setBackground(Color.WHITE);
        // set column width
        for (int i = 0; i < HEADER_WIDTH.length; i++) {
            TableColumn col = colModel.getColumn(i);
            col.setPreferredWidth(HEADER_WIDTH[i]);
        }
        Dimension size = tabObject.getTableHeader().getPreferredSize();
        size.height = 30;// this allows you to set the header
        // height
        tabObject.getTableHeader().setPreferredSize(size);
        // set column can't be moved
        tabObject.getTableHeader().setReorderingAllowed(false);
        // set column render
        tableHeaderRenderer = new CheckBoxTableHeaderRenderer(tabObject, 0, false);
        tabObject.getTableHeader().setDefaultRenderer(tableHeaderRenderer);
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        cellRenderer.setBackground(Color.WHITE);
        cellRenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
        // Centered white renderer for every column whose class is Object, which covers all columns
        // except the checkbox.
        tabObject.setDefaultRenderer(Object.class, cellRenderer);
        // table data change
        tabObject.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                Object source = e.getSource();
                // The col > 1 test skips three cases: the checkbox column, the sequence column
                // that holds the pojo itself, and the ALL_COLUMNS value (-1) that row inserts and
                // deletes report. Only real cell edits reach the pojo.
                int row = e.getLastRow();
                int col = e.getColumn();
                if (source instanceof DefaultTableModel && col > 1) {
                    DefaultTableModel model = (DefaultTableModel) source;
                    Object value = model.getValueAt(row, col);
                    Vector<?> tabData = model.getDataVector();
                    @SuppressWarnings("unchecked")
                    Vector<Object> rowData = (Vector<Object>) tabData.get(row);
                    // The edited value is copied into the pojo property named by HEADER_CODES at
                    // the same index; for example, column 5 maps to "quantity". Names the pojo
                    // does not list are ignored.
                    BomSetupPojo pojo = (BomSetupPojo) rowData.get(1);
                    String name = HEADER_CODES[col];
                    List<String> nameList = Arrays.asList(pojo.getPropertyNames());
                    if (nameList.contains(name)) {
                        LoggerUtils.debug("赋值：" + name + "=" + value);
                        pojo.setPropertyValue(name, value);
                    }
                }
            }
        });
        // table cell editor focus listener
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

    /**
     * Header values stay empty strings unless the target is an item and every step below succeeds.
     */
    public void loadData() {
        String projectName = ""; // 项目名称
        String codeNo = ""; // 代号
        String versionNo = ""; // 版本号
        String figureNo = ""; // 图号
        String workNo = ""; // 工作号
        try {
            if (targetComponent != null && targetComponent instanceof TCComponentItem) {
                TCComponentItem item = (TCComponentItem) targetComponent;
                // Walks the target's reference folders to the named start folder and then into its
                // content folders. One folder supplies the combo entries and another supplies the
                // work numbers.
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
                                    if (type.equals(TCComponentTypeEnum.PART.value())) {
                                        ComboItem comboItem = new ComboItem();
                                        comboItem.setId(target.getProperty("UID"));
                                        comboItem.setName(target.getProperty("object_name"));
                                        // Each part becomes a combo entry whose id is its UID and
                                        // whose name is its object_name.
                                        cbbTransformerType.addItem(comboItem);
                                    }
                                }
                            } else if ("出厂编号".equals(contentFolders[j].getProperty("object_name"))) {
                                TCComponent[] targets = contentFolders[j].getRelatedComponents("contents");
                                for (int k = 0; k < targets.length; k++) {
                                    TCComponent target = targets[k];
                                    String type = target.getType();
                                    if (type.equals(TCComponentTypeEnum.FACTORY_NO.value())) {
                                        // Factory-number item ids are joined with "-" in folder
                                        // order; ids A and B give workNo "A-B".
                                        String itemId = target.getProperty("item_id");
                                        if ("".equals(workNo)) {
                                            workNo = itemId;
                                        } else {
                                            workNo += "-" + itemId;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The code starts as the order number, and the version is the fixed default A1.
                projectName = item.getProperty("object_name");
                codeNo = cgddh;
                versionNo = "A1";
                // The figure number comes from the first folder that references the item and whose
                // name has exactly two space-separated parts, the first of which has exactly two
                // dash-separated parts.
                AIFComponentContext[] compcs = item.whereReferenced();
                if (compcs != null && compcs.length > 0) {
                    for (int i = 0; i < compcs.length; i++) {
                        AIFComponentContext context = compcs[i];
                        if (context.getComponent() instanceof TCComponentFolder) {
                            TCComponentFolder target = (TCComponentFolder) context.getComponent();
                            String folderName = target.getProperty("object_name");
                            String[] strs = folderName.split(" ");
                            if (strs.length == 2) {
                                String[] ss = strs[0].split("-");
                                if (ss.length == 2) {
                                    // For a folder named "X-123 abc", figureNo becomes "123" and
                                    // codeNo becomes the order number followed by "-123".
                                    figureNo = ss[1];
                                    codeNo += "-" + figureNo;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // When nothing references the item, the last dash segment of the project name
                    // is used; "A-B-7" gives figureNo "7".
                    String[] str = projectName.split("-");
                    figureNo = str[str.length - 1];
                    codeNo += "-" + figureNo;
                }
                // If referencing folders exist but none matches the pattern, figureNo stays empty
                // and this throws, so no rows are loaded.
                if (StringUtils.isBlank(figureNo)) {
                    throw new BusinessException("找不到图号");
                }
                this.onBoLoadRowData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.error("加载数据异常，", e.getMessage());
        }
        txtProjectName.setText(projectName);
        txtProjectName.setEditable(false);
        txtCodeNo.setText(codeNo);
        txtCodeNo.setEditable(false);
        // The version number is the only header text field left editable.
        txtVersionNo.setText(versionNo);
        txtFigureNo.setText(figureNo);
        txtFigureNo.setEditable(false);
        txtWorkNo.setText(workNo);
        txtWorkNo.setEditable(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispatches on the action commands assigned in getToolbarPanel; unknown commands do
        // nothing.
        String cmd = e.getActionCommand();
        if ("btnRefresh".equals(cmd)) { // 刷新
            this.onBoRefresh();
        } else if ("btnAddLine".equals(cmd)) { // 增行
            this.onBoAddLine();
        } else if ("btnDelLine".equals(cmd)) { // 删行
            this.onBoDelLine();
        } else if ("btnCopyLine".equals(cmd)) { // 复制
            this.onBoCopyLine();
        } else if ("btnInsertLine".equals(cmd)) { // 插入
            this.onBoInsertLine();
        } else if ("btnMatchMaterial".equals(cmd)) { // 匹配物料
            this.onBoMatchMaterial();
        } else if ("btnTempSave".equals(cmd)) { // 保存
            this.onBoSave();
        } else if ("btnFinish".equals(cmd)) { // 完成
            this.onBoFinish();
        } else if ("btnInsertBom".equals(cmd)) { // 插入总装及备件BOM
            this.onBoInsertBom();
        }
    }

    /**
     * JTable's no-argument constructor creates a DefaultTableModel and setDataVector keeps it, so
     * this cast holds.
     */
    public DefaultTableModel getTabModel() {
        return (DefaultTableModel) tabObject.getModel();
    }

    public JTable getTable() {
        return tabObject;
    }

    /**
     * Reads the pojo from column 1 of each row, in row order. The list holds the same objects the
     * table stores, so changing one changes the row's data.
     */
    public List<BomSetupPojo> getTabData() {
        int rowCount = getTabModel().getRowCount();
        List<BomSetupPojo> pojoList = new ArrayList<>(rowCount);
        for (int i = 0; i < rowCount; i++) {
            BomSetupPojo pojo = this.getRowData(i);
            pojoList.add(pojo);
        }
        return pojoList;
    }

    public BomSetupPojo getRowData(int row) {
        return (BomSetupPojo) getTable().getValueAt(row, 1);
    }

    public void setRowData(BomSetupPojo pojo, int row) {
        // Sequence numbers are 1-based, so row 0 gets 1. Writing the pojo into column 1 fires a
        // model event that the listener ignores, since col is not above 1.
        pojo.setSeqNo(row + 1);
        getTable().setValueAt(pojo, row, 1);
    }

    /**
     * 加载行数据.
     */
    public void onBoLoadRowData() {
        // Queries the service for the project's rows, filtered by the two order fields. On success
        // it replaces every table row with the returned list, in the order the server sends it.
        String url = "http://10.128.10.170/api/plm/ChintBomSetup/selectByCondition";
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("projectItemId", targetComponent.getUid());
        paramMap.put("cgddl", cgddl);
        paramMap.put("cgdxl", cgdxl);
        String result = HttpUtils.get(url, paramMap);
        if (StringUtils.isNotBlank(result)) {
            JSONObject root = JSONObject.parse(result);
            boolean success = root.getBooleanValue("success");
            if (success) {
                // Clearing the model's vector directly fires no model event, so updateUI makes the
                // view drop the old rows before the new ones are added.
                getTabModel().getDataVector().clear();
                getTable().updateUI();
                if (root.containsKey("data")) {
                    JSONArray array = root.getJSONArray("data");
                    List<BomSetupPojo> dataList = array.toJavaList(BomSetupPojo.class);
                    if (dataList != null) {
                        for (int i = 0; i < dataList.size(); i++) {
                            BomSetupPojo pojo = dataList.get(i);
                            // addRow fills the cells from the pojo, then setRowData replaces
                            // column 1 with the pojo itself, numbered i + 1.
                            getTabModel().addRow(pojo.getRowData());
                            this.setRowData(pojo, i);
                        }
                    }
                }
            } else {
                // On a failed response the existing rows stay; a blank response changes nothing
                // and shows nothing.
                MessageUtils.error("提示", root.getString("message"));
            }
        }
    }

    /**
     * 刷新.
     */
    public void onBoRefresh() {
        // Reloads the rows from the server and clears the selection, so stale row indexes are not
        // reused.
        this.onBoLoadRowData();
        getTable().getSelectionModel().clearSelection();
    }

    /**
     * 刷新序号.
     */
    public void onBoRefreshIndex() {
        // Renumbers every row after inserts or deletes have shifted positions.
        int rowCount = getTabModel().getRowCount();
        for (int i = 0; i < rowCount; i++) {
            int index = (i + 1);
            Object object = getTabModel().getValueAt(i, 1);
            if (object != null && (object instanceof BomSetupPojo)) {
                BomSetupPojo pojo = (BomSetupPojo) object;
                this.setRowData(pojo, i);
            } else {
                // When column 1 holds no pojo, the bare 1-based number is written there instead.
                getTabModel().setValueAt(index, i, 1);
            }
        }
    }

    /**
     * 增行.
     */
    public void onBoAddLine() {
        // Nothing is added when the table cannot take focus, because requestFocusInWindow then
        // returns false.
        if (getTable().requestFocusInWindow()) {
            int rowCount = getTable().getRowCount();
            // The new row carries the project uid, the three order fields and the order type, so
            // the service can file it under this project when it is saved.
            BomSetupPojo pojo = new BomSetupPojo();
            pojo.setProjectItemId(targetComponent.getUid());
            pojo.setCgddl(cgddl);
            pojo.setCgdxl(cgdxl);
            pojo.setCgddh(cgddh);
            pojo.setCgdlx(cgdlx.value());
            getTabModel().addRow(pojo.getRowData());
            // The row is appended at the end: with 4 rows, the new one lands at index 4 and is
            // numbered 5.
            this.setRowData(pojo, rowCount);
        }
    }

    /**
     * 删行.
     */
    public void onBoDelLine() {
        // Works on the highlighted table selection, not on the checkbox column.
        int[] rows = getTable().getSelectedRows();
        if (rows.length == 0) {
            MessageUtils.information("提示", "请选择操作行");
            return;
        }
        List<String> ids = new ArrayList<>();
        // getSelectedRows is ascending, so removing from last to first keeps the indexes still to
        // be removed valid. For a selection of rows 1 and 3, row 3 goes first and row 1 still
        // points at the same row.
        for (int i = rows.length - 1; i >= 0; i--) {
            BomSetupPojo pojo = this.getRowData(rows[i]);
            String setupStatus = pojo.getSetupStatus();
            // An INSERTED row ends the operation at that point with a notice, before the
            // renumbering and the remote call.
            if (SetupStatusEnum.INSERTED.value().equals(setupStatus)) {
                MessageUtils.information("提示", "已插入不能删除");
                return;
            }
            // Only rows already stored on the server have an id; unsaved rows are just dropped
            // from the table.
            String id = pojo.getBomSetupId();
            if (StringUtils.isNotBlank(id)) {
                ids.add(id);
            }
            getTabModel().removeRow(rows[i]);
        }
        this.onBoRefreshIndex();
        if (ids.size() > 0) {
            // All stored ids are sent in one POST. The local rows are already gone, whatever the
            // server answers.
            String url = "http://10.128.10.170/api/plm/ChintBomSetup/removeByIds";
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("ids", ids);
            String result = HttpUtils.post(url, paramMap);
            if (StringUtils.isNotBlank(result)) {
                JSONObject root = JSONObject.parse(result);
                boolean success = root.getBooleanValue("success");
                if (success) {
                    LoggerUtils.debug("远程删除成功。");
                } else {
                    MessageUtils.error("提示", root.getString("message"));
                }
            }
        }
    }

    /**
     * 复制行.
     */
    public void onBoCopyLine() {
        int[] rows = getTable().getSelectedRows();
        if (rows.length == 0) {
            MessageUtils.information("提示", "请选择操作行");
            return;
        }
        for (int i = 0; i < rows.length; i++) {
            BomSetupPojo pojo = getRowData(rows[i]);
            // Clones are queued in copyList, and repeated copies accumulate until onBoInsertLine
            // uses and clears them.
            copyList.add(pojo.clone());
        }
    }

    /**
     * 插入行.
     */
    public void onBoInsertLine() {
        if (!copyList.isEmpty()) {
            // With no selection, getSelectedRow returns -1, so the copies are inserted at row 0.
            int row = getTable().getSelectedRow();
            for (int i = 0; i < copyList.size(); i++) {
                BomSetupPojo pojo = copyList.get(i);
                // Id, status and audit fields are cleared and quantity is reset to 1, so each copy
                // is saved as a new record instead of overwriting its source.
                pojo.setBomSetupId(null);
                pojo.setQuantity(BigDecimal.ONE);
                pojo.setSetupStatus(null);
                pojo.setCreateId(null);
                pojo.setCreateName(null);
                pojo.setCreateTime(null);
                pojo.setUpdateId(null);
                pojo.setUpdateName(null);
                pojo.setUpdateTime(null);
                // Every copy is inserted at the same index, row + 1, which pushes copies inserted
                // earlier further down.
                int currRow = row + 1;
                getTabModel().insertRow(currRow, pojo.getRowData());
                this.setRowData(pojo, currRow);
            }
            // The inserts shift the rows below them, so all sequence numbers are recomputed.
            this.onBoRefreshIndex();
            copyList.clear();
        } else {
            // 如果没有复制，则执行增行
            this.onBoAddLine();
        }
    }

    /**
     * 匹配物料.
     */
    public void onBoMatchMaterial() {
        // A selected row is matched through a dialog; with no selection, every row is matched on a
        // background thread.
        int row = getTable().getSelectedRow();
        if (row > -1) { // 单选
            BomSetupPojo pojo = this.getRowData(row);
            Map<String, Object> attributes = new HashMap<>();
            // The row's spec, or an empty string when it is null, seeds the material search.
            attributes.put("keyword", pojo.getSpec() == null ? "" : pojo.getSpec());
            MaterialDialog materialDialog = new MaterialDialog(BomSetupDialog.this, attributes);
            materialDialog.initGUI();
            // The code is written only when the result is 0 and the selection is not null, and it
            // goes both into the table cell and into the pojo.
            if (materialDialog.getResult() == 0) {
                MaterialPojo selected = materialDialog.getSelectedData();
                if (selected != null) {
                    String materialCode = selected.getMaterialCode();
                    getTable().setValueAt(materialCode, row, 9);
                    pojo.setMaterialCode(materialCode);
                    this.setRowData(pojo, row);
                }
            }
        } else { // 批量
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ProgressBar bar = new ProgressBar(new Dimension(250, 50));
                    bar.showDialog();
                    bar.setText("耗时操作，运行中...");
                    try {
                        List<BomSetupPojo> dataList = BomSetupDialog.this.getTabData();
                        if (dataList != null && dataList.size() > 0) {
                            int ok = 0;
                            for (int i = 0; i < dataList.size(); i++) {
                                int row = i;
                                BomSetupPojo pojo = dataList.get(i);
                                String materialCode = pojo.getMaterialCode();
                                // Rows that already have a material code are left untouched.
                                if (StringUtils.isBlank(materialCode)) {
                                    // 仅在唯一匹配时回填物料编码
                                    List<MaterialPojo> pojoList = MaterialService.searchByCondition(pojo.getFigureNo(), pojo.getSpec());
                                    // Searches by figure number and spec. Zero matches, or two or
                                    // more, leave the row blank, so only unambiguous matches are
                                    // written and counted in ok.
                                    if (pojoList != null && pojoList.size() == 1) {
                                        materialCode = pojoList.get(0).getMaterialCode();
                                    }
                                    if (StringUtils.isNotBlank(materialCode)) {
                                        getTable().setValueAt(materialCode, row, 9);
                                        pojo.setMaterialCode(materialCode);
                                        BomSetupDialog.this.setRowData(pojo, row);
                                        ok++;
                                    }
                                }
                            }
                            if (ok == 0) {
                                MessageUtils.information("提示", "匹配完成，没有变化。");
                            } else {
                                MessageUtils.information("提示", "匹配完成，影响 " + ok + " 行。");
                            }
                        } else {
                            MessageUtils.information("提示", "匹配完成，没有数据。");
                        }
                        Thread.sleep(100);
                        bar.disposeDialog();
                    } catch (Exception e) {
                        // The progress dialog is closed on both the success and the error path.
                        bar.disposeDialog();
                        e.printStackTrace();
                        MessageUtils.error("提示", e.getMessage());
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * 远程保存.
     */
    private void remoteSave(List<BomSetupPojo> dataList) {
        // An empty or null list sends nothing.
        if (CollUtil.isNotEmpty(dataList)) {
            String url = "http://10.128.10.170/api/plm/ChintBomSetup/saveBatch";
            // All rows go as a JSON array in one POST. On success the table is reloaded, so server
            // ids and statuses replace the local objects.
            String body = JSONObject.toJSONString(dataList);
            String result = HttpUtils.post(url, body);
            if (StringUtils.isNotBlank(result)) {
                JSONObject root = JSONObject.parse(result);
                boolean success = root.getBooleanValue("success");
                if (success) {
                    this.onBoLoadRowData();
                    LoggerUtils.debug(root.getString("message"));
                } else {
                    MessageUtils.error("提示", root.getString("message"));
                }
            }
        }
    }

    /**
     * 保存.
     */
    public void onBoSave() {
        // If the project already has any INSERTED row on the server, nothing is saved and the
        // table is refreshed instead.
        boolean isInserted = this.isInserted();
        if (isInserted) {
            this.onBoRefresh();
            MessageUtils.information("提示", "已插入，不能重复插入。");
            return;
        }
        List<BomSetupPojo> dataList = this.getTabData();
        if (dataList != null && dataList.size() > 0) {
            List<BomSetupPojo> saveList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                BomSetupPojo pojo = dataList.get(i);
                // A blank status becomes SAVED, while INSERTED rows are left out of saveList and
                // are not stamped.
                if (StringUtils.isBlank(pojo.getSetupStatus())) {
                    pojo.setSetupStatus(SetupStatusEnum.SAVED.value());
                } else {
                    SetupStatusEnum setupStatusEnum = EnumContext.valueOf(SetupStatusEnum.class, pojo.getSetupStatus());
                    // 如果是 已插入 状态，也不能保存
                    if (setupStatusEnum == SetupStatusEnum.INSERTED) {
                        continue;
                    }
                }
                // Rows without an id are new and get both creator and updater from the session
                // user; existing rows only get the updater.
                if (StringUtils.isBlank(pojo.getBomSetupId())) {
                    pojo.setCreateId(session.getUser().getUid());
                    pojo.setCreateName(session.getUserName());
                    pojo.setUpdateId(session.getUser().getUid());
                    pojo.setUpdateName(session.getUserName());
                } else {
                    pojo.setUpdateId(session.getUser().getUid());
                    pojo.setUpdateName(session.getUserName());
                }
                saveList.add(pojo);
            }
            // 远程保存
            this.remoteSave(dataList);
            // The count shown is the size of saveList; 5 rows with one INSERTED report 4.
            if (saveList.size() == 0) {
                MessageUtils.information("提示", "操作完成，没有变化。");
            } else {
                MessageUtils.information("提示", "操作完成，影响 " + saveList.size() + " 行。");
            }
        }
    }

    /**
     * 完成
     */
    public void onBoFinish() {
        try {
            List<BomSetupPojo> dataList = this.getTabData();
            if (dataList != null && dataList.size() > 0) {
                int count = 0;
                StringBuilder msg = new StringBuilder();
                for (int i = 0; i < dataList.size(); i++) {
                    int row = i;
                    BomSetupPojo pojo = dataList.get(i);
                    // Row numbers in the messages are 1-based. A row without a material code is
                    // reported for that alone, and its quantity is checked only once a code is
                    // present.
                    if (StringUtils.isBlank(pojo.getMaterialCode())) {
                        msg.append("第 " + (i + 1) + " 行，物料编码不能为空；\r\n");
                    } else if (pojo.getQuantity() == null) {
                        msg.append("第 " + (i + 1) + " 行，数量不能为空；\r\n");
                    } else {
                        String setupStatus = pojo.getSetupStatus();
                        // Rows never saved have a null status and are neither finished nor checked
                        // here; INSERTED rows are skipped as well.
                        if (setupStatus != null) {
                            SetupStatusEnum setupStatusEnum = EnumContext.valueOf(SetupStatusEnum.class, setupStatus);
                            if (setupStatusEnum != SetupStatusEnum.INSERTED) {
                                if (setupStatusEnum != SetupStatusEnum.FINISHED
                                        && StringUtils.isNotBlank(pojo.getMaterialCode()) && pojo.getQuantity() != null) {
                                    // Column 10 shows the status's display text, while the pojo
                                    // keeps the enum value.
                                    getTable().setValueAt(SetupStatusEnum.FINISHED.display(), row, 10);
                                    pojo.setSetupStatus(SetupStatusEnum.FINISHED.value());
                                    this.setRowData(pojo, row);
                                    count++;
                                }
                                // 判断 TC中是否存在物料
                                boolean bool = PItemService.isComponent(session, pojo.getMaterialCode());
                                if (!bool) {
                                    msg.append("第 " + (i + 1) + " 行，物料[" + pojo.getMaterialCode() + "]未同步至TC；\r\n");
                                }
                            }
                        }
                    }
                }
                // Any collected message stops the method before saving, so nothing reaches the
                // server.
                if (msg.length() > 0) {
                    MessageUtils.information("提示", msg.toString());
                    return;
                }

                if (count == 0) {
                    MessageUtils.information("提示", "操作完成，没有变化。");
                    return;
                } else {
                    // Saving sends the rows with their new FINISHED status and then reloads them
                    // from the server.
                    this.onBoSave();
                }
            } else {
                MessageUtils.information("提示", "操作完成，没有数据。");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.error("提示", e.getMessage());
        }
    }

    /**
     * 插入总装及备件BOM
     */
    public void onBoInsertBom() {
        // 检查是否存在未完成的行
        String url = "http://10.128.10.170/api/plm/ChintBomSetup/countNeSetupStatus";
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("projectItemId", targetComponent.getUid());
        List<String> setupStatuss = new ArrayList<>();
        setupStatuss.add(SetupStatusEnum.FINISHED.value());
        setupStatuss.add(SetupStatusEnum.INSERTED.value());
        paramMap.put("projectItemId", targetComponent.getUid());
        paramMap.put("setupStatuss", setupStatuss);
        String result = HttpUtils.get(url, paramMap);
        if (StringUtils.isNotBlank(result)) {
            JSONObject root = JSONObject.parse(result);
            boolean success = root.getBooleanValue("success");
            if (success) {
                if (root.containsKey("data")) {
                    JSONArray array = root.getJSONArray("data");
                    if (array.size() > 0) {
                        StringBuilder msg = new StringBuilder();
                        msg.append("存在未完成的行，请先完成：\r\n");
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String type = obj.getString("type");
                            int count = obj.getIntValue("count");
                            msg.append("  " + type + ": " + count + " 行未完成；\r\n");
                        }
                        MessageUtils.information("提示", msg.toString());
                        return;
                    }
                }
            } else {
                MessageUtils.error("提示", root.getString("message"));
            }
        }
        try {
            // Only rows stored as FINISHED are used, fetched fresh from the server for each order
            // type, so unsaved local edits play no part.
            List<BomSetupPojo> zzList = this.getBomSetupList(CgdlxEnum.ZZ, SetupStatusEnum.FINISHED);
            List<BomSetupPojo> bjList = this.getBomSetupList(CgdlxEnum.BJ, SetupStatusEnum.FINISHED);
            TCComponentItemRevision zzBom = null;
            TCComponentItemRevision bjBom = null;
            // A BOM revision is looked up only for a type that has rows. getZzBom and getBjBom
            // throw when the item is missing or isTCM holds, which stops before any line is
            // inserted.
            if (CollUtil.isNotEmpty(zzList)) {
                zzBom = this.getZzBom();
            }
            if (CollUtil.isNotEmpty(bjList)) {
                bjBom = this.getBjBom();
            }
            // ZZ lines are inserted and saved before BJ lines, so an error while inserting BJ
            // leaves the ZZ lines in place.
            if (zzBom != null) {
                this.onBoInsertBom(zzBom, zzList);
            }
            if (bjBom != null) {
                this.onBoInsertBom(bjBom, bjList);
            }
            if (CollUtil.isEmpty(zzList) && CollUtil.isEmpty(bjList)) {
                MessageUtils.information("提示", "操作完成，没有变化。");
            } else {
                // The count is the sum of both lists; 3 ZZ rows and 2 BJ rows report 5.
                MessageUtils.information("提示", "操作完成，影响 " + (zzList.size() + bjList.size()) + " 行。");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.error("提示", e.getMessage());
        }
    }


    /**
     * 获取总装BOM
     */
    private TCComponentItemRevision getZzBom() throws TCException {
        // The item id is a fixed prefix joined to the header's figure number, so it depends on
        // loadData having filled txtFigureNo.
        String id = "1ZDB300000P-" + txtFigureNo.getText();
        Map<String, String> fields = new HashMap<>();
        fields.put("\u96F6\u7EC4\u4EF6 ID", id);
        // Runs a saved query on that single field and uses only the first hit.
        TCComponentContextList items = TCComponentUtils.executeQuery(session, "\u96F6\u7EC4\u4EF6 ID", fields);
        if (items != null && items.getListCount() > 0) {
            TCComponentItem item = (TCComponentItem) items.get(0).getComponent();
            TCComponentItemRevision itemRevision = item.getLatestItemRevision();
            // When isTCM holds for the latest revision, that revision is not returned and the
            // insert stops with an error.
            if (TCComponentUtils.isTCM(itemRevision)) {
                throw new BusinessException("总装BOM已发布，请先执行修订操作");
            }
            return itemRevision;
        }
        throw new BusinessException("找不到总装BOM");
    }

    /**
     * 获取备件BOM
     */
    private TCComponentItemRevision getBjBom() throws Exception {
        List<TCComponentItem> itemList = new ArrayList<>();
        if (targetComponent != null && targetComponent instanceof TCComponentItem) {
            TCComponentItem item = (TCComponentItem) targetComponent;
            // Same folder walk as loadData, but it keeps part children whose zt2_MaterialNo starts
            // with a fixed prefix.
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
                                if (type.equals(TCComponentTypeEnum.PART.value())) {
                                    String code = target.getProperty("zt2_MaterialNo");
                                    if (code.startsWith("3000032696")) {
                                        itemList.add((TCComponentItem) target);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (CollUtil.isEmpty(itemList)) {
            throw new BusinessException("找不到备件BOM");
        }
        // A single candidate is used directly; several candidates are offered to the user.
        if (itemList.size() == 1) {
            TCComponentItem item = itemList.get(0);
            TCComponentItemRevision itemRevision = item.getLatestItemRevision();
            if (TCComponentUtils.isTCM(itemRevision)) {
                throw new BusinessException("备件BOM已发布，请先执行修订操作");
            }
            return itemRevision;
        }
        List<ComboItem> comboItems = new ArrayList<>();
        String[] codes = new String[itemList.size()];
        for (int i = 0; i < itemList.size(); i++) {
            TCComponentItem item = itemList.get(i);
            codes[i] = item.getProperty("zt2_MaterialNo");
            ComboItem comboItem = new ComboItem();
            comboItem.setName(item.getProperty("zt2_MaterialNo"));
            comboItem.setObject(item);
            comboItems.add(comboItem);
        }
        // The chooser lists the candidates by material number and preselects the first. Cancelling
        // returns null, which ends in the not-found error.
        ComboItem selected = (ComboItem) JOptionPane.showInputDialog(this, "请选择备件包", "请选择", JOptionPane.QUESTION_MESSAGE, null, comboItems.toArray(new ComboItem[comboItems.size()]), comboItems.get(0));
        if (selected != null) {
            TCComponentItem item = (TCComponentItem) selected.getObject();
            TCComponentItemRevision itemRevision = item.getLatestItemRevision();
            if (TCComponentUtils.isTCM(itemRevision)) {
                throw new BusinessException("备件BOM已发布，请先执行修订操作");
            }
            return itemRevision;
        }
        throw new BusinessException("找不到备件BOM");
    }

    /**
     * 获取指定采购单类型和搭建状态的行
     */
    private List<BomSetupPojo> getBomSetupList(CgdlxEnum cgdlxEnum, SetupStatusEnum setupStatusEnum) {
        // Returns an empty list, never null, when the response is blank, unsuccessful or has no
        // data. A failed response also shows the server message.
        List<BomSetupPojo> dataList = new ArrayList<>();
        String url = "http://10.128.10.170/api/plm/ChintBomSetup/selectByCondition";
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("projectItemId", targetComponent.getUid());
        paramMap.put("cgdlx", cgdlxEnum.value());
        paramMap.put("setupStatus", setupStatusEnum.value());
        String result = HttpUtils.get(url, paramMap);
        if (StringUtils.isNotBlank(result)) {
            JSONObject root = JSONObject.parse(result);
            boolean success = root.getBooleanValue("success");
            if (success) {
                if (root.containsKey("data")) {
                    JSONArray array = root.getJSONArray("data");
                    List<BomSetupPojo> list = array.toJavaList(BomSetupPojo.class);
                    if (list != null) {
                        dataList = list;
                    }
                }
            } else {
                MessageUtils.error("提示", root.getString("message"));
            }
        }
        return dataList;
    }

    /**
     * 插入物料至BOM
     */
    private void onBoInsertBom(TCComponentItemRevision itemRevision, List<BomSetupPojo> dataList) throws Exception {
        String itemRevisionId = itemRevision.getUid();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                BomSetupPojo pojo = dataList.get(i);
                // Each row's material code must resolve to a Teamcenter item, whose latest
                // revision is added as the child line.
                TCComponent part = PItemService.getComponent(session, pojo.getMaterialCode());
                TCComponentItemRevision partRevision = ((TCComponentItem) part).getLatestItemRevision();
                String partRevisionId = partRevision.getUid();
                Map<String, String> addParamMap = new HashMap<>();
                // Quantity is passed as a truncated integer: BigDecimal.intValue drops the
                // fraction, so 2.7 is sent as "2".
                addParamMap.put("bl_quantity", pojo.getQuantity().intValue() + "");
                TCItemRevisionUtils.add(session, itemRevision, partRevision, addParamMap);
                // The pojo records both revision uids and is marked INSERTED; remoteSave then
                // stores the whole list at once and reloads the table.
                pojo.setItemRevisionId(itemRevisionId);
                pojo.setPartRevisionId(partRevisionId);
                pojo.setSetupStatus(SetupStatusEnum.INSERTED.value());
            }
            this.remoteSave(dataList);
        }
    }

    /**
     * 判断是否有已插入的数据
     * 
     * @return true：存在。
     */
    private boolean isInserted() {
        // Returns true as soon as any returned count is positive; an empty or missing data array
        // gives false. Unlike the other calls, an unsuccessful response throws BusinessException
        // instead of showing a message.
        String url = "http://10.128.10.170/api/plm/ChintBomSetup/countBySetupStatus";
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("projectItemId", targetComponent.getUid());
        List<String> setupStatuss = new ArrayList<>();
        setupStatuss.add(SetupStatusEnum.INSERTED.value());
        paramMap.put("projectItemId", targetComponent.getUid());
        paramMap.put("setupStatuss", setupStatuss);
        String result = HttpUtils.get(url, paramMap);
        if (StringUtils.isNotBlank(result)) {
            JSONObject root = JSONObject.parse(result);
            boolean success = root.getBooleanValue("success");
            if (success) {
                if (root.containsKey("data")) {
                    JSONArray array = root.getJSONArray("data");
                    if (array.size() > 0) {
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            int count = obj.getIntValue("count");
                            if (count > 0) {
                                return true;
                            }
                        }
                        return false;
                    }
                }
            } else {
                throw new BusinessException(root.getString("message"));
            }
        }
        return false;
    }

    /**
     * The document listener callbacks do nothing; text edits trigger no action.
     */
    @Override
    public void insertUpdate(DocumentEvent e) {

    }

    @Override
    public void removeUpdate(DocumentEvent e) {

    }

    @Override
    public void changedUpdate(DocumentEvent e) {

    }

}
