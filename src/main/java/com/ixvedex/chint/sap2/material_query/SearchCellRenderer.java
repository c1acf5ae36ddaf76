/*
 * A table cell renderer that is also a mouse listener, giving each result row a tooltip that lists
 * every column as name:value. Rendering records the table, which mouseMoved and showDetail then
 * read. showDetail instead opens or closes a SearchDialog holding the row's values joined by
 * spaces. getC wraps text in red HTML for the tooltip.
 */
package com.ixvedex.chint.sap2.material_query;

import com.teamcenter.rac.aif.AbstractAIFDialog;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.event.MouseInputListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * ClassName: SearchCellRenderer      	<br>
 * Description： 						<br>
 * <p>
 * 物料申请记录查询表格CellRenderer           <br>
 * </p>
 *
 */
public class SearchCellRenderer extends DefaultTableCellRenderer implements MouseInputListener{

	private JTable table;
	private int row,col;
	private AbstractAIFDialog parent;
	private SearchDialog s_dialog;
	
	public SearchCellRenderer(AbstractAIFDialog p) {
		this.parent = p;
	}
	
	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		Component COM = super.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column);
		
		// mouseMoved and showDetail use this table, so they depend on at least one cell having
		// been rendered first.
		this.table = table;
		this.row = row;
		this.col = column;

		return COM;
	}
	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		System.out.println("移动");
		// Dragging reuses mouseMoved so the tooltip keeps tracking the pointer.
		mouseMoved(e);
	}
	public static void main(String[] args) {
		String str="ss是sshsshoshww是我暗都是手动";
		System.out.println("'len:"+str.length());
	}
	
	/**
	 * Wraps str in red HTML. A nonzero len inserts <br> before every len-th character, so "abcdef"
	 * with len 2 gives "ab<br>cd<br>ef"; 0 appends str unchanged.
	 */
	private static String getC(String str,int len){
		
		StringBuilder strMess = new StringBuilder("");
		strMess.append("<html><body><font size=3 color=#FF0000>");
		if(len!=0){
			for (int i = 0; i < str.length(); i++) {
		           if (i !=0&&i % len == 0){
		        	   strMess.append("<br>");
		           }
		           strMess.append(str.charAt(i));
		    }
		}else{
			strMess.append(str);
		}
		
		strMess.append("</font></body></html>");
		return strMess.toString();
	}
	@Override
	public void mouseMoved(MouseEvent e) {
		//实现tooltip
		int row = table.rowAtPoint(e.getPoint());									//获取行
		int col = table.columnAtPoint(e.getPoint());									//获取列
		int max = table.getColumnCount();
		// Only points on a row and outside the first column get a tooltip. It lists each column's
		// model name and value, separated by <br>, so getC is called with 0.
		if (row >= 0 && col >= 1){													//	出现在单元格上时
			String mess = "";
			String name = "";
			for(int i=0;i<max;i++){
				name = table.getModel().getColumnName(i);
				mess += (name + ":" + table.getValueAt(row, i));
				if(i != max - 1){
					mess += "<br>";
				}
			}
			table.setToolTipText(getC(mess, 0));
			// The shared ToolTipManager's 20-second dismiss delay applies to every tooltip in the
			// application, not just this table.
			ToolTipManager.sharedInstance().setDismissDelay(20000);						//设置显示时间
		} else {
			table.setToolTipText(null);
		}
	}
	
	public void showDetail(MouseEvent e){
		int row = table.rowAtPoint(e.getPoint());									//获取行
		int col = table.columnAtPoint(e.getPoint());									//获取列
		int max = table.getColumnCount();
		
System.out.println("row:" + row + ";col:" + col + ";max:" + max);

		// Because && binds tighter than ||, a new dialog is built whenever the point is on a cell
		// past the first column or no dialog is open, and any open one is disposed first.
		// Otherwise the open dialog is closed, so repeated calls toggle it.
		if (row >= 0 && col >= 1 || s_dialog == null){													//	出现在单元格上时
			if(s_dialog != null){
				s_dialog.disposeDialog();
				s_dialog = null;
			}
			
			String mess = "";
			for(int i=0;i<max;i++){
				mess += table.getValueAt(row, i);
				if(i != max - 1){
					mess += " ";
				}
			}
System.out.println("mess:" + mess);
			s_dialog = new SearchDialog(parent, mess);
System.out.println("显示");
		}else{
			s_dialog.disposeDialog();
			s_dialog = null;
			System.out.println("关闭");
		}
	}
}
