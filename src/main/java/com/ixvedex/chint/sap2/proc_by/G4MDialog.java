/*
 * Shows a modal classification browser for picking one process, opened on the tree node named by
 * expandClass. The OK handler takes the single selected row from the classification table and
 * requires it to be a TCComponentICO whose classified object has type MEOP or MEOPRevision. It
 * hands the result back only through the CreateProcBYDialog passed in: it sets bztycl to the
 * process revision and isAssign to true, then closes. An invalid selection posts a message and
 * leaves the dialog open.
 */
package com.ixvedex.chint.sap2.proc_by;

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


public class G4MDialog extends AbstractAIFDialog {
	private JButton b_ok;
	private JButton b_cel;
	private ICMApplication app;
	private MyG4MContext m_context;
	 /**
	  * Holds the last ICO accepted by OK, even if the type check then rejects its classified
	  * object.
	  */
	 protected TCComponentICO ico;
	 private String expandClass;
	 private CreateProcBYDialog mDialog;
	/**
	 * Any failure creating the application or context is only printed, and the UI is still built
	 * afterwards.
	 */
	public G4MDialog(String expandClass, CreateProcBYDialog mdialog){
		super(AIFDesktop.getActiveDesktop(), true);
		this.mDialog = mdialog;
		this.expandClass = expandClass;
		try {
			app = new ICMApplication();
			m_context = new MyG4MContext(app, "k0");
		} catch (Exception e1) {
				e1.printStackTrace();
		} 
		initUI();
		
	}
	
	/**
	 * Lets the dialog be started as a runnable, which just shows it.
	 */
	@Override
	public void run() {
		showDialog();
	}
	private void initUI(){
		setTitle("工序选取");
			
			setLayout(new BorderLayout());
			setPreferredSize(new Dimension(800, 600));
			setMinimumSize(new Dimension(640, 480));
			// The panel gets no owning application and works only through m_context.
			MyG4MPanel panel = new MyG4MPanel(null);
			try {
				panel.initialize(m_context);
				add("Center", panel);
				// Runs after the panel is initialized and added; a failure in either step is
				// printed, and the button panel below is still added.
				m_context.getTree().expandToClass(expandClass);
			} catch (Exception e) {
					e.printStackTrace();
			}
			 // The buttons must exist before addListeners runs, because it attaches handlers to
			 // b_ok and b_cel.
			 add("South", initBtnPanel());
			 addListeners();
	}
	private void addListeners(){
		b_ok.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				G4MTable table = m_context.getTablePane()
						.getG4MTable();

				// Stays null when there is no table or the selection is not structured, and that
				// case gets the same message as an empty selection.
				List<?> obs = null;
				if (table != null) {
					ISelection selection = table.getSelection();
					if (selection != null
							&& selection instanceof StructuredSelection) {
						StructuredSelection ss = (StructuredSelection) selection;
						obs = ss.toList();
					}
				}
				if(obs == null || obs.size() == 0){
					MessageBox.post(G4MDialog.this, "选择要使用的对象", "", 4);
					return;
				}
				// Only exactly one row is accepted; selecting two or more shows a message and
				// keeps the dialog open.
				if(obs.size() > 1){
					MessageBox.post(G4MDialog.this, "请选择单行数据", "", 4);
					return;
				}
				Object ob = obs.get(0);
				System.out.println("分类选中的对象:"+ob);
				if(ob != null && ob instanceof TCComponentICO){
					ico = (TCComponentICO) ob;
					TCComponent comp = null;
					String type = null;
					
					try {
						comp = ico.getClassifiedObject();
						type = comp.getType();
						System.out.println("选中的对象:"+comp+" [type="+type+"]");
						//MEOPRevision
						if(!type.equals("MEOPRevision") && !type.equals("MEOP")){
							MessageBox.post(G4MDialog.this, "请选择工序对象", "", 4);
							return;
						}
						// A revision is used as it is, while an MEOP item is replaced by its
						// latest revision, so bztycl always gets a revision.
						mDialog.bztycl = type.equals("MEOPRevision")?comp:((TCComponentItem)comp).getLatestItemRevision();
					} catch (TCException e1) {
							e1.printStackTrace();
							MessageBox.post(G4MDialog.this, "选择工序时出错,ERROR:"+e1.getMessage(), "", 4);
							return;
					} 
					// Reached only after bztycl was set without error, so isAssign being true
					// means bztycl is usable.
					mDialog.isAssign = true;
					disposeDialog();
				}else{
					MessageBox.post(G4MDialog.this, "选择的数据不是ICO对象", "", 4);
				}
				
			}
		});
		b_cel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});
	}
	private JPanel initBtnPanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 25, 5));
		b_ok = new JButton("确定");
		b_cel = new JButton("取消");
		panel.add(b_ok);
		panel.add(b_cel);
		return panel;
	}
	
	/**
	 * Classification panel
	 */
	public class MyG4MPanel extends G4MApplicationPanel {

		public MyG4MPanel(AbstractG4MApplication mainapp) {
			super(mainapp);
		}

		/**
		 * Clears the shared classification context when the panel signals that it is closing.
		 */
		public void closeSignaled() {
			try {
				m_context.clear();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Classification context
	 */
	public class MyG4MContext extends G4MUserAppContext {

		public MyG4MContext(AbstractAIFUIApplication mainapp, String s)
				throws Exception {
			super(mainapp, s);
		}

		/**
		 * The empty overrides mean busy and idle notifications from the classification UI have no
		 * visible effect.
		 */
		public void setBusy(String str) {
		}

		public void setIdle(String str) {
		}
	}
}
