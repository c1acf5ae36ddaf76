package com.ixvedex.chint.sap2.util;
import com.ixvedex.chint.sap2.sap.YCLMaterialBean;
import com.ixvedex.chint.sap2.sap_dy.DYSAPBOMBean;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCSession;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;

/**
 * Walks BOM structures and builds SAP BOM and process route request lists.
 */
public class SAPUtil {
	/**
	 *  递归遍历图纸BOM，生成SAP的BOM请求数据并收集工艺路线
	 * @throws Exception 
	 */
	public static void recurDYZZSAP(TCComponentBOMLine line,TCComponentItemRevision rev,TCComponentItem part, boolean isStruct, TCSession session, String groupName, String now, String txtPath,
            List<DT_BOM_PLM_REQLIST> list,List<DT_PROCESSROUTE_S4_REQLIST> proclist, StringBuffer errMess, Map<String, TCComponent> gy_meops
            ,List<TCComponentMEProcessRevision> needTCM_meops, List<String> bomISExist
            , String codeRemark,int icsId,Map<String, TCComponentItemRevision> by_materials,Map<String, TCComponentItemRevision> material_revs) throws Exception  {

    	line.refresh();
        rev.refresh();
        StringBuffer buff = new StringBuffer();
        TCComponentItemRevision partRev = getSAPPart(line, session,groupName,buff);//找替换的物料
        // A 3D drawing with no matching material that is flagged as a diagram file ends the call
        // before anything is logged or emitted. Its operations are considered part of the drawing.
        if(rev.getType().equals("ZT2_Design3DRevision") && partRev == null){//3D图纸没找到物料,判断是否图纸文件
            String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
            if(zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")){//如果是图纸文件,则合并工序本身就包含在图纸中,直接返回
                return;
            }
        }
        String item_id = rev.getProperty("item_id");
        String object_name = rev.getProperty("object_name");
        String design_ID = rev.getProperty("item_id");
        String design_Name = rev.getProperty("object_name");
        if(partRev == null){
            TXTUtil.writeTXT(txtPath,design_ID+"-"+design_Name+"，缺少物料");
        }
        
        AIFComponentContext[] meops =null;
        //取父项图纸MEProcess工艺
        meops = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
		if(meops!=null&&meops.length !=0){
			TCComponent mpComp= getSameGroupProc(meops,session);
			if(mpComp!=null){
				TCComponentMEProcessRevision mProcessRev = (TCComponentMEProcessRevision) meops[0].getComponent();
				 readBopInfo1(mProcessRev,partRev,session,now,txtPath,proclist, groupName,gy_meops,needTCM_meops,true);
			}
		}
		else{
			// 图纸没有工艺时，取对应物料的工艺
			if((rev.getType().equals("ZT2_Design3DRevision")) &&(partRev!=null)){
			    meops = partRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
			    //在相同制造部门中获取工艺
			    TCComponent mpComp= getSameGroupProc(meops,session);
				if(mpComp!=null){
				    TCComponentMEProcessRevision mProcessRev = (TCComponentMEProcessRevision) meops[0].getComponent();
				    readBopInfo1(mProcessRev,partRev,session,now,txtPath,proclist, groupName,gy_meops,needTCM_meops,true);
				}
			}
		}
        
        // For a purchased drawing, no BOM is built for the drawing itself. The material's own BOM
        // view is opened and walked instead, and the method returns even when the material has no
        // BOM view.
        if(rev.getProperty("zt2_Source").equals("外购")){//如果是外购图纸则合并零件BOM视图中
            System.out.println("图纸["+rev+"]是外购图纸");
            if(partRev==null){
                // getSAPPart is called a second time with the same line, group and buffer as the
                // first lookup.
                partRev = getSAPPart(line,  session,groupName,buff);
            }
            if(partRev==null ){
                return;
            }
            if (KUtil.isHaveBOMView(partRev)) {
                //以零件为顶层打开BOM窗口
                TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
                TCComponentBOMWindow win = bomWinType.create(null);
                // The window is locked before the top line is set and is closed after the
                // recursive walk finishes.
                win.lock();

                win.setWindowTopLine(partRev.getItem(), partRev, null, null);//设置根节点
                TCComponentBOMLine componentbomline = win.getTopBOMLine();
               //子节点
                SAPUtil.recurDYZZSAP(componentbomline, partRev, partRev.getItem(), isStruct
                        , session, groupName, now ,txtPath,list,proclist, errMess, gy_meops,needTCM_meops,bomISExist,
                        codeRemark,icsId,by_materials,material_revs);

                win.refresh();
                win.close();
            }
            return;
        }
        if(partRev!=null ){
			String zt2_MaterialNo=partRev.getProperty("zt2_MaterialNo");
            part = partRev.getItem();
            // bomISExist is shared across the whole recursion and keyed by material number. A
            // material that is already listed is skipped along with its whole subtree, so each
            // material yields at most one BOM request, and a structure that reaches the same
            // material again stops here.
            if(bomISExist.contains(zt2_MaterialNo)){
                System.out.println(zt2_MaterialNo+"已存在，过滤");
                return;
            }else{
                // This is recorded before the children are visited, so a descendant that points
                // back to the same material also stops at the check above.
                bomISExist.add(zt2_MaterialNo);
            }
		}
        AIFComponentContext[] contexts = line.getChildren();
        // A leaf line produces output only when it is a self-made 3D drawing with a nonzero design
        // weight. That case gives a one-item BOM linking the material directly to its raw
        // material. Every other leaf adds nothing.
        if(contexts.length == 0){
        	/**
        	 * 此处添加子项为自制图纸，转换物料BOM时应直连其下原材料
        	 */
        	if(rev.getType().equals("ZT2_Design3DRevision")&& rev.getProperty("zt2_Source").equals("自制")&&designWeight(rev)!=0){
        		TCComponentItemRevision comp=null;
        		String sortno="";
        		
        		// The buffer is cleared so that only raw-material and process problems for this
        		// leaf are reported.
        		buff.setLength(0);
        		Map<String,YCLMaterialBean> materials = new HashMap<String,YCLMaterialBean>();
        		comp=getClassPart(rev,session,codeRemark,icsId,by_materials,buff,materials);
        		boolean isHaveProcess =false;
        		if (meops!=null&&meops.length>0) {
        			//获取工艺中序号为10的工序的工序码
        			TCComponent  temp = getNewBOMLine((TCComponentItemRevision)meops[0].getComponent(), session);
        	        AIFComponentContext[] contexts3 = temp.getChildren();
        	        for(int j=0;j<contexts3.length;j++){
        	        	// This looks for the operation with sequence number "10" in the process.
        	        	// If several lines match, the last match sets sortno.
        	        	if(contexts3[j].getComponent().getProperty("bl_sequence_no").equals("10")){
        	        		sortno=((TCComponentBOMLine)contexts3[j].getComponent()).getItemRevision().getProperty("zt2_ClassificationCode");
        	        	}
        	        }
        	        isHaveProcess=true;
        		}
				// A missing process and a process without an operation code are recorded as
				// separate messages.
				if(!isHaveProcess){
        			buff.append("缺少工艺路线;");//没有直接过去会出错
        		}else{
        			if(KUtil.isEmpty(sortno)){
        				buff.append("请维护"+meops[0].getComponent()+"工艺路线的工序编码;");
        			}
        		}
        		TXTUtil.writeTXT(txtPath,"原材料["+comp+"];工序编码["+sortno+"]");
        		DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
        		//父节点head信息
        		if(part!=null){
        		TCComponentItemRevision part_Rev = part.getLatestItemRevision();
	        		head.setPSPNR(part_Rev.getProperty("zt2_WBSNo"));//WBS编码
	        		head.setMATNR(part_Rev.getProperty("zt2_MaterialNo"));//物料编码
	        		// The unit is upper-cased before it is placed in the request, here and for
	        		// every other unit below.
	        		head.setBMEIN(part_Rev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());//物料的计量单位
        		}
                head.setSTLAN("1");//BOM用途
                head.setSTLAL("1");//备选BOM
                head.setBMENG("1");//基本数量
                head.setWERKS(groupName);
                head.setDATUV(now);
                DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];
                DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
                
                item.setDATUV(now);
                item.setPOSTP("L");//项目类别，默认"L":库存
                // The leaf BOM always has exactly one item, at position "0010".
                item.setPOSNR("0010");
                if(comp!=null){
                	item.setIDNRK(comp.getProperty("zt2_MaterialNo"));//组件物料号
                	item.setMEINS(comp.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());//计量单位
                	item.setMENGE(getZYSAPMENGE(rev,comp,line,true,codeRemark,errMess));//组件数量
                }
                // An empty quantity is reported as a missing zt2_DesignWeight.
                if(KUtil.isEmpty(item.getMENGE())){
                	buff.append(rev+"未填写重量(zt2_DesignWeight)");
                }
                item.setSORTF(sortno);
                item.setPOTX1(line.getProperty("ZT2_Remark"));
                items[0] = item;
                list.add(new DT_BOM_PLM_REQLIST(head,items));
                // The same duplicate check applies here, keyed on the drawing's id, name and
                // message text.
                if(buff.length()>0 && !errMess.toString().contains(item_id+"-"+object_name+":"+buff.toString())){
                	errMess.append("\n"+item_id+"-"+object_name+":"+buff.toString());
                }
        	
        	}
        	return;
        }
        
		DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
		if(partRev!=null){
		part =partRev.getItem();
    	
        head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
        head.setBMEIN(part.getTCProperty("zt2_unit").getStringValue().toUpperCase());
        head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
		}
        head.setSTLAN("1");
        head.setSTLAL("1");
        head.setBMENG("1");
        head.setWERKS(groupName);
        head.setDATUV(now);
        DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[contexts.length];
        for(int i = 0; i < contexts.length; i++){
            // The buffer is cleared for each child, so the messages collected below belong to this
            // child only and are reported with the parent's id and name.
            buff.setLength(0);
            DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
            TCComponentBOMLine line2 = (TCComponentBOMLine)contexts[i].getComponent();
            TCComponentItemRevision rev2 = line2.getItemRevision(); //图纸
            TCComponentItemRevision partRev2 = SAPUtil.getSAPPart(line2, session,groupName,buff);
            // A child that is a diagram file is skipped, and its slot in items is left unfilled.
            if(rev2.getType().equals("ZT2_Design3DRevision") && partRev2 == null){//3D图纸没找到物料,判断是否图纸文件
                String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
                if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是")){//如果是图纸文件,则跳过该子项
                    continue;
                }
            }
            TCComponentItem part2 = (partRev2==null) ? null : partRev2.getItem();//物料
			String zt2_materialNo="";
            if(partRev2!=null){
	            	// The material number is read from the material item's latest revision, not
	            	// from partRev2.
	            	zt2_materialNo = part2.getLatestItemRevision().getProperty("zt2_MaterialNo");
	            	item.setIDNRK(zt2_materialNo);//组件物料号
	                item.setMEINS(part2.getTCProperty("zt2_unit").getStringValue().toUpperCase());//计量单位
            }            
            item.setDATUV(now);
            item.setPOSTP("L");//项目类别，默认"L":库存
            item.setPOSNR(line2.getProperty("bl_sequence_no"));
            item.setMENGE(getSAPMENGE(rev2,null,line2,false,codeRemark,buff));//组件数量
            String sortno = line2.getProperty("ZT2_ClassificationNo");
            item.setSORTF(sortno);//工序号
            // A BOM line without ZT2_ClassificationNo is still emitted, but it is reported as
            // missing feed information.
            if(KUtil.isEmpty(sortno)){
                buff.append("BOM行未找到投料信息;");
            }
            item.setPOTX1(line2.getProperty("ZT2_Remark"));
            items[i] = item;
            String item_id2 = rev2.getProperty("item_id");
            String object_name2 = rev2.getProperty("object_name");
            // errMess is checked for the exact same text first. A child that appears under the
            // same parent more than once, with the same problems, is reported only once.
            if(buff.length()>0 && !errMess.toString().contains(item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString())){
                errMess.append("\n"+item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString());
            }
            
