/*
 * Copies a selected standard drawing revision into a new item whose ID is the standard ID plus the
 * next free five-digit suffix, and stamps the copy with a specification the user types in. run
 * builds the panel, wires the two buttons and shows the dialog. Pressing the save button calls
 * createDesign, which checks the selection and searches for an existing design with the same ID
 * prefix and specification. If none exists, it derives the new ID with getMaxValue, saves the
 * revision as a new item and renames the attached datasets through changeRef or changeRef2. The
 * app and session fields are set once in the constructor and are shared by every step.
 */
package com.ixvedex.chint.sap2.gykg.commands;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreateEDCGYDialog extends AbstractAIFDialog
{
	/**
	 * 根据标准图创建通用件工程图纸
	 */

	private JButton btn_ok;
	/**
	 * Both buttons are assigned when a button panel is built, not in the constructor.
	 */
	private JButton btn_cel;
	/**
	 * Read by createDesign when the save button is pressed, and written to the new revision as
	 * zt2_Specifications.
	 */
	private JTextField jtf_spec;
	private AbstractAIFApplication app;
	private TCSession session;
	
	public CreateEDCGYDialog( AbstractAIFApplication app )
	{
		this.app = app;
		// Used for both queries and to find the user's Newstuff folder for the created item.
		session = (TCSession) app.getSession();
	}
	
	public void run()
	{
		try
		{
			// initUI must run before addListener, because btn_ok and btn_cel stay null until
			// getPanel has built them.
			initUI();
			addListener();
			showDialog();
		}
		catch (Exception e)
		{
			MessageBox.post("界面初始化失败,error:" + e.getMessage(), "", 2);
			e.printStackTrace();
		}
	}

	private void initUI()
	{
		setTitle("请填写型号规格");
		setPreferredSize(new Dimension(300, 150));
		add("Center", getPanel());
	}
	
	private void addListener()
	{
		// createDesign catches its own exceptions, so this handler only reports anything that
		// still escapes it.
		btn_ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					createDesign();
				}
				catch (Exception e1)
				{
					MessageBox.post("通用件工程图创建失败,error:"+e1.getMessage(), "", 2);
					e1.printStackTrace();
				}
			}
		});
		
		btn_cel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					disposeDialog();
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}
		});
		
	}

	private JPanel getPanel()
	{
		JPanel panel = new JPanel();//主面板
		// The Y_AXIS box stacks the prompt panel above the button panel.
		BoxLayout box = new BoxLayout(panel, BoxLayout.Y_AXIS);		
	
		JPanel panel_1 = new JPanel( new PropertyLayout() );
		
		// The empty labels serve as spacers around the prompt and the text field.
		panel_1.add("1.1.left.top", new JLabel("") );
		panel_1.add("2.1.left.top", new JLabel("") );
		panel_1.add("2.2.left.top", new JLabel(" 请填写通用件型号规格:" ));
		
		jtf_spec = new JTextField(10);
		jtf_spec.setText("");
		panel_1.add("2.3.left.top", jtf_spec);
		
		panel.setLayout(box);
		panel.add(panel_1);
		
		panel.add(getBtnPanel());//添加按钮面板
		return panel;
	}
	
	private JPanel getBtnPanel()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 10));
		btn_ok = new JButton("保存");
		btn_cel = new JButton("取消");
		panel.add(btn_ok);
		panel.add(btn_cel);
		return panel;
	}
	
	/**
	 * Builds an alternative GridBag layout of the same controls; because it reassigns jtf_spec,
	 * btn_ok and btn_cel, listeners must be added after whichever panel is actually used.
	 */
	public JPanel getPanel2()
	{
		JPanel panel = new JPanel();
		GridBagLayout box = new GridBagLayout();
		panel.setLayout(box);
		
		JLabel jl_title = new JLabel("请填写通用件型号规格:");
		jtf_spec = new JTextField(10);
		jtf_spec.setText("");
		
		btn_ok = new JButton("保存");
		btn_cel = new JButton("取消");
		
		JLabel jl_1 = new JLabel("");
		JLabel jl_2 = new JLabel("");
		
		panel.add(jl_1);
		panel.add(jl_title);
		panel.add(jtf_spec);
		panel.add(btn_ok);
		panel.add(jl_2);
		panel.add(btn_cel);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill =GridBagConstraints.BOTH;
		// A gridwidth of 0 equals GridBagConstraints.REMAINDER and ends a row. So jl_1 (1),
		// jl_title (2) and jtf_spec fill the first row, jl_2 fills the second row alone, and
		// btn_ok (2) and btn_cel form the third.
		addComp(constraints, box, jl_1, 1, 0, 0);
		addComp(constraints, box, jl_title, 2, 0, 0);
		addComp(constraints, box, jtf_spec, 0, 1, 0);
		addComp(constraints, box, jl_2, 0, 0, 0);
		addComp(constraints, box, btn_ok, 2, 1, 2);
		addComp(constraints, box, btn_cel, 0, 1, 2);
		return panel;
	}
	
	/**
	 * One constraints object is reused for every component; setConstraints stores a copy, so
	 * changing it for the next component leaves earlier ones as they were.
	 */
	public void addComp(GridBagConstraints constraints, GridBagLayout box, JComponent compnet, int gridwidth, int weightx, int weighty)
	{
		constraints.gridwidth = gridwidth;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		box.setConstraints(compnet, constraints);
	}
	
	private void createDesign()
	{
		// 选中对象
		try
		{
			TCComponent target = (TCComponent) app.getTargetComponent();
			TCComponentItemRevision rev = null;

			// Both an item revision and a BOM line are accepted; a BOM line is resolved to its
			// item revision.
			if (target instanceof TCComponentItemRevision)
			{
				rev = (TCComponentItemRevision) target;
			}
			else if (target instanceof TCComponentBOMLine)
			{
				rev = ((TCComponentBOMLine) target).getItemRevision();
			}
			else
			{
				MessageBox.post("请选择一个标准图版本对象", "", 4);
				return;
			}

			if (	! rev.getType().equals("ZT2_Design3DRevision"))
			{
				MessageBox.post("请选择一个标准图版本对象", "", 4);
				return;
			}
		
			
			String spec = this.jtf_spec.getText();
			
			// Stops before any query or bypass change when KUtil.isEmpty reports the specification
			// empty.
			if (KUtil.isEmpty(spec))
			{
				MessageBox.post("请填写型号规格!!!", "", 2);
				return;
			}
			
			// Bypass is turned on before the queries and turned off again when this method
			// finishes, on every path.
			KUtil.setByPass(true);
			
			String type = rev.getType();
			System.out.println("选中的图纸类型:" + type);
			String item_id = rev.getProperty("item_id");
			// An ID that ends in a dash and five digits, such as ABC-00012, has the form
			// getMaxValue produces, so such a revision is rejected as already derived; a plain ID
			// like ABC continues.
			Pattern pattern = Pattern.compile("-\\d{5}$");//通用件
			Matcher matcher = pattern.matcher(item_id);
			boolean b_patth = matcher.find();
			if (b_patth)
			{
				System.out.println("是非标图");
				MessageBox.post("请选择标准图图纸版本","警告",4);
				return;
			}
			else
			{
				System.out.println("是标准图");
			}
			
			rev.getProperty("object_name");
			String id=item_id;
			Map<String,String> fields = new HashMap<String,String>();
			// For item ABC the first query matches ID ABC* together with the entered
			// specification; any hit stops the process and shows the existing item_id.
			id = id + "*";

			fields.put("ID", id);
			
			fields.put("型号规格",spec);
			
			TCComponentContextList cons = null;
			try
			{
				cons = KUtil.query(session,"chint_query_design", fields);
				if ( cons != null && cons.getListCount() > 0 )
				{
					String sid = cons.get(0).getComponent().getProperty("item_id");
					MessageBox.post("该型号规格通用件已存在，图纸ID:" + sid, "", 2);
					return;
				}
				cons = null;
				fields.clear();
				// The second query collects items whose ID starts with ABC-, so getMaxValue sees
				// which suffixes are already taken.
				fields.put("ID", id + "-*");
				cons = KUtil.query(session,"chint_query_item", fields);
			}
			catch (Exception e)
			{
				MessageBox.post("查询对象时发生意外:" + e.getMessage(), "", 1);
				return;
			}

			String newID = getMaxValue( cons , item_id );
			
			// getMaxValue always appends a suffix, so this equality cannot hold for a non-null
			// list. A null list from the query throws inside getMaxValue instead, and the outer
			// catch reports the error to the user.
			if( newID.equals( item_id ) )
			{
				MessageBox.post("无法根据ID查询到其他图纸对象，请检查数据", "", 1);
				KUtil.setByPass(false);
				return;
			}
			
			rev.getItem();
			// The new item receives the source revision's ID as its own revision ID; for example,
			// a source at revision B gives a copy starting at B.
			String rev_id = rev.getProperty("item_revision_id");
			
			TCComponentItem newItem = rev.saveAsItem( newID , rev_id );
			TCComponentFolder home_folder = session.getUser().getNewStuffFolder();
			TCComponentItemRevision newRev = newItem.getLatestItemRevision();
			newRev.getProperty("object_name");
			
			// The revision is locked before its properties are set and unlocked after saving.
			// zt2_DrawingNo is cleared so the copy does not keep the source's drawing number.
			// refresh reloads the revision before its relations are read.
			newRev.lock();
			newRev.setProperty("zt2_DrawingNo", "");
			newRev.setProperty("zt2_Specifications", spec);
			newRev.save();
			newRev.unlock();
			newRev.refresh();
			
			String new_name = newID;
			// These are the datasets carried over to the new revision by saveAsItem.
			TCComponent[] con = newRev.getRelatedComponents("IMAN_specification");
			
			for (int i = 0; i < con.length; i++)
			{
				String type2 = con[i].getType();//对象类型
				System.out.println("type2:"+type2);
				
				String name2 = con[i].getProperty("object_name");
				
				// PDF datasets are detached from the new revision instead of being renamed.
				if(con[i] instanceof TCComponentDataset && type2.equalsIgnoreCase("PDF"))
				{
					newRev.remove("IMAN_specification", con[i]);//删除PDF
				}
				else
				{
					// Only datasets whose name contains the old ID are renamed; for example, a
					// dataset named ABC becomes ABC-00001, and datasets with other names are left
					// as they are.
					if ( name2.contains( item_id )  )//名字含有item_id
					{
						// ZT2Autocad datasets go through changeRef, which keeps only .dwg files;
						// every other matching dataset goes through changeRef2, which keeps all
						// file types.
						if(con[i] instanceof TCComponentDataset && type2.equals("ZT2Autocad"))//改名，替换文件
						{
							TCComponentDataset dataset1 = (TCComponentDataset) con[i];
							System.out.println("dataset Type:"+dataset1.getType());
							
							dataset1.lock();
							
							// The dataset stays locked while its files are replaced and its
							// object_name is set, and is unlocked only after save.
							CreateEDCGYDialog.changeRef(dataset1, new_name, newID, item_id);
							
							dataset1.setProperty("object_name", new_name);	
							
							dataset1.save();
							dataset1.unlock();
						}
						else
						{
							TCComponentDataset dataset1 = (TCComponentDataset) con[i];
							System.out.println("dataset Type:"+dataset1.getType());	
							
							dataset1.lock();
							
							CreateEDCGYDialog.changeRef2(dataset1, new_name, newID, item_id);
							
							dataset1.setProperty("object_name", new_name);	
							
							dataset1.save();
							dataset1.unlock();
						}
					}
				}
			}
			// The new item is linked into the current user's Newstuff folder.
			home_folder.add("contents", newItem );
			System.out.println("工程图纸新建成功,新图纸ID:" + newID );
			MessageBox.post("工程图纸新建成功,新图纸ID:" + newID , "提示", 2 );
		}
		catch( Exception e )
		{
			MessageBox.post("通用件工程图创建失败,error:" + e.getMessage(), "", 2);
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// A failure while resetting the bypass is only printed, so it cannot hide the
				// message already shown.
				KUtil.setByPass(false);
			}
			catch (Exception e2)
			{
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns id + "-" + (highest numeric text after the last dash + 1), padded to five digits.
	 * For example, ABC-00003 and ABC-00007 give ABC-00008; with no parsable entries the result is
	 * ABC-00001. IDs whose text after the last dash is not a number are skipped.
	 */
	private String getMaxValue( TCComponentContextList lists , String id ) throws TCException
	{
		int max_value = 0;
		int i_value = 0;
		for( int i = 0 ; i < lists.getListCount() ; i ++ )
		{
			TCComponent comp = (TCComponent) lists.get(i).getComponent();
			String item_id = comp.getProperty("item_id");
			// IDs with no dash at all are ignored and do not count toward the maximum.
			if( item_id.indexOf("-") != -1 )
			{
				try
				{
					// Only the text after the last dash is parsed; ABC-00007 yields 00007, which
					// parses to 7.
					item_id = item_id.substring(item_id.lastIndexOf("-")+1, item_id.length() );
					i_value = Integer.parseInt(item_id);	
					max_value = max_value > i_value ? max_value : i_value;
				}
				catch(Exception e)
				{
					System.out.println("转换ID出现异常:" + e.getMessage() );
				}
			}
		}
		max_value ++ ;
		// %05d pads to at least five digits; a maximum of 99999 gives ABC-100000.
		return id + "-" + String.format("%05d", max_value );
	}
	
	/**
	 * Downloads each named reference of the dataset into %TEMP% under a folder named after the new
	 * ID. It renames each file by replacing the first match of old_item_id with item_id, then
	 * re-attaches the files under the same reference name. Each reference is handled in its own
	 * try block, so a failure prints failed and the loop moves on to the next reference.
	 */
	public static void changeRef( TCComponentDataset dataset, String dataName, String item_id,String old_item_id )
	{ 
		String type = null;
		String filename = null;
		// mkdir creates only the last folder level, under the directory given by the TEMP
		// environment variable.
		String tc_root = System.getenv("TEMP");
		String filePath = tc_root + File.separator + item_id; 
		File file = new File(filePath);
		if(!file.exists()&&!file.isDirectory())
		{
			System.out.println("不存在文件夹:" + filePath );
			file.mkdir();
		}

		try
		{
			type = dataset.getProperty("ref_names");
			File[] files = null;
			// ref_names holds the reference names as a comma-separated list.
			String[] types0 = type.split(",");
			for(int l=0;l<types0.length;l++)
			{
				try
				{
					files = dataset.getFiles( types0[l], filePath );
					List<String> newPaths = new ArrayList<String>();
					for (File file2 : files)
					{
						filename = file2.getName();
						if(file2.exists())
						{
								// A downloaded file that does not end in .dwg is deleted from the
								// temp folder and is not added to newPaths, so it drops out when
								// the reference is replaced.
								if(file2.exists() && !filename.endsWith(".dwg"))
								{
									file2.delete();//删除
									System.out.println("删除文件");
									continue;
								}

	                            String path = file2.getAbsolutePath();
	                            // The path is split at the last backslash into folder and file
	                            // name. For example, C:\Temp\ABC-00001\ABC.dwg gives the folder
	                            // C:\Temp\ABC-00001\ and the file ABC.dwg, which becomes
	                            // ABC-00001.dwg.
	                            String path_1 = path.substring(0, path.lastIndexOf("\\")+1);
	                            String path_2 = path.substring(path.lastIndexOf("\\")+1);	                          
	                            String newFileName = path_2.replaceFirst( old_item_id , item_id );
								System.out.println("newFileName:"+newFileName);
							 	file2.renameTo(new File(path_1 + newFileName));//重命名 
							 	
							    newPaths.add(path_1 + newFileName);
						}
					}
					// The existing reference is removed once and all renamed files are set
					// together, so every kept file stays under its reference name.
					if (!newPaths.isEmpty())
					{
						dataset.removeNamedReference(types0[l]);
						String[] refTypes = new String[newPaths.size()];
						Arrays.fill(refTypes, types0[l]);
						dataset.setFiles(newPaths.toArray(new String[newPaths.size()]), refTypes);
					}
	                System.out.println("success");
				}
				catch(Exception e)
				{
					System.out.println("failed");
				}
			}
		}
		catch (TCException e)
		{
			e.printStackTrace();
		}finally{
            // The cache is cleared even after a failure, so later reads fetch the dataset's
            // references again.
            dataset.clearCache();
    	}
	}
	/**
	 * Works like changeRef but keeps every file type, trims each reference name and skips the
	 * MetaData reference. It also prints the dataset's named references before starting.
	 */
	public static void changeRef2(TCComponentDataset dataset, String dataName, String item_id,String old_item_id) 
	{
		String type = null;
		String tc_root = System.getenv("TEMP");
		String filePath = tc_root + File.separator + item_id;
		File file = new File(filePath);
		if (!file.exists() && !file.isDirectory()) {
			System.out.println("不存在文件夹:" + filePath);
			file.mkdir();
		}

		try {
			type = dataset.getProperty("ref_names");
			File[] files = null;
			String[] types0 = type.split(",");
			
			// Printed only as a diagnostic; the loop below does not use refs.
			TCComponent[] refs = dataset.getNamedReferences();
			for(TCComponent ref : refs)
			{
				System.out.println("["+ref+"]");
			}
			
			System.out.println(Arrays.toString(types0));
			for (int l = 0; l < types0.length; l++) 
			{
				try {
					String ref_name = types0[l].trim();
					// Files under MetaData are neither downloaded nor renamed and stay attached as
					// they are.
					if( ref_name.equals("MetaData"))
					{
						continue;
					}
					files = dataset.getFiles(ref_name, filePath);
					List<String> newPaths = new ArrayList<String>();
					for (File file2 : files) 
					{
						if (file2.exists()) 
						{
							String path = file2.getAbsolutePath();
							String path_1 = path.substring(0, path.lastIndexOf("\\") + 1);
							String path_2 = path.substring(path.lastIndexOf("\\") + 1);
							String newFileName = path_2.replaceFirst(old_item_id, item_id);
							System.out.println("newFileName:" + newFileName);
							file2.renameTo(new File(path_1 + newFileName));// 重命名
							newPaths.add(path_1 + newFileName);
						}
					}
					if (!newPaths.isEmpty())
					{
						dataset.removeNamedReference(ref_name);
						String[] refTypes = new String[newPaths.size()];
						Arrays.fill(refTypes, ref_name);
						dataset.setFiles(newPaths.toArray(new String[newPaths.size()]), refTypes);
					}
					System.out.println("success");
				} catch (Exception e) {
					System.out.println("failed");
					e.printStackTrace();
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
		} finally {
			dataset.clearCache();
		}
	}
}
