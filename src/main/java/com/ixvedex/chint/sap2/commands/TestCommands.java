/*
 * Runs a classification lookup when the user has an item revision selected, printing results to
 * standard output. The constructor keeps the application and its session, which executeModal and
 * the helper methods share. executeModal checks the selection, then hands a fixed ID to getICO.
 * getICO searches classification objects through the session's classification service, resolves
 * each hit's classification object and workspace object by UID, and prints the attribute display
 * names and each attribute's id/value pair. getRelations finds two items by ID through a saved
 * query, reduces each to a revision, and links the second to the first under the
 * "representation_for" relation.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.ui.common.RACUIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 测试按钮
 */
public class TestCommands extends KCommand {
	
	/**
	 * Application captured at construction; executeModal reads the current selection from it.
	 */
	private AbstractAIFApplication app;
	
	/**
	 * Session taken from the application once, in the constructor, and used for searches, UID
	 * lookups and the classification service.
	 */
	private TCSession session;
	
	public TestCommands(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		this.app = app;
		session = (TCSession)app.getSession();
		System.out.println("开始分类查询");

		System.out.println("张三真帅");


	}

	@Override
	public void executeModal() throws Exception {
      System.out.println("<------------");

		System.out.println("---->");

		String id = AIFUtility.getCurrentPerspectiveDef().getId();
		System.out.println("ID："+id);
		TCComponent target = (TCComponent) app.getTargetComponent();
		// The instanceof test also rules out null, so only an item revision selection reaches the
		// search; the selected revision is not passed on, and the lookup uses the fixed ID below.
		if(target !=null && target instanceof TCComponentItemRevision) {
			//现在查询到对象了,准备分类查询
			String Id = "ICM060201";
			getICO(session, Id);
		}else {
			System.out.println("未选中对象/选中的不是版本对象");
		}
	
	}
	

	public void changeID() {
		RACUIUtil.getTCSession();
		AbstractAIFApplication app = AIFUtility.getCurrentApplication();
		app.getTargetComponent();
	}
	
	public void getRelations() throws Exception {
		System.out.println("开始");
		// A hit may be an item or a revision, so the branch below turns an item into its latest
		// revision; with zero or several hits p_Rev stays null.
		TCComponent[] copms=session.search("零组件...", new String[]{"零组件 ID"}, new String[]{"023182"});
		TCComponentItemRevision p_Rev = null;
		if (copms.length == 1) {
			if (copms[0] instanceof TCComponentItem) {
				p_Rev = ((TCComponentItem)copms[0]).getLatestItemRevision(); 
			}else {
				p_Rev = (TCComponentItemRevision)copms[0];
			}
		}
		TCComponent[] comps = session.search("零组件...", new String[]{"零组件 ID"}, new String[]{"023600"});
		TCComponentItemRevision c_Rev = null;
		if(comps.length == 1) {
			if(comps[0] instanceof TCComponentItem) {
				c_Rev = ((TCComponentItem)comps[0]).getLatestItemRevision();
			}else {
				c_Rev = (TCComponentItemRevision)comps[0];
			}
		}
		TCComponent[] coms = new TCComponent[1];
		coms[0] = c_Rev;
		// Attaches the second revision to the first under the "representation_for" relation name,
		// passed as a one-element array.
		p_Rev.add("representation_for", coms);
		System.out.println("结束");
	}
	
    /**
     * The classification service comes from the session field, while UID lookups use the session
     * parameter; executeModal passes that same field, so both refer to one session.
     */
    private List<TCComponent> getICO(TCSession session, String ICO_id) throws TCException{
    	
		TCClassificationService classificationService = this.session.getClassificationService();
    	ICSSearchResult[] results = classificationService.searchICOs(ICO_id, null, 0);
    	// A null or empty result from searchICOs ends the method early with null.
    	if (results == null||results.length == 0) {
    		System.out.println(" 搜索得到的结果为0");
			return null;
		}
    	System.out.println(" 搜索得到的结果为:" + results.length);

    	List<TCComponent> componentLists = new ArrayList<TCComponent>();
		for (int i = 0; i < results.length; i++) {
        	String icoUID = results[i].getIcoUid();
			TCComponentICO ico = (TCComponentICO) session.stringToComponent(icoUID);
			System.out.println("ICO：" + ico);
			System.out.println("WSO_PUID=" + results[i].getWsoUid());
			TCComponent workspaceObject = session.stringToComponent(results[i].getWsoUid());
			System.out.println("com:" + workspaceObject);
			// Only hits whose workspace object UID resolves to a component have their attributes
			// read.
			if(workspaceObject != null) {
				String type = workspaceObject.getType();
				System.out.println("选中的对象:" + workspaceObject + " [type=" + type + "]");
				ico.getICSProperties(true);
				
				ICSPropertyDescription[] icsp = ico.getICSPropertyDescriptors();
				for (ICSPropertyDescription icsPropertyDescription : icsp) {
					String name = icsPropertyDescription.getDisplayName();
					System.out.println(icsPropertyDescription + ">> 找到分类属性：" + name);
				}
				
				ICSProperty[] icsProps = ico.getICSProperties(true);

				// Keyed by attribute ID, so if an ID occurs twice, the later value replaces the
				// earlier one; the map is rebuilt for every hit.
				HashMap<Integer, String> icsPropsMap = new HashMap<Integer, String>();
				for (int w = 0; w < icsProps.length; w++) {
					icsPropsMap.put(icsProps[w].getId(), icsProps[w].getValue());
					System.out.println("key:" + icsProps[w].getId());
					System.out.println("value:" + icsProps[w].getValue());
				}
			}
			
		}
		
		return null;
	}

}
