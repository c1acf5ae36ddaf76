/*
 * Shows a tree of the BOM under the selected item revision beside a part table, and lets the user
 * view specification PDFs, create, assign or edit process routings, and feed parts. The
 * constructor resolves the working group. run() checks the target, reads the group's preference
 * settings, builds the UI and asks the controller to open a BOM window. Background threads then
 * fill the tree and table through the controller and load the process lists. Buttons and tree
 * events pass work to worker threads or the controller, which share the controller's node/row maps
 * and expansion state. Closing the dialog saves and closes that BOM window.
 */
package com.ixvedex.chint.sap2.proc_xb;

import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.create_proc.ProcessDialog;
import com.ixvedex.chint.sap2.proc.CreateProcessController;
import com.ixvedex.chint.sap2.proc_by.BYProduceDialog;
import com.ixvedex.chint.sap2.util.ChintConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import sun.swing.table.DefaultTableCellHeaderRenderer;

/**
 * A dialog around one target item revision, with a tree on the left and a table on the right that
 * the controller keeps in sync through its maps. Most write actions disable the action buttons
 * with setCompEnabled and turn KUtil's bypass on while they run, then turn it off again.
 */
public class CreateProcXBDialog extends AbstractAIFDialog
{
  /**
   * Holds the BOM window and the maps and expansion state that the listeners read:
   * maps_tree_table, maps_table_line_maps, expandPaths, node_need_expands and isCanExpand.
   */
  private CreateProcXBController controller;
  private AbstractAIFApplication app;
  private TCSession session;
  private JButton btn_check;
  private JButton btn_autoCreatePro;
  private JButton btn_createPro;
  private JButton btn_updatePro;
  private JButton btn_expandAll;
  private JButton btn_autoFeeding;
  private JButton btn_manuaFeeding;
  /**
   * Column 0 of this model holds XBProcBean objects, not text; every listener casts
   * getValueAt(row, 0) to XBProcBean to reach the row's revision.
   */
  protected DefaultTableModel tm_part = null;
  protected JTable t_part;

  private DefaultTreeCellRenderer treeCellRenderer;
  /**
   * Hidden root (setRootVisible(false)) under which the BOM nodes hang; each node's user object is
   * cast to XBBomBean by the listeners.
   */
  protected DefaultMutableTreeNode topNode = null;
  protected JTree tree;
  protected DefaultTreeModel t_model;
  /**
   * Column order matters: the cell editors, isCellEditable and the table model listener address
   * the processing-type column as index 3 and the standard-drawing process column as index 4.
   */
  public static final String[] HEADER = { "序号", "图样代号", "名称", "加工类型", "标准图工艺", "产品图工艺", "产品图投料" };
  /**
   * Must have one entry per HEADER column, since getTablePanel sets widths by looping over this
   * array's length.
   */
  public static final int[] HEADERWIDTH = { 80, 300, 120, 120, 200, 200, 200 };
  private TCComponentItemRevision bomRev = null;
  /**
   * Classification objects for codeRemark_Process, offered in the manual feeding picker; loaded in
   * the background at startup and loaded again on demand if still null.
   */
  private List<TCComponent> byq_gx_lists;
  /**
   * Process templates for codeRemark_Technology, offered by ProcessDialog; reloaded when creating
   * a routing if still null or empty.
   */
  private List<MEProcessBean> meprocs;
  /**
   * Default codes; run() replaces both with the values from the group's preference entry before
   * anything uses them.
   */
  private String codeRemark_Process = "ICM120201";
  private String codeRemark_Technology = "ICM120202";
  private CreateProcController cpController;
  /**
   * Shared with XBUpdateProcDialog, which receives this same map when an existing routing is
   * edited.
   */
  protected Map<TCComponentItemRevision, List<XBProcBean>> rev_Beans = new HashMap();
  private String groupID;
  /**
   * Display map of the zt2_ControlCode LOV; stays null until the first startup thread loads it,
   * and is then passed to XBUpdateProcDialog.
   */
  private Map<String, String> value_strings = null;

