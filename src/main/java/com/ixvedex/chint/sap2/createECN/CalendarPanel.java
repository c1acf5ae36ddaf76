/*
 * A date-picker dialog with a month combo box and year spinner on top, and a seven-column table
 * whose row 0 holds weekday names and rows 1–6 hold day numbers. OK and Cancel sit at the bottom.
 * Each constructor sets up calendar, then initComponent builds the panels, registers listeners and
 * calls setData. Changing the widgets fires the listeners that rebuild the table through
 * refreshTable. Table selection writes the picked day back into calendar. OK copies it into
 * selecttime, optionally writes it into the text field, and hides the dialog. Every constructor
 * ends by showing the dialog.
 */
package com.ixvedex.chint.sap2.createECN;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CalendarPanel extends JDialog {
    /**
     * Shared, mutable date: refreshTable moves its day to 1 while laying out a month, and the
     * selection listener and OK button set the picked year, month and day.
     */
    private Calendar calendar; // 不仅表示当前时间，还用于设置JSPinner的值，
    // 实际上是用来传递日历值的;
    public Date  selecttime;
	public Date getSelecttime() {
		return selecttime;
	}

	/**
	 * Returns the int given to the text-field constructor, or 0 when another constructor was used.
	 */
	public int getBo() {
		return bo;
	}
	public void setSelecttime(Date selecttime) {
		this.selecttime = selecttime;
	}

	private String[] days = { "星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
    private String[] months = { "一月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "十一月", "十二月" };
    private JComboBox comboBoxMonth;
    private JSpinner spinnerYear;
    private JTable2 table;
    private JTableModel2 tableModel;

    private int year = -1; // 当前是哪年
    /**
     * Zero-based like Calendar.MONTH, so 0 is January and matches the combo box index.
     */
    private int month = -1; // 当前是那个月
    /**
     * Day of month to highlight; refreshTable selects the cell holding this number.
     */
    private int date = -1; // 当前是哪一日

    private int oldYear = -1; // 当前是哪年
    /**
     * Zero-based everywhere except after getCalendarByDate(String), which stores the one-based
     * month.
     */
    private int oldMonth = -1; // 当前是那个月
    private int oldDate = -1; // 当前是哪一日

    /**
     * Lets validateTree give the table focus only on the first layout.
     */
    private boolean flag = true;

    private JButton okButton;
    private JButton cancelButton;
	private JTextField jt;
	private int bo;


    /**
     * Modal with the given owner, so setVisible at the end blocks the constructor until OK or
     * Cancel hides the dialog.
     */
    public CalendarPanel(JFrame frame) {
        super(frame, true);
        this.setTitle("请选择日期");
        calendar = Calendar.getInstance(); // 当前时间;
        initComponent();

        this.setSize(350, 300);
        center();
        this.setVisible(true);
    }
    /**
     * Makes the field read-only, so only this picker fills it. This dialog is not modal and is
     * kept above other windows, so the constructor returns while the dialog is still open.
     */
    public CalendarPanel(JTextField jt,int bo) {
    	this.jt=jt;
    	this.bo=bo;
    	this.setTitle("请选择日期");
        this.jt.setEditable(false);
        calendar = Calendar.getInstance(); // 当前时间;
        initComponent();

        this.setSize(350, 300);
        center();
        this.setAlwaysOnTop(true); 
        this.setVisible(true);
    }

    public CalendarPanel() {
        this.setTitle("请选择日期");
        calendar = Calendar.getInstance(); // 当前时间;
        initComponent();

        this.setSize(350, 300);
        center();
        this.setVisible(true);
    }

    /**
     * Keeps the caller's Calendar object itself, so picks made in the dialog change that object.
     */
    public CalendarPanel(Calendar calendar) {
        this.calendar = calendar;
        initComponent();
        this.setSize(350, 300);
        center();
        this.setVisible(true);
    }

    public CalendarPanel(Date date) {
        calendar = Calendar.getInstance(); // 当前时间;
        calendar.setTime(date);
        initComponent();
        this.setSize(350, 300);
        center();
        this.setVisible(true);
    }

    /**
     * Takes a one-based month and subtracts 1. Calendar is lenient by default, so out-of-range
     * input rolls over; for example, (2024, 13, 1) becomes January 2025.
     */
    public CalendarPanel(int year, int month, int date) {
        calendar = Calendar.getInstance(); // 当前时间;
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, date);
        oldYear = calendar.get(Calendar.YEAR);
        oldMonth = calendar.get(Calendar.MONTH);
        oldDate = calendar.get(Calendar.DATE);
        initComponent();
        this.setSize(350, 300);
        center();
        this.setVisible(true);
    }

    /**
     * Clamps the size to the screen, then centres; for example, a 350x300 dialog on a 1920x1080
     * screen goes to (785, 390).
     */
    public void center() {
        Dimension d_screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension d_frame = this.getSize();

        if (d_frame.height > d_screen.height) {
            d_frame.height = d_screen.height;
        }
        if (d_frame.width > d_screen.width) {
            d_frame.width = d_screen.width;
        }

        this.setLocation((d_screen.width - d_frame.width) / 2,
                (d_screen.height - d_frame.height) / 2);

    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * 根据日历的规则，返回字符串类型的日期
     * 
     * @param tag
     *            分隔符
     * @return 日期
     */
    public String getCalendarByDate(String tag) {
        // Pads month and day to two digits; for example, March 5, 2024 with "-" gives
        // "2024-03-05".
        StringBuffer strRet = new StringBuffer();
        if (calendar != null) {
            oldYear = calendar.get(Calendar.YEAR);
            oldMonth = calendar.get(Calendar.MONTH) + 1;
            oldDate = calendar.get(Calendar.DATE);
            strRet.append(oldYear);
            strRet.append(tag);

            if (oldMonth < 10) {
                strRet.append("0" + oldMonth);
            } else {
                strRet.append(oldMonth);
            }

            strRet.append(tag);

            if (oldDate < 10) {
                strRet.append("0" + oldDate);
            } else {
                strRet.append(oldDate);
            }
            return strRet.toString();
        } else {
            return null;
        }
    }
    public Date getCalendarByDate() {        
        if (calendar != null) {
       
            // Includes the time of day inherited from Calendar.getInstance, not midnight.
            return calendar.getTime();
        } else {
            return null;
        }
    }
    /**
     * The order matters: the panels must create the widgets before eventListenter attaches to
     * them, and setData comes last so that its widget updates fire the listeners that first fill
     * the table.
     */
    private void initComponent() {
        oldYear = calendar.get(Calendar.YEAR);
        oldMonth = calendar.get(Calendar.MONTH);
        oldDate = calendar.get(Calendar.DATE);

        this.getContentPane().setLayout(new BorderLayout());
        setNorthPanel();
        setCenterPanel();
        setSouthPanel();
        eventListenter();
        setData();

    }

    private void setData() {
        // Fields are set before the widgets change, so the listeners fired by the next two lines
        // see the right year and day when they call refreshTable.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        date = calendar.get(Calendar.DATE);
        comboBoxMonth.setSelectedIndex(month);
        spinnerYear.setValue(new Integer(year));

    }

    private void eventListenter() {
        // 修改了，重新设定表格内的数据
        spinnerYear.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                year = Integer.parseInt(String.valueOf(spinnerYear.getValue()));
                refreshTable();
            }

        });
        
        comboBoxMonth.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                month = comboBoxMonth.getSelectedIndex();
                refreshTable();

            }

        });

        // 改变了选择，重新设定日期
        table.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // Selection is cleared to -1 during table rebuilds, so this guard skips
                        // those events. Otherwise the selected cell's text is the day number, and
                        // calendar tracks the selection even before OK.
                        if (table.getSelectedRow() > -1
                                && table.getSelectedColumn() > -1) {
                            date = Integer
                                    .parseInt(String.valueOf(table
                                            .getValueAt(table.getSelectedRow(),
                                                    table.getSelectedColumn())));
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DATE, date);
                        }
                    }
                });

        // 为表增加方向事件
        AbstractAction right = new AbstractAction() {

            private static final long serialVersionUID = -3429888240127305492L;

            public void actionPerformed(ActionEvent e) {
                // At the last column, moves to the first column of the next row, so Right walks
                // through the days in order.
                if (table.getColumnCount() == table.getSelectedColumn() + 1) {
                    table.changeSelection(table.getSelectedRow() + 1, 0, false,
                            false);
                } else {
                    table.changeSelection(table.getSelectedRow(), table
                            .getSelectedColumn() + 1, false, false);
                }
            }
        };

        // 为表增加方向事件
        AbstractAction left = new AbstractAction() {

            private static final long serialVersionUID = -2487040789339112435L;

            public void actionPerformed(ActionEvent e) {
                // At the first column, moves to the last column of the previous row.
                if (table.getSelectedColumn() - 1 < 0) {
                    table.changeSelection(table.getSelectedRow() - 1, table
                            .getColumnCount() - 1, false, false);
                } else {
                    table.changeSelection(table.getSelectedRow(), table
                            .getSelectedColumn() - 1, false, false);
                }
            }
        };

        // Looks up the action names the arrow keys already map to and rebinds those names to the
        // wrapping actions above.
        InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
        table.getActionMap().put(inputMap.get(keyStroke), right);
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
        table.getActionMap().put(inputMap.get(keyStroke), left);

        
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();
                int col = table.getSelectedColumn();
                // Ignores OK when the header row (row 0) is selected, when nothing is selected, or
                // when the cell is empty.
                if (row < 1 || col < 0 || table.getValueAt(row, col) == null) {
                    return;
                }
                // Reads year and month from the widgets rather than the fields, so the stored date
                // matches what is shown.
                calendar.set(Calendar.YEAR, Integer.parseInt(String
                        .valueOf(spinnerYear.getValue())));
                calendar.set(Calendar.MONTH,
                        comboBoxMonth.getSelectedIndex());
                calendar.set(Calendar.DATE, Integer.parseInt(String
                        .valueOf(table.getValueAt(
                                table.getSelectedRow(), table
                                        .getSelectedColumn()))));
                oldYear = calendar.get(Calendar.YEAR);
                oldMonth = calendar.get(Calendar.MONTH);
                oldDate = calendar.get(Calendar.DATE);
                selecttime=getCalendarByDate();
                // Month is not padded but day is; for example, March 5, 2024 becomes "2024-3-05".
                SimpleDateFormat Formatter = new SimpleDateFormat("yyyy-M-dd");
                if(CalendarPanel.this.selecttime!=null && CalendarPanel.this.jt!=null){
                	CalendarPanel.this.jt.setText(Formatter.format(CalendarPanel.this.selecttime));
                }
                // Hides without disposing, so the caller can still read selecttime after the
                // blocking constructor returns.
                CalendarPanel.this.setVisible(false);
            }
        });

        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                CalendarPanel.this.setVisible(false);
            }
        });

    }

    /**
     * 刷新表中内容
     */
    private void refreshTable() {
        // Removes rows from the bottom down to row 1, keeping the weekday header in row 0.
        for (int i = tableModel.getRowCount() - 1; i > 0; i--) {
            tableModel.removeRow(i);
        }
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        int maxDate = calendar.getActualMaximum(Calendar.DATE);
        calendar.set(Calendar.DATE, 1);
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), matching the column order of days.
        int startDay = calendar.get(Calendar.DAY_OF_WEEK);

        for (int i = 0; i < 6; i++) {
            tableModel.addRow(new Object[7]);
        }

        int selectedRow = -1,selectedColumn = -1;
        	
        
        
        for (int i = 0; i < maxDate; i++) {
            // For a month whose 1st falls on Wednesday (startDay 4), day 1 goes to row 1, column
            // 3, and day 5 (startDay 8) goes to row 2, column 0. The largest offset, 6 + 31 − 1 =
            // 36, lands in row 6, so the six added rows are enough.
            int m = (startDay - 1) / 7 + 1;
            int n = (startDay - 1) % 7;
            tableModel.setValueAt(String.valueOf(i + 1), m, n);
            startDay++;

            //输入时间选择
            if (date != -1 && date == i + 1
                    ) {
                selectedRow = m;
                selectedColumn = n;
            }          
        }
        table.changeSelection(selectedRow, selectedColumn, false, false);     
    }

    private void setSouthPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okButton = new JButton("OK");
        panel.add(okButton);
        cancelButton = new JButton("Cancel");
        panel.add(cancelButton);
        this.getContentPane().add(panel, BorderLayout.SOUTH);
    }

    private void setCenterPanel() {
        table = new JTable2();
        tableModel = new JTableModel2();
        tableModel.setColumnIdentifiers(days);

        // The weekday names are added as a data row as well as headers, which is why day rows
        // start at 1.
        tableModel.addRow(days);
        table.setModel(tableModel);
        for (int i = 0; i < 7; i++) {
            table.getColumnModel().getColumn(i).setCellRenderer(
                    new DefaultTableCellRenderer2());
        }
        this.getContentPane().add(table, BorderLayout.CENTER);
    }

    private void setNorthPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());
        comboBoxMonth = new JComboBox();
        for (int i = 0; i < months.length; i++) {
            comboBoxMonth.addItem(months[i]);
        }
        // Starting with no selection ensures that setData's setSelectedIndex is a change and fires
        // the listener.
        comboBoxMonth.setSelectedIndex(-1);
        panel.add(comboBoxMonth);

        RolloverSpinnerListModel numberModel = new RolloverSpinnerListModel(
                1980, 1980, 2099, 1);
        spinnerYear = new JSpinner(numberModel);
        JSpinner.NumberEditor numberEditor = new JSpinner.NumberEditor(spinnerYear, "");
        spinnerYear.setEditor(numberEditor);
        panel.add(spinnerYear);

        this.getContentPane().add(panel, BorderLayout.NORTH);
    }

    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The constructor itself shows the modal dialog and returns only after OK or Cancel hides
        // it.
        CalendarPanel calendarPanel = new CalendarPanel(frame);
        calendarPanel.setVisible(true);
    }

    protected void validateTree() {
        super.validateTree();
        // Focuses the table on the first layout only, so the arrow-key bindings work at once
        // without taking focus back later.
        if (flag) {
            table.requestFocus();
            flag = false;
        }
    }
}
