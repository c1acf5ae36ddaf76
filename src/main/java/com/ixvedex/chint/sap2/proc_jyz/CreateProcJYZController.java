/*
 * Loads the BOM under the selected item revision into the dialog's tree and part table, with one
 * BYProcBean per BOM line holding its drawing number, product process, standard processes and
 * feeding operation. readData opens a temporary BOM window and calls readBom, which runs
 * readTemplate on each line before its children, so procBeanList and the table rows grow together
 * in depth-first order. assignProcess creates processes from the templates picked in column 4,
 * then walks a new window to refresh each bean's candidate operations. autoFeeding, manualFeeding
 * and manualFeeding2 open a window on dialog.bomrev, find the target line through serBomLine, set
 * its feeding value and save. readData has to run first, because the other actions read
 * procBeanList and procEditoe, which it fills.
 */
package com.ixvedex.chint.sap2.proc_jyz;

import com.ixvedex.chint.sap2.proc.CreateProcessController;
import com.ixvedex.chint.sap2.proc_by.BYProcBean;
import com.ixvedex.chint.sap2.proc_by.BomBean;
import com.ixvedex.chint.sap2.proc_zykg.ZYKGProcCellEditor;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class CreateProcJYZController {
	
	/**
	 * Owning dialog; this controller fills and reads its tree, its tables and its lookup maps.
	 */
	private CreateProcJYZDialog dialog ;
	
	private AbstractAIFApplication app ;
	
	/**
	 * BomBean for the top line; each feeding action replaces it when it opens its own BOM window.
	 */
	private BomBean topBean ;
	
	private TCSession session ;
	
	/**
	 * One bean per BOM line in depth-first order, with the top line at index 0; a bean's
	 * getIndex() is its position plus one.
	 */
	protected List<BYProcBean> procBeanList = new ArrayList<BYProcBean>() ;
	
	/**
	 * Editor for part-table column 4, created only when readData produced at least one bean;
	 * getProcess(i) supplies the template chosen for row i.
	 */
	private ZYKGProcCellEditor procEditoe ;
	
	
	public CreateProcJYZController(CreateProcJYZDialog CreateProcGYDialog ,AbstractAIFApplication app){
		this.dialog= CreateProcGYDialog ;
		this.app = app ;
		// The application session is cast once here and reused for every type lookup and query.
		this.session = (TCSession)app.getSession() ;
	}
	
	
	//读取ebom数据
	public void readData(ProgressBar pb)throws Exception{
		// The progress bar is started and never closed here; the caller decides when to dispose
		// it.
		pb.startProgress();
		
		pb.setText("加载数据...");
		
		InterfaceAIFComponent target = app.getTargetComponent() ;
		// Only an item revision target is loaded; for any other selection the tree and table stay
		// empty and procEditoe stays null.
		if(target != null && target instanceof TCComponentItemRevision){
			System.out.println("检查对象：" + target);
			
			//获取bom的top行
			TCComponentItemRevision rev = (TCComponentItemRevision) target ;
			// A fresh BOM window is built on the target revision so its structure can be read line
			// by line.
			TCComponentBOMWindowType  bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow") ;
			TCComponentBOMWindow win = bomWinType.create(null) ;
			win.setWindowTopLine(rev.getItem() , rev ,null, null) ;
			TCComponentBOMLine topLine = win.getTopBOMLine() ;
			
			// The top bean is numbered 1, the same index readTemplate gives the first BYProcBean.
			topBean = new BomBean(rev ,topLine ,1) ;
			DefaultMutableTreeNode topTreeNode = new DefaultMutableTreeNode(topBean) ;
			dialog.topNode.add(topTreeNode);
			
			
			readBom(topTreeNode , topLine ,pb,rev ,topBean) ;//递归读取BOM
			
			KUtil.expandTree(dialog.tree ,new TreePath(dialog.topNode)) ;
			
			List<String> zt2_Sources = new ArrayList<String>(dialog.sources.keySet()) ;
			String[] ss = new String[]{"自制","外购"} ;
			// With no beans there is no editor, and assignProcess later returns at once.
			if(procBeanList.size() > 0){
				procEditoe = new ZYKGProcCellEditor(procBeanList) ;
				dialog.t_part.getColumnModel().getColumn(4).setCellEditor(procEditoe) ;
			}
			
			win.refresh();
			
			// The window is closed once reading is done; later actions open their own windows
			// instead of reusing these lines.
			win.close() ;
		}
	}
	
	
	/**
	 * Prints the keys of a HashMap as an array; their order follows HashMap iteration, not the
	 * order of the put calls.
	 */
	public static void main(String[] args) {
		Map<String,String> msp = new HashMap<String,String>() ;
		msp.put("自制", "") ;
		msp.put("外购", "") ;
		msp.put("waixie" , "") ;
		
		List<String> zt2_Sources = new ArrayList<String>(msp.keySet()) ;
		String[] sources = new String[zt2_Sources.size()] ;
		zt2_Sources.toArray(sources) ;
		System.out.println(Arrays.toString(sources));
	}
	
	
	//递归读取BOM数据
	private void readBom(DefaultMutableTreeNode treeNode ,TCComponentBOMLine topLine ,ProgressBar pb,TCComponentItemRevision parentRev ,BomBean parentBean)throws Exception{
		//根据行，获取工艺模板信息
		readTemplate(topLine , parentRev ,parentBean) ;
		
		// The node's user object is the BomBean for topLine, because readData and the loop below
		// build each node from that line's bean.
		BomBean pBean = (BomBean) treeNode.getUserObject() ;
		pb.setText("加载数据..."+pBean);
		
		AIFComponentContext[] cLines = topLine.getChildren() ;
		// This line's revision becomes the parent revision of each child, which serBomLine later
		// matches against.
		TCComponentItemRevision parentRev2 = topLine.getItemRevision() ;//top行的版本对象
		for(int i = 0 ;i<cLines.length ;i++){
			TCComponentBOMLine cLine = (TCComponentBOMLine)cLines[i].getComponent();
			TCComponentItemRevision cRev = cLine.getItemRevision() ;
			// The index is the size plus one before the child's own readTemplate runs, so it
			// equals that child's BYProcBean index; with 3 beans already, the child gets 4.
			BomBean cBean = new BomBean(cRev ,cLine ,procBeanList.size() + 1) ;			
			pBean.getChildren().add(cBean) ;
			
			DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(cBean) ;
			treeNode.add(cNode) ;
			System.out.println("添加："+cBean);
			// Recursion comes after the child is attached, so numbering is pre-order: a line, then
			// its whole subtree, then its next sibling.
			readBom(cNode , cLine, pb,parentRev2 ,cBean) ;	
		}
	}
	
	
	/**
	 * 根据行，获取工艺模板信息
	 * @param topLine
	 * @param parentRev:父行版本对象
	 * @throws Exception
	 */
	private BYProcBean readTemplate(TCComponentBOMLine topLine , TCComponentItemRevision parentRev,BomBean parentBean)throws Exception{
		// The revision's type decides which property gives the drawing number and which query
		// looks up standard processes.
		TCComponentItemRevision comp = topLine.getItemRevision() ;
		// The sequence number is kept so serBomLine can tell apart two occurrences of the same
		// revision under one parent.
		String bl_sequence_no = topLine.getProperty("bl_sequence_no") ;
		TCComponentItemRevision bzgy = null ;//标准工艺
		List<TCComponentItemRevision> bzgys = new ArrayList<TCComponentItemRevision>() ;//标准工艺
		String drawNo = "" ;//图号
		
		// Part revisions take zt2_MaterialNo, 3D designs take item_id, and every other type keeps
		// an empty drawing number.
		String type = comp.getType() ;
		if(type.equals("Part Revision")){
			drawNo = comp.getStringProperty("zt2_MaterialNo") ;
		}
		else if(type.equals("ZT2_Design3DRevision")){
			drawNo = comp.getStringProperty("item_id") ;
		}
		
		//查询标准工艺
		if(comp.getType().equals("ZT2_Design3DRevision")){
			String drawingNo = comp.getStringProperty("item_id") ;//注意是item_id
			System.out.println("查询标准工艺："+comp+", zt2_DrawingNo = "+drawingNo);
			
			
			if(!KUtil.isEmpty(drawingNo)){
				// Unless the id starts with 2ZDB, everything from the last hyphen on is dropped,
				// e.g. A-B-01 becomes A-B; an id with no hyphen, or only a leading one, is kept as
				// is.
				if(!drawingNo.startsWith("2ZDB")){
					int ind = drawingNo.lastIndexOf("-") ;
					if(ind > 0){
						drawingNo = drawingNo.substring(0 , ind) ;
					}
				}
				Map<String,String> fields = new LinkedHashMap<String,String>() ;
				fields.put("DrawingNo", drawingNo) ;
				TCComponentContextList res = KUtil.query(session ,"chint_query_TYDH" ,fields) ;
				if(res != null){
					int len = res.getListCount() ;//有可能有多个引用对象
					// More than one hit aborts the whole readData run; zero hits just leaves bzgys
					// empty.
					if(len > 1){
						throw new Exception("通过 DrawingNo = "+drawingNo+" 查询到多个对象") ;
					}
					if(len == 1){//唯一匹配到一个对象
						TCComponentItemRevision rev = (TCComponentItemRevision) res.get(0).getComponent() ;
						// Every MEProcessRevision referencing the found revision is collected into
						// bzgys; bzgy ends up holding only the last one.
						AIFComponentContext[] comps = rev.whereReferencedByTypeRelation(null, null) ;
						System.out.println("查询到对象："+rev+", 引用数量："+comps.length);
						for(int i = 0 ;i<comps.length ;i++){
							InterfaceAIFComponent cc = comps[i].getComponent() ;
							if(cc.getType().equals("MEProcessRevision")){//标准工序
								bzgy = (TCComponentItemRevision)cc ;
								System.out.println("找到标准工艺："+bzgy);
							    bzgys.add(bzgy) ;
							}
						}
					}
				}
			}
			
		}else if(comp.getType().equals("Part Revision")){
			String drawingNo = comp.getStringProperty("zt2_MaterialNo") ;
			System.out.println("查询标准工艺："+comp+", zt2_MaterialNo = "+drawingNo);
			if(!KUtil.isEmpty(drawingNo)){
				// Part revisions are trimmed at the last hyphen with no 2ZDB exception, then
				// searched by item id through a different saved query.
				int ind = drawingNo.lastIndexOf("-") ;
				if(ind > 0){
					drawingNo = drawingNo.substring(0 , ind) ;
				}
				Map<String,String> fields = new LinkedHashMap<String,String>() ;
				fields.put("零组件 ID", drawingNo) ;
				TCComponentContextList res = KUtil.query(session ,"零组件版本...",fields) ;
				if(res != null){
					int len = res.getListCount() ;//有可能有多个引用对象
					if(len > 1){
						throw new Exception("通过 DrawingNo = "+drawingNo+" 查询到多个对象") ;
					}
					if(len == 1){//唯一匹配到一个对象
						TCComponentItemRevision rev = (TCComponentItemRevision) res.get(0).getComponent() ;
						AIFComponentContext[] comps = rev.whereReferencedByTypeRelation(null, null) ;
						System.out.println("查询到对象："+rev+", 引用数量："+comps.length);
						for(int i = 0 ;i<comps.length ;i++){
							InterfaceAIFComponent cc = comps[i].getComponent() ;
							if(cc.getType().equals("MEProcessRevision")){//标准工序
								bzgy = (TCComponentItemRevision)cc ;
								System.out.println("找到标准工艺："+bzgy);
							    bzgys.add(bzgy) ;
							}
						}
					}
				}
		   }
			
			
		}
		
	
		String object_name = comp.getProperty("object_name") ;//名称
		String zt2_Source = comp.getProperty("zt2_Source") ;//来源
		
		//由部件查看产品工艺:取第一个MEProcessRevision类型的引用对象
		TCComponentItemRevision meop = null ;
		TCComponentItemRevision meopress = null ;
		//查询产品工艺
		AIFComponentContext[] refs = comp.whereReferencedByTypeRelation(null, null) ;
		System.out.println("查询产品工艺、投料工序："+comp+", 引用数量："+refs.length);
		for(int i = 0 ;i<refs.length ;i++){
			InterfaceAIFComponent c = refs[i].getComponent() ;
			if(c.getType().equals("MEProcessRevision")){
				System.out.println("找到产品工艺："+c);
				meop = (TCComponentItemRevision)c ;
				break ;
			}
		}
		
		// The classification number is read from the BOM line, not the revision; when it is
		// non-empty it must resolve to exactly one object, which becomes meopress.
		String zt2_ClassificationCode = topLine.getProperty("ZT2_ClassificationNo") ;//挑拣代码
		System.out.println("[ZT2_ClassificationNo="+zt2_ClassificationCode+"]");
		if(zt2_ClassificationCode.length() > 0){
			Map<String,String> fields2 = new LinkedHashMap<String,String>() ;
			fields2.put("ID", zt2_ClassificationCode) ;
			TCComponentContextList res2 = KUtil.query(session ,"chint_query_item" ,fields2) ;
			if(res2 != null){
				int len2 = res2.getListCount() ;//有可能有多个引用对象
				if(len2 > 1){
					throw new Exception("通过 ID = "+zt2_ClassificationCode+" 查询到多个对象") ;
				}
				if(len2 == 1){//唯一匹配到一个对象
					meopress = (TCComponentItemRevision) res2.get(0).getComponent() ;
				}
			}
		}
		// The index is one-based, so a bean's table row is getIndex() - 1.
		BYProcBean bean = new BYProcBean(procBeanList.size() + 1 ,comp ,parentRev ,drawNo ,object_name ,zt2_Source ,meop ,meopress,bzgys);
		bean.setBl_sequence_no(bl_sequence_no);
		// The row is added in the same step as the list entry, which keeps the row number and the
		// procBeanList position aligned.
		dialog.tm_part.addRow(bean.getZYKGRowData()) ;
		
		procBeanList.add(bean) ;
		
		//以父行为key
		dialog.bomLink_maps.put(parentBean, bean) ;
		
		//以零组件为key
		if(dialog.rev_Beans.containsKey(comp)){
			dialog.rev_Beans.get(comp).add(bean) ;
		}else{
			List<BYProcBean> lists = new ArrayList<BYProcBean>() ;
			lists.add(bean) ;
			dialog.rev_Beans.put(comp, lists) ;
		}
		
		return bean ;
	}
	
	
	/**
	 * Only lines with no product process but a chosen template are assigned; failures are
	 * collected so one bad line does not stop the rest.
	 */
	public void assignProcess(ProgressBar pb)throws Exception{
		// With no beans or no editor there is nothing to read the templates from, so the method
		// returns without any message.
		if(procBeanList.size() == 0){
			return ;
		}
		if(procEditoe == null){
			return ;
		}
		
		//编辑后未确定前，值不会被setValueAt.
		KUtil.stopTableEditing(dialog.t_part) ;
		
		// Set once any assignment succeeds; only then is the process tree walked again.
		boolean flag = false ;//某个BOM的工艺是否指派成功
		
		pb.setText("指派工艺...");
		pb.showDialog();
		
		StringBuilder err = new StringBuilder() ;
		int len = procBeanList.size() ;//第一个是版本：0
		for(int i = 0 ;i<len ;i++){
			BYProcBean procBean = procBeanList.get(i) ;
			// The template is read back from the editor on every run, so the row choice at that
			// moment overrides any earlier value.
			procBean.setTemplate(procEditoe.getProcess(i)) ;//控制重复指派
			
			//指派的条件：1，没有产品工艺 2，选择了工艺模板
			if(procBean.getCpgy() == null && procBean.getTemplate() != null){
				pb.setText("指派工艺到<"+procBean.getBomRev()+">...( "+(i+1)+" / "+len+" )");
				
				try{
					assign(procBean) ;
					flag = true ;
					
				}catch(Exception e){
					e.printStackTrace();
					
					err.append(e.getMessage()).append("\n") ;
				}
			} 
		}
		
		//指派了，刷新后面bom的工艺
		if(flag){
			// The refresh walks a window on dialog.bomrev and updates every bean, because a new
			// process can change which operations its descendants may feed into.
			TCComponentItemRevision bom_Rev = dialog.bomrev ;
			TCComponentBOMWindowType  bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow") ;
			TCComponentBOMWindow win = bomWinType.create(null) ;
			win.setWindowTopLine(bom_Rev.getItem() , bom_Rev ,null, null) ;
			TCComponentBOMLine topLine = win.getTopBOMLine() ;
			
			for(int i = 0 ;i<procBeanList.size() ;i++){
				refushPros(topLine ,procBeanList.get(i) ) ;
			}
			
			System.out.println("刷新子项的可选工序");
			
		}
		
		if(err.length() > 0){
			// The trailing newline is removed before throwing, e.g. a\nb\n becomes a\nb; the
			// completion message shows only when nothing failed.
			err.setLength(err.length()-1);
			throw new Exception(err.toString()) ;
		}
		
		KUtil.info(dialog, "工艺指派完成");
	}
	
	
	/**
	 * Searches depth-first for lines whose revision equals the bean's; a match stops the descent
	 * below it, but siblings are still searched, so with several occurrences the last one found
	 * sets meLists.
	 */
	private void refushPros(TCComponentBOMLine line , BYProcBean bean)throws TCException{
		if(line.getItemRevision().equals(bean.getBomRev())){
			//可投工序
			List<TCComponentItemRevision> newKxgxs = new ArrayList<TCComponentItemRevision>() ;
			getGX(line , newKxgxs) ;
			bean.setMeLists(newKxgxs) ;
			return ;
		}
		
		AIFComponentContext[] childrens = line.getChildren() ;
		for(int i = 0 ;i<childrens.length ;i++){
			refushPros((TCComponentBOMLine)childrens[i].getComponent() ,bean) ;
		}
	}
	

	//自动投料
	public void autoFeeding(ProgressBar pb)throws Exception{
		if(procBeanList.size() == 0){
			return ;
		}
		
		KUtil.stopTableEditing(dialog.t_part) ;
		
		pb.setText("自动投料...");
		pb.showDialog();
		
		StringBuilder err = new StringBuilder() ;
		int len = procBeanList.size() ;//第一个是版本：0
		TCComponentItemRevision bom_Rev = dialog.bomrev ;
		TCComponentBOMWindowType  bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow") ;
		TCComponentBOMWindow win = bomWinType.create(null) ;
		win.setWindowTopLine(bom_Rev.getItem() , bom_Rev ,null, null) ;
		TCComponentBOMLine topLine = win.getTopBOMLine() ;
		topBean = new BomBean(bom_Rev ,topLine ,1) ;
		
		// Starts at 1 because element 0 is the BOM top line itself.
		for(int i = 1 ;i<len ;i++){//排除自己
			BYProcBean procBean = procBeanList.get(i) ;
			
			if(procBean.getTh().startsWith("2ZDB")){//自动跳过
				System.out.println("2ZDB开头的图纸不准自动投料");
				continue ;
			}
			
			// Table row i is read for bean i, which relies on rows and procBeanList staying
			// aligned.
			String cp_tlgx = (String) dialog.t_part.getValueAt(i, 7) ;
			if(cp_tlgx.length() > 0){
				System.out.println(procBean.getBomRev()+"存在产品图投料工序，无需投料->"+cp_tlgx );
				continue ;
			}else{
				if(procBean.getTlgx() == null){
					System.out.println(bom_Rev+"不存在标准图投料工序");
					continue ;
				}
			}
			
			try{
				//赋予标准图投料工序的“零件分类”属性
				String item_id = procBean.getTlgx().getProperty("zt2_ClassificationCode") ;
				String object_name = procBean.getTlgx().getProperty("object_name") ;
				Map<String,String> fields2 = new LinkedHashMap<String,String>() ;
				fields2.put("ZT2_ClassificationNo", item_id) ;
				serBomLine(topLine, procBean ,false ,fields2 ,0 ,bom_Rev) ;
				
				// The table is updated only when serBomLine returned without an exception.
				dialog.t_part.setValueAt(object_name, i, 7) ;
			}catch(Exception e){
				e.printStackTrace();
				
				err.append(e.getMessage()).append("\n") ;
			}
		}
		
		// All feeding changes are saved together after the loop, including those made before a
		// later row failed.
		win.save() ;
		win.refresh() ;
		win.close() ;
		
		if(err.length() > 0){
			err.setLength(err.length()-1);
			throw new Exception(err.toString()) ;
		}
		
		KUtil.info(dialog, "自动投料完成");
	}
	
	
	//投料
	public void manualFeeding(ProgressBar pb ,int[] sels ,TCComponent comp)throws Exception{
		pb.setText("人工投料...");
		KUtil.stopTableEditing(dialog.t_part) ;
		pb.showDialog();
		
		StringBuilder err = new StringBuilder() ;
		TCComponentItemRevision rev = dialog.bomrev ;
		TCComponentBOMWindowType  bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow") ;
		TCComponentBOMWindow win = bomWinType.create(null) ;
		win.setWindowTopLine(rev.getItem() , rev ,null, null) ;
		TCComponentBOMLine topLine = win.getTopBOMLine() ;
		topBean = new BomBean(rev ,topLine ,1) ;
		
		String item_id = comp.getProperty("item_id") ;
		
		for(int i = 0 ;i<sels.length ;i++){
			BYProcBean bean = (BYProcBean) dialog.t_part.getValueAt(sels[i], 0) ;
			
			//3D零件的"零件分类"属性也需要设置
			TCComponentItemRevision rev2 = bean.getBomRev() ;
			if(rev2.getType().equals("ZT2_Design3DRevision")){
				String design_item_id = rev2.getProperty("item_id") ;
				String zt2_ClassificationCode = rev2.getProperty("zt2_ClassificationCode") ;
				// The design's classification is filled only when it is empty and the id does not
				// end in a hyphen plus five non-space characters: ABC-12345 is skipped, ABC-123 is
				// set.
				if(!Pattern.matches("(\\S+)-\\S{5}$", design_item_id) && KUtil.isEmpty(zt2_ClassificationCode)){
					rev2.setProperty("zt2_ClassificationCode", item_id) ;
				}
				
			}
			
			
			System.out.println(sels[i]+"-> isFeeding:"+bean.isFeeding());
			
			System.out.println("sss->"+bean.getTlgx());
			
			// This check runs after the 3D classification update above, so the top row's revision
			// can still receive that property.
			if(dialog.bomrev.equals(bean.getBomRev())){
				System.out.println("BOM首行不允许投料");
				continue ;
			};
			
			//赋予投料工序的“零件分类”属性
			String object_name = comp.getProperty("object_name") ;
			Map<String,String> fields = new LinkedHashMap<String,String>() ;
			fields.put("ZT2_ClassificationNo", item_id) ;
			serBomLine(topLine, bean ,false ,fields ,0 ,rev) ;
			
			// Manual feeding shows the name in column 6, while autoFeeding writes column 7.
			dialog.t_part.setValueAt(object_name, sels[i], 6) ;
		}
		
		win.save() ;
		win.refresh() ;
		win.close() ;
		
		
		if(err.length() > 0){
			err.setLength(err.length()-1);
			throw new Exception(err.toString()) ;
		}
		
		// Only this action disposes the progress dialog; the other actions leave that to the
		// caller.
		pb.disposeDialog() ;
		KUtil.info(dialog, "投料完成");
	}
	
	
	/**
	 * Matches a line when level is above 0, parentRev and its revision are the same objects as the
	 * bean's parent and BOM revisions, and the sequence numbers are equal; a match gets the first
	 * map value fed in and is not searched below.
	 */
	public void serBomLine(TCComponentBOMLine bomLine
			              ,BYProcBean bean
			              ,boolean flag                                                                                                                                                                                                   
			              ,Map<String,String> fileds 
			              ,int level
			              ,TCComponentItemRevision parentRev) throws Exception{
		String bl_sequence_no = bomLine.getProperty("bl_sequence_no") ;
		// Level 0 never matches, so the top line is never fed; identity is checked with ==, not
		// equals.
		if(level == 0 || parentRev != bean.getParentRev() || bomLine.getItemRevision() != bean.getBomRev() || !bl_sequence_no.equals(bean.getBl_sequence_no())){
		}else{
			System.out.println("开始设置属性");
			flag = true ;
			// LinkedHashMap keeps insertion order, so vals[0] is the first value the caller put.
			String[] vals = fileds.values().toArray(new String[0]) ;//投料工序，分类代码，ESOP时是全称
			CreateProcessController.feeding(bomLine, vals[0]) ;
			return ;
		}
		
		AIFComponentContext[] cLines = bomLine.getChildren() ;
		// Children are checked with this line's revision as their parent, mirroring how readBom
		// recorded parentRev.
		TCComponentItemRevision parentRev2 = bomLine.getItemRevision() ;//bomLine的版本对象
		for(int i = 0 ;i<cLines.length ;i++){
			TCComponentBOMLine cLine = (TCComponentBOMLine)cLines[i].getComponent();
			serBomLine(cLine, bean, flag, fileds, level + 1 ,parentRev2) ;
		}
	}
	
	
	//投料
	public void manualFeeding2(BYProcBean bean , String ZT2_ClassificationNo)throws Exception{
		StringBuilder err = new StringBuilder() ;
		
		TCComponentItemRevision rev = dialog.bomrev ;
		TCComponentBOMWindowType  bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow") ;
		TCComponentBOMWindow win = bomWinType.create(null) ;
		win.setWindowTopLine(rev.getItem() , rev ,null, null) ;
		TCComponentBOMLine topLine = win.getTopBOMLine() ;
		topBean = new BomBean(rev ,topLine ,1) ;
		
		//投料设置ZT2_ClassificationNo
		Map<String,String> fields = new LinkedHashMap<String,String>() ;
		fields.put("ZT2_ClassificationNo", ZT2_ClassificationNo) ;//具体的 "零件分类"：属性
		serBomLine(topLine, bean ,false ,fields ,0 ,rev);//指定父行
		
		
		win.save() ;
		win.refresh() ;
		win.close() ;
		// The window is also unlocked after closing, which only this action does.
		win.unlock() ;
		
		
		if(err.length() > 0){
			err.setLength(err.length()-1);
			throw new Exception(err.toString()) ;
		}
		
		KUtil.info(dialog, "投料完成");
	}
	
	
	
	///指派工艺
	private void assign(BYProcBean procBean) throws Exception{
		TCComponentItemRevision bomRev = procBean.getBomRev() ;
		TCComponentItemRevision template = procBean.getTemplate() ;
		
		System.out.println(">> 指派工艺："+bomRev+" -> "+template);
		
		//指派工艺同时，在工艺的详细资料设置：零组件等于bomRev
		TCComponentItemRevision proc = KUtil.createNewProcessFromTemplate(session, template) ;
		// A null result becomes an exception, which assignProcess records for this bean.
		if(proc == null){
			throw new Exception("从模板创建工艺失败："+template);
		}
		proc.add("IMAN_METarget", bomRev);///目标零部件assign
		proc.refresh() ;
		// Setting cpgy makes later assignProcess runs skip this bean.
		procBean.setCpgy(proc) ;
		
		//更新表格
		dialog.tm_part.setValueAt(proc.getProperty("object_name"), procBean.getIndex()-1, 5) ;
		
	}
	
	
	
	/**
	 * Climbs from the line's parent to the first ancestor referenced by an MEProcessRevision and
	 * collects every item revision related through view from all such processes, without
	 * duplicates; e.g. C under B under A, with only A having a process holding X and Y, gives [X,
	 * Y].
	 */
	private void getGX( TCComponentBOMLine line , List<TCComponentItemRevision> lists)throws TCException{
		TCComponentBOMLine parent = line.parent() ;
		
		// Reaching the top with no process found leaves the list unchanged.
		if(parent == null){return ;}
		
		//是否继续向上找 
		boolean flag = false ;//父阶是否有产品工艺
		AIFComponentContext[] contexts22 = parent.getItemRevision().whereReferencedByTypeRelation(null, null ) ;
		for(int i = 0 ;i<contexts22.length ;i++){
			String type = contexts22[i].getComponent().getType() ;
			if("MEProcessRevision".equals(type)){
				flag = true ;
				TCComponent[] gxs = ((TCComponent)contexts22[i].getComponent()).getRelatedComponents("view") ;//产品工艺下的工序版本
				for(int j = 0 ;j<gxs.length ;j++){
					if(!lists.contains(gxs[j]) && gxs[j] instanceof TCComponentItemRevision){
						lists.add((TCComponentItemRevision)gxs[j]) ;
					}
				}
			}
		}
		
		// Once a level has a process the climb stops, so higher ancestors are never included.
		if(!flag){//向上查询父阶
			getGX(parent , lists) ;
		}
	}
	
	
	
	/**
	 * Returns the last node of each selected path, or an empty list when nothing is selected.
	 */
	public List<DefaultMutableTreeNode> getSelectNodes(){
		List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>() ;
		
		TreePath[] path = dialog.tree.getSelectionPaths() ;
		if(path == null || path.length == 0) return nodes ;
		int len = path.length ;
		for(int i = 0 ;i<len ;i++){
			if(path[i].getLastPathComponent() != null){
				DefaultMutableTreeNode node = ((DefaultMutableTreeNode) path[i].getLastPathComponent()) ;
				nodes.add(node) ;
			}
		}
		return nodes ;
	}
	
	
}