  public CreateProcXBDialog(AbstractAIFApplication app, String actionInfo)
  {
    super(false);
    this.app = app;
    this.session = ((TCSession)app.getSession());
    this.controller = new CreateProcXBController(this, app);
    this.cpController = new CreateProcController();
    try
    {
      // The group is resolved before run() needs it for the preference lookup; if this throws,
      // groupID stays null.
      this.groupID = SAPUtil.getGroupID(this.session);
      // For the dba group the caller's actionInfo is used in its place, so its value selects which
      // group's preference entry is read.
      if (this.groupID.equalsIgnoreCase("dba")) this.groupID = actionInfo; 
    }
    catch (TCException e)
    {
      e.printStackTrace();
    }
  }

  public void run()
  {
    // Only an item revision can be a target; any other selection, or none, ends run() with a
    // message before any UI is built.
    TCComponent target = (TCComponent)this.app.getTargetComponent();
    if ((target == null) || (!(target instanceof TCComponentItemRevision)))
    {
      MessageBox.post(this, "请选择版本对象", "", 1);
      return;
    }

    // Gets the codes for this group from the CHINT_ORG_TechnologyClassification preference; null
    // means the group has no entry, and the dialog is not opened.
    CreateProcBean bean = CreateProcController.getProcPres(this.session, "CHINT_ORG_TechnologyClassification", this.groupID);
    if (bean == null)
    {
      MessageBox.post("未找到[" + this.groupID + "]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", "", 2);
      return;
    }
    this.codeRemark_Process = bean.getCodeRemark_Process();
    this.codeRemark_Technology = bean.getCodeRemark_Technology();

    long time = new Date().getTime();
    this.bomRev = ((TCComponentItemRevision)this.app.getTargetComponent());
    try
    {
      // initUI must come first: the buttons it creates are used by setCompEnabled and addListener
      // in the thread below.
      initUI();
      this.controller.initBOMWindow(this.session);
      // Loads the data without blocking the UI. The buttons stay disabled until it ends.
      // addListener runs only if readData returns without an exception, so a failed load leaves
      // the buttons enabled but with no actions attached.
      new Thread(new Runnable()
      {
        public void run() {
          ProgressBar pb = new ProgressBar(CreateProcXBDialog.this, new Dimension(250, 50));
          CreateProcXBDialog.this.setCompEnabled(false);
          try {
            CreateProcXBDialog.this.value_strings = KUtil.getLOVDisplay_value(CreateProcXBDialog.this.session, "zt2_ControlCode");
            CreateProcXBDialog.this.controller.readData(pb, CreateProcXBDialog.this.bomRev);
            CreateProcXBDialog.this.addListener();

            CreateProcXBDialog.this.byq_gx_lists = KUtil.getClassObjects(CreateProcXBDialog.this.codeRemark_Process, CreateProcXBDialog.this.session);
          } catch (Exception e) {
            pb.disposeDialog();
            MessageBox.post(CreateProcXBDialog.this, "获取对象信息时发生异常：" + e.getMessage(), "", 1);
            e.printStackTrace();
          }
          CreateProcXBDialog.this.setCompEnabled(true);
        }
      }).start();

      // Runs alongside the first thread and loads the process classification list and the ME
      // process templates; the create and manual feeding handlers load them again if they are
      // still missing when used.
      new Thread(new Runnable()
      {
        public void run() {
          try {
            CreateProcXBDialog.this.byq_gx_lists = KUtil.getClassObjects(CreateProcXBDialog.this.codeRemark_Process, CreateProcXBDialog.this.session);
            CreateProcXBDialog.this.meprocs = CreateProcXBDialog.this.cpController.getMEProcs(CreateProcXBDialog.this.session, CreateProcXBDialog.this.codeRemark_Technology);
          } catch (TCException e) {
            e.printStackTrace();
            MessageBox.post(CreateProcXBDialog.this, "获取工序时发生异常：" + e.getMessage(), "", 1);
          }
        }
      }).start();

      // Called right after both threads start, so the dialog is shown while the data is still
      // loading behind the progress bar.
      showDialog();
    } catch (Exception e) {
      e.printStackTrace();
      MessageBox.post("初始化异常:" + e.getMessage(), "", 2);
    }
  }

  /**
   * Toggles the six action buttons as a group; btn_expandAll is not changed here.
   */
  public void setCompEnabled(boolean b) {
    this.btn_check.setEnabled(b);
    this.btn_autoCreatePro.setEnabled(b);
    this.btn_createPro.setEnabled(b);
    this.btn_updatePro.setEnabled(b);
    this.btn_autoFeeding.setEnabled(b);
    this.btn_manuaFeeding.setEnabled(b); }

