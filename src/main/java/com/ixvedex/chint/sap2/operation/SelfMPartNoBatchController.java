/*
 * Collects design revisions that still need a material number, turns each into JSON material
 * requests, creates a linked part revision and database row per request, then posts the requests
 * and reports failures. selfMPartNoBatch_M007 walks a BOM from the target revision (and, for
 * action M007_2, also a list of BOM lines) through the getRevs methods. Those methods sort
 * qualifying revisions into apply_maps (no BOM-line spec and no representation_for link) or
 * general_maps (a BOM-line spec that no found material carries as F064). send_ZZ or send_WG then
 * builds one request string and one SelfMPartBean per revision/spec pair, appended to drequests
 * and self_lists in lockstep. The entry method creates parts, writes rows, posts the requests and
 * matches each response to the bean at the same index; the class never clears these four
 * collections.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.materialno.bean.PMPC;
import com.ixvedex.chint.sap2.materialno.bean.PRD;
import com.ixvedex.chint.sap2.util.HttpUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.PartSqlUtil;
import com.ixvedex.chint.sap2.util.SAPMessageUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SelfMPartNoBatchController {
	private TCSession session;
	/**
	 * JSON request bodies, one per bean; entry i belongs to self_lists.get(i), which the response
	 * check at the end of selfMPartNoBatch_M007 relies on.
	 */
	private Vector<String> drequests=new Vector<String>();
	/**
	 * Beans built next to each request; each carries the design revision, the spec and the 15-slot
	 * params row later written to the database.
	 */
	private List<SelfMPartBean> self_lists=new ArrayList<SelfMPartBean>();
	/**
	 * Supplies sql_query, the default templates pmpc/prds and pmpc2/prds2, createMaterial and
	 * INSERT_SQL used below.
	 */
	private SelfMPartNoBatchOperation opreation;
	/**
	 * Revisions whose BOM line carries a ZT2_TYSpecifications value that no queried material
	 * matches, mapped to the distinct such specs.
	 */
	private Map<TCComponentItemRevision, List<String>> general_maps=new HashMap<>();
	/**
	 * Revisions with no BOM-line spec and no representation_for relation, mapped to their distinct
	 * zt2_Specifications values.
	 */
	private Map<TCComponentItemRevision, List<String>> apply_maps=new HashMap<>();
	
	public SelfMPartNoBatchController(AbstractAIFApplication app, SelfMPartNoBatchOperation operation) {
		super();
		// The cast assumes the application's session is a TCSession; any other session type fails
		// here with ClassCastException.
		this.session=(TCSession) app.getSession();
		this.opreation=operation;
	}
	
	/**
	 * Runs the whole batch: collect, build requests, create parts and rows, post, report. A
	 * non-null target with any action other than M007_2 uses the M007 walk and send_ZZ; M007_2
	 * uses the 2ZDK/6ZDK walk over the target and the lines, then send_WG. A null target with
	 * another action collects nothing and falls through to the completion message with empty
	 * lists. Exceptions from the walk or send steps propagate once the finally block has run.
	 */
	public  void selfMPartNoBatch_M007(TCComponent target, List<TCComponentBOMLine> lines, String url, MyProgressBarCompent my, String actionInfo, Map<String, PMPC> map_pmpcs_standard, Map<String, List<PRD>> map_prds_Standard) throws Exception{
		try{
		//(1)收集需要申请的物料
		if(target!=null&&!"M007_2".equals(actionInfo)){
			// The target must be an item revision; any other component type fails this cast.
			TCComponentItemRevision rev=(TCComponentItemRevision)target;
			System.out.println("箱变");
			TCComponentBOMWindowType bomWinType=(TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");	
			TCComponentBOMWindow win=bomWinType.create(null);
			// A temporary BOM window rooted at the target revision supplies the top line for the
			// recursive walk and is closed right after it.
			win.setWindowTopLine(rev.getItem(),rev,null,null);
			TCComponentBOMLine bomline=win.getTopBOMLine();	
			Map<String, String> field =new HashMap<String, String>();
			System.out.println("bomline:"+bomline);
			 KUtil.setByPass(true);
			 getRevs_MOO7(bomline,field);
			 win.close();		
			 // Both maps empty means no revision qualified; this return still passes through the
			 // finally block.
			 if(general_maps.size()==0&&apply_maps.size()==0){
				 KUtil.setByPass(false);
				 KUtil.closeMyProgressBar(my);
				 MessageBox.post("无需要申请物料的图纸", "提示", 2);
				 return;
			 }
			 // Builds M007 requests, choosing standard templates by the first 8 characters of each
			 // item id.
			 send_ZZ(map_pmpcs_standard, map_prds_Standard);
		}else if("M007_2".equals(actionInfo)){
			// M007_2 needs both prefix templates up front; each missing one adds its message and
			// the run stops before any BOM is opened. Example: only 6ZDK missing shows just the
			// second message.
			StringBuilder errBuilder=new StringBuilder();
    		if(map_pmpcs_standard.get("2ZDK")==null){
    			   errBuilder.append("未能找到物料分类码[220301001]的模板信息");
    		}
    		if(map_pmpcs_standard.get("6ZDK")==null){
		  		 errBuilder.append("未能找到物料分类码[230101003]的模板信息");
			}
    		if(errBuilder.toString().length()>0){
    			KUtil.closeMyProgressBar(my);
    			MessageBox.post(errBuilder.toString(), "提示", 2);
    			return;
    		}
			// With M007_2 the target is optional; the given lines are walked either way.
			if(target!=null){
				TCComponentItemRevision rev=(TCComponentItemRevision)target;
				System.out.println("箱变");
				TCComponentBOMWindowType bomWinType=(TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");	
				TCComponentBOMWindow win=bomWinType.create(null);
				win.setWindowTopLine(rev.getItem(),rev,null,null);
				TCComponentBOMLine bomline=win.getTopBOMLine();	
				Map<String, String> field =new HashMap<String, String>();
				System.out.println("bomline:"+bomline);
				KUtil.setByPass(true);
				getRevs_MOO7_2(bomline,field);
				win.close();
			}
			// Each given line is checked by itself without descending to its children; the shared
			// field map only has its query value overwritten per line.
			if(lines.size()>0){
				Map<String, String> field =new HashMap<String, String>();
				int len=lines.size();
				for(int i=0;i<len;i++)
					getRevs_MOO7_2_lines(lines.get(i),field);
			}
			if(general_maps.size()==0&&apply_maps.size()==0){
				KUtil.setByPass(false);
				KUtil.closeMyProgressBar(my);
				MessageBox.post("无需要申请物料的图纸", "提示", 2);
				return;
			}
			// send_WG chooses templates by the 2ZDK/6ZDK prefix instead of the 8-character key.
			send_WG(map_pmpcs_standard, map_prds_Standard);
		}
		} finally {
		// The bypass switched on before the BOM walk is switched off here, on every exit from
		// the block above.
		KUtil.setByPass(false);
		}
		 // Creates and records one part per bean before any request is posted, so parts and rows
		 // exist even for requests the service later answers with an error.
		 for(int i=0;i<self_lists.size();i++){
			 SelfMPartBean bean=self_lists.get(i);
			 System.out.println("更新记录");
			 TCComponentItemRevision partRev=null;
			 String spec=bean.getSpec();
			 // The same company and classification arguments go to createMaterial for every bean,
			 // whichever send method built it.
			 partRev=opreation.createMaterial(bean.getRev(),"M007",spec,"230101003");
			 // Links the new part revision back to the design revision; both are refreshed so
			 // later property reads reflect the new relation.
			 partRev.add("TC_Is_Represented_By", bean.getRev());
			 partRev.refresh();
			 bean.getRev().refresh();
			 String uid=partRev.getUid();
			 Object[] params=bean.getParams();
			 // Slot 1 was left empty when the bean was built; it now holds the new part's UID so
			 // the inserted row refers to it.
			 params[1]=uid;
			 System.out.println("params:"+Arrays.toString(params));
			 // One row per bean, in the params layout built by the send methods: code, uid, pmpc
			 // code, goods code, name, unit, company, drawing number, spec, two empty fields,
			 // user, time, condition and a trailing empty value.
			 SqlUtil.write(SelfMPartNoBatchOperation.INSERT_SQL, params);
		 }
		StringBuffer req_mess = new StringBuffer();
		List<String> mess=new ArrayList<String>();
		// Posts the requests in the order they were built; each response string lands in mess at
		// the same index.
		for (int i = 0; i < drequests.size(); i++) {
			System.out.println("[" + i + "]请求内容:" + drequests.get(i));
			String req = HttpUtil.sendJsonHttpPost(url, drequests.get(i));
			mess.add(req);
			System.out.println("[" + i + "]返回值:" + req);
		}
		// A response passes only if it contains this exact substring; a body written as "State":
		// "1" with a space after the colon counts as an error.
		String state1="\"State\":\"1\"";
		// Walks self_lists and reads mess by the same index; both have one entry per request
		// because the send methods append to drequests and self_lists together.
		for(int i=0;i<self_lists.size();i++){
			 SelfMPartBean bean=self_lists.get(i);
			 // A failed request is reported with its design revision and the full raw response
			 // text.
			 if(mess.get(i).indexOf(state1)==-1)
				 req_mess.append("\n").append("物料" + bean.getRev() + "存在异常，ERROR:" + mess.get(i));
		}
		KUtil.closeMyProgressBar(my);
		// Any failure switches to the SAP message dialog listing every failed revision; otherwise
		// a plain message box reports completion.
		if (req_mess.toString().length() > 0)
			new SAPMessageUtil("", "自制件批量申请结束:" + req_mess.toString());
		else
			MessageBox.post("自制件批量申请结束", "", 2);
	}
	
  
  /**
   * Only ZT2_Design3DRevision revisions qualify, and only when zt2_Diagram is neither Y nor 是; any
   * other value, including an empty one, counts as needing a material.
   */
  private boolean isNeedApply(TCComponentItemRevision rev) throws TCException{
        String type=rev.getType();
      if(!type.equals("ZT2_Design3DRevision"))
      	 return false;
       String zt2_Diagram=rev.getTCProperty("zt2_Diagram").getStringValue();
       if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是"))
       	 return false;
       return true;
  }
  
  
	/**
	 * Depth-first walk for the M007 action. A qualifying revision whose zt2_Source is 外购 stops the
	 * descent below it, while revisions that do not qualify are still descended into. The field
	 * map is shared across the whole recursion and only its 描述 entry is rewritten.
	 */
	public void getRevs_MOO7(TCComponentBOMLine line,Map<String,String> field) throws Exception{
		 TCComponentItemRevision rev=line.getItemRevision();
		if(isNeedApply(rev)){
			 String item_id=rev.getProperty("item_id");
			 int index=item_id.indexOf("-");
			 // Ids without a dash pass; ids with a dash pass only when they end in G. Example:
			 // ABC100 and ABC-100G pass, ABC-100 does not, though its children are still visited.
			 if(index==-1||(index>-1&&item_id.endsWith("G"))){
					// The spec is read from the BOM line, not the revision, so one revision used
					// under different parents can collect several specs.
					String zt2_TYJSpec=line.getProperty("ZT2_TYSpecifications");			
					if(KUtil.isEmpty(zt2_TYJSpec)){
						// With no BOM-line spec, a revision that already has any
						// representation_for relation is skipped.
						TCComponent[] comps=rev.getRelatedComponents("representation_for");
						if(comps.length==0){
							// The revision's own zt2_Specifications goes into apply_maps; the
							// contains check keeps each value once per revision.
							String spec=rev.getProperty("zt2_Specifications");
							if(apply_maps.containsKey(rev)){
								if(!apply_maps.get(rev).contains(spec))
									apply_maps.get(rev).add(spec);
						    }else{
								List<String> specs=new ArrayList<String>();
								specs.add(spec);
								apply_maps.put(rev, specs);
							}
						}
					}else{
						// Wildcard pattern on the material description, item id then spec.
						// Example: item ABC100 with spec S1 searches *ABC100*S1.
						String value="*"+item_id+"*"+zt2_TYJSpec;
						System.out.println("查询值:"+value);
						field.put("描述", value);
						TCComponentContextList contxt=KUtil.query(session, "chint_query_material", field);
						// An empty result means no existing material matched, so the else branch
						// records the spec directly.
						if(contxt.getListCount()!=0){
							Object[] objs=new Object[1];
							boolean flag2=true;
							int len=contxt.getListCount();
							// flag2 stays true until some found material's feature list carries
							// F064 equal to the spec; the loop stops at the first such material.
							for(int i=0;i<len&&flag2;i++){
								String zt2_MaterialNo=contxt.get(i).getComponent().getProperty("zt2_MaterialNo");
								objs[0]=zt2_MaterialNo;
								ResultSet rs=PartSqlUtil.read(opreation.sql_query, objs);
								// Only the first database row per material number is read.
								if(rs.next()){
									String featureList=rs.getString(1);
									// The feature list is comma-separated and the entry starting
									// with F064: carries the value compared. Example:
									// F001:A,F064:S1 with spec S1 clears flag2.
									String[] vals=featureList.split(",");
									int len2=vals.length;
									for(int j=0;j<len2;j++){
										// Only the first F064 entry of the row is compared; the
										// break ends the scan whether or not it matched.
										if(vals[j].startsWith("F064:")){
											String temp=vals[j].replace("F064:", "");
											if(zt2_TYJSpec.equals(temp)){
												flag2=false;
											}
												break;
										}
									}
								}
							}
							// Released once after all lookups for this revision, not after each
							// read.
							PartSqlUtil.free();
							// No found material matched the spec, so it is recorded once for this
							// revision.
							if(flag2){
								if(general_maps.containsKey(rev)){
									if(!general_maps.get(rev).contains(zt2_TYJSpec))
										general_maps.get(rev).add(zt2_TYJSpec);
							    }else{
									List<String> specs=new ArrayList<String>();
									specs.add(zt2_TYJSpec);
									general_maps.put(rev, specs);
								}
							}
						}else{
							if(general_maps.containsKey(rev)){
								if(!general_maps.get(rev).contains(zt2_TYJSpec))
									general_maps.get(rev).add(zt2_TYJSpec);
						    }else{
								List<String> specs=new ArrayList<String>();
								specs.add(zt2_TYJSpec);
								general_maps.put(rev, specs);
							}
						}
					}
			 }	
			// Reached for every qualifying revision, whatever its id; a 外购 source returns before
			// the children are fetched.
			String zt2_Source=rev.getProperty("zt2_Source");
			if(zt2_Source.equals("外购"))
				return;
		}
		AIFComponentContext[] contexts=line.getChildren();
		for(int i=0;i<contexts.length;i++)
			getRevs_MOO7((TCComponentBOMLine)contexts[i].getComponent(), field);		
	}
	
	/**
	 * Same collection as getRevs_MOO7 but for M007_2: ids must start with 2ZDK, or with 6ZDK and
	 * not end in G, and the walk descends under every revision regardless of zt2_Source. Example:
	 * 2ZDK100G passes, 6ZDK100G does not.
	 */
	public void getRevs_MOO7_2(TCComponentBOMLine line,Map<String,String> field) throws Exception{
		 TCComponentItemRevision rev=line.getItemRevision();
		if(isNeedApply(rev)){
			String item_id=rev.getProperty("item_id");
			 if(item_id.startsWith("2ZDK")||(item_id.startsWith("6ZDK")&&!item_id.endsWith("G"))){
					String zt2_TYJSpec=line.getProperty("ZT2_TYSpecifications");			
					if(KUtil.isEmpty(zt2_TYJSpec)){
						TCComponent[] comps=rev.getRelatedComponents("representation_for");
						if(comps.length==0){
							String spec=rev.getProperty("zt2_Specifications");
							if(apply_maps.containsKey(rev)){
								if(!apply_maps.get(rev).contains(spec))
									apply_maps.get(rev).add(spec);
						    }else{
								List<String> specs=new ArrayList<String>();
								specs.add(spec);
								apply_maps.put(rev, specs);
							}
						}
					}else{
						String value="*"+item_id+"*"+zt2_TYJSpec;
						System.out.println("查询值:"+value);
						field.put("描述", value);
						TCComponentContextList contxt=KUtil.query(session, "chint_query_material", field);
						if(contxt.getListCount()!=0){
							Object[] objs=new Object[1];
							boolean flag2=true;
							int len=contxt.getListCount();
							for(int i=0;i<len&&flag2;i++){
								String zt2_MaterialNo=contxt.get(i).getComponent().getProperty("zt2_MaterialNo");
								objs[0]=zt2_MaterialNo;
								ResultSet rs=PartSqlUtil.read(opreation.sql_query, objs);
								if(rs.next()){
									String featureList=rs.getString(1);
									String[] vals=featureList.split(",");
									int len2=vals.length;
									for(int j=0;j<len2;j++){
										if(vals[j].startsWith("F064:")){
											String temp=vals[j].replace("F064:", "");
											if(zt2_TYJSpec.equals(temp)){
												flag2=false;
											}
												break;
										}
									}
								}
							}
							PartSqlUtil.free();
							if(flag2){
								if(general_maps.containsKey(rev)){
									if(!general_maps.get(rev).contains(zt2_TYJSpec))
										general_maps.get(rev).add(zt2_TYJSpec);
							    }else{
									List<String> specs=new ArrayList<String>();
									specs.add(zt2_TYJSpec);
									general_maps.put(rev, specs);
								}
							}
						}else{
							if(general_maps.containsKey(rev)){
								if(!general_maps.get(rev).contains(zt2_TYJSpec))
									general_maps.get(rev).add(zt2_TYJSpec);
						    }else{
								List<String> specs=new ArrayList<String>();
								specs.add(zt2_TYJSpec);
								general_maps.put(rev, specs);
							}
						}
					}
			 }
		}
		// Children are visited for every line, qualifying or not.
		AIFComponentContext[] contexts=line.getChildren();
		for(int i=0;i<contexts.length;i++)
			getRevs_MOO7_2((TCComponentBOMLine)contexts[i].getComponent(), field);
	}
	
	
	/**
	 * Single-line form of getRevs_MOO7_2 for the lines passed to selfMPartNoBatch_M007; same id
	 * filter and map updates, but children are not visited.
	 */
	public void getRevs_MOO7_2_lines(TCComponentBOMLine line,Map<String,String> field) throws Exception{
		 TCComponentItemRevision rev=line.getItemRevision();
		if(isNeedApply(rev)){
			String item_id=rev.getProperty("item_id");
			 if(item_id.startsWith("2ZDK")||(item_id.startsWith("6ZDK")&&!item_id.endsWith("G"))){
					String zt2_TYJSpec=line.getProperty("ZT2_TYSpecifications");			
					if(KUtil.isEmpty(zt2_TYJSpec)){
						TCComponent[] comps=rev.getRelatedComponents("representation_for");
						if(comps.length==0){
							String spec=rev.getProperty("zt2_Specifications");
							if(apply_maps.containsKey(rev)){
								if(!apply_maps.get(rev).contains(spec))
									apply_maps.get(rev).add(spec);
						    }else{
								List<String> specs=new ArrayList<String>();
								specs.add(spec);
								apply_maps.put(rev, specs);
							}
						}
					}else{
						String value="*"+item_id+"*"+zt2_TYJSpec;
						System.out.println("查询值:"+value);
						field.put("描述", value);
						TCComponentContextList contxt=KUtil.query(session, "chint_query_material", field);
						if(contxt.getListCount()!=0){
							Object[] objs=new Object[1];
							boolean flag2=true;
							int len=contxt.getListCount();
							for(int i=0;i<len&&flag2;i++){
								String zt2_MaterialNo=contxt.get(i).getComponent().getProperty("zt2_MaterialNo");
								objs[0]=zt2_MaterialNo;
								ResultSet rs=PartSqlUtil.read(opreation.sql_query, objs);
								if(rs.next()){
									String featureList=rs.getString(1);
									String[] vals=featureList.split(",");
									int len2=vals.length;
									for(int j=0;j<len2;j++){
										if(vals[j].startsWith("F064:")){
											String temp=vals[j].replace("F064:", "");
											if(zt2_TYJSpec.equals(temp)){
												flag2=false;
											}
												break;
										}
									}
								}
							}
							PartSqlUtil.free();
							if(flag2){
								if(general_maps.containsKey(rev)){
									if(!general_maps.get(rev).contains(zt2_TYJSpec))
										general_maps.get(rev).add(zt2_TYJSpec);
							    }else{
									List<String> specs=new ArrayList<String>();
									specs.add(zt2_TYJSpec);
									general_maps.put(rev, specs);
								}
							}
						}else{
							if(general_maps.containsKey(rev)){
								if(!general_maps.get(rev).contains(zt2_TYJSpec))
									general_maps.get(rev).add(zt2_TYJSpec);
						    }else{
								List<String> specs=new ArrayList<String>();
								specs.add(zt2_TYJSpec);
								general_maps.put(rev, specs);
							}
						}
					}
			 }
		}
	}
	
	
	/**
	 * Turns both maps into M007 requests. apply_maps entries start from opreation.pmpc/prds and
	 * general_maps entries from pmpc2/prds2; in both, an id-derived key can switch to a standard
	 * template. Revisions come out in HashMap key order, and each spec of a revision yields its
	 * own request, code and bean.
	 */
	private void send_ZZ(Map<String, PMPC> map_pmpcs_standard, Map<String, List<PRD>> map_prds_Standard) throws Exception{
		TCComponentUser userComp=(TCComponentUser)session.getUser();
		SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		String userID=userComp.getUserId();
		 List<TCComponentItemRevision> revs=new ArrayList<TCComponentItemRevision>(apply_maps.keySet());
		String condition="审核中";
		PMPC m_pmpc=opreation.pmpc;
		List<PRD> m_prds=opreation.prds;
		int len=revs.size();
		for (int i = 0; i< len; i++){
			 TCComponentItemRevision rev=revs.get(i);
			List<String> specs=apply_maps.get(rev);
			String item_id=rev.getProperty("item_id");
			String uid="";
			// Defaults are reset per revision so a standard template picked for one revision does
			// not carry over to the next.
			m_pmpc=opreation.pmpc;
			m_prds=opreation.prds;
			// A standard key is used only for ids longer than 8 characters whose sixth character
			// from the end is not a dash. Example: ABCD1234-0001 (length 13, index 7 is 4) uses
			// key ABCD1234; ABCD1234-00001 (index 8 is a dash) keeps the defaults.
			if(item_id.length()>8 && '-'!=item_id.charAt(item_id.length()-6)){
				   String key=item_id.substring(0, 8);
				   if(map_pmpcs_standard.containsKey(key))
					   m_pmpc=map_pmpcs_standard.get(key);
					// An empty standard feature list leaves the defaults in place, while a present
					// PMPC key replaces m_pmpc even if its value is null, which then skips the
					// revision below.
					if(map_prds_Standard.containsKey(key))
					   if(map_prds_Standard.get(key).size()>0){
						   m_prds=map_prds_Standard.get(key);
					   }
			  }
			String pmpcCode = m_pmpc == null ? "" : m_pmpc.getCode();
			String prhCode = m_pmpc == null ? "" : m_pmpc.getPrhCode();
		    String pmpcType = m_pmpc == null ? "" : m_pmpc.getPmpcMType();
		    // No template, or a template without an M-type, drops every spec of this revision
		    // without a message; passing this check also means m_pmpc is non-null in the P branch
		    // below.
		    if(pmpcType.length()==0)
		    	 continue;
			// Source 自制 selects the full feature mapping with MP M; any other source uses the
			// reduced mapping and switches to MP P with the template's P-type.
			boolean flag = ((rev.getProperty("zt2_Source").equals("自制")));
			String goodsCode = "";
			String goodsName = rev.getProperty("object_name");
			String unitCode = "ST";
			// The ST default is overwritten by the item's zt2_unit string.
			unitCode=rev.getItem().getTCProperty("zt2_unit").getStringValue();
			String companyCode = "M007";		
			String mp = "M";
			String bpNo = rev.getProperty("item_id");
			// A non-empty zt2_DrawingNo replaces the item id as the drawing number sent in
			// features and stored in the row.
			String zt2_DrawingNo=rev.getProperty("zt2_DrawingNo");
			if(!KUtil.isEmpty(zt2_DrawingNo)){
				if(!bpNo.equals(zt2_DrawingNo))
				   bpNo=zt2_DrawingNo;
			}
			String zt2_MaterialMark = rev.getProperty("zt2_MaterialMark");
			String zt2_ProductModel=rev.getProperty("zt2_ProductModel");
			String teRe = "";
			String state = "";
			String user = userID;
			String time = format.format(new Date());
			String desc = rev.getProperty("object_desc");
			for(int j=0;j<specs.size();j++){
				String spec=specs.get(j);
				JSONObject obj = new JSONObject();
				JSONObject data = new JSONObject();
				JSONObject features = new JSONObject();
				// Each template feature is filled by the first name test it matches, in the order
				// written, so a name containing both 材质 and 名称 gets the material mark; unmatched
				// names get an empty value. The spec itself is not placed in the features.
				if(flag){
				for (int k = 0; k <m_prds.size(); k++) {
					PRD prd = m_prds.get(k);
					if (prd.getFeatureName().indexOf("材质") != -1) {	
						String mark = rev.getProperty("zt2_MaterialMark");
						features.element(prd.getFeatureCode(), mark);
					    } else if (prd.getFeatureName().indexOf("名称") != -1) {
						features.element(prd.getFeatureCode(), goodsName);
					} else if (prd.getFeatureName().indexOf("型号") != -1 || prd.getFeatureName().indexOf("规格") != -1) {
						features.element(prd.getFeatureCode(), "");
					} else if (prd.getFeatureName().indexOf("图样代号") != -1) {
						features.element(prd.getFeatureCode(), bpNo);
					} else if (prd.getFeatureName().indexOf("所属产品") != -1) {
						features.element(prd.getFeatureCode(), zt2_ProductModel);
					} else if (prd.getFeatureName().indexOf("材质") != -1) {
						features.element(prd.getFeatureCode(), zt2_MaterialMark);
					} else {
						features.element(prd.getFeatureCode(), "");
					}
				}
				// F067 is added only for self-made revisions with a surface treatment, whether or
				// not a template feature maps to it.
				String zt2_SurfaceTreatment=rev.getProperty("zt2_SurfaceTreatment");
				if(!KUtil.isEmpty(zt2_SurfaceTreatment))
					features.element("F067",zt2_SurfaceTreatment);
			  } else {					
					for (int k = 0; k < m_prds.size(); k++) {
						PRD prd = m_prds.get(k);
						if (prd.getFeatureName().indexOf("名称") != -1) {
							features.element(prd.getFeatureCode(), goodsName);
						} else if (prd.getFeatureName().indexOf("图样代号") != -1) {
							features.element(prd.getFeatureCode(), bpNo);
						} else {
							features.element(prd.getFeatureCode(), "");
						}
					}
					// Set inside the spec loop but identical for every spec of the revision, since
					// m_pmpc does not change within it.
					mp = "P";
					pmpcType = m_pmpc.getPmpcPType();
				}
				// A fresh code per request; the same value is the request's Code, the first params
				// slot and the bean's code.
				int code = KUtil.getCode();
				obj.element("Code", code);
				data.element("PrhCode", prhCode);
				data.element("PmpcCode", pmpcCode);
				data.element("PmpcType", pmpcType);
				data.element("UnitCode", unitCode);
				data.element("CompanyCode", companyCode);
				data.element("UserCode", user);
				data.element("MP", mp);
				data.element("Feature", features);
				data.element("ProductGroupCode", "");
				data.element("AssistUnitCode", "");
				data.element("UnitQty", "");
				data.element("AssistUnitQty", "");
				data.element("Desc", desc);
				// Data is an array holding this single record.
				JSONArray datas = new JSONArray();
				datas.add(data);
				obj.element("Data", datas);
				uid="";
				// Params row layout; slot 1 stays empty until the part is created in
				// selfMPartNoBatch_M007.
				Object[] params = new Object[] {code,uid,pmpcCode,goodsCode,goodsName,unitCode,companyCode,bpNo,spec,teRe,state,user,time,condition,"" };
				// Appended together so request i and bean i describe the same revision and spec.
				drequests.add(obj.toString());
				self_lists.add(new SelfMPartBean(code, params, rev,spec));
			}
		}
		// Second pass over general_maps; its requests follow all apply_maps requests in drequests.
		revs=new ArrayList<TCComponentItemRevision>(general_maps.keySet());
		 m_pmpc=opreation.pmpc2;
		 m_prds=opreation.prds2;
		len=revs.size();
		for (int i = 0; i< len; i++){
			 TCComponentItemRevision rev=revs.get(i);
			List<String> specs=general_maps.get(rev);
			String item_id=rev.getProperty("item_id");
			// For spec-based (general) requests, the feature list starts from opreation.prds2, as
			// the apply loop starts from opreation.prds; a standard entry for the 8-char key
			// replaces it.
			m_prds=opreation.prds2;
			m_pmpc=opreation.pmpc2;
			if(item_id.length()>8 && '-'!=item_id.charAt(item_id.length()-6)){
				   String key=item_id.substring(0, 8);
				   if(map_pmpcs_standard.containsKey(key))
					   m_pmpc=map_pmpcs_standard.get(key);
				    if(map_prds_Standard.containsKey(key))
					    if(map_prds_Standard.get(key).size()>0){
						      m_prds=map_prds_Standard.get(key);
					   }
			  }
			String uid="";
			String pmpcCode = m_pmpc == null ? "" : m_pmpc.getCode();
			String prhCode = m_pmpc == null ? "" : m_pmpc.getPrhCode();
		    String pmpcType = m_pmpc == null ? "" : m_pmpc.getPmpcMType();
		    if(pmpcType.length()==0)
		    	 continue;
			boolean flag = ((rev.getProperty("zt2_Source").equals("自制")));
			String goodsCode = "";
			String goodsName = rev.getProperty("object_name");
			String unitCode = "ST";
			unitCode=rev.getItem().getTCProperty("zt2_unit").getStringValue();
			String companyCode = "M007";		
			String mp = "M";
			String bpNo = rev.getProperty("item_id");
			String zt2_DrawingNo=rev.getProperty("zt2_DrawingNo");
			if(!KUtil.isEmpty(zt2_DrawingNo)){
				if(!bpNo.equals(zt2_DrawingNo))
				    bpNo=zt2_DrawingNo;
			 }
			String zt2_MaterialMark = rev.getProperty("zt2_MaterialMark");
			String zt2_ProductModel=rev.getProperty("zt2_ProductModel");
			String teRe = "";
			String state = "";
			String user = userID;
			String time = format.format(new Date());
			String desc = rev.getProperty("object_desc");
			for (int j=0;j<specs.size();j++){
				String spec=specs.get(j);
				JSONObject obj = new JSONObject();
				JSONObject data = new JSONObject();
				JSONObject features = new JSONObject();
				if(flag){
				for (int k = 0; k <m_prds.size(); k++) {
					PRD prd = m_prds.get(k);
					if (prd.getFeatureName().indexOf("材质") != -1) {	
						String mark = rev.getProperty("zt2_MaterialMark");
						features.element(prd.getFeatureCode(), mark);
					    } else if (prd.getFeatureName().indexOf("名称") != -1) {
						features.element(prd.getFeatureCode(), goodsName);
					} else if (prd.getFeatureName().indexOf("型号") != -1 || prd.getFeatureName().indexOf("规格") != -1) {
						features.element(prd.getFeatureCode(), "");
					} else if (prd.getFeatureName().indexOf("图样代号") != -1) {
						features.element(prd.getFeatureCode(), bpNo);
					} else if (prd.getFeatureName().indexOf("所属产品") != -1) {
						features.element(prd.getFeatureCode(), zt2_ProductModel);
					} else if (prd.getFeatureName().indexOf("材质") != -1) {
						features.element(prd.getFeatureCode(), zt2_MaterialMark);
					} else {
						features.element(prd.getFeatureCode(), "");
					}
				}
				String zt2_SurfaceTreatment=rev.getProperty("zt2_SurfaceTreatment");
				if(!KUtil.isEmpty(zt2_SurfaceTreatment))
					features.element("F067",zt2_SurfaceTreatment);
			  } else {					
					for (int k = 0; k < m_prds.size(); k++) {
						PRD prd = m_prds.get(k);
						if (prd.getFeatureName().indexOf("名称") != -1) {
							features.element(prd.getFeatureCode(), goodsName);
						} else if (prd.getFeatureName().indexOf("图样代号") != -1) {
							features.element(prd.getFeatureCode(), bpNo);
						} else {
							features.element(prd.getFeatureCode(), "");
						}
					}
					mp = "P";
					pmpcType = m_pmpc.getPmpcPType();
				}
				int code = KUtil.getCode();
				obj.element("Code", code);
				data.element("PrhCode", prhCode);
				data.element("PmpcCode", pmpcCode);
				data.element("PmpcType", pmpcType);
				data.element("UnitCode", unitCode);
				data.element("CompanyCode", companyCode);
				data.element("UserCode", user);
				data.element("MP", mp);
				data.element("Feature", features);
				data.element("ProductGroupCode", "");
				data.element("AssistUnitCode", "");
				data.element("UnitQty", "");
				data.element("AssistUnitQty", "");
				data.element("Desc", desc);
				JSONArray datas = new JSONArray();
				datas.add(data);
				obj.element("Data", datas);
				uid="";
				Object[] params = new Object[] {code,uid,pmpcCode,goodsCode,goodsName,unitCode,companyCode,bpNo,spec,teRe,state,user,time,condition,"" };
				drequests.add(obj.toString());
				self_lists.add(new SelfMPartBean(code, params, rev,spec));
			}
		  }
	}
	
	
	/**
	 * M007_2 counterpart of send_ZZ with the same request and bean layout, except that the
	 * standard template key is the 2ZDK or 6ZDK prefix and revisions with any other prefix are
	 * skipped.
	 */
	private void send_WG(Map<String, PMPC> map_pmpcs_standard, Map<String, List<PRD>> map_prds_Standard) throws Exception{
		TCComponentUser userComp=(TCComponentUser)session.getUser();
		SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		String userID=userComp.getUserId();
		 List<TCComponentItemRevision> revs=new ArrayList<TCComponentItemRevision>(apply_maps.keySet());
		String condition="审核中";
		PMPC m_pmpc=opreation.pmpc;
		List<PRD> m_prds=opreation.prds;
		int len=revs.size();
		for (int i = 0; i< len; i++){
			 TCComponentItemRevision rev=revs.get(i);
			List<String> specs=apply_maps.get(rev);
			String item_id=rev.getProperty("item_id");
			String uid="";
			m_pmpc=opreation.pmpc;
			m_prds=opreation.prds;
			// Example: 2ZDK100 maps to key 2ZDK; an id with neither prefix is skipped even though
			// it has a map entry.
			String key="";
			if(item_id.startsWith("2ZDK"))
				key="2ZDK";
			else if(item_id.startsWith("6ZDK"))
				key="6ZDK";
			else
				continue;
			// selfMPartNoBatch_M007 returns before the walk when either prefix lacks a PMPC, so
			// when called from there this lookup replaces the default for every revision that gets
			// this far.
			if(map_pmpcs_standard.containsKey(key))
				   m_pmpc=map_pmpcs_standard.get(key);
				if(map_prds_Standard.containsKey(key))
				   if(map_prds_Standard.get(key).size()>0){
					   m_prds=map_prds_Standard.get(key);
				   }
			String pmpcCode = m_pmpc == null ? "" : m_pmpc.getCode();
			String prhCode = m_pmpc == null ? "" : m_pmpc.getPrhCode();
		    String pmpcType = m_pmpc == null ? "" : m_pmpc.getPmpcMType();
		    // Same skip as in send_ZZ: a template without an M-type drops all of the revision's
		    // specs.
		    if(pmpcType.length()==0)
		    	 continue;
			boolean flag = ((rev.getProperty("zt2_Source").equals("自制")));
			String goodsCode = "";
			String goodsName = rev.getProperty("object_name");
			String unitCode = "ST";
			unitCode=rev.getItem().getTCProperty("zt2_unit").getStringValue();
			String companyCode = "M007";		
			String mp = "M";
			String bpNo = rev.getProperty("item_id");
			String zt2_DrawingNo=rev.getProperty("zt2_DrawingNo");
			if(!KUtil.isEmpty(zt2_DrawingNo)){
				if(!bpNo.equals(zt2_DrawingNo))
				   bpNo=zt2_DrawingNo;
			}
			String zt2_MaterialMark = rev.getProperty("zt2_MaterialMark");
			String zt2_ProductModel=rev.getProperty("zt2_ProductModel");
			String teRe = "";
			String state = "";
			String user = userID;
			String time = format.format(new Date());
			String desc = rev.getProperty("object_desc");
			for(int j=0;j<specs.size();j++){
				String spec=specs.get(j);
				JSONObject obj = new JSONObject();
				JSONObject data = new JSONObject();
				JSONObject features = new JSONObject();
				if(flag){
				for (int k = 0; k <m_prds.size(); k++) {
					PRD prd = m_prds.get(k);
					if (prd.getFeatureName().indexOf("材质") != -1) {	
						String mark = rev.getProperty("zt2_MaterialMark");
						features.element(prd.getFeatureCode(), mark);
					    } else if (prd.getFeatureName().indexOf("名称") != -1) {
						features.element(prd.getFeatureCode(), goodsName);
					} else if (prd.getFeatureName().indexOf("型号") != -1 || prd.getFeatureName().indexOf("规格") != -1) {
						features.element(prd.getFeatureCode(), "");
					} else if (prd.getFeatureName().indexOf("图样代号") != -1) {
						features.element(prd.getFeatureCode(), bpNo);
					} else if (prd.getFeatureName().indexOf("所属产品") != -1) {
						features.element(prd.getFeatureCode(), zt2_ProductModel);
					} else if (prd.getFeatureName().indexOf("材质") != -1) {
						features.element(prd.getFeatureCode(), zt2_MaterialMark);
					} else {
						features.element(prd.getFeatureCode(), "");
					}
				}
				String zt2_SurfaceTreatment=rev.getProperty("zt2_SurfaceTreatment");
				if(!KUtil.isEmpty(zt2_SurfaceTreatment))
					features.element("F067",zt2_SurfaceTreatment);
			  } else {					
					for (int k = 0; k < m_prds.size(); k++) {
						PRD prd = m_prds.get(k);
						if (prd.getFeatureName().indexOf("名称") != -1) {
							features.element(prd.getFeatureCode(), goodsName);
						} else if (prd.getFeatureName().indexOf("图样代号") != -1) {
							features.element(prd.getFeatureCode(), bpNo);
						} else {
							features.element(prd.getFeatureCode(), "");
						}
					}
					mp = "P";
					pmpcType = m_pmpc.getPmpcPType();
				}
				int code = KUtil.getCode();
				obj.element("Code", code);
				data.element("PrhCode", prhCode);
				data.element("PmpcCode", pmpcCode);
				data.element("PmpcType", pmpcType);
				data.element("UnitCode", unitCode);
				data.element("CompanyCode", companyCode);
				data.element("UserCode", user);
				data.element("MP", mp);
				data.element("Feature", features);
				data.element("ProductGroupCode", "");
				data.element("AssistUnitCode", "");
				data.element("UnitQty", "");
				data.element("AssistUnitQty", "");
				data.element("Desc", desc);
				JSONArray datas = new JSONArray();
				datas.add(data);
				obj.element("Data", datas);
				uid="";
				Object[] params = new Object[] {code,uid,pmpcCode,goodsCode,goodsName,unitCode,companyCode,bpNo,spec,teRe,state,user,time,condition,"" };
				drequests.add(obj.toString());
				self_lists.add(new SelfMPartBean(code, params, rev,spec));
			}
		}
		// General pass; its requests come after the apply ones, as in send_ZZ.
		revs=new ArrayList<TCComponentItemRevision>(general_maps.keySet());
		 m_pmpc=opreation.pmpc2;
		 m_prds=opreation.prds2;
		len=revs.size();
		for (int i = 0; i< len; i++){
			 TCComponentItemRevision rev=revs.get(i);
			List<String> specs=general_maps.get(rev);
			String item_id=rev.getProperty("item_id");
			// As in send_ZZ, general requests start from prds2 unless the standard map has features;
			// the "2ZDK" and "6ZDK" templates were checked up front in selfMPartNoBatch_M007.
			m_prds=opreation.prds2;
			m_pmpc=opreation.pmpc2;
			String key="";
			if(item_id.startsWith("2ZDK"))
				key="2ZDK";
			else if(item_id.startsWith("6ZDK"))
				key="6ZDK";
			else
				continue;
            if(map_pmpcs_standard.containsKey(key))
			   m_pmpc=map_pmpcs_standard.get(key);
			if(map_prds_Standard.containsKey(key))
			   if(map_prds_Standard.get(key).size()>0){
				   m_prds=map_prds_Standard.get(key);
			   }
			String uid="";
			String pmpcCode = m_pmpc == null ? "" : m_pmpc.getCode();
			String prhCode = m_pmpc == null ? "" : m_pmpc.getPrhCode();
		    String pmpcType = m_pmpc == null ? "" : m_pmpc.getPmpcMType();
		    if(pmpcType.length()==0)
		    	 continue;
			boolean flag = ((rev.getProperty("zt2_Source").equals("自制")));
			String goodsCode = "";
			String goodsName = rev.getProperty("object_name");
			String unitCode = "ST";
			unitCode=rev.getItem().getTCProperty("zt2_unit").getStringValue();
			String companyCode = "M007";		
			String mp = "M";
			String bpNo = rev.getProperty("item_id");
			String zt2_DrawingNo=rev.getProperty("zt2_DrawingNo");
			if(!KUtil.isEmpty(zt2_DrawingNo)){
				if(!bpNo.equals(zt2_DrawingNo))
				    bpNo=zt2_DrawingNo;
			 }
			String zt2_MaterialMark = rev.getProperty("zt2_MaterialMark");
			String zt2_ProductModel=rev.getProperty("zt2_ProductModel");
			String teRe = "";
			String state = "";
			String user = userID;
			String time = format.format(new Date());
			String desc = rev.getProperty("object_desc");
			// One request and bean per distinct BOM-line spec collected for the revision.
			for (int j=0;j<specs.size();j++){
				String spec=specs.get(j);
				JSONObject obj = new JSONObject();
				JSONObject data = new JSONObject();
				JSONObject features = new JSONObject();
				if(flag){
				for (int k = 0; k <m_prds.size(); k++) {
					PRD prd = m_prds.get(k);
					if (prd.getFeatureName().indexOf("材质") != -1) {	
						String mark = rev.getProperty("zt2_MaterialMark");
						features.element(prd.getFeatureCode(), mark);
					    } else if (prd.getFeatureName().indexOf("名称") != -1) {
						features.element(prd.getFeatureCode(), goodsName);
					} else if (prd.getFeatureName().indexOf("型号") != -1 || prd.getFeatureName().indexOf("规格") != -1) {
						features.element(prd.getFeatureCode(), "");
					} else if (prd.getFeatureName().indexOf("图样代号") != -1) {
						features.element(prd.getFeatureCode(), bpNo);
					} else if (prd.getFeatureName().indexOf("所属产品") != -1) {
						features.element(prd.getFeatureCode(), zt2_ProductModel);
					} else if (prd.getFeatureName().indexOf("材质") != -1) {
						features.element(prd.getFeatureCode(), zt2_MaterialMark);
					} else {
						features.element(prd.getFeatureCode(), "");
					}
				}
				String zt2_SurfaceTreatment=rev.getProperty("zt2_SurfaceTreatment");
				if(!KUtil.isEmpty(zt2_SurfaceTreatment))
					features.element("F067",zt2_SurfaceTreatment);
			  } else {					
					for (int k = 0; k < m_prds.size(); k++) {
						PRD prd = m_prds.get(k);
						if (prd.getFeatureName().indexOf("名称") != -1) {
							features.element(prd.getFeatureCode(), goodsName);
						} else if (prd.getFeatureName().indexOf("图样代号") != -1) {
							features.element(prd.getFeatureCode(), bpNo);
						} else {
							features.element(prd.getFeatureCode(), "");
						}
					}
					mp = "P";
					pmpcType = m_pmpc.getPmpcPType();
				}
				int code = KUtil.getCode();
				obj.element("Code", code);
				data.element("PrhCode", prhCode);
				data.element("PmpcCode", pmpcCode);
				data.element("PmpcType", pmpcType);
				data.element("UnitCode", unitCode);
				data.element("CompanyCode", companyCode);
				data.element("UserCode", user);
				data.element("MP", mp);
				data.element("Feature", features);
				data.element("ProductGroupCode", "");
				data.element("AssistUnitCode", "");
				data.element("UnitQty", "");
				data.element("AssistUnitQty", "");
				data.element("Desc", desc);
				JSONArray datas = new JSONArray();
				datas.add(data);
				obj.element("Data", datas);
				uid="";
				Object[] params = new Object[] {code,uid,pmpcCode,goodsCode,goodsName,unitCode,companyCode,bpNo,spec,teRe,state,user,time,condition,"" };
				drequests.add(obj.toString());
				self_lists.add(new SelfMPartBean(code, params, rev,spec));
			}
		  }
	}
	
}
