/*
 * Drives the BOM calculation for each memory tree registered on the mediator. Each processing
 * entry point creates a fresh CaculateBOM for every tree and forwards its arguments to the
 * matching calculation method. CheckPreMemoryTree clears the shared response collection, then
 * sends each relation line under the root line given to SetRootLine to the command factory as an
 * Execute request. ProcessSQL builds SQL caches from each tree root and logs the resulting test
 * tree. On a first transfer run, and when the pre-check data allows it, ProcessSQL also compares
 * freshly scanned post data with rows read from the database.
 */
package com.ixvedex.chint.sap2.bom.mediator;

import com.ixvedex.chint.sap2.bom.core.CaculateBOM;
import com.ixvedex.chint.sap2.bom.core.CheckData_post;
import com.ixvedex.chint.sap2.bom.core.CheckData_pre;
import com.ixvedex.chint.sap2.bom.core.Component;
import com.ixvedex.chint.sap2.bom.core.MemoryTree;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandFactory;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandLevel;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandRequest;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandResponseCollection;
import com.ixvedex.chint.sap2.bom.orginal.OraclDao;
import com.ixvedex.chint.sap2.bom.persistent.AbstractSQLCaches;
import com.ixvedex.chint.sap2.bom.persistent.OrginalSQLCaches;
import com.ixvedex.chint.sap2.bom.test.WriteTempLog;
import com.ixvedex.chint.sap2.bom.util.BomLineQuery;
import com.ixvedex.chint.sap2.bom.util.Utility;
import com.ixvedex.chint.sap2.test.BOMTestBean;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;

//抽象中介者实现类
public class ContreteMediator extends AbstractMediator {

	/**
	 * Starting point for CheckPreMemoryTree's query; stays null until SetRootLine is called, so
	 * that call has to come first.
	 */
	private BOMLineNode toplinenode = null;
	
	private ArrayList<TCComponent> _list;
	private HashMap<String, String[]> alllist;

	public ContreteMediator(ArrayList<TCComponent> _list,HashMap<String, String[]> alllist2){
		this._list = _list;
		this.alllist = alllist2; 
	}

	public void SetRootLine(BOMLineNode toplinenode) {
		this.toplinenode = toplinenode;
	}
	
	public void CheckPreMemoryTree() {
		// Empties the singleton response collection so responses from an earlier check do not mix
		// with this run's.
		CommandResponseCollection.Singleton().Clear();
		// 校验之前的数据
  		BomLineQuery query = new BomLineQuery();
  		try
  		{
  			// Any exception from the query or from a command handler is printed and ends the loop,
  			// so the remaining lines are not sent.
  			BomLineQuery.QueryResult result = query.QueryBomLine(toplinenode, false, null);
  			for(TCComponentBOMLine _line : result.getrelation())
  			{
  				// One request per relation line, each at the Execute level, handled as soon as it
  				// is built.
  				CommandRequest requst = new CommandRequest(new CommandLevel(CommandLevel.ProcessLevel.Execute), _line);
  				CommandFactory.CreateInstance().handleMessage(requst);
  			}
  		}catch(Exception e) {
  			e.printStackTrace();
  		}
	}
	
	public void ProcessTree() throws IOException{
		// A calculation that throws IOException stops the loop, leaving later trees unprocessed.
		for(MemoryTree _tree : m_vecMemoryTrees)
		{
			CaculateBOM _calBom = new CaculateBOM(_tree);
			_calBom.CaculateProcess();
		}
	}
	
	/**
	 * 服务化接口
	 * @param boms
	 * @throws IOException
	 */
	public void ProcessTree2(List<BOMTestBean> boms) throws IOException{
		// The same boms list is handed to every tree's calculation.
		for(MemoryTree _tree : m_vecMemoryTrees)
		{
			CaculateBOM _calBom = new CaculateBOM(_tree);
			_calBom.CaculateProcess2(boms);		
		}
	}
	
	/**
	 * 服务化接口
	 * @throws IOException
	 */
	public void ProcessTree3() throws IOException{
		// Runs the same per-tree calculation as the no-argument ProcessTree.
		for(MemoryTree _tree : m_vecMemoryTrees)
		{
			CaculateBOM _calBom = new CaculateBOM(_tree);
			_calBom.CaculateProcess();		
		}
	}
	