  /**
   * ID 201 is WindowEvent.WINDOW_CLOSING. The controller's BOM window is saved and then closed
   * first. A failed save is only logged, and super still runs, so the dialog closes anyway.
   */
  protected void processWindowEvent(WindowEvent e) {
    // window closing: save and close the BOM window first
    if ((e.getID() == 201) && 
      (this.controller.win != null)) {
      try
      {
        this.controller.win.save();
        this.controller.win.close();
      }
      catch (TCException e1)
      {
        e1.printStackTrace();
      }
    }

    super.processWindowEvent(e);
  }

  /**
   * Attaches every button, tree and table-model handler; it is called once, from the startup
   * thread after the data has loaded.
   */
  private void addListener() {
    this.btn_check.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Selected table rows take precedence; tree selection is used only when no row is
        // selected. In both cases revisions are deduplicated, so a part that appears twice yields
        // its PDFs once.
        int[] rows = CreateProcXBDialog.this.t_part.getSelectedRows();
        List nodes = CreateProcXBDialog.this.controller.getSelectNodes();
        if ((rows.length == 0) && (nodes.size() == 0)) return;
        List revs = new ArrayList();
        if (rows.length > 0)
          for (int i = 0; i < rows.length; ++i) {
            XBProcBean bean = (XBProcBean)CreateProcXBDialog.this.t_part.getValueAt(rows[i], 0);
            if (!revs.contains(bean.getRev()))
              revs.add(bean.getRev());
          }
        else {
          int len = nodes.size();
          for (int i = 0; i < len; ++i) {
            XBBomBean bean = (XBBomBean)((DefaultMutableTreeNode)nodes.get(i)).getUserObject();
            if ((bean != null) && (!revs.contains(bean.getRev()))) {
              revs.add(bean.getRev());
            }
          }
        }
        System.out.println("版本个数:" + revs.size());

        List paths = new ArrayList();
        try {
          // PDFs go to a PDF folder under the TEMP directory; files already there are deleted
          // first, so only this request's files are opened; the folder is created if missing.
          String tempPath = System.getenv("TEMP") + File.separator + "PDF";
          File d_file = new File(tempPath);
          // clear previously downloaded PDFs
          if (d_file.exists()) {
            File[] files = d_file.listFiles();
            for (File f :files) {
              f.delete();
            }
          }
          else {
            d_file.mkdir();
          }
          int len = revs.size();
          for (int i = 0; i < len; ++i) {
            // Only PDF-typed datasets under IMAN_specification are used. Each name in the
            // comma-separated ref_names is fetched separately, and the first file returned for it
            // is kept; a failure on one reference is ignored, and the rest are still fetched.
            TCComponent[] comps = ((TCComponentItemRevision)revs.get(i)).getRelatedComponents("IMAN_specification");
            for (int j = 0; j < comps.length; ++j) {
              if ((comps[j] instanceof TCComponentDataset)) {
                if (!comps[j].getType().equals("PDF"))
                  continue;
                TCComponentDataset dataset = (TCComponentDataset)comps[j];
                String type = dataset.getType();
                String type1 = dataset.getProperty("ref_names");
                String[] types = type1.split(",");
                for (int l = 0; l < types.length; ++l) {
                  try {
                    File[] files = dataset.getFiles(types[l], tempPath);
                    if (files.length > 0)
                      paths.add(files[0].getAbsolutePath());
                  }
                  catch (Exception e1)
                  {
                  }
                }
              }
            }

          }

          System.out.println("PDF个数:" + paths);
          // Opens all collected PDFs in one call; if none were found, nothing happens and no
          // message is shown.
          if (paths.size() > 0)
            CreateProcessController.openPDF((String[])paths.toArray(new String[paths.size()]));
        }
        catch (Exception e1)
        {
          e1.printStackTrace();
          MessageBox.post("PDF打开异常:" + e1.getMessage(), "", 2);
        }
      }
    });
    this.btn_createPro.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        // Runs off the event thread because loading templates and creating processes make server
        // calls.
        new Thread(new Runnable() {
          public void run() {
            ProgressBar pb = new ProgressBar(CreateProcXBDialog.this, new Dimension(350, 50));
            try {
              KUtil.stopTableEditing(CreateProcXBDialog.this.t_part);
              int[] rows = CreateProcXBDialog.this.t_part.getSelectedRows();
              if (rows.length == 0) {
                MessageBox.post(CreateProcXBDialog.this, "请选择需要创建工艺的对象", "", 2);
                return;
              }

              // Revisions are split into those without an ME process and all selected ones.
              // Example: rows A (no routing) and B (has a routing) give revs=[A] and set the flag.
              // If the user confirms, revs becomes [A, B]; if not, the handler stops.
              boolean flag_HaveProces = false;
              List<TCComponentItemRevision> revs = new ArrayList();
              List<TCComponentItemRevision> allRevs = new ArrayList();
              int len = rows.length;
              for (int i = 0; i < len; ++i) {
                XBProcBean bean = (XBProcBean)CreateProcXBDialog.this.t_part.getValueAt(rows[i], 0);
                if (!allRevs.contains(bean.getRev()))
                  allRevs.add(bean.getRev());
                if (!KUtil.isHaveMeProcess(bean.getRev()))
                  revs.add(bean.getRev());
                else {
                  flag_HaveProces = true;
                }
              }

              if (flag_HaveProces) {
                ChintConfirmDialogUtil dialog = new ChintConfirmDialogUtil(CreateProcXBDialog.this, "创建工艺", "选中对象存在工艺路线,是否继续创建工艺路线");
                boolean result = dialog.getResult();
                if (!result) {
                  pb.disposeDialog();
                  return;
                }
                revs = allRevs;
              }

              if (revs.size() == 0) {
                MessageBox.post(CreateProcXBDialog.this, "请选择未关联工艺的对象", "", 2);
                return;
              }

              pb.startProgress();
              // Loads the templates here if the background load has not finished or found none;
              // the progress bar is closed before the template dialog opens.
              if ((CreateProcXBDialog.this.meprocs == null) || (CreateProcXBDialog.this.meprocs.size() == 0)) {
                pb.setText("正在获取工艺模板......");
                System.out.println("工艺分类码:" + CreateProcXBDialog.this.codeRemark_Technology);
                CreateProcXBDialog.this.meprocs = CreateProcXBDialog.this.cpController.getMEProcs(CreateProcXBDialog.this.session, CreateProcXBDialog.this.codeRemark_Technology);
                pb.disposeDialog();
              }

              // ProcessDialog returns the chosen template, or null if the user cancels, in which
              // case nothing is created.
              MEProcessBean mePorcbean = new ProcessDialog(CreateProcXBDialog.this, CreateProcXBDialog.this.app, "", CreateProcXBDialog.this.meprocs, CreateProcXBDialog.this.cpController).getResult();
              if (mePorcbean == null) {
                pb.disposeDialog();
                return;
              }
              pb.startProgress();
              // Bypass is on only around createProcess; the finally block turns it off and closes
              // the progress bar on every path, including the early returns above.
              KUtil.setByPass(true);
              pb.setText("正在准备工艺模板......");
              CreateProcXBDialog.this.controller.createProcess(pb, mePorcbean, CreateProcXBDialog.this.session, revs);
            } catch (Exception e) {
              e.printStackTrace();
              MessageBox.post(CreateProcXBDialog.this, "异常:" + e.getMessage(), "提示", 2);
            } finally {
              KUtil.setByPass(false);
              pb.disposeDialog();
            }
          }
        }).start();
      }
    });
    this.btn_updatePro.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          // Runs on the event thread because it only reads the selection and opens a dialog; the
          // selected rows are turned into a list of distinct revisions for XBUpdateProcDialog.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              KUtil.stopTableEditing(CreateProcXBDialog.this.t_part);
              int[] rows = CreateProcXBDialog.this.t_part.getSelectedRows();
              if (rows.length == 0) {
                MessageBox.post(CreateProcXBDialog.this, "请选择需要修改的图纸/物料", "", 2);
                return;
              }

              List<TCComponentItemRevision> revs = new ArrayList();
              TCComponentItemRevision rev;
              XBProcBean procBean;
              int len = rows.length;
              for (int i = 0; i < len; ++i) {
                procBean = (XBProcBean)CreateProcXBDialog.this.t_part.getValueAt(rows[i], 0);
                rev = procBean.getRev();
                if (!revs.contains(rev)) {
                  revs.add(rev);
                }
              }
              System.out.println(revs.size());
              try {
                new XBUpdateProcDialog(CreateProcXBDialog.this, revs, CreateProcXBDialog.this.rev_Beans, CreateProcXBDialog.this.value_strings, CreateProcXBDialog.this.session);
              } catch (Exception e) {
                e.printStackTrace();
                MessageBox.post("工艺修改异常:" + e.getMessage(), "", 2);
              }
            }
          });
        }
        catch (Exception e1)
        {
          e1.printStackTrace();
        }
      }
    });
    this.btn_autoCreatePro.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        // Lets the controller assign routings for the whole table; buttons are disabled during the
        // run and enabled again in finally. On an error, bypass is cleared and the progress bar is
        // closed here before the message.
        new Thread(new Runnable() {
          public void run() {
            ProgressBar pb = new ProgressBar(CreateProcXBDialog.this, new Dimension(350, 50));
            try {
              KUtil.stopTableEditing(CreateProcXBDialog.this.t_part);
              KUtil.setByPass(true);
              CreateProcXBDialog.this.setCompEnabled(false);
              CreateProcXBDialog.this.controller.autoCreateProc(pb);
              KUtil.setByPass(false);
            }
            catch (Exception e) {
              KUtil.setByPass(false);
              pb.disposeDialog();
              e.printStackTrace();
              MessageBox.post(CreateProcXBDialog.this, "工艺修改异常:" + e.getMessage(), "", 2);
            }
            finally {
              CreateProcXBDialog.this.setCompEnabled(true);
            }
          }
        }).start();
      }
    });
    // selecting tree nodes selects the matching table rows
    this.tree.addTreeSelectionListener(new TreeSelectionListener()
    {
      // Mirrors the tree selection into the table. The table selection is cleared, then each
      // selected node's XBBomBean is mapped to its XBProcBean, whose 1-based index gives the row.
      // Example: indexes 5 and 2 select rows 4 and 1, and the table scrolls to row 1, the topmost.
      // Nodes without a mapping are skipped.
      public void valueChanged(TreeSelectionEvent e) {
        TreePath[] paths = CreateProcXBDialog.this.tree.getSelectionPaths();
        if ((paths == null) || (paths.length <= 0)) return;

        KUtil.stopTableEditing(CreateProcXBDialog.this.t_part);
        CreateProcXBDialog.this.t_part.clearSelection();
        int min = -1;
        int len = paths.length;
        for (int i = 0; i < len; ++i) {
          if (paths[i].getLastPathComponent() == null)
            continue;
          DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
          XBBomBean bomBean = (XBBomBean)node.getUserObject();
          if (!CreateProcXBDialog.this.controller.maps_tree_table.containsKey(bomBean))
            continue;
          XBProcBean procBean = CreateProcXBDialog.this.controller.maps_tree_table.get(bomBean);
          int index = procBean.getIndex() - 1;
          if ((min == -1) || (min > index)) {
            min = index;
          }
          CreateProcXBDialog.this.t_part.addRowSelectionInterval(index, index);
        }
        if (min != -1)
          CreateProcXBDialog.this.t_part.scrollRectToVisible(CreateProcXBDialog.this.t_part.getCellRect(min, 0, true));
      }
    });
    this.tree.addTreeExpansionListener(new TreeExpansionListener()
    {
      // Each expanded path is recorded in expandPaths. When isCanExpand is set, the children load
      // on a worker thread: nodes still listed in node_need_expands go through expandNodeFirst,
      // and others go through expandNode with their path.
      public void treeExpanded(TreeExpansionEvent event)
      {
        TreePath path = event.getPath();
        if ((path != null) && (path.getLastPathComponent() != null)) {
          DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
          int index = CreateProcXBDialog.this.controller.expandPaths.indexOf(node);
          if (index == -1) {
            CreateProcXBDialog.this.controller.expandPaths.add(path);
          }
          if (CreateProcXBDialog.this.controller.isCanExpand) {
            new Thread(new Runnable() {
              public void run() {
                try {
                  KUtil.stopTableEditing(CreateProcXBDialog.this.t_part);
                  if (CreateProcXBDialog.this.controller.node_need_expands.contains(node))
                    CreateProcXBDialog.this.controller.expandNodeFirst(node);
                  else
                    CreateProcXBDialog.this.controller.expandNode(node, path);
                }
                catch (Exception e)
                {
                  e.printStackTrace();
                }
              }
            }).start();
          }
        }
      }

      // Lets the controller act on the collapse only when isCanExpand is set, and removes the path
      // from expandPaths if it was recorded.
      public void treeCollapsed(TreeExpansionEvent event)
      {
        TreePath path = event.getPath();
        if ((path != null) && (path.getLastPathComponent() != null)) {
          DefaultMutableTreeNode lastPathComponent = (DefaultMutableTreeNode)path.getLastPathComponent();
          int index = CreateProcXBDialog.this.controller.expandPaths.indexOf(path);
          KUtil.stopTableEditing(CreateProcXBDialog.this.t_part);
          if (CreateProcXBDialog.this.controller.isCanExpand)
            CreateProcXBDialog.this.controller.collapsed(path);
          if (index != -1)
            CreateProcXBDialog.this.controller.expandPaths.remove(index);
        }
      }
    });
    this.btn_expandAll.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        // Expands every node still listed in node_need_expands. The finally block sets isCanExpand
        // to true whatever the outcome, so single-node expand and collapse handling is active
        // afterwards.
        new Thread(new Runnable() {
          public void run() {
            ProgressBar pb = new ProgressBar(CreateProcXBDialog.this, new Dimension(350, 50));
            try {
              KUtil.stopTableEditing(CreateProcXBDialog.this.t_part);
              CreateProcXBDialog.this.controller.expandAllNodes(CreateProcXBDialog.this.controller.node_need_expands, pb);
              MessageBox.post(CreateProcXBDialog.this, "BOM展开结束", "", 2);
            } catch (Exception e) {
              pb.disposeDialog();
              e.printStackTrace();
              MessageBox.post(CreateProcXBDialog.this, "展开异常:" + e.getMessage(), "", 2);
            }
            finally {
              CreateProcXBDialog.this.controller.isCanExpand = true;
            }
          }
        }).start();
      }
    });
    // changing the processing type of a 3D design revision updates its source
    this.t_part.getModel().addTableModelListener(new TableModelListener()
    {
      // Only edits to column 3 are handled. Structure changes such as setDataVector report column
      // -1 and are ignored. A single-cell edit reports the same first and last row, so getLastRow
      // is the edited row. The source update runs only for ZT2_Design3DRevision rows, with bypass
      // on around the write.
      public void tableChanged(TableModelEvent e) {
        int col = e.getColumn();
        int row = e.getLastRow();
        if (col == 3) {
          XBProcBean bean = (XBProcBean)CreateProcXBDialog.this.t_part.getValueAt(row, 0);
          if (bean.getRev().getType().equals("ZT2_Design3DRevision")) {
            TCComponentItemRevision rev = bean.getRev();
            try {
              KUtil.setByPass(true);
              CreateProcessController.serSource(rev, CreateProcXBDialog.this.t_part, row, 3, true);
              KUtil.setByPass(false);
            } catch (TCException e1) {
              KUtil.setByPass(false);
              e1.printStackTrace();
            }
          }
        }
      }
    });
    this.btn_autoFeeding.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        new Thread(new Runnable() {
          public void run() {
            ProgressBar pb = null;
            try {
              // Automatic feeding always starts from row 0, the BOM top line. That row must
              // already have a routing revision (getRev_cp_gy); otherwise the user gets a message
              // and nothing changes.
              XBProcBean procBean = (XBProcBean)CreateProcXBDialog.this.t_part.getValueAt(0, 0);
              TCComponentBOMLine line = CreateProcXBDialog.this.controller.maps_table_line_maps.get(procBean);
              if (procBean.getRev_cp_gy() == null) {
                MessageBox.post(CreateProcXBDialog.this, "BOM首行未做工艺路线,无法进行自动投料!", "提示", 2);
                return;
              }
              // The progress bar is created only after the routing check, so that early return
              // leaves no progress dialog open.
              pb = new ProgressBar(CreateProcXBDialog.this, new Dimension(400, 40)); Map<String, String> params = new HashMap();
              // The feeding number comes from the top line's routing revision and is looked up by
              // ID with the chint_query_item query; the first hit is passed to autoFeeding, and no
              // hit only shows a message.
              String feedNo = SAPUtil.getFirstSORTFNo(CreateProcXBDialog.this.session, procBean.getRev_cp_gy());
              params.clear();
              params.put("ID", feedNo);
              TCComponent comp = null;
              TCComponentContextList res = KUtil.query(CreateProcXBDialog.this.session, "chint_query_item", params);
              if (res.getListCount() > 0) {
                comp = (TCComponent)res.get(0).getComponent();
                KUtil.stopTableEditing(CreateProcXBDialog.this.t_part);
                CreateProcXBDialog.this.setCompEnabled(false);
                KUtil.setByPass(true);
                CreateProcXBDialog.this.controller.autoFeeding(pb, comp);
                KUtil.setByPass(false);
              } else {
                MessageBox.post(CreateProcXBDialog.this, "未能在TC中找到找到" + line + "的工艺投料对象[" + feedNo + "]", "提示", 2);
              }
            } catch (Exception e) {
              // Bypass is cleared both here and in finally, so it ends off whether the controller
              // call succeeds or throws.
              KUtil.setByPass(false);
              if (pb != null)
                pb.disposeDialog();
              e.printStackTrace();
              MessageBox.post(CreateProcXBDialog.this, "自动投料失败:" + e.getMessage(), "提示", 2);
            } finally {
              KUtil.setByPass(false);
              CreateProcXBDialog.this.setCompEnabled(true);
            } }  } ).start();
      }
    });
    this.btn_manuaFeeding.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        new Thread(new Runnable() {
          public void run() {
            try {
              // Edits in progress are committed first, so manualFeeding sees the current cell
              // values.
              KUtil.stopTableEditing(CreateProcXBDialog.this.t_part);
              int[] sels = CreateProcXBDialog.this.t_part.getSelectedRows();
              if (sels.length == 0) {
                MessageBox.post(CreateProcXBDialog.this, "请选中需要投料的对象", "", 4);
                return;
              }
              // Only a selection made up of row 0 alone is rejected; row 0 selected together with
              // other rows passes this check.
              if ((sels.length == 1) && (sels[0] == 0)) {
                MessageBox.post(CreateProcXBDialog.this, "BOM首行不允许投料", "", 2);
                return;
              }

              // Loads the classification list here if the startup threads have not set it yet.
              if (CreateProcXBDialog.this.byq_gx_lists == null) {
                CreateProcXBDialog.this.byq_gx_lists = KUtil.getClassObjects(CreateProcXBDialog.this.codeRemark_Process, CreateProcXBDialog.this.session);
              }
              if (CreateProcXBDialog.this.byq_gx_lists.size() == 0) {
                MessageBox.post(CreateProcXBDialog.this, "无可选工序", "", 2);
                return;
              }
              // BYProduceDialog returns the chosen process object, or null if the user cancels,
              // which ends the handler before anything is disabled or written.
              TCComponent comp = new BYProduceDialog(CreateProcXBDialog.this, "工序选取", CreateProcXBDialog.this.byq_gx_lists).getResult();
              if (comp == null) return;
              CreateProcXBDialog.this.setCompEnabled(false);
              KUtil.setByPass(true);
              // The controller receives the raw view row indices, not beans, so the table must not
              // be re-sorted or reloaded while this runs.
              CreateProcXBDialog.this.controller.manualFeeding(sels, comp);
              KUtil.setByPass(false);
            } catch (Exception e) {
              KUtil.setByPass(false);
              e.printStackTrace();
              MessageBox.post(CreateProcXBDialog.this, "手动投料失败:" + e.getMessage(), "提示", 2);
            }
            finally {
              KUtil.setByPass(false);
              CreateProcXBDialog.this.setCompEnabled(true);
            }
          } } ).start();
      }
    });
  }

  /**
   * Buttons go on top and the tree/table split fills the rest; the dialog size is taken from the
   * active desktop.
   */
  private void initUI() {
    setTitle("变压器工艺管理");
    CreateProcessController.setProcSize(this, AIFUtility.getActiveDesktop());
    setLayout(new BorderLayout());
    add("North", getBtnPanel());
    add("Center", getSplitPanel());
  }

  private JSplitPane getSplitPanel() {
    JSplitPane split = new JSplitPane();
    split.setLeftComponent(getTreePanel());
    split.setRightComponent(getTablePanel());
    // Gives the tree pane a 300-pixel starting width; the table takes the rest.
    split.setDividerLocation(300);
    return split;
  }

  private JPanel getTablePanel() {
    JPanel panel = new JPanel(new BorderLayout());
    this.tm_part = new DefaultTableModel();
	this.t_part = new JTable(this.tm_part)
	 {
	   // Only the processing-type column (3) and the standard-drawing process column (4) can be
	   // edited; every other column, including the bean column 0, is read-only.
	   public boolean isCellEditable(int row, int column)
	   {
	     if ((column == 3) || (column == 4))
	       return true;
	     return false;
	   }
	 };
    // Starts with headers and no rows; the controller fills the rows later through tm_part.
    this.tm_part.setDataVector(null, HEADER);
    // Column reordering is off because the code uses fixed view column indices (0, 3 and 4) with
    // getValueAt and the cell editors, and moving a column would shift them.
    this.t_part.getTableHeader().setReorderingAllowed(false);
    this.t_part.setRowHeight(23);
    TableColumnModel colModel = this.t_part.getColumnModel();
    int colCnt = HEADERWIDTH.length;
    for (int i = 0; i < colCnt; ++i) {
      colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
    }
    XBProcCellEditor cellEditor = new XBProcCellEditor();
    // Processing-type choices: an empty entry, which clears the value, plus the two fixed options;
    // a change fires the column-3 model listener.
    JComboBox<String> com1 = new JComboBox<>();
    com1.addItem("");
    com1.addItem("自制");
    com1.addItem("外购");
    this.t_part.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(com1));
    this.t_part.getColumnModel().getColumn(4).setCellEditor(cellEditor);

    // The renderer is set for Object.class, so it centres every cell whose column class falls back
    // to Object, as the default model reports for all columns.
    DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
    tcr.setHorizontalAlignment(SwingConstants.CENTER);
    this.t_part.setDefaultRenderer(Object.class, tcr);
    DefaultTableCellHeaderRenderer hr = new DefaultTableCellHeaderRenderer();
    hr.setHorizontalAlignment(SwingConstants.CENTER);
    this.t_part.getTableHeader().setDefaultRenderer(hr);

    JScrollPane scroll = new JScrollPane(this.t_part);
    panel.add("Center", scroll);
    return panel;
  }

  private JPanel getTreePanel() {
    JPanel panel = new JPanel(new BorderLayout());
    this.topNode = new DefaultMutableTreeNode("root");
    this.tree = new JTree(this.topNode);
    this.tree.setEditable(false);
    this.tree.setRootVisible(false);
    this.tree.putClientProperty("JTree.lineStyle", "Horizontal");
    // On every call, the renderer reads the /icons/part.png resource into a fixed 1024-byte buffer
    // and builds the icon from those bytes, so every node shows the same icon.
    this.treeCellRenderer = new DefaultTreeCellRenderer()
    {
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        String path = "/icons/part.png";
        InputStream fileURL = getClass().getResourceAsStream(path);
        byte[] b = new byte[1024];
        try
        {
          fileURL.read(b);
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          try { fileURL.close(); } catch (IOException e) { e.printStackTrace(); }
        }
        setIcon(new ImageIcon(b));
        return this;
      }
    };
    this.tree.setCellRenderer(this.treeCellRenderer);
    this.t_model = ((DefaultTreeModel)this.tree.getModel());
    JScrollPane scroll = new JScrollPane(this.tree);
    panel.add("Center", scroll);
    return panel; }

  private JPanel getBtnPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    // Left-aligned flow with 15-pixel horizontal and 10-pixel vertical gaps; buttons appear in the
    // order they are added below.
    JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 10));
    this.btn_check = new JButton("查看PDF");
    this.btn_autoCreatePro = new JButton("自动指定工艺");
    this.btn_createPro = new JButton("手动创建工艺");
    this.btn_updatePro = new JButton("修改现有工艺");
    this.btn_manuaFeeding = new JButton("手 动  投 料");
    this.btn_autoFeeding = new JButton("自 动 投 料");
    this.btn_expandAll = new JButton("展开所有层级");
    center.add(this.btn_check);
    center.add(this.btn_autoCreatePro);
    center.add(this.btn_createPro);
    center.add(this.btn_updatePro);
    center.add(this.btn_autoFeeding);
    center.add(this.btn_manuaFeeding);
    center.add(this.btn_expandAll);
    panel.add("Center", center);
    return panel;
  }
}