                // Only children whose zt2_SapState is not "已传" are expanded further. A child that
                // was already sent still appears as an item of this parent, but its own BOM is not
                // rebuilt.
                if(!rev2.getProperty("zt2_SapState").equals("已传")){//SAP_State:判断改图纸是否已传   不传不过滤
                	if(!KUtil.isEmpty(zt2_materialNo)){//过滤掉物料号为空字符串的图纸
                		// Material numbers that are empty are kept out of material_revs. A later
                		// child with the same material number replaces the earlier entry.
                		material_revs.put(zt2_materialNo, partRev2);//收集图纸，转工艺用 
                	}
                    recurDYZZSAP(line2,rev2,part2,isStruct,session,groupName,now,txtPath,
                            list,proclist, errMess, gy_meops,needTCM_meops,bomISExist,codeRemark,icsId,by_materials,
                            material_revs);

                }
        }
        // The parent's request is appended only after the loop has recursed into every child. The
        // list therefore holds child BOMs before their parents.
        list.add(new DT_BOM_PLM_REQLIST(head,items));
	}
	
	public static void recurDYZZSAPSimple(TCComponentBOMLine line, DYSAPBOMBean bean) throws Exception{
		line.refresh();
		TCComponentItemRevision rev = line.getItemRevision(); //图纸
        rev.refresh();
        
        AIFComponentContext[] meops =null;
        // This simplified walk uses the drawing revision's own zt2_MaterialNo as the material,
        // with no replacement-part lookup.
        String zt2_MaterialNo=rev.getProperty("zt2_MaterialNo");//需要判断该物料是否执行过
        meops= rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
        List<String> bomISExist = bean.getBomISExist();
		// Deduplication here also uses the shared bomISExist list from the bean, so a material
		// already handled anywhere in the run is skipped entirely.
		if(bomISExist.contains(zt2_MaterialNo)){
            return;
        }
		bomISExist.add(zt2_MaterialNo);
		
		TCSession session = bean.getSession();
		String now = bean.getNow();
		String txtPath = bean.getTxtPath();
		String groupName = bean.getGroupID();
		
		// Only a process from the same manufacturing group is read.
		if(meops!=null&&meops.length>0){
			TCComponent mpComp= getSameGroupProc(meops, session);
			if(mpComp!=null){
				TCComponentMEProcessRevision mProcessRev = (TCComponentMEProcessRevision) mpComp;
				readBopInfo1( mProcessRev,rev,session, now,txtPath, bean.getList_process(),groupName,bean.getGy_meops(),bean.getNeedTCM_meops(),true);
			}
		}
		
        
        AIFComponentContext[] contexts = line.getChildren();
        int len  =contexts.length;
        // A leaf line contributes no BOM request. It is only recorded by its parent in the map of
        // revisions.
        if(len>0){//子件下发
        	String item_id = rev.getProperty("item_id");
            String object_name = rev.getProperty("object_name");
            DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
            ///获取WBS编码zt2_WBSNo
            head.setPSPNR(rev.getProperty("zt2_WBSNo"));
            head.setMATNR(zt2_MaterialNo);
            head.setBMEIN(rev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
            head.setSTLAN("1");//BOM用途需传
            head.setSTLAL("1");//备选BOM需传
            head.setBMENG("1");//基本数量需传
            head.setWERKS(groupName);//工厂需传
            head.setDATUV(now);//有效起始日期需传
            
            DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[len];
            StringBuffer buff = new StringBuffer();
            String codeMark=bean.getCodeRemark();
            for(int i = 0; i < contexts.length; i++){
		        buff.setLength(0);
				TCComponentBOMLine line2 = (TCComponentBOMLine)contexts[i].getComponent();
				TCComponentItemRevision rev2 = line2.getItemRevision(); //图纸
				DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
				zt2_MaterialNo = rev2.getProperty("zt2_MaterialNo");
                item.setIDNRK(zt2_MaterialNo);//投料信息
                item.setMEINS(rev2.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());//计量单位
                // Every child is recorded by material number, whatever its state, and a later
                // child with the same number replaces the earlier one.
                bean.getMap_revs().put(zt2_MaterialNo, rev2);
                item.setDATUV(now);
                item.setPOSTP("L");//项目类别，默认"L":库存
                item.setPOSNR(line2.getProperty("bl_sequence_no"));//BOM序号
                item.setMENGE(getSAPMENGE(rev2,null,line2,false,codeMark,buff));//组件数量
				String sortno = line2.getProperty("ZT2_ClassificationNo");
				item.setSORTF(sortno);//工序号
				if(KUtil.isEmpty(sortno)){
                    buff.append("BOM行未找到投料信息;");
                }
				item.setPOTX1(line2.getProperty("ZT2_Remark"));
                items[i] =item;
                
                String item_id2 = rev2.getProperty("item_id");
                String object_name2 = rev2.getProperty("object_name");
                if(buff.length()>0 && !bean.getErrMess().toString().contains(item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString())){
                    bean.getErrMess().append("\n"+item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString());
                }
				
                String zt2_SapState = rev2.getProperty("zt2_SapState");
                // The constant is written first, so a null state counts as not yet sent and is
                // expanded.
                if(!"已传".equals(zt2_SapState)){//如果BOM物料状态为未下发，则开始下发其子集物料
                	recurDYZZSAPSimple(line2,bean);
				}
			}
			// As in recurDYZZSAP, the children's requests are added before their parent's.
			bean.getList_boms().add(new DT_BOM_PLM_REQLIST(head,items));
		}
	}
    
}