	/**
	 * 服务化接口
	 * @param isZT
	 * @throws IOException
	 */
	public void ProcessTree3(boolean isZT) throws IOException{
		// isZT is passed unchanged to every tree's calculation.
		for(MemoryTree _tree : m_vecMemoryTrees)
		{
			CaculateBOM _calBom = new CaculateBOM(_tree);
			_calBom.CaculateProcess(isZT);		
		}
	}
	
	public void ProcessTree(TCSession session,String groupName,String now,String txtPath,List<DT_BOM_PLM_REQLIST> list,List<DT_PROCESSROUTE_S4_REQLIST> proclist,StringBuffer errMess,Map<String,TCComponent> gy_meops,List<TCComponentMEProcessRevision> needTCM_meops,List<String> bomISExist, String codeRemark,int icsId,Map<String, TCComponentItemRevision> by_materials,TCComponentBOMLine line,Map<String, TCComponentItemRevision> material_revs,Set<TCComponent> set_meops,boolean isZT) throws IOException{
		// The same list, map, set and buffer instances go to every tree, so whatever one tree's
		// calculation puts into them is seen by the next tree.
		for(MemoryTree _tree : m_vecMemoryTrees)
		{
			CaculateBOM _calBom = new CaculateBOM(_tree);
			_calBom.CaculateProcess(session, groupName, now, txtPath, list,proclist,errMess, gy_meops, needTCM_meops,bomISExist,codeRemark,icsId,by_materials,line,material_revs,set_meops,isZT);
		}
	}
	
	public void ProcessBOMCheck(TCSession session,String groupName,StringBuffer errMess,String codeRemark,int icsId, Map<String, TCComponentItemRevision> by_materials, TCComponentBOMLine line,String btnName,String txtPath) throws IOException{
		// errMess is one buffer shared by the checks of all trees.
		for(MemoryTree _tree : m_vecMemoryTrees)
		{
			CaculateBOM _calBom = new CaculateBOM(_tree);
			_calBom.CaculateProcessBOMCheck(session, groupName, errMess, codeRemark, icsId, by_materials, line,btnName,txtPath);
		}
	}
	
	public void CheckPostMemoryTree() {

	}

	public void ProcessSQL() {
		// The try sits inside the loop, so an exception for one tree is printed and the loop moves
		// on to the next tree.
		for(MemoryTree _tree : m_vecMemoryTrees)
		{
			Component _com = _tree.GetMemoryTreeRoot();
			// Execute runs before getSQLTree; the later cast to OrginalSQLCaches holds because the
			// cache is created as that type here.
			AbstractSQLCaches caches = new OrginalSQLCaches(_com);
			try {
				caches.Execute();
				caches.getSQLTree();
				//测试，若已比较过则不处理转块料的数据
				if(!CheckData_pre.getCheckData_pre().get_ischangetransport()){//是否已处理过转块料了，若处理过则变为false，跳过处理			
							
					System.out.println("时间1");
				}else{//第一次处理转块料BOM要做的事
					// The return value is discarded; the root line is then read from the same
					// singleton.
					CheckData_post.getCheckData_post().get_rootline_BOMcode();
					TCComponentBOMLine line =  CheckData_post.getCheckData_post().get_rootLine();
					HashMap<Component, Vector<String>> data_post= CheckData_post.getCheckData_post().getata();//新扫描
					// The pre-check scan result is discarded; only the singleton's compare flag is
					// used next.
					CheckData_pre.getCheckData_pre().getata();
					if(CheckData_pre.getCheckData_pre().get_iscompare()){
					    // The root line's item ID and revision ID, the latter passed through
					    // Utility.itemrev, select the database rows that are compared with the new
					    // scan.
					    String item_id = line.getItemRevision().getProperty("item_id");
				        String item_rev_id = line.getItemRevision().getProperty("item_revision_id");
				        item_rev_id = Utility.itemrev(item_rev_id);
				        OraclDao dao = new OraclDao();				      
				        Utility.compareditem(dao.get_postdata(item_id,item_rev_id),data_post);//与数据库数据比较
					}			
			
			}              
			// Runs whether or not a comparison took place, but is skipped if an earlier step in
			// this tree throws.
			WriteTempLog.WriteSQLTOFile(((OrginalSQLCaches)caches).m_TestTree);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}			
	}

	public void UpdateDB() {
		
	}
}
