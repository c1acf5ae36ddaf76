/*
 * Shows a modal lookup dialog that lists the value rows stored for one PRD line and lets the user
 * pick one. The constructor builds the button bar and table and wires the listeners. It then runs
 * the configured SQL once with the PRD's code and line number, caching each row as a PRDD in
 * tableData and in the table model. Pressing the refresh button filters that cache by the search
 * text locally, without another query. getResult opens the dialog and returns whatever the confirm
 * button or a double-click stored in res, or null if nothing was stored.
 */
package com.ixvedex.chint.sap2.materialno;

import com.ixvedex.chint.sap2.materialno.bean.PRD;
import com.ixvedex.chint.sap2.materialno.bean.PRDD;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * 数据库PRDD查询界面
 */
public class DBLOVDialog extends AbstractAIFDialog
{
    /**
     * Column titles; the confirm handler reads column index 1, so the value column must stay
     * second.
     */
    private static final String[] HEADER = { "序号", "值" };
    /**
     * Preferred widths by column index; getTablePanel loops over this array's length, so it must
     * not have more entries than HEADER.
     */
    private static final int[] HEADERWIDTH = { 100, 200 };
    private DefaultTableModel tm_code; //数据模型
    private JTable t_code;
    private JTextField tf_search;
    private JButton b_refresh, b_ok, b_close;
    
    /**
     * Selection handed back by getResult; stays null until the confirm handler assigns it, and is
     * never reset.
     */
    private PRDD res; //查询结果
    /**
     * Full result of the last database read; searchData filters from this list, so a search never
     * queries again.
     */
    private List<PRDD> tableData = new ArrayList<>(); //显示表中数据
    private PRD prd;
    
    //SQL
    private String sql_list = SqlUtil.reg.getString("SQL.LOV");
    
    public DBLOVDialog(AbstractAIFDialog parent, PRD prd)
    {
        super(parent, true);
        this.prd = prd;
        // initUI must run first, because addListeners and refreshData both use the buttons, table
        // and model it creates.
        initUI();
        addListeners();
        try {
            refreshData();
        }
        catch (Exception e) {
            e.printStackTrace();
            // On a failed load the error is printed and SqlUtil.free is called; any rows added
            // before the failure stay in the table.
            SqlUtil.free();
        }
    }
    
    /**
     * 初始化表中数据
     *
     * @throws Exception
     */
    private void refreshData() throws Exception
    {
        //初始化变量
        tableData.clear();
        // Clears both the cache and the visible rows so that a reload does not append to old data.
        t_code.clearSelection();
        tm_code.getDataVector().clear();
        
        String prdCode = prd.getPrhCode();
        int line = prd.getLine();
        System.out.println(">> 查询列表信息：" + prdCode + "|" + line);
        // Parameters are bound in order, PRD code then line number; result columns 1 to 3 are read
        // as sequence number, feature code and value.
        ResultSet rs = SqlUtil.read(sql_list, new Object[] { prdCode, line });
        while (rs.next()) {
            int no = rs.getInt(1);
            String featureCode = rs.getString(2);
            String value = rs.getString(3);
            PRDD bean = new PRDD(no, featureCode, value);
            tableData.add(bean);
            // Each row goes into both the cache and the model, so tableData keeps the order of the
            // unfiltered table.
            tm_code.addRow(bean.getRowData());
        }
        System.out.println("查询完成");
    }
    
    /**
     * Rebuilds the visible rows from tableData, keeping beans whose value contains the search text
     * (case-sensitive). An empty field matches every row and restores the full list. A null value
     * counts as empty, so it shows only when the field is empty. Example: with values ABC and XBZ,
     * the text B shows both and AB shows only ABC.
     */
    private void searchData()
    {
        String text = tf_search.getText();
        System.out.println("查询：" + text);
        //初始化变量
        t_code.clearSelection();
        tm_code.getDataVector().clear();
        
        for (int i = 0; i < tableData.size(); i++) {
            PRDD bean = tableData.get(i);
            String val = (bean.getValue() == null ? "" : bean.getValue());
            if (val.contains(text)) {
                tm_code.addRow(bean.getRowData());
            }
        }
        System.out.println("查询完成");
    }
    
    private void addListeners()
    {
        //确认按钮事件
        b_ok.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The row index refers to the current, possibly filtered model, so the value is
                // read from the table, not from tableData.
                int row = t_code.getSelectedRow();
                if (row >= 0) {
                    Object val = t_code.getValueAt(row, 1);
                    if (val != null && val instanceof PRDD) {
                        res = (PRDD) val;
                    }
                }
                // The dialog closes whether or not a value was stored.
                disposeDialog();
            }
        });
        
        b_close.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                disposeDialog();
            }
        });
        
        //刷新按钮事件
        b_refresh.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                searchData();
            }
        });
        
        //双击事件
        t_code.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // Only a left-button double-click confirms, reusing the confirm button's handler.
                if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
                    b_ok.doClick();
                }
            }
        });
    }
    
    /**
     * Opens the dialog and returns res afterwards; reusing the same instance returns the earlier
     * selection if the new session stores nothing.
     */
    public PRDD getResult()
    {
        showDialog();
        return this.res;
    }
    
    private void initUI()
    {
        setTitle("查询");
        setPreferredSize(new Dimension(520, 480));
        setMinimumSize(new Dimension(480, 300));
        setLayout(new BorderLayout());
        add(BorderLayout.NORTH, getBtnPanel());
        add(BorderLayout.CENTER, getTablePanel());
    }
    
    /**
     * 构造表面板
     */
    private JPanel getTablePanel()
    {
        JPanel tpanel = new JPanel(new BorderLayout());
        tm_code = new DefaultTableModel();
        t_code = new JTable(tm_code) {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                // Every cell is read-only; the table is only for viewing and selecting.
                return false;
            }
        };
        // Null data with HEADER gives an empty model with the two named columns.
        tm_code.setDataVector(null, HEADER);
        TableColumnModel colModel = t_code.getColumnModel();
        JTableHeader header = t_code.getTableHeader();
        // Column reordering is off so that index 1 keeps meaning the value column.
        header.setReorderingAllowed(false);
        t_code.setRowHeight(23);
        final int colCnt = HEADERWIDTH.length;
        for (int i = 0; i < colCnt; i++) {
            colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
        }
        JScrollPane js = new JScrollPane(t_code);
        tpanel.add(BorderLayout.CENTER, js);
        tpanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        return tpanel;
    }
    
    /**
     * 按钮面板
     */
    private JPanel getBtnPanel()
    {
        JPanel bPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        bPanel.add(new JLabel("查找字符："));
        tf_search = new JTextField(12);
        bPanel.add(tf_search);
        b_refresh = new JButton("刷新");
        bPanel.add(b_refresh);
        b_ok = new JButton("确认");
        bPanel.add(b_ok);
        b_close = new JButton("关闭");
        bPanel.add(b_close);
        return bPanel;
    }
    
}
