/*
 * Manages the "ZT2_FactoryNumber" relation across all revisions of one item, either clearing it
 * everywhere or making every revision carry the same extended list.
 */
package com.ixvedex.chint.sap2.sap;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.List;

public class SAPProgrammarController {

	/**
	 * Walks the item's "revision_list", not just the given revision, and cuts every related
	 * factory-number component from each revision that has any.
	 */
	public static void cutProgrammer(TCComponentItemRevision rev) throws TCException{
		TCComponentItem item = rev.getItem();
		TCComponent[] revs_list = item.getRelatedComponents("revision_list");
		for(int j=0,len2=revs_list.length;j<len2;j++){
			TCComponentItemRevision program = (TCComponentItemRevision)revs_list[j];
			TCComponent[] comps = (TCComponent[]) program.getRelatedComponents("ZT2_FactoryNumber");
			if(comps.length>0){
				program.cutOperation("ZT2_FactoryNumber",comps);
				program.refresh();
			}
		}
		
	}
	/**
	 * Uses the given revision's current relations as the base list, so after a call every revision
	 * of the item holds that list plus factoryNo; e.g. rev has A,B and C is passed, each revision
	 * ends with A,B,C.
	 */
	public static void disProgrammer(TCComponentItemRevision rev,TCComponent factoryNo) throws TCException{
		TCComponentItem item = rev.getItem();
		TCComponent[] comps = (TCComponent[]) rev.getRelatedComponents("ZT2_FactoryNumber");
		List<TCComponent> factoryNos = new ArrayList<TCComponent>();
		for(int i=0,len=comps.length;i<len;i++){
			// Reference comparison: if factoryNo is already related to this revision, nothing
			// changes on any revision.
			if(factoryNo==comps[i])
				return;
			factoryNos.add(comps[i]);
		}
		factoryNos.add(factoryNo);
		TCComponent[] revs_list = item.getRelatedComponents("revision_list");
		for(int j=0,len2=revs_list.length;j<len2;j++){
			TCComponentItemRevision program =(TCComponentItemRevision)revs_list[j];
			comps = (TCComponent[]) program.getRelatedComponents("ZT2_FactoryNumber");
			// Clearing before adding keeps a revision from receiving entries it already had.
			if(comps.length>0){
				program.cutOperation("ZT2_FactoryNumber",comps);
				program.refresh();
			}
			
			program.add("ZT2_FactoryNumber", factoryNos);
			program.refresh();
			
		}
		
		
		
		
	}
	
	
}
