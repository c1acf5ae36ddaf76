/*
 * Lets the user create a top-level document for a selected project by copying a template item
 * revision chosen from a preference-driven list. The constructor parses the preference into
 * templeMap. run checks the selection and the target folder, builds the UI, fills the form on a
 * background thread and shows the dialog. The create button then copies the template into the
 * folder and downloads the first file of its specification dataset. It writes the form values to a
 * dated text file, runs a script on the document with that file, and stores the edited document
 * back into the dataset.
 */
package com.ixvedex.chint.sap2.createTopFile;

import com.ixvedex.chint.sap2.util.ChintConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.ixvedex.chint.sap2.util.VBUtil;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class CreateTopFileDialog extends AbstractAIFDialog{

	private static final long serialVersionUID = 1L;
	private AbstractAIFApplication app;
	/**
	 * Selected project component; set in run and read by both background threads and the combo
	 * listener.
	 */
	protected TCComponent project;
	/**
	 * Folder that receives the copied item; set in run before any UI exists.
	 */
	protected TCComponentFolder tar_Folder;

	protected JComboBox<String> jcom_design_type;
	protected JTextField jf_design;
	protected JTextField jf_ProjectName;
	protected JTextField jf_ProjectNo;
	protected JTextField jf_factoryIDs;
	protected JTextField jf_partModel;

	protected JButton btn_create;
	private TCSession session ;
	/**
	 * Maps each combo-box key to the identifier string that the create action resolves to a
	 * component.
	 */
	private HashMap<String, String> templeMap = new HashMap<>();

	public CreateTopFileDialog(AbstractAIFApplication app) {
		super(false);
		this.app = app;
		session = (TCSession)this.app.getSession();
		String[] strs = ChintPreferenceUtil.getPreferences("CHINT_DJWJ", session);
		for (String pref : strs) {
			// Entry "K=id" stores K→id; an entry without "=" is skipped, and "K=a=b" keeps only
			// "a". A repeated key keeps its last value.
			String[] temple = pref.split("=");
			if (temple.length > 1)
			{
				templeMap.put(temple[0], temple[1]);
			}
		}
	}

	/*
	 * 启动方法
	 */
	@Override
	public void run() 
	{
		try {
			InterfaceAIFComponent comp = app.getTargetComponent();
			// A missing selection and a selection of any other type both show the same prompt and
			// stop before any UI is built.
			if (comp == null)
			{
				//没选择项目对象
				MessageBox.post("请选择项目", "", 2);
				return;
			}
			String type = comp.getType();
			if (!"ZT2_ProjectItem".equals(type))
			{
				//所选对象不是项目
				MessageBox.post("请选择项目", "", 2);
				return;
			}

			project = (TCComponent)comp;//焦点对象
			tar_Folder = (TCComponentFolder)KUtil.getGGDFolderFromProject(project);
			if (tar_Folder == null)
			{
				MessageBox.post("未找到当前项目的更改单文件夹", "", 2);
				return;
			}
			String zt2_ProjectCode = project.getProperty("zt2_ProjectCode");//项目代号
			// With no project code, the user must confirm; continuing yields a design code with no
			// "-" suffix.
			if (KUtil.isEmpty(zt2_ProjectCode))
			{
				ChintConfirmDialogUtil dialog = new ChintConfirmDialogUtil(this, "提示", "该项目不存在工程图号,是否继续创建顶级文件", new Dimension(500, 150));
				if (!dialog.getResult())
				{
					return;
				}
			}

			// Must run before the fill thread starts, because it creates the combo box and the
			// fields that thread writes to.
			initUI();
			new Thread (new Runnable(){
				public void run() {
					// Reads the combo's initial selection, which is the first key added and so
					// depends on HashMap iteration order.
					String type = (String) jcom_design_type.getSelectedItem();
					try {
						String zt2_ProjectCode = project.getProperty("zt2_ProjectCode");
						StringBuilder build = new StringBuilder();
						// Example: type "A" and project code "X-123-Y" split on "-" give
						// "A300000P-123"; a code with no "-" gives just "A300000P".
						build.append(type).append("300000P");
						if (!KUtil.isEmpty(zt2_ProjectCode))
						{
							//不为空
							String[] vals = zt2_ProjectCode.split("-");
							if (vals.length > 1)
							{
								build.append("-").append(vals[1]);
							}
						}
						
						jf_ProjectNo.setText(project.getProperty("zt2_ProjectNo"));
						jf_design.setText(build.toString());
						jf_ProjectName.setText(project.getProperty("object_name"));
						TCComponentFolder folder_ccbh = KUtil.getCCBHFolderFromProject(project);
						TCComponentFolder folder_ccp = KUtil.getCCPFolderFromProject(project);
						if (folder_ccp != null)
						{
							AIFComponentContext[] children = folder_ccp.getChildren();
							List<String> names = new ArrayList<>();

							for (AIFComponentContext child : children) {
								// Only children of type "Part" count; each is cast to an item and
								// named by its latest revision.
								if ("Part".equals(child.getComponent().getType()))
								{
									TCComponentItemRevision rev = ((TCComponentItem)child.getComponent()).getLatestItemRevision();
									String object_name = rev.getProperty("object_name");
									// Keeps the first occurrence of each name in folder order, so
									// duplicates appear once.
									if (names.indexOf(object_name) == -1)
									{
										names.add(object_name);
									}
								}
							}
							// Reuses the builder to join names with commas, none trailing: [M1,
							// M2] gives "M1,M2", and an empty list gives "".
							build.setLength(0);
							int len = names.size();
							for (int i = 0; i < len; i++) {
								build.append(names.get(i));
								if (i != len - 1)
								{
									build.append(",");
								}
							}
							jf_partModel.setText(build.toString());
						}
						if (folder_ccbh != null)
						{
							AIFComponentContext[] children = folder_ccbh.getChildren();
							List<String> names = new ArrayList<>();
							for (AIFComponentContext child : children) {
								// Collects item_id of every child regardless of type before
								// formatting them into the work-number field.
								String item_id = child.getComponent().getProperty("item_id");
								names.add(item_id);
							}
							jf_factoryIDs.setText(ZYFactoryUtil.getFactory(names, 3, "~"));
						}
						List<JTextField> jtfs = new ArrayList<>();
						jtfs.add(jf_design);
						jtfs.add(jf_ProjectName);
						jtfs.add(jf_ProjectNo);
						jtfs.add(jf_partModel);
						jtfs.add(jf_factoryIDs);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();;
			// Shown while the fill thread may still be running, so fields can populate after the
			// dialog appears.
			showDialog();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}


	private void addListener() 
	{
		jcom_design_type.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent event) {
				// Item events also fire for the deselected entry; handling only SELECTED
				// recomputes the design code once per change, using the same formula as the
				// initial fill.
				if (event.getStateChange() == ItemEvent.SELECTED) {
					String type = (String) jcom_design_type.getSelectedItem();
					try {
						String zt2_ProjectCode = project.getProperty("zt2_ProjectCode");
						StringBuilder build = new StringBuilder();
						build.append(type).append("300000P");
						if (!KUtil.isEmpty(zt2_ProjectCode))
						{
							String[] vals = zt2_ProjectCode.split("-");
							if (vals.length > 1)
							{
								build.append("-").append(vals[1]);
							}
						}
						jf_design.setText(build.toString());
					} catch (TCException e) {
						e.printStackTrace();
					}
				}
				
			}
		});

		btn_create.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				new Thread (new Runnable(){
					public void run() {
						MyProgressBarCompent my = null;
						try {
							// Disabled first so a second click cannot start another run while this
							// one is in progress; the finally block re-enables it on every path.
							btn_create.setEnabled(false);
							my = new MyProgressBarCompent("", "顶级文件创建......");
							TCSession session =(TCSession) app.getSession();
							String val = templeMap.get(jcom_design_type.getSelectedItem().toString());
							if (val == null)
							{
								KUtil.closeMyProgressBar(my);
								MessageBox.post("获取模板对象失败", "错误", 1);
								return;
							}
							System.out.println("对象puid: " + val);
							// The preference value is resolved to a component; a null result gives
							// the same failure message as a missing key.
							TCComponent comp = session.stringToComponent(val);
							if (comp == null)
							{
								KUtil.closeMyProgressBar(my);
								MessageBox.post("获取模板对象失败", "错误", 1);
								return;
							}
							System.out.println(comp.getType());
							// Only an item revision template leads to a copy; any other type goes
							// straight to closing the progress bar and the success message.
							if (comp instanceof TCComponentItemRevision)
							{
								TCComponentItemRevision rev = (TCComponentItemRevision)comp;
								TCComponentItem item = rev.saveAsItem(null, null);
								// Switches to the new item's latest revision so the dataset read
								// and edited below belongs to the copy, not the template.
								rev = item.getLatestItemRevision();
								
								// Bypass is set before adding to the folder and is reset both
								// after success and in the catch block.
								KUtil.setByPass(true);
								tar_Folder.add("contents", item);
								TCComponent[] comps = rev.getRelatedComponents("IMAN_specification");
								File fmsFile = null;
								String filepath = System.getenv("TEMP");
								if (comps.length > 0)
								{
									// Only the first specification component is used, and it is
									// cast to a dataset.
									TCComponentDataset dataset = (TCComponentDataset) comps[0];
									String type = dataset.getProperty("ref_names");
									String ref = "";
									String[] types = type.split(",");
									// Tries each reference type listed in ref_names in order. The
									// first type that yields a downloaded file wins, and a failure
									// on one type is logged before the next is tried.
									for (int l = 0; l < types.length; l++) {
										try {
											File[] files = dataset.getFiles(types[l], filepath);
											if (files.length > 0)
											{
												fmsFile = files[0];
												ref = types[l];
												break;
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									
									if (fmsFile != null)
									{
										StringBuilder build = new StringBuilder();
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
										// File name carries the current date, e.g. "data" plus
										// "yyyy-MM-dd".
										String txtName = "data" + sdf.format(new Date());
										TXTUtil.checkText(txtName);
										String txtPath = TXTUtil.createTxt(txtName);
										// Content is key=value pairs joined by "$" with no
										// trailing separator, e.g.
										// "图纸代号=A300000P-123$项目名称=…$…$工作号=…".
										build.append("图纸代号=").append(jf_design.getText()).append("$");
										build.append("项目名称=").append(jf_ProjectName.getText()).append("$");
										build.append("合同号=").append(jf_ProjectNo.getText()).append("$");
										build.append("产品型号=").append(jf_partModel.getText()).append("$");
										build.append("工作号=").append(jf_factoryIDs.getText());
										
										TXTUtil.writeTXTLine(txtPath, build.toString());
										System.out.println("内容:" + build.toString());
										// Extracts the bundled script into the TEMP directory so
										// it can be run from disk.
										String wsfPath = VBUtil.getFileFromClass(VBUtil.class, "TopFile-MSWord.wsf", System.getenv("Temp"));
										String docPath = fmsFile.getAbsolutePath();
										
										System.out.println(Arrays.toString(new String[]{docPath, txtPath}));
										// Passes the document path first and the data file path
										// second; the script edits the downloaded document in
										// place.
										VBUtil.runWsf(wsfPath, new String[]{docPath,txtPath});
										
										// The old reference is removed, then the locally edited
										// file is attached under the same reference type.
										dataset.removeNamedReference(ref);;
										dataset.setFiles(new String[]{docPath}, new String[]{ref});
										System.out.println("结束");
									}
								}
							}
							// Success path: close progress, clear bypass, report, then dispose the
							// dialog.
							KUtil.closeMyProgressBar(my);
							KUtil.setByPass(false);

							MessageBox.post("顶级文件创建成功", "", 2);
							disposeDialog();
						} catch (Exception e2) {
							// Any exception from the copy, folder add, download or script ends
							// here, and its message is shown to the user.
							KUtil.closeMyProgressBar(my);
							KUtil.setByPass(false);
							MessageBox.post("创建异常:" + e2.getMessage(), "", 2);
							e2.printStackTrace();
						}finally{
							btn_create.setEnabled(true);
						}
						
					}
				}).start();
			}
		});
	}


	/**
	 * addListener must come after both panels are built, since it attaches to the combo box and
	 * button they create.
	 */
	private void initUI() {
		this.setTitle("创建顶级文件");
		this.setMinimumSize(new Dimension(600, 300));
		this.setPreferredSize(new Dimension(800, 400));

		this.add(BorderLayout.CENTER, getCenterPanel());
		this.add(BorderLayout.SOUTH, getBtnPanel());
		addListener();
	}



	/**
	 * Picks the longest text among the fields, keeping the earlier field on a tie because the
	 * comparison is strict; the list must be non-empty.
	 */
	public void autoColumns(List<JTextField> jtfs){
		String max = jtfs.get(0).getText();
		int colNumns = 0;
		int len = jtfs.size();
		for (int i = 1; i < len; i++) {
			String temp = jtfs.get(i).getText();
			if (max.length() < temp.length())
			{
				max = temp;
			}
		}
		Font font = jtfs.get(0).getFont();//再取得此字體的情況
		FontMetrics fontMetrics = jtfs.get(0).getFontMetrics(font);

        fontMetrics.stringWidth(max);
		System.out.println("colNumns:" + colNumns);
		len = jtfs.size();
		for (int i = 0; i < len; i++) {
			jtfs.get(i).getText();
		}
	}

	
	private JScrollPane getCenterPanel()
	{
		JPanel panel = new JPanel(new PropertyLayout());
		jcom_design_type = new JComboBox<>();
		// Keys are added in HashMap iteration order, which is unspecified, so the list order and
		// default selection can vary.
		for (Map.Entry<String, String> entry : templeMap.entrySet())
		{
			jcom_design_type.addItem(entry.getKey());
		}
		jf_design		= new JTextField(40);
		jf_ProjectName = new JTextField(40);
		jf_ProjectNo	= new JTextField(40);
		jf_factoryIDs	= new JTextField(40);
		jf_partModel	= new JTextField(40);
		// Design code and contract number are computed and read-only; the other three fields stay
		// editable and their current text goes into the data file.
		jf_design.setEditable(false);
		jf_ProjectNo.setEditable(false);
		// Each row places a label in column 1 and its component in column 2 of the same numbered
		// row.
		panel.add("1.1.left.top", new JLabel("顶级文件选择: "));
		panel.add("1.2.left.top", jcom_design_type);
		
		panel.add("2.1.left.top", new JLabel("图样代号: "));
		panel.add("2.2.left.top", jf_design);
		
		panel.add("3.1.left.top", new JLabel("项目名称: "));
		panel.add("3.2.left.top", jf_ProjectName);
		
		panel.add("4.1.left.top", new JLabel("合同号: "));
		panel.add("4.2.left.top", jf_ProjectNo);
		
		panel.add("5.1.left.top", new JLabel("产品型号: "));
		panel.add("5.2.left.top", jf_partModel);
		
		panel.add("6.1.left.top", new JLabel("工作号: "));
		panel.add("6.2.left.top", jf_factoryIDs);
		return new JScrollPane(panel);
	}
	
	private JPanel getBtnPanel()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 20));
		// Its action listener is attached later in addListener, called from initUI.
		btn_create = new JButton("申请顶级文件");
		panel.add(btn_create);
		return panel;
		
	}

}
