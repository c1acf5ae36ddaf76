/*
 * Shows a list of InventoryBean records in a modal, read-only Swing table inside an AIF dialog.
 * The constructor must call initUI first, because it creates tm_part and table. Only then can
 * readPartInfo add one row per bean, after which showDialog displays the result.
 */
package com.ixvedex.chint.sap2.material_query;

import com.teamcenter.rac.aif.AbstractAIFDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

@SuppressWarnings("serial")
public class InventoryDialog extends AbstractAIFDialog {

	private List<InventoryBean> list;

	private JTable table;
	 /**
	  * HEADER and HEADERWIDTH are parallel arrays: entry i of HEADERWIDTH is the preferred pixel
	  * width of column i, and both have six entries to match getRowData.
	  */
	 public static final String[] HEADER = { "物料编码", "物料描述", "工厂", "库存数量","库位", "项目WBS号" }; 
	 public static final int[] HEADERWIDTH = { 120, 250, 120 ,80,80,180}; 

	 
	 private DefaultTableModel tm_part;
	 
			  
			  
			  public  InventoryDialog(AbstractAIFDialog parent,List<InventoryBean> list)throws Exception{
				  super(parent,true);
				  this.list = list;
				  initUI();
				  readPartInfo(list);
				  showDialog();
			  }
			  
			  
			  public void readPartInfo(List<InventoryBean> list)throws Exception{
				 for (int i = 0; i < list.size(); i++) {
					InventoryBean bean=list.get(i);
					tm_part.addRow(bean.getRowData());
				}
				table.revalidate();
				table.repaint();
			  }

			  private void initUI() {
				  this.setTitle("物料库存信息");
				  this.setPreferredSize(new Dimension(800, 400));
				  this.setMinimumSize(new Dimension(750, 400));
				  setLayout(new BorderLayout());
				  add("Center", getTablePanel());
				 }

				 private JPanel getTablePanel() {
					 JPanel panel = new JPanel(new BorderLayout());
					 tm_part=new DefaultTableModel();
					 // Overriding isCellEditable to return false makes every cell read-only,
					 // whatever the model allows.
					 table = new JTable(tm_part) {
						 @Override
						 public boolean isCellEditable(int row, int column){
							 return false;
						 }
					 };
					 
				     // A null data vector gives zero rows and six named columns. This has to
				     // happen before the column model is read below, because getColumn would fail
				     // on a model with no columns.
				     tm_part.setDataVector(null, HEADER); 
				     table.getTableHeader().setReorderingAllowed(false);
					 table.setRowHeight(23);
					 TableColumnModel colModel = table.getColumnModel();
				      int colCnt = HEADERWIDTH.length;
				      // Caps the first column at 120 pixels, equal to its preferred width, so
				      // resizing cannot widen it.
				      colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
				      // Loops over HEADERWIDTH's length, so it relies on HEADER declaring at least
				      // that many columns.
				      for (int i = 0; i < colCnt; i++) {
				        colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
				      }  
				 	 JScrollPane scroll = new JScrollPane(table);
				 	 panel.add("Center", scroll);
				 	 panel.setBorder(BorderFactory.createLoweredBevelBorder());
				 	 return panel;
				 }

}
