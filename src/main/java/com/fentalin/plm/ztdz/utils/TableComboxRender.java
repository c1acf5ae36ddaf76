/*
 * Renders each cell as a read-only JTextArea holding the value's text, or empty for null. Selected
 * cells use bold 13-point white text on dark blue, and unselected rows are striped light blue and
 * white.
 */
package com.fentalin.plm.ztdz.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * 表格单元格文本渲染器
 *
 */
public class TableComboxRender extends JComponent implements TableCellRenderer{  
	
	private static final long serialVersionUID = 1L;  
	private JTextArea text; 
	private JTextArea firstColumnText;
	int index4=0;
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,  
			boolean hasFocus, int row, int column) {  
		JComponent component=null;
		if(column==0)
		{
			this.firstColumnText=new JTextArea();
			
			firstColumnText.setText((value == null) ? "" : value.toString());  
			
			firstColumnText.setEditable(false);  
			
			component=this.firstColumnText;
			
		}
		//获取单元格内容  
		this.text = new JTextArea(); 
				
		text.setText((value == null) ? "" : value.toString());  
		
	    text.setEditable(false);  
		
		component=text;
	
		Font fp = new Font("微软雅黑",Font.PLAIN,12);
		Font fb = new Font("微软雅黑",Font.BOLD,13);
		if (isSelected == true) {
			component.setFont(fb);
		}
		else
		{
			component.setFont(fp);
		}		
		if (isSelected) {					
			component.setBackground(new Color(10, 36, 106));
			component.setForeground(Color.WHITE);			
		}
		else {
			Color mycolor = new Color(232, 242, 254); 
			// Example: rows 0 and 2 get the light blue (232, 242, 254) stripe and rows 1 and 3
			// white, all with black text.
			if (row%2 == 0) {	
				component.setBackground(mycolor);				
				component.setForeground(Color.BLACK);			
			} else if (row%2 == 1) {
				component.setBackground(Color.WHITE);					
				component.setForeground(Color.BLACK);				
			}
		}	
		 
		return component;  
	} 	

}
