/*
 * Modal dialog that shows a Teamcenter classification (ICM) browser so the user can pick one
 * classified operation and hand it back to a CreateProcZYDialog. The constructor builds an
 * ICMApplication and a custom context, then initUI places the classification panel, expands its
 * tree to the requested class and wires the buttons. On OK, exactly one table row must be
 * selected, and it must be an ICO whose classified object has type MEOPRevision or MEOP. The
 * resulting revision is written into the caller's bztycl field and isAssign is set to true before
 * the dialog closes. Cancel closes without touching the caller.
 */
package com.ixvedex.chint.sap2.proc_zy;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.classification.common.AbstractG4MApplication;
import com.teamcenter.rac.classification.common.G4MApplicationPanel;
import com.teamcenter.rac.classification.common.G4MUserAppContext;
import com.teamcenter.rac.classification.common.table.G4MTable;
import com.teamcenter.rac.classification.icm.ICMApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 *  从分类中选取工序
 *
 */
public class ZYG4MDialog extends AbstractAIFDialog {
	private JButton b_ok;
	private JButton b_cel;
	private ICMApplication app;
    private MyG4MContext m_context;
	protected TCComponentICO ico;
	private String expandClass;
	private CreateProcZYDialog mDialog;

	/**
	 * A failure creating the application or context is only printed, so m_context then stays null
	 * and initUI still runs.
	 */
	public ZYG4MDialog(String expandClass,CreateProcZYDialog mdialog) {
		super(AIFDesktop.getActiveDesktop(), true);
		 this.mDialog=mdialog;
		 this.expandClass = expandClass;
		 try {
			app = new ICMApplication();
			m_context = new MyG4MContext(app, "k0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initUI();
	}

	@Override
	public void run() {
		showDialog();
	}

	/**
	 * Order matters: the panel must be initialized with the context before the context's tree can
	 * be expanded, and initBtnPanel must create the buttons before addListeners registers handlers
	 * on them.
	 */
	private void initUI() {
		this.setTitle("工序选取");
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(800, 600));
		this.setMinimumSize(new Dimension(640, 480));
		MyG4MPanel panel = new MyG4MPanel(null);
		try {
			panel.initialize(m_context);
			this.add("Center",panel);
	        m_context.getTree().expandToClass(expandClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.add(BorderLayout.SOUTH, initBtnPanel());
		addListeners();
	}

	private void addListeners() {
		b_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// The selection is read from the context's table pane at click time, not cached.
				G4MTable table = m_context.getTablePane().getG4MTable();
				List<?> list = null;
				if(table != null){//获取数据表格对象,判断是否为空
					ISelection sel = table.getSelection();
					if(sel != null && sel instanceof StructuredSelection){
						list = ((StructuredSelection)sel).toList();
					}
				}
				
				// Both an empty selection and a multi-row selection post a message and keep the
				// dialog open.
				if(list == null || list.size() == 0){
					MessageBox.post(ZYG4MDialog.this, "选择要使用的对象", "",4);
					return;
				}
				
				if(list.size() > 1){
					MessageBox.post(ZYG4MDialog.this, "请选择单行数据", "", 4);
					return;
				}
				
				Object obj = list.get(0);
				System.out.println("分类选中的对象:" + obj);
				
				if (obj == null || !(obj instanceof TCComponentICO)){
					MessageBox.post(ZYG4MDialog.this, "选择的数据不是ICO对象", "", 4);
					return ;
				}
				
				ico = (TCComponentICO) obj;
				TCComponent component=ico.getClassifiedObject();
				String ct=component.getType();
				System.out.println("选中的对象:"+component+" [type="+ct+"]");
				// Both the item type and its revision type are accepted, and any other classified
				// type is rejected.
				if(!ct.equals("MEOPRevision")&&!ct.equals("MEOP")){
					MessageBox.post(ZYG4MDialog.this, "请选择工序对象", "", 4);
					return;	
				}
				
				try {
					// An MEOP item is replaced by its latest revision and an MEOPRevision is used
					// as is, so bztycl always receives a revision. On a TCException the dialog
					// stays open and isAssign is not set.
					mDialog.bztycl=ct.equals("MEOPRevision")?component:((TCComponentItem)component).getLatestItemRevision();
				} catch (TCException e1) {
					e1.printStackTrace();
					MessageBox.post(ZYG4MDialog.this, new StringBuilder("选择工序时出错,ERROR:").append(e1.getMessage()).toString(), "", 4);
					return;
				}
				// isAssign is set only after bztycl has been assigned, so the caller can use it to
				// tell a successful pick from a cancel.
				mDialog.isAssign=true;
				disposeDialog();
			}
		});

		b_cel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});
	}

	private JPanel initBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 25, 5));
		b_ok = new JButton("确定");
		b_cel = new JButton("取消");
		panel.add(b_ok);
		panel.add(b_cel);
		return panel;
	}
	
	/**
	 * Context whose setBusy and setIdle do nothing, so busy and idle notifications from the
	 * classification view have no visible effect here.
	 */
	public class MyG4MContext extends G4MUserAppContext {
		public MyG4MContext(AbstractAIFUIApplication aifApp,String key) throws Exception {
			super(aifApp,key);
		}

		@Override
		public void setBusy(String arg0) {
		}

		@Override
		public void setIdle(String arg0) {
		}
	}

	/**
	 * Panel created with no owning application; on close it clears the shared context and prints
	 * any exception instead of propagating it.
	 */
	public class MyG4MPanel extends G4MApplicationPanel {
		public MyG4MPanel(AbstractG4MApplication g4mApp) {
			super(g4mApp);
		}
		@Override
		public void closeSignaled() {
			try {
				m_context.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
