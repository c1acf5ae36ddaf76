/*
 * Clears the BOM of the selected item revision and then deletes the revisions that were in it,
 * with a progress bar and a confirmation before each step. deleteBom() opens a BOM window with the
 * revision as top line. cycle() cuts every line depth-first, children before their parent, and
 * collects each non-top revision once. The window is saved and closed before anything is deleted.
 * Deletion then loops, retrying only the failed revisions for as long as the user agrees.
 */
package com.ixvedex.chint.sap2.general;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * 移除BOM中所有行并删除其中的对象
 */
public class BomDeleteOperation extends AbstractAIFOperation{

	private AbstractAIFApplication app1;
	private TCSession session;
	private ProgressBar pb;
	/**
	 * Revisions found under the top line, with no duplicates; the top revision itself is never
	 * added.
	 */
	private List<TCComponentItemRevision> delList;
	
	public BomDeleteOperation(AbstractAIFApplication app,ProgressBar pb){
		app1=app;
		session=(TCSession)app.getSession();
		this.pb=pb;
	}
	
	public void executeOperation() throws Exception{
		pb.showDialog();
		for (int i = 10; i >= 0; i--) {
            pb.setText("TC自动销毁程序准备执行，按ESC取消操作..." + i);
        }
		pb.setText("开始清理BOM...");
    	Thread.sleep(2000L); 
		deleteBom();
	}
	
	private void deleteBom() throws Exception{
		InterfaceAIFComponent comp=app1.getTargetComponent();
		// Returns without a message when the selection is not an item revision.
		if(!(comp instanceof TCComponentItemRevision)){
			return;
		}
		TCComponentItemRevision rev=(TCComponentItemRevision)comp;
		
		TCComponentBOMWindowType bomWindowType=(TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
		// Creates the window with no revision rule.
		TCComponentBOMWindow bomWindow=bomWindowType.create(null);
		TCComponentBOMLine line=bomWindow.setWindowTopLine(rev.getItem(),rev, null, null); 
		// Without a top line or child lines there is nothing to remove, so the user is told and
		// nothing is confirmed.
		if( line==null || !line.hasChildren() ){
			KUtil.info(null, "对象<"+rev+">没有bom结构");
			return;
		}
		
		int option=JOptionPane.showConfirmDialog(null, "确定要移除BOM中的所有行？？？ 此操作不可撤销", "请确认", JOptionPane.YES_NO_OPTION);
		if(option!=JOptionPane.YES_OPTION){
			return;
		}
		pb.setText("加载BOM信息...");
		
		delList=new ArrayList<TCComponentItemRevision>();
		cycle(line);
		
		// Saves the cut structure and closes the window before any revision is deleted.
		bomWindow.save();
		bomWindow.clearCache();
		bomWindow.close();
		bomWindow.clearCache();
		
		option=JOptionPane.showConfirmDialog(null, "确定要删除BOM中的所有对象？？？\n共检测到"+delList.size()+"个对象", "请确认", JOptionPane.YES_NO_OPTION);
		if(option!=JOptionPane.YES_OPTION){
			return;
		}
		
		
		List<TCComponentItemRevision> l;
		do{
			l = new ArrayList<TCComponentItemRevision>();
			TCComponentItemRevision r = null;
			int delSize=delList.size();
			for (int i=0;i<delSize;i++){
				r = delList.get(i);
				try {
					// Progress is counted per pass; the 3rd of 8 revisions shows 3*100/8 = 37.
					pb.setText("删除："+r, (i+1)*100/delSize);
					delete(r);
				} catch (Exception e) {
				    l.add(r);
					e.printStackTrace();
				}
			}
			// Failed revisions are gathered so that a retry does not repeat those already deleted.
			// Declining stops the loop; if a revision keeps failing and the user keeps agreeing,
			// the passes go on.
			if (l.size() > 0){
		    	//删除失败,弹出对话框提示错误信息并询问是否继续删除
				option=JOptionPane.showConfirmDialog(null, "下列对象删除失败，继续删除？？？\n"+l, "请确认", JOptionPane.YES_NO_OPTION);
				if(option!=JOptionPane.YES_OPTION){
					return;
				}
				// 仅重试删除失败的对象
				delList=l;
		    }else{
		    	return;
		    }
		}while(l.size() > 0);
	}
	
	private void delete(TCComponentItemRevision rev) throws Exception{
		rev.delete();
	}
	
	private void cycle(TCComponentBOMLine line) throws Exception{
		// Post-order: a child's own subtree is cleared and saved before that child is cut from
		// this line.
		if(line.hasChildren()){
			for(AIFComponentContext cc : line.getChildren()){
				TCComponentBOMLine cLine = (TCComponentBOMLine)cc.getComponent();
				cycle(cLine);
				pb.setText("移除行："+cLine);
				cLine.cut();
			}
		}
		line.save();
		line.refresh();
		// Only lines below the top are collected, so the selected revision survives. contains()
		// keeps a revision used under two assemblies to a single delete.
		if(line.parent()!=null){
			TCComponentItemRevision item=line.getItemRevision();
			if(!delList.contains(item)){
			    delList.add(item);
			}
		}
	}
	
}
