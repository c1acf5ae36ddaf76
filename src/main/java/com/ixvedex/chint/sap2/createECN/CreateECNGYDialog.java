/*
 * Shows a dialog that creates a change request item of type ZT2_ECR and adds it under the
 * component that was selected when the dialog was built. run() loads the user's group and the
 * template preference before it builds the UI, because the combo box is filled from the template
 * list. The assign button draws the next number from the database and shows it in the ID field.
 * The apply button then creates the item, copies every dataset of the chosen template revision,
 * writes the ID into Excel copies and attaches the copies to the item. Both buttons do their work
 * on a new thread each time they are clicked.
 */
package com.ixvedex.chint.sap2.createECN;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CreateECNGYDialog extends AbstractAIFDialog {
	/**
	 * Supplies the SQL text for ID_QUERY and ID_UPDATE and the name of the template preference
	 * under the key CHINT_ECRTemplete.
	 */
	public static Registry reg = Registry.getRegistry(CreateECNGYDialog.class);
	private AbstractAIFApplication app;
	private TCSession session;
	private JButton btn_assign, btn_apply;
	private JTextField jtf_id;
	private JComboBox<String> jcom_template;
	/**
	 * Template display names in preference order, used to build the combo box.
	 */
	private List<String> templates_name = new ArrayList<String>();
	/**
	 * Maps a template name to the UID of its template revision; if a name is listed twice, the
	 * list shows it twice but the map keeps only the last UID.
	 */
	private Map<String, String> template_uid = new HashMap<String, String>();
	/**
	 * Group of the logged-in user; readTemplate uses it to filter templates, and "dba" sees all of
	 * them.
	 */
	private String groupID = "";
	/**
	 * Target captured at construction; createECN adds the new item to its "contents" relation.
	 */
	private TCComponent tar;
	/**
	 * Progress bar supplied by the caller; initUI closes it once the panel is built, and getExcle
	 * closes it when reading a file fails.
	 */
	private ProgressBar pb;

	public CreateECNGYDialog(AbstractAIFApplication app, ProgressBar pb) {
		super(false);
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.tar = (TCComponent) app.getTargetComponent();
		this.pb=pb;
	}

	/**
	 * The order is required: groupID must be set before readTemplate filters by it, and
	 * readTemplate must fill templates_name before initUI builds the combo box; any exception
	 * stops before the dialog is shown and is reported in a message box.
	 */
	public void run() {
			try {
				this.groupID = SAPUtil.getGroupID(this.session);
				readTemplate();
				initUI();
				showDialog();
			} catch (Exception e) {
				MessageBox.post("初始化失败:" + e.getMessage(), "", 2);
				e.printStackTrace();
			}
	}
	
	public static void main(String[] args) {
	}

	private void addListener() {
		this.btn_assign.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				new Thread(new Runnable() {
					public void run() {

						String[] prefs = session.getPreferenceService()
								.getStringValues("database_tc");
						// Checks the connection described by the database_tc preference and stops
						// before any query if it cannot be made.
						if (SqlUtil.getTCDataConnection(prefs) == null) {
							MessageBox.post(
									"数据库连接失败,请检查首选项<database_tc>", "", 2);
							return;
						}

						try {
							String sql = reg.getString("ID_QUERY");
							ResultSet rs = SqlUtil.read(sql);
							String flowNo = "";

							// Column 1 of ID_QUERY is the running number and column 2 a time
							// string; for example "0042" and "2301" give the ID "KGS23010042".
							if (rs.next()) {
								flowNo = rs.getString(1);
								String time = rs.getString(2);
								jtf_id.setText("KGS" + time + flowNo);

								// Assign stays disabled until a successful apply, so each shown
								// number is used once before another is drawn.
								btn_assign.setEnabled(false);
								btn_apply.setEnabled(true);
								SqlUtil.free(rs);

								// The next number keeps the zero-padded width of the current one:
								// "0042" gives format "%04d" and writes back "0043"; "999" becomes
								// "1000", so the width grows.
								int num = Integer.parseInt(flowNo) + 1;

								sql = "%0" + flowNo.length() + "d";
						        flowNo = String.format(sql,num);
								
								// Stores the incremented number so the next assign, from any
								// client, reads the following value.
								SqlUtil.write(
										reg.getString("ID_UPDATE"),
										new Object[] { flowNo });
								

								return;
							} else {
								MessageBox.post("无法获得更改单编号，请检查数据库", "", 2);
							}
						} catch (SQLException e) {
							e.printStackTrace();
						} finally {
							// Runs on every path, including the early return after a successful
							// assign, so the shared connection is released.
							SqlUtil.free();
						}
					}
				}).start();
			}
		});

		this.btn_apply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				new Thread(new Runnable() {
					public void run() {
						String flowNo = jtf_id.getText();
						// The ID is taken from the text field as it stands; only an empty field is
						// rejected.
						if (KUtil.isEmpty(flowNo)) {
							MessageBox.post("未指派更改单编号!!!", "", 2);
							return;
						}

						try {
							// On success the field is cleared and assign is enabled again, so a
							// new number must be drawn; on failure the field keeps the number, so
							// apply can be retried with it.
							createECN();
							jtf_id.setText("");
							btn_assign.setEnabled(true);
							MessageBox.post("创建成功", "", 2);
						} catch (Exception e) {
							MessageBox.post("创建失败，" + e.getMessage(), "", 2);
							e.printStackTrace();
						}
					}
				}).start();

			}
		});
	}

	/**
	 * Creates the item with the ID from the text field and the selected template name as its name,
	 * then loads the template revision by its UID. Each dataset under IMAN_specification is saved
	 * as a copy, and each copy is attached to the item (not a revision) as IMAN_reference.
	 * MSExcelX copies first get the ID written into their file. Components of that relation that
	 * are not datasets are skipped.
	 */
	private void createECN() throws Exception {

		TCComponentItemType itemType = (TCComponentItemType) this.session
				.getTypeComponent("ZT2_ECR");

		String item_id = jtf_id.getText();
		String object_name = (String) this.jcom_template.getSelectedItem();
		String description = this.jtf_id.getText().trim();

		TCComponentItem item = itemType.create(item_id, null, "ZT2_ECR",
				object_name, "", null);

		TCComponentItemRevision rev = (TCComponentItemRevision) this.session
				.stringToComponent(this.template_uid.get(object_name));

		TCComponentDataset dataset = null;
		TCComponentDataset newDataset = null;

		TCComponent[] comps = rev.getRelatedComponents("IMAN_specification");

		System.out.println("rev:" + rev);

		if (comps.length > 0) {

			String datasetname = "";
			int len = comps.length;
			for (int i = 0; i < len; i++) {
				System.out.println(comps[i] + ";" + comps[i].getType());
				if ((comps[i] instanceof TCComponentDataset)) {
					dataset = (TCComponentDataset) comps[i];
					newDataset = ((TCComponentDataset) dataset).saveAs(null);

					// Only Excel copies are changed; copies of other types are attached unchanged.
					if (newDataset.getType().equals("MSExcelX")) {
						datasetname = newDataset.getProperty("object_name");
						
						File file = getExcle(newDataset);
						createOrReplace(newDataset, file, item_id, datasetname);
					}

					item.add("IMAN_reference",
							new TCComponent[] { newDataset });

				}
			}
			
		}
		// Runs only after all copies are attached, so if an earlier step throws, the created item
		// exists but is not added to the target.
		this.tar.add("contents", new TCComponent[] { item });

	}

	/**
	 * Writes item_id into cell B2 (row index 1, column index 1) of the first sheet, creating the
	 * cell if it is missing. It saves the workbook to the temp directory as fileName plus ".xlsx",
	 * deleting any older file of that name first, and sets that file as the dataset's "excel"
	 * reference. If the file is null or the sheet has no second row, the exception is printed and
	 * the dataset keeps its copied file.
	 */
	protected void createOrReplace(TCComponentDataset dataset, File file,
			String item_id, String fileName) {
		try {
			FileInputStream fis = new FileInputStream(file);
			XSSFWorkbook workBook = new XSSFWorkbook(fis);
			XSSFSheet sheet = workBook.getSheetAt(0);

			XSSFCell cell = sheet.getRow(1).getCell(1);
			if (null == cell) {
				cell = sheet.getRow(1).createCell(1);
			}

			cell.setCellValue(item_id);

			File newFile = null;

			String filePath = System.getProperty("java.io.tmpdir") + fileName
					+ ".xlsx";
			newFile = new File(filePath);
			if (newFile.exists())
				newFile.delete();

			FileOutputStream fos = new FileOutputStream(newFile);
			workBook.write(fos);

			dataset.setFiles(new String[] { filePath },
					new String[] { "excel" });

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the local copy of the dataset's file, which must be its only file; zero files or
	 * more than one gives a warning and null. When an exception is thrown, the progress bar is
	 * closed and null is returned.
	 */
	private File getExcle(TCComponentDataset dateset) {
		File fmsFile = null;
		try {
			TCComponentTcFile[] file = dateset.getTcFiles();
			if ((file.length == 0) || (file.length != 1)) {
				MessageBox.post("数据集没有命名引用的文件或文件过多，请检查！", "WARNING", 4);
				return null;
			}
			fmsFile = ((TCComponentTcFile) file[0]).getFmsFile();
		} catch (Exception e) {
			e.printStackTrace();
			this.pb.disposeDialog();
		}

		return fmsFile;
	}

	/**
	 * Preference entries are either "group:name:uid" or "name:uid", and entries with any other
	 * number of parts are ignored. Two-part entries are kept for everyone. Three-part entries are
	 * kept for dba, and for others only when the group equals groupID exactly; for example
	 * "G1:Std:abc" gives name Std with UID abc to a G1 user and is skipped for a G2 user. It
	 * throws if nothing is kept.
	 */
	private void readTemplate() throws Exception {
		String[] ECRTempletes = this.session.getPreferenceService()
				.getStringValues(reg.getString("CHINT_ECRTemplete"));

		if ((ECRTempletes == null) || (ECRTempletes.length < 1)) {
			throw new Exception("请检查首选项<"
					+ reg.getString("CHINT_ECRTemplete") + ">");
		}

		// The dba check ignores case, but the group match below is case-sensitive.
		if (this.groupID.equalsIgnoreCase("dba")) {
			for (String template : ECRTempletes) {
				String[] strs = template.split(":");
				if (strs.length == 3) {
					this.templates_name.add(strs[1]);
					this.template_uid.put(strs[1], strs[2]);
				} else if (strs.length == 2) {
					this.templates_name.add(strs[0]);
					this.template_uid.put(strs[0], strs[1]);
				}

			}
		} else {
			for (String template : ECRTempletes) {
				String[] strs = template.split(":");
				if (strs.length == 3) {
					if (strs[0].equals(this.groupID)) {
						this.templates_name.add(strs[1]);
						this.template_uid.put(strs[1], strs[2]);
					}
				} else if (strs.length == 2) {
					this.templates_name.add(strs[0]);
					this.template_uid.put(strs[0], strs[1]);
				}
			}

		}

		if (this.templates_name.size() == 0) {
			throw new Exception("无符合条件的更改单模板，请检查首选项<CHINT_ECRTemplete>!!!");
		}
	}

	private void initUI() {
		setTitle("创建更改申请单");
		setPreferredSize(new Dimension(400, 200));
		setMinimumSize(new Dimension(380, 180));
		setLayout(new BorderLayout());
		add("Center", getPanel());

		// The panel must exist before addListener, because both buttons are created inside
		// getPanel.
		pb.disposeDialog();

		addListener();
	}

	/**
	 * Empty labels fill rows 1 to 3 and columns 1 and 3 so the label, field and button sit lower
	 * and further in; each constraint string starts with the row and column numbers.
	 */
	private JPanel getMainPanel() {
		JPanel panel = new JPanel(new PropertyLayout());

		panel.add("1.1.left.top", new JLabel(""));
		panel.add("2.1.left.top", new JLabel(""));
		panel.add("3.1.left.top", new JLabel(""));

		panel.add("4.1.left.top", new JLabel(""));
		panel.add("4.2.left.top", new JLabel("更改申请单编号:"));
		panel.add("4.3.left.top", new JLabel(""));
		this.jtf_id = new JTextField(15);
		panel.add("4.4.left.top", this.jtf_id);
		this.btn_assign = new JButton("指派");
		this.btn_assign.setPreferredSize(new Dimension(60, 20));
		panel.add("4.5.left.top", this.btn_assign);

		panel.add("5.1.left.top", new JLabel(""));
		panel.add("5.2.left.top", new JLabel("更改申请单模板:"));
		panel.add("5.3.left.top", new JLabel(""));
		// The combo choices are fixed from templates_name when the panel is built.
		this.jcom_template = new JComboBox<String>(
				this.templates_name
						.toArray(new String[this.templates_name.size()]));
		this.jcom_template.setPreferredSize(new Dimension(240, 20));
		panel.add("5.4.left.top", this.jcom_template);
		return panel;
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 10));
		// The FlowLayout from the constructor is replaced at once, so its gaps have no effect and
		// the button is stacked below a 20-pixel rigid area.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		this.btn_apply = new JButton("申请");
		this.btn_apply.setPreferredSize(new Dimension(60, 20));
		panel.add(Box.createRigidArea(new Dimension(5, 20)));
		panel.add(this.btn_apply);
		return panel;
	}

	private JPanel getPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getMainPanel());
		panel.add(getBtnPanel());
		return panel;
	}

}
