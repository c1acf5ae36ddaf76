/*
 * Static helpers for a Teamcenter rich-client plug-in. Most methods take a TCSession or
 * TCComponent and call the kernel or SOA services directly. They set properties, add or remove
 * relations, find a project object's referenced folders by name, read classification values, start
 * workflow instances and fetch LOV, preference and unit-of-measure values. Two counters hand out
 * numbers, one kept in a site preference and one in a form; each reads, increments and stores its
 * value before returning a prefix-date-sequence string. The rest are Swing helpers for GridBag
 * rows, trees and tables, plus file, JDBC and reflection helpers; no method assigns any static
 * field.
 */
package com.ixvedex.chint.sap2.util;

import com.ixvedex.chint.sap2.proc_by.BYProcBean;
import com.ixvedex.chint.sap2.proc_by.BomBean;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.create.BOCreateDefinition;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.common.lov.LOVUIComponent;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.PreferenceObject;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOPWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentFolderType;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentRevisionRuleType;
import com.teamcenter.rac.kernel.TCComponentUnitOfMeasureType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.internal.rac.structuremanagement.StructureService;
import com.teamcenter.services.internal.rac.structuremanagement._2008_06.Structure;
import com.teamcenter.services.rac.cad.StructureManagementService;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;
import com.teamcenter.services.rac.workflow.WorkflowService;
import com.teamcenter.services.rac.workflow._2008_06.Workflow;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSP;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSPRSP_BASEINFO;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQ;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQBASEINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSP;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSPRSP_BASEINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNProxy;

/**
 * Holds only constants and static methods, so every helper can be called without an instance;
 * methods share nothing but the constants and the date formatter below.
 */
public class KUtil {
	
	/**
	 * Relation from a project object to its top-level folders; the project folder lookups start
	 * from the objects it returns, though some of them repeat the literal instead of this
	 * constant.
	 */
	public static final String REL_RPOJ_FOLDERS = "IMAN_reference";
	/**
	 * Folder names below are matched with String.contains against object_name, so a folder whose
	 * name only includes the text also qualifies.
	 */
	public static final String NAME_FOLDER_PROJSTART = "项目启动";
	public static final String NAME_FOLDER_PROJMONITOR = "项目监控";
	public static final String NAME_FOLDER_PROJPLAN = "项目计划";
	public static final String NAME_FOLDER_PROJIMPLEMENT = "项目执行";
	public static final String NAME_FOLDER_CCP = "产成品";
	
	public static final String NAME_FOLDER_JGSJ = "结构设计";
	
	/**
	 * Day stamp with four-digit year, month and day, used by getCCBH both as part of the number
	 * and as the preference description that marks the counter's day; one instance is shared by
	 * all callers.
	 */
	public static final SimpleDateFormat DATEFORMAT_CCBH = new SimpleDateFormat("yyyyMMdd");
	
	/**
	 * getCCBH appends the caller's prefix to this text to name one counter preference per prefix,
	 * e.g. prefix "A" gives "ZT2_FactoryNo_A".
	 */
	public static final String PREF_CCBH = "ZT2_FactoryNo_";
	
	public static String PSEID = "com.teamcenter.rac.pse.PSEPerspective";

	/**
	 * Returns null instead of throwing when the session service cannot open a session; the
	 * exception is only logged, so callers must check the result before using it.
	 */
	public static AbstractAIFSession getNewSession(AbstractAIFApplication m_app) {
		AbstractAIFSession m_session;
		try {
			m_session = AifrcpPlugin.getSessionService().newSession(m_app);
			return m_session;
		} catch (Exception e) {
			Logger log = Logger.getLogger(AbstractAIFApplication.class);
			log.error(e.getLocalizedMessage(), e);
		}
		m_session = null;
		return m_session;
	}
	
	/**
	 * Counts distinct owning items but stops at two: an empty array gives 0, revisions all of one
	 * item give 1, and the first revision of another item returns 2 at once. For [A/1, A/2, B/1]
	 * the loop sets item A at index 0, skips A/2 and returns 2 at B/1. Items are compared by
	 * reference, and every element must be an item revision or the cast fails.
	 */
	public static int getItemNum(TCComponent[] designs) throws TCException {
		TCComponentItem item = null;

		int index = 0;
		for (TCComponent design : designs) {
			if (item == null) {
				item = ((TCComponentItemRevision) design).getItem();
				index++;
			} else {
				if (item != ((TCComponentItemRevision) design).getItem()) {
					index++;
					return index;
				}
			}
		}

		return index;
	}

	/**
	 * Follows TC_Is_Represented_By from the part revision to its design revisions. When there are
	 * none, or they belong to different items, the result is null; otherwise it is the latest
	 * revision of that one item, which need not be one of the related revisions.
	 */
	public static TCComponent getSAPPartDesign(TCComponentItemRevision itemRev) throws TCException {
		TCComponent[] designRev= itemRev.getRelatedComponents("TC_Is_Represented_By");

		TCComponentItem designItem = null;
		// 所有设计版本须属于同一个零组件，否则返回null
		TCComponent[] components = designRev;
		for (TCComponent component : components) {
			if (designItem == null)
				designItem = ((TCComponentItemRevision)component).getItem();
			 else if (designItem != ((TCComponentItemRevision)component).getItem())
				return null;
		}
		if (designItem != null)
			return designItem.getLatestItemRevision();
		else {
			return null;
		}

	}
	
	/**
	 * 按分类搜索对象，以"材料标记"属性值为键
	 * @param codeRemark
	 * @param property
	 * @param session
	 * @return
	 */
    public static Map<String,TCComponentItemRevision> getICMS( final String codeRemark, String property ,TCSession session)
    {  //根据编码规则查询到所有的编码集合
    	// Keys are the trimmed value stored on each ICO for the matching property. Results that
    	// share a value overwrite each other, so only the last one kept per key survives.
    	Map<String,TCComponentItemRevision> maps = new HashMap<String,TCComponentItemRevision>(50);
        try
        {
            // The admin class is loaded for codeRemark before the search; the search returns one
            // result per classified object in that class.
            TCClassificationService classificationService = session.getClassificationService();
            ICSAdminClass c = classificationService.newICSAdminClass();
            c.load(codeRemark);
            ICSSearchResult[] results = classificationService.searchICOs(codeRemark, null, 0);
            for (ICSSearchResult r : results)
            {
            	String icoUID = r.getIcoUid();
            	// The workspace-object UID identifies the classified item or revision, while the
            	// ICO UID gives the classification instance whose values are read.
            	String uid = r.getWsoUid();
            	TCComponentICO ico = (TCComponentICO)session.stringToComponent(icoUID);
            	
				// Values and descriptors are separate arrays linked only by attribute id, so each
				// descriptor's id is looked up among the values.
				ICSProperty[] ics = ico.getICSProperties(true);
				ICSPropertyDescription[]icsp =ico.getICSPropertyDescriptors();
            	for (ICSPropertyDescription icsPropertyDescription : icsp)
				{
            		String name =icsPropertyDescription.getDisplayName();  //属性名称
            		String value =icsPropertyDescription.getDefaultValue();  //默认值
            		// Only the attribute whose display name is "材料标记" feeds the map; the default
            		// value read just above is replaced by the stored value when one is found.
            		if(name.equals("材料标记"))
            		{
            			int icsId = icsPropertyDescription.getId();
            			System.out.println("icsID:"+icsId);
            			for (ICSProperty icsProperty : ics) {
							if(icsProperty.getId()==icsId){
								System.out.println(">>["+name+"]=["+icsProperty.getValue()+"]");
								// The trimmed value becomes the map key.
								value = icsProperty.getValue().trim();
								TCComponent com1 = session.stringToComponent(uid);
								// A classified revision is stored as is, a classified item is
								// replaced by its latest revision, and any other classified type
								// is skipped.
								if(com1 instanceof TCComponentItemRevision)
								{
									maps.put(value, (TCComponentItemRevision)com1);
								}
								else if(com1 instanceof TCComponentItem){
									maps.put(value, ((TCComponentItem)com1).getLatestItemRevision());
								}
		
							}
						}
            			
            		}
				}
            }
        }
        catch (TCException e)
        {
            // A TCException ends the search, and the map filled so far is still returned, so a
            // partial result looks like a normal one.
            e.printStackTrace();           
        }
        return maps;
    }

    /**
     * 判断是否为数字
     * @param str
     * @return
     */
	 public static boolean isNumeric(String str){
         if(str!=null&&NUMBER_PATTERN.matcher(str).matches()){
             return true;
         }else {
             return false;
         }
     }
	/**
	 * Static fields are initialised when the class loads, before any call to isNumeric, so
	 * declaring the pattern below the method is harmless.
	 */
	private static final Pattern NUMBER_PATTERN = Pattern.compile("\\d+(\\.\\d+)?");
     
    /**
	 * 根据显示值获取单位真实值
	 * @param disValue
	 * @param session
	 * @return
	 * @throws TCException
	 */
	public static String getUnit(String disValue ,TCSession session) throws TCException
	{
		// Reverses the ZT2_unit LOV: each stored value's display text is compared with disValue
		// and the first equal one returns its stored value.
		TCComponentListOfValues unitLov = KUtil.getLov(session,"ZT2_unit");  //获取LOV单位
		if(unitLov!=null)
		{
			ListOfValuesInfo listOfValues = unitLov.getListOfValues();
			String realval[] = listOfValues.getStringListOfValues();
			for(int i = 0 ; i < realval.length ; i++)
			{
				String disval = listOfValues.getDisplayableValue(realval[ i ]);
				if(disval.equals(disValue)){
					return realval[ i ];
				}
			}
		}else
			return "";
		return "";
	}
	
	/**
	 * 判断对象是否已有发布状态
	 * @throws TCException 
	 */
	public static boolean isTCM(TCComponent comp) throws TCException
	{
		if(comp==null)
			return false;
		// Any entry in release_status_list counts, whatever the status is called; a null component
		// gives false.
		TCComponent[] tcms = comp.getRelatedComponents("release_status_list");
		if(tcms.length>0)
			return true;
		return false;
	}
	
	
	/**
	 * 修改所有者
	 * @param comp
	 * @param user
	 * @param group
	 * @throws TCException 
	 */
	public static void changOwner(TCComponent comp, TCComponentUser user,TCComponentGroup group) throws TCException
	{
		if(comp==null||user==null)
			return;
		// With no group given, the user's default_group is used; if that is also null the owner is
		// left unchanged and no error is raised.
		if(group==null)
		{
			group=(TCComponentGroup) user.getRelatedComponent("default_group");
		}
		if(group!=null)
		{
			comp.changeOwner(user, group);
		}
	}
	
	
	/**
	 * 将comp的所有者赋给setCom
	 * @param comp
	 * @param setCom
	 * @throws TCException 
	 */
	public static void changOwnerByCom(TCComponent comp, TCComponent setCom) throws TCException
	{
		System.out.println("获取对象["+comp+"]的所有者赋值给["+setCom+"]");
		if(comp==null)
			return;
		TCComponentUser user =null;
		TCComponentGroup group = null;
		// The new owner of setCom is comp's owning user paired with that user's default group, not
		// with comp's owning group.
		user = (TCComponentUser) comp.getRelatedComponent("owning_user");
		System.out.println("user:"+user);
		group=(TCComponentGroup) user.getRelatedComponent("default_group");
		System.out.println("组:"+group);

		setCom.changeOwner(user, group);

	}
	
	/**
	 * 获取模块对应出厂编号
	 * @param session
	 * @param prefix
	 * @return
	 * @throws Exception
	 */
	public static String getCCBH(TCSession session,String prefix) throws Exception 
	{
		if(prefix==null)
			prefix="";
		String prefName = PREF_CCBH+prefix;
		TCPreferenceService prefService = session.getPreferenceService();
		// The preference cache is refreshed first so the counter and its day stamp are read from
		// the server and not from values cached earlier in the session.
		prefService.refresh();
		TCPreferenceService.TCPreferenceLocation loc = TCPreferenceService.TCPreferenceLocation.OVERLAY_LOCATION;
		PreferenceObject pref = prefService.getPreferenceObjectAtLocation(prefName, loc);
		// The preference description holds the day the counter was last reset; comparing it with
		// today decides whether numbering restarts at 1.
		String date = DATEFORMAT_CCBH.format(new Date());
		if(pref==null)
		{
			System.out.println("新建首选项："+prefName+"|"+date);
			// A missing preference is created at the overlay location with today's stamp as
			// description and 1 as its integer value, then read again so pref is not null.
			prefService.create(
					prefName, 
					TCPreferenceService.TCPreferenceProtectionScope.SITE_PROTECTION_SCOPE,
					date, 
					"", 
					TCPreferenceService.TCPreferenceType.INTEGER_TYPE, 
					false, 
					false, 
					loc,
			    	"",
			    	new String[]{"1"});
			pref = prefService.getPreferenceObjectAtLocation(prefName, loc);
		}else
		{
			String prefDesc = prefService.getPreferenceDescription(prefName);
			System.out.println(prefDesc);
			// On a new day the preference is created again with the new stamp and value 1, which
			// restarts the daily sequence.
			if(!date.equals(prefDesc))
			{
				System.out.println("刷新首选项流水："+prefName+"|"+date);
				prefService.create(
						prefName, 
						TCPreferenceService.TCPreferenceProtectionScope.SITE_PROTECTION_SCOPE,
						date, 
						"", 
						TCPreferenceService.TCPreferenceType.INTEGER_TYPE, 
						false, 
						false, 
						loc,
				    	"",
				    	new String[]{"1"});
				pref = prefService.getPreferenceObjectAtLocation(prefName, loc);
			}
		}
		if(pref==null)
			throw new Exception("获取首选项失败："+prefName);
		// The current value is the number handed out now; a null value falls back to 1.
		Integer flowNo = prefService.getIntegerValue(prefName);
		if(flowNo==null)
			flowNo=1;
		// The next value is stored before the string is built, so two calls get consecutive
		// numbers. There is no lock around the read and write.
		prefService.setIntegerValue(prefName, flowNo+1);
		// Pads the sequence to three digits: prefix "A" with stored value 7 gives "A" plus the
		// eight-digit day plus "007", and the preference becomes 8. Values of 1000 or more produce
		// four or more digits.
		return prefix+date+String.format("%03d", flowNo);
	}
	
	/**
	 * 获取编号
	 * @param flowForm
	 * @param prefix
	 * @return
	 * @throws Exception
	 */
	public static String getFlowNumber(TCComponentForm flowForm,String prefix) throws Exception 
	{
		if(prefix==null)
			prefix="";
		String nameProp = "user_data_1";
		String numProp = "user_data_2";
		flowForm.refresh();
		flowForm.lock();
		SimpleDateFormat nsw = new SimpleDateFormat("yyMM");
		try {
			String date = nsw.format(new Date());
			String prefDesc = flowForm.getProperty(nameProp);
			// When the month changes only the stamp is rewritten; user_data_2 is kept as it is.
			if(!date.equals(prefDesc))
			{
				System.out.println("刷新表单流水："+prefDesc+" -> "+date);
				flowForm.setStringProperty(nameProp, date);
			}
			long time = new Date().getTime();
			Integer flowNo = null;
			String flowNoStr = flowForm.getStringProperty(numProp);
			// A blank or unparsable stored number is treated as 1; a parse error is printed and
			// not rethrown.
			if(!isEmpty(flowNoStr)){
				try {
					flowNo = Integer.parseInt(flowNoStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if(flowNo==null)
				flowNo=1;
			// Stores the following number and saves the form, stamp included, before returning the
			// current one.
			flowForm.setStringProperty(numProp, flowNo+1+"");
			flowForm.save();
			double t = (new Date().getTime() - time)/1000.0;
			System.out.println("获取流水耗时："+t+"秒");
			// Prefix "P" with stored number 12 returns "P" plus the four-digit yyMM stamp plus
			// "012", and the form then holds 13.
			return prefix+date+String.format("%03d", flowNo);
		} finally{
			flowForm.unlock();
		}
	}
	
	/**
	 * 获取指定编号
	 * @param flowForm
	 * @param qz
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public static String getFlowNumber2(TCComponentForm flowForm,String qz, int code) throws Exception 
	{
		if( qz == null)
			qz = "";
		String nameProp = "user_data_1";
		String numProp = "user_data_2";
		flowForm.refresh();
		flowForm.lock();
		SimpleDateFormat nsw = new SimpleDateFormat("yyMM");
		try {
			String date = nsw.format(new Date());
			String prefDesc = flowForm.getProperty(nameProp);
			if(!date.equals(prefDesc))
			{
				System.out.println("刷新表单流水："+prefDesc+" -> "+date);
				flowForm.setStringProperty(nameProp, date);
			}
			long time = new Date().getTime();
			Integer flowNo = null;
			String flowNoStr = flowForm.getStringProperty(numProp);
			if(!isEmpty(flowNoStr)){
				try {
					flowNo = Integer.parseInt(flowNoStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if(flowNo==null)
				flowNo=1;
			// Example: stored 5 and code 9 store 9 and return qz + yyMM + "009"; stored 12 and
			// code 9 leave 12 and still return "...009".
			if(flowNo<code){
				flowNo = code;
				flowForm.setStringProperty(numProp, flowNo+"");
				flowForm.save();
			}
			
			return qz+date+String.format("%03d", code);
		} finally{
			flowForm.unlock();
		}
	}
	
	/**
	 * Creates an item of the named type with its first revision. A blank itemId is replaced by an
	 * id the type generates, and the revision id also comes from the type. The description is
	 * empty and no unit of measure is set.
	 */
	public static TCComponentItem newItem(TCSession session, String typeName,
			String itemId, String itemName) throws Exception {
		TCComponentItemType type = (TCComponentItemType) session.getTypeComponent(typeName);
		if(type==null)
			throw new Exception("对象类型不存："+type);
		// isEmpty treats whitespace-only ids as blank, so "  " also gets a generated id.
		if(isEmpty(itemId))
			itemId = type.getNewID();
		return type.create(itemId, type.getNewRev(null), typeName, itemName, "", null);
	}
	
	/**
	 * Same as newItem, but the given unit-of-measure component (null allowed) is passed to the
	 * type's create call.
	 */
	public static TCComponentItem newPartItem(TCSession session, String typeName,
			String itemId, String itemName, TCComponent uom) throws Exception {
		TCComponentItemType type = (TCComponentItemType) session.getTypeComponent(typeName);
		if(type==null)
			throw new Exception("对象类型不存："+type);
		if(isEmpty(itemId))
			itemId = type.getNewID();
		return type.create(itemId, type.getNewRev(null), typeName, itemName, "", uom);
	}
	

	/**
	 * 设置日期属性
	 * @param comp
	 * @param propName
	 * @param propVal
	 * @param dateFormat
	 * @throws Exception 
	 */
	public static void setDateProperty(TCComponent comp,String propName,String propVal,String dateFormat) throws Exception
	{
		if(comp==null||isEmpty(propName))
			return;
		System.out.println(comp+" -> 设置日期属性："+propName+" = "+propVal);
		TCProperty tcProp = comp.getTCProperty(propName);
		if(tcProp==null)
		{
			System.out.println("属性不存在");
			return;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date d  = sdf.parse(propVal);
		tcProp.setDateValue(d);
		// Changing the TCProperty only changes the local copy; setTCProperty writes it back to the
		// component.
		comp.setTCProperty(tcProp);
	}
	
	/**
	 * 设置属性
	 * @param comp
	 * @param propName
	 * @param propVal
	 * @throws Exception 
	 */
	public static void setProperty(TCComponent comp,String propName,String propVal) throws Exception
	{
		if(comp==null||isEmpty(propName))
			return;
		System.out.println(comp+" -> 设置属性："+propName+" = "+propVal);
		TCProperty tcProp = comp.getTCProperty(propName);
		if(tcProp==null)
		{
			System.out.println("属性不存在");
			return;
		}
		tcProp.setStringValue(propVal);
		comp.setTCProperty(tcProp);
	}
	
	/**
	 * 设置属性值
	 * @param comp
	 * @param propName
	 * @param propVal
	 * @throws Exception
	 */
	public static void setProperty(TCComponent comp, String propName, String[] propVal) throws Exception
	{
		if(comp==null||isEmpty(propName))
			return;
		System.out.println(comp+" -> 设置属性："+propName+" = "+Arrays.toString(propVal));
		TCProperty tcProp = comp.getTCProperty(propName);
		if(tcProp==null)
		{
			System.out.println("属性不存在");
			return;
		}
		tcProp.setStringValueArray(propVal);
		comp.setTCProperty(tcProp);
	}
	
	/**
	 * 设置引用属性值
	 * @param comp
	 * @param propName
	 * @param propVal
	 * @throws Exception
	 */
	public static void setRefProperty(TCComponent comp, String propName, TCComponent[] propVal) throws Exception
	{
		if(comp==null||isEmpty(propName))
			return;
		System.out.println(comp+" -> 设置引用属性："+propName+" = "+Arrays.toString(propVal));
		TCProperty tcProp = comp.getTCProperty(propName);
		if(tcProp==null)
		{
			System.out.println("属性不存在");
			return;
		}
		tcProp.setReferenceValueArray(propVal);
		comp.setTCProperty(tcProp);
	}
	
	
	/**
	 * 抛出错误
	 * @param serviceData
	 * @throws Exception
	 */
	public static void throwServiceDataError(ServiceData serviceData) throws Exception
	{
		if(serviceData.sizeOfPartialErrors()>0)
		{
			StringBuilder errInfo = new StringBuilder();
			for(int i=0;i<serviceData.sizeOfPartialErrors();i++)
			{
				for(String msg:serviceData.getPartialError(i).getMessages())
					errInfo.append(msg+"\n");
			}
			throw new Exception(errInfo.toString());
		}
	}
	/**
	 * 获取产成品文件夹
	 * @param targetComp
	 * @return
	 * @throws Exception
	 */
	public static TCComponentFolder getCCPFolderFromProject(TCComponent targetComp) throws Exception
	{
		TCComponent[] refs = targetComp.getRelatedComponents(REL_RPOJ_FOLDERS);
		int len = refs==null?0:refs.length;
		TCComponentFolder projStart =null;
		System.out.println("查找项目启动文件夹："+targetComp);
		for(int i=0;i<len;i++)
		{
			String cName = refs[i].getProperty("object_name");
			System.out.println(">> 找到子对象："+cName);
			if(refs[i] instanceof TCComponentFolder&&cName.contains(NAME_FOLDER_PROJSTART))
			{
				projStart =(TCComponentFolder) refs[i];
				break;
			}
		}
		if(projStart==null)
			return null;
		TCComponentFolder ccpFolder = null;
		AIFComponentContext[] cFolders= projStart.getChildren();
		len = cFolders==null?0:cFolders.length;
		for(int i=0;i<len;i++)
		{
			InterfaceAIFComponent c = cFolders[i].getComponent();
			String cName = c.getProperty("object_name");
			if(c instanceof TCComponentFolder&&cName.contains(NAME_FOLDER_CCP))
			{
				ccpFolder =(TCComponentFolder) c;
				break;
			}
			
		}
		return ccpFolder;
	}
	
	/**
	 * 获取产成品：产成品文件夹下各产成品的最新版本，没有文件夹时为空
	 */
	public static List<TCComponentItemRevision> getCCPFromProject(TCComponent targetComp) throws Exception
	{
		List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
		TCComponentFolder ccpFolder = getCCPFolderFromProject(targetComp);
		if(ccpFolder==null)
			return revs;
		// Child items are replaced by their latest revision; child revisions are kept, and any
		// other child type is ignored.
		for(AIFComponentContext c : ccpFolder.getChildren())
		{
			InterfaceAIFComponent comp = c.getComponent();
			if(comp instanceof TCComponentItem)
				revs.add(((TCComponentItem) comp).getLatestItemRevision());
			else if(comp instanceof TCComponentItemRevision)
				revs.add((TCComponentItemRevision) comp);
		}
		return revs;
	}
	
	/**
	 * Same two-level search as the product-folder lookup, but through the folder containing 项目执行
	 * down to a child folder containing 结构设计.
	 */
	public static TCComponentFolder getJGSJFolderFromProject(TCComponent targetComp) throws Exception
	{
		TCComponent[] refs = targetComp.getRelatedComponents(REL_RPOJ_FOLDERS);
		int len = refs==null?0:refs.length;
		TCComponentFolder projImplement =null;
		System.out.println("查找项目启动文件夹："+targetComp);
		for(int i=0;i<len;i++)
		{  
			String cName = refs[i].getProperty("object_name");
			System.out.println(">> 找到子对象："+cName);
			if(refs[i] instanceof TCComponentFolder&&cName.contains(NAME_FOLDER_PROJIMPLEMENT))
			{
				projImplement =(TCComponentFolder) refs[i];
				break;
			}
		}
		if(projImplement==null)
			return null;
		TCComponentFolder jgsjFolder = null;
		AIFComponentContext[] cFolders= projImplement.getChildren();
		len = cFolders==null?0:cFolders.length;
		for(int i=0;i<len;i++)
		{
			InterfaceAIFComponent c = cFolders[i].getComponent();
			String cName = c.getProperty("object_name");
			if(c instanceof TCComponentFolder&&cName.contains(NAME_FOLDER_JGSJ))
			{
				jgsjFolder =(TCComponentFolder) c;
				break;
			}
			
		}
		return jgsjFolder;
	}
	
	/**
	 * 项目监控
	 * @param targetComp
	 * @return
	 * @throws TCException
	 */
	public static TCComponentFolder getXMJKFolderFromProject(TCComponent targetComp) throws TCException
	{
		TCComponent refs[] = targetComp.getRelatedComponents("IMAN_reference");
		int len = refs==null ? 0 : refs.length;
		TCComponentFolder projMontor =null;
		System.out.println((new StringBuilder())
				.append("查找项目监控文件夹：")
				.append(targetComp).toString());
		for(int i = 0; i < len; i++)
		{
			String cName = refs[i].getProperty("object_name");
			System.out.println((new StringBuilder())
					.append(">> 找到子对象：")
					.append(cName).toString());
			// The literal is on the left, so a folder matches when its whole name occurs inside
			// "项目监控": a folder named 项目监控 or 监控 matches, while 项目监控A does not.
			if(refs[i] instanceof TCComponentFolder&&"项目监控".contains(cName))
			{
				projMontor =(TCComponentFolder)refs[i];
				return projMontor;
			}
		}

		return null;
	}
	
	/**
	 * Looks for any referenced object (not only folders) whose name contains 项目监控, then returns
	 * the first object in its contents whose name contains 更改单. A TCException is printed and gives
	 * null, the same as no match.
	 */
	public static TCComponent getGGDFolderFromProject(TCComponent target){
		TCComponent[] folders;
		try {
			folders = target.getRelatedComponents("IMAN_reference");
			for(int i = 0 ; i < folders.length ; i++){
				if(folders[i].getProperty("object_name").contains("项目监控")){
					TCComponent[] folders2 = folders[i].getRelatedComponents("contents");
					for(int j = 0 ; j < folders2.length ; j++){
						if(folders2[j].getProperty("object_name").contains("更改单"))
							return folders2[j];
					}
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		
		
		return null;
	}
	
	/**
	 * 项目执行
	 * @param targetComp
	 * @return
	 * @throws Exception
	 */
	public static TCComponentFolder getXMZXFolderFromProject(TCComponent targetComp) throws Exception
	{
		TCComponent refs[] = targetComp.getRelatedComponents("IMAN_reference");
		int len = refs==null ? 0 : refs.length;
		TCComponentFolder projImplement = null;
		System.out.println((new StringBuilder())
				.append("查找项目启动文件夹：")
				.append(targetComp).toString());
		for(int i = 0; i < len; i++)
		{
			String cName = refs[i].getProperty("object_name");
			System.out.println((new StringBuilder())
					.append(">> 找到子对象：")
					.append(cName).toString());
			if( refs[i] instanceof TCComponentFolder && cName.contains("项目执行"))
			{
				projImplement = (TCComponentFolder)refs[i];
				break;
			}
		}

		return projImplement;
	}
	
	/**
	 * 获取项目信息表
	 * @param targetComp
	 * @return
	 * @throws Exception
	 */
	public static TCComponentForm getXMXXBFromProject(TCComponent targetComp) throws Exception
	{
		TCComponent refs[] = targetComp.getRelatedComponents("IMAN_reference");
		int len = refs==null ? 0 : refs.length;
		TCComponentForm form = null;
		System.out.println((new StringBuilder())
				.append("查找项目启动文件夹：")
				.append(targetComp).toString());
		for(int i = 0; i < len; i++)
		{
			String cName = refs[i].getProperty("object_name");
			System.out.println((new StringBuilder())
					.append(">> 找到子对象：")
					.append(cName).toString());
			if( refs[i] instanceof TCComponentForm && refs[i].getType().equals("ZT2_BYQXMXXB"))
			{
				form = (TCComponentForm)refs[i];
				break;
			}
		}

		return form;
	}
	
	/**
	 * 获取出厂编号文件夹
	 * @param targetComp
	 * @return
	 * @throws Exception
	 */
	public static TCComponentFolder getCCBHFolderFromProject(TCComponent targetComp) throws Exception
	{
		TCComponent[] refs = targetComp.getRelatedComponents(REL_RPOJ_FOLDERS);
		int len = refs==null?0:refs.length;
		TCComponentFolder projStart =null;
		System.out.println("查找项目启动文件夹："+targetComp);
		for(int i=0;i<len;i++)
		{
			String cName = refs[i].getProperty("object_name");
			System.out.println(">> 找到子对象："+cName);
			if(refs[i] instanceof TCComponentFolder&&cName.contains(NAME_FOLDER_PROJSTART))
			{
				projStart =(TCComponentFolder) refs[i];
				break;
			}
		}
		if(projStart==null)
			return null;
		TCComponentFolder ccbhFolder = null;
		AIFComponentContext[] cFolders= projStart.getChildren();
		len = cFolders==null?0:cFolders.length;
		for(int i=0;i<len;i++)
		{
			InterfaceAIFComponent c = cFolders[i].getComponent();
			String cName = c.getProperty("object_name");
			if(c instanceof TCComponentFolder && cName.contains("出厂编号"))
			{
				ccbhFolder =(TCComponentFolder) c;
				break;
			}
		}
		return ccbhFolder;
	}

	/**
	 * 伪文件夹: the revision's folder of one relation; its children are the objects related by it.
	 */
	public static TCComponent getPseudoFolder(final TCComponentItemRevision rev, final String relation)
	{
		// The anonymous subclass overrides only getChildren, so each call asks rev for the current
		// objects under the relation instead of caching them; every other method is inherited from
		// TCComponent.
		return new TCComponent() {
			public AIFComponentContext[] getChildren() throws TCException {
				return rev.getRelated(relation);
			}
		};
	}
	
	/**
	 * 获取项目计划文件夹
	 * @param targetComp
	 * @return
	 * @throws Exception
	 */
	public static TCComponentFolder getPlanFolderFromProject(TCComponent targetComp) throws Exception
	{
		TCComponent refs[] = targetComp.getRelatedComponents("IMAN_reference");
		int len = refs==null?0:refs.length;
		TCComponentFolder projPlan =null;
		System.out.println((new StringBuilder())
				.append("查找项目启动文件夹：")
				.append(targetComp).toString());
		for(int i=0;i<len;i++)
		{
			String cName = refs[i].getProperty("object_name");
			System.out.println((new StringBuilder())
					.append(">> 找到子对象：")
					.append(cName).toString());
			if(refs[i] instanceof TCComponentFolder && "项目计划".contains(cName))
			{
				projPlan =(TCComponentFolder)refs[i];
				return projPlan;
			}
		}
		return null;
	}

	/**
	 * 建立关联
	 * @param parent
	 * @param child
	 * @throws Exception 
	 */
	public static void buildRelation(TCComponent parent, TCComponent child,String rel) throws Exception {
		if(parent==null||child==null)
			return;
		//检查是否已经关联
		TCComponent[] comps = parent.getRelatedComponents(rel);
		int len = comps==null?0:comps.length;
		for(int i=0;i<len;i++)
		{
			if(child.equals(comps[i]))
			{
				System.out.println("关系已存在："+parent+" -> "+child);
				return;
			}
		}
		System.out.println("创建关系："+parent+" -> "+child);
		parent.add(rel, child);
		
	}
	
	/**
	 * 比较
	 * @param o1
	 * @param o2
	 * @return
	 */
	public static boolean equals(Object o1,Object o2)
	{
		if(o1==null)
		{
			if(o2==null) 
				return true;
			else
				return false;
		}else
			return o1.equals(o2);
	}
	
	/**
	 * 删除关系
	 * @param parent
	 * @param child
	 * @param rel
	 * @throws Exception
	 */
	public static void deleteRelation(TCComponent parent, TCComponent child,String rel) throws Exception{
		if(parent==null||child==null)
			return;
		//检查是否已经关联
		TCComponent[] comps = parent.getRelatedComponents(rel);
		int len = comps==null?0:comps.length;
		for(int i=0;i<len;i++)
		{
			if(child.equals(comps[i]))
			{
				System.out.println("关系存在："+parent+" -> "+child);
				System.out.println("移除关系："+parent+" -> "+child);
				parent.remove(rel, child);
				return;
			}
		}
		
	}
	
	/**
	 * 从模板拷贝工艺
	 * @param session
	 * @param rev
	 * @throws Exception
	 */
	public static TCComponentItemRevision createNewProcessFromTemplate(TCSession session,
			TCComponentItemRevision rev) throws Exception
	{
		TCComponentItemRevision newRev = null;
		// Copies a process template: a new id and revision id come from the template's item type,
		// the name from the revision and the description from the item.
		TCComponentBOPWindowType wt = (TCComponentBOPWindowType)session.getTypeComponent("BOPWindow");
		TCComponentItemType pt = rev.getItem().getTypeComponent();
		TCComponentRevisionRuleType type = (TCComponentRevisionRuleType)session.getTypeComponent("RevisionRule");
		// The site's default revision rule configures both BOP windows, so the copy follows that
		// rule's view of the template.
		TCComponentRevisionRule rule = type.getDefaultRule();
		String id = pt.getNewID();
		String revId = pt.getNewRev(null);
		String name = rev.getStringProperty("object_name");
		String desc = rev.getItem().getStringProperty("object_desc");
		
		TCComponentBOMWindow window = wt.create(rule);
		// The source window's top line is the template revision; the second window starts empty
		// and receives the copy.
		window.setWindowTopLine(rev.getItem(), rev, null, null);

		TCComponentBOMWindow newwindow = wt.create(rule);
		
		
	     // Perform Copy Recursively operation
	     StructureService ss = StructureService.getService(session);
	   
	     // Copies the structure recursively using the "Process.Template.Mapping_Consumes" mapping.
	     // The boolean argument is passed as true.
	     Structure.CopyRecursivelyResponse resp = ss.copyRecursively(
	    		rev, "Process.Template.Mapping_Consumes",
	    		window, newwindow, name, desc, id, revId, true);
	     
	     // Partial errors from the copy are raised as one Exception, before the windows are closed
	     // below.
	     ThrowServiceDataError(resp.serviceData);
	     
	     // The first created object is taken as the new process revision; if nothing was created
	     // the method returns null.
	     if (resp.serviceData.sizeOfCreatedObjects() != 0)
	    	 newRev = (TCComponentItemRevision)resp.serviceData.getCreatedObject(0);
	     
	     // Both windows are refreshed and closed once the copy has succeeded.
	     window.refresh();     
	     window.close();
	     window = null;

	     newwindow.refresh();
	     newwindow.close();
	     newwindow = null;
	     return newRev;
	}
	
	/**
	 * 获取对象分类属性值
	 * @param rev
	 * @param classId
	 * @param propName
	 * @return
	 * @throws Exception 
	 */
	public static String getICSProperty(TCComponentItemRevision rev,String classId, String propName) throws Exception
	{
		if(rev==null)
			return "";
		TCComponentICO[] icos = rev.getClassificationObjects();
		if(icos==null||isEmpty(classId)||isEmpty(propName))
			return "";
		System.out.println("查询分类属性："+rev+"|"+classId+"|"+propName);
		for (int i = 0; i < icos.length; i++) {
			TCComponentICO ico = icos[i];
			System.out.println("找到分类："+ico.getClassId());
			// An ICO whose class id is null is also searched, so it can supply the value even when
			// classId names another class.
			if (classId.equals(ico.getClassId())||ico.getClassId()==null) {
				ICSProperty[] ics = ico.getICSProperties(true);
				ICSPropertyDescription[]icsp =ico.getICSPropertyDescriptors();
				for (ICSPropertyDescription icsPropertyDescription : icsp){
	            		String name =icsPropertyDescription.getDisplayName();  
	            		System.out.println(">> 找到分类属性："+name);
	            		if(propName.equals(name))
	            		{
	            			int icsId = icsPropertyDescription.getId();
	            			for (ICSProperty icsProperty : ics) {
								if(icsProperty.getId()==icsId){
									System.out.println(">> "+name+" = "+icsProperty.getValue());
									
									return icsProperty.getValue();
								}
							}
	            		}
				}
			}
		}
		return "";
	}
	
	/**
	 * Recurses depth-first and expands children before their parent. JTree.expandPath also makes a
	 * path's ancestors viewable, so the whole subtree under parent ends up expanded.
	 */
	public static void expandTree(JTree tree,TreePath parent)
	{
	    if (parent == null) {
	        return;
	    }
	    TreeNode node = (TreeNode) parent.getLastPathComponent();
	    if (node.getChildCount() >= 0) {
	        for (Enumeration<?> e = node.children(); e.hasMoreElements(); ) {
	            TreeNode n = (TreeNode) e.nextElement();
	            TreePath path = parent.pathByAddingChild(n);
	            expandTree(tree,path);
	        }
	    }

	    tree.expandPath(parent);
	}
	
	/**
	 * 新行
	 * @param panel
	 * @param comp
	 * @param s
	 * @param width
	 */
	public static void newRow(JPanel panel, Component comp, GridBagConstraints s, int width){
		// Starts a new GridBag row: x goes back to 0 and gridy goes up by one. The same
		// constraints object must be passed on every call; a fresh one starts at RELATIVE (-1), so
		// the first row is 0.
		s.weightx = 0;
		s.gridwidth = width;
		s.gridx = 0;
		s.gridy++;
		panel.add(comp, s);
	}

	/**
	 * 新行
	 * @param panel
	 * @param comp
	 * @param s
	 * @param width
	 * @param weightx
	 */
	public static void newRow(JPanel panel, Component comp, GridBagConstraints s, int width, double weightx){
		// Same as the other newRow, but the caller chooses the horizontal weight.
		s.weightx = weightx;
		s.gridwidth = width;
		s.gridx = 0;
		s.gridy++;
		panel.add(comp, s);
	}
	
	/**
	 * Dialog variant of newRow; it changes the same constraint fields and adds to the dialog
	 * instead of a panel.
	 */
	public static void newRow(JDialog panel, Component comp, GridBagConstraints s, int width){
		s.weightx = 0;
		s.gridwidth = width;
		s.gridx = 0;
		s.gridy++;
		panel.add(comp, s);
	}
	
	/**
	 * 同行，新列
	 * @param panel
	 * @param comp
	 * @param s
	 * @param width
	 * @param weightx
	 */
	public static void addCol(JPanel panel, Component comp, GridBagConstraints s, int width, double weightx){
		// Moves one cell right in the current row, whatever the previous component's gridwidth
		// was, and applies the new width and weight.
		s.gridx++;
		s.gridwidth = width;
		s.weightx = weightx;
		panel.add(comp, s);
	}
	
	/**
	 * Null-safe length: a null array counts as 0 elements.
	 */
	public static int getLen(Object[] arr){
		return arr==null?0:arr.length;
	}
	
	/**
	 * 判断为空
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str){
		if(str==null||"".equals(str.trim()))
			return true;
		else
			return false;
	}

	/**
	 * 判断为空: a table cell's value, null or blank text
	 */
	public static boolean isEmpty(Object obj){
		return obj==null||isEmpty(obj.toString());
	}

	/**
	 * 刷新序号: writes 1..n into column 0 of every row
	 */
	public static void refrashNo(JTable table){
		// Numbers stored are Integers from 1 to the row count, written one cell at a time through
		// the table, so each write goes to the model.
		for(int i=0;i<table.getRowCount();i++){
			table.setValueAt(i+1, i, 0);
		}
	}

	private static void test() throws Exception {
		
		try {		
			SI_PROCESSROUTE_PLM_OUT_SYNProxy proxy = new SI_PROCESSROUTE_PLM_OUT_SYNProxy();
			String REQ_TRACE_ID="123456";
			DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
			DT_PROCESSROUTE_S4_REQLIST request[] = new DT_PROCESSROUTE_S4_REQLIST[1];
				DT_PROCESSROUTE_S4_REQLISTITEMSITEM ss = new DT_PROCESSROUTE_S4_REQLISTITEMSITEM();
				ss.setFLGAT("1");
				DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM dd = new DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM();
				dd.setARBPL("22");
				ss.setSUBITEMS(new DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM[] {dd});
				DT_PROCESSROUTE_S4_REQLISTITEMSITEM ITEMS[]= {ss};
				DT_PROCESSROUTE_S4_REQLISTHEAD HEAD = new DT_PROCESSROUTE_S4_REQLISTHEAD();
				HEAD.setMATNR("123123");
			request[0] = new DT_PROCESSROUTE_S4_REQLIST(HEAD, ITEMS);
			System.out.println("request:");
			for(int i=0;i<request.length;i++){
				System.out.println(request[i]);
			}
			DT_PROCESSROUTE_S4_REQ req = new DT_PROCESSROUTE_S4_REQ(baseInfo, request);
			DT_PROCESSROUTE_S4_RSP resp = null;		
			resp = proxy.SI_PROCESSROUTE_PLM_OUT_SYN(req);
			System.out.println("传递工艺路线执行结束");
			KUtil.printResp(resp);

		} catch (Exception e) {
			e.printStackTrace();			
		}
	}
	/**
	 * Prints the trace id and then one line per return row. When there are no return rows it
	 * returns before the closing separator lines.
	 */
	private static void printResp(DT_PROCESSROUTE_S4_RSP resp) {
		if (resp == null) {
			System.out.println("DT_PROCESSROUTE_S4_RSP为null");
			return;
		}
		System.out.println("打印返回信息...");
		System.out.println("----------------------------------------------");
		DT_PROCESSROUTE_S4_RSPRSP_BASEINFO baseInfo = resp.getRSP_BASEINFO();
		DT_PROCESSROUTE_S4_RSPZTABLE_RETURN zTables[] = resp.getZTABLE_RETURN();
		System.out.println("TRACE ID: " + baseInfo.getREQ_TRACE_ID());
		if (zTables==null)
		{
			return ;
		}
		System.out.println("zlength:" + zTables.length);
		if (zTables != null) {
			for (int i = 0; i < zTables.length; i++) {
				DT_PROCESSROUTE_S4_RSPZTABLE_RETURN z = zTables[i];
				System.out.println(z.getMATNR() + "|" + "|" + z.getTYPE() + "|" + z.getMESSAGE());
			}
		}
		System.out.println("----------------------------------------------");
		System.out.println("打印结束");
	}
		
	
	/**
	 * Same layout as the process-route printer, with plant and BOM usage added to each return row.
	 */
	private static void printResp(DT_BOM_PLM_RSP resp) {
		if (resp == null) {
			System.out.println("DT_BOM_PLM_RSP为null");
			return;
		}
		System.out.println("打印返回信息...");
		System.out.println("----------------------------------------------");
		DT_BOM_PLM_RSPRSP_BASEINFO baseInfo = resp.getRSP_BASEINFO();
		DT_BOM_PLM_RSPZTABLE_RETURN zTables[] = resp.getZTABLE_RETURN();
		System.out.println("TRACE ID: " + baseInfo.getREQ_TRACE_ID());
		if (zTables != null) {
			for (int i = 0; i < zTables.length; i++) {
				DT_BOM_PLM_RSPZTABLE_RETURN z = zTables[i];
				System.out.println(z.getMATNR() + "|" + z.getWERKS() + "|" + z.getSTLAN() + "|" + z.getTYPE() + "|" + z.getMESSAGE());
			}
		}
		System.out.println("----------------------------------------------");
		System.out.println("打印结束");
	}

	
	private static DT_BOM_PLM_REQLISTHEAD getREQHEAD() {
		String STKTX = "1";
		String BMEIN = "2";
		String BMENG = "3";
		String STLAL = "4";
		String STLAN = "5";
		String DATUV = "6";
		String WERKS = "7";
		String MATNR = "8";
		String PSPNR = "9";
		return new DT_BOM_PLM_REQLISTHEAD(PSPNR, MATNR, WERKS, DATUV, STLAN, STLAL, BMENG, BMEIN, STKTX);
	}

	private static DT_BOM_PLM_REQLISTITEMSITEM getREQITEMSITEM() {
		String DATUV = "a";
		String POSTP = "b";
		String POSNR = "c";
		String IDNRK = "d";
		String MENGE = "e";
		String MEINS = "f";
		String SORTF = "g";
		String POTX1 = "中文测试";
		return new DT_BOM_PLM_REQLISTITEMSITEM(DATUV, POSTP, POSNR, IDNRK, MENGE, MEINS, SORTF, POTX1);
	}
	/**
	 * Returns the first element, in array order, that occurs anywhere inside cName. For cName
	 * "主变压器总装" and ["变压器","总装"] it returns "变压器". Blank input or no match gives "", and an
	 * empty-string element matches any non-blank cName.
	 */
	public static  String inArray2(String cName,String[] bomNames){
		if(cName==null||isEmpty(cName)||bomNames==null||bomNames.length==0){
			return "";
		}
		
		for(String bomName:bomNames){
			if(cName.indexOf(bomName)!=-1)
				{
					return bomName;
				}
		}
		return "";
	}
	/**
	 * Same containment test as inArray2 but gives a boolean and logs the outcome; blank cName or
	 * an empty array gives false.
	 */
	public static  boolean inArray(String cName,String[] bomNames){
		if(cName==null||isEmpty(cName)||bomNames==null||bomNames.length==0){
			return false;
		}
		
		for(String bomName:bomNames){
			if(cName.indexOf(bomName)!=-1)
				{
					System.out.println(cName+"|"+"包含:"+Arrays.toString(bomNames));
					return true;
				}
		}
		System.out.println(cName+"|"+"不包含:"+Arrays.toString(bomNames));
		return false;
	}
	/**
	 * List form of inArray without logging; the list is checked in order and the first contained
	 * element ends the loop.
	 */
	public static  boolean inArray(String cName,List<String> bomNames){
		if(cName==null||isEmpty(cName)||bomNames==null||bomNames.size()==0){
			return false;
		}
		
		for(String bomName:bomNames){
			if(cName.indexOf(bomName)!=-1)
				{
					return true;
				}
		}
		return false;
	}
	
	/**
	 * 返回数组中第一次检索到内容的下标
	 * @param cName
	 * @param bomNames
	 * @return
	 */
	public static  int getArrayIndex(String cName,List<String> bomNames){
		if(cName==null||isEmpty(cName)||bomNames==null||bomNames.size()==0){
			return -1;
		}
		
		for(String bomName:bomNames){
			if(cName.indexOf(bomName)!=-1)
				{
					return bomNames.indexOf(bomName);
				}
		}
		return -1;
	}
	
	/**
	 * 检查数组中元素
	 * @param cName
	 * @param bomNames
	 * @return
	 */
	public static  String inArray2(String cName,List<String> bomNames){
		if(cName==null||isEmpty(cName)||bomNames==null||bomNames.size()==0){
			return "";
		}
		
		for(String bomName:bomNames){
			if(cName.indexOf(bomName)!=-1)
				return bomName;
		}
		return "";
	}
	
	/**
	 * 获取界面值
	 * @param session
	 * @param obj
	 * @return
	 */
	public static String getFieldValue(TCSession session,Object obj) {
		String result = null;
		 if (obj instanceof JTextField) {
			result = ((JTextField)obj).getText();
		  }else if(obj instanceof JTextArea){
		    result = ((JTextArea)obj).getText();
		    // Line breaks are removed from text areas before trimming, so multi-line input becomes
		    // one line.
		    result = result.replaceAll("\r|\n", "");
		    result = result.trim();
		  }else if(obj instanceof LOVUIComponent){
		    Object value = ((LOVUIComponent) obj).getValue();
		    if (value != null) {
		      result = value.toString();
		    }
		  }else if(obj instanceof LOVDisplayer){
		    Object displayer = obj;
		    Object selected = ((LOVDisplayer) displayer).getSelectedValue();
		    Object[] selectedArr = Utilities.getArray(selected);
		    // Multiple LOV selections are joined with the separator taken from the
		    // WSOM_find_list_separator preference; a date selection uses the displayer's own
		    // display text instead.
		    if (selectedArr.length>0) {
				Object firstValue = selectedArr[0]; 
				if (firstValue instanceof Date) {
					result = ((LOVDisplayer) displayer).getSelectedDisplayValue();
				} else {
					String separator = session.getPreferenceService().getStringValue("WSOM_find_list_separator");
					result = Utilities.getStringForArray(selectedArr, separator);
				}
			}
		  }else if(obj instanceof JTextArea){
		    result = ((JTextArea) obj).getText();
		  }else if(obj instanceof DateComponent){
		    Object dateValue = ((DateComponent) obj).getDateViewModel().getDate();
		    Object formatter = ((DateComponent) obj).getDateViewModel().getFormatter();
		    // A set date with a SimpleDateFormat formatter is rewritten in the session's default
		    // date format; otherwise the model's date string is used as shown.
		    if(dateValue == null || formatter == null || !(formatter instanceof SimpleDateFormat)){
		      result = ((DateComponent) obj).getDateViewModel().getDateString();        
		    }else{
		      TCDateFormat tcDateFormat = session.askTCDateFormat();
		      SimpleDateFormat defaultFormat = tcDateFormat.askDefaultDateFormat();
		      result = defaultFormat.format((Date)dateValue);
		    }
		  }else if(obj instanceof JComboBox){
		    result = ((JComboBox) obj).getName();
		    // The selected item is cast to String, so a combo box holding other object types
		    // throws ClassCastException; no selection gives null.
		    result = (String) ((JComboBox) obj).getSelectedItem();
		  }
		  return result == null? null : result.trim();
	}
	
	/**
	 * 弹出窗口信息
	 * @param dialog 弹窗
	 * @param msg 提示信息
	 */
	public static void info(AbstractAIFDialog dialog, String msg)
	{
		MessageBox.post(dialog, msg, "", 2);
	}
	
	/**
	 * 弹出警告窗口
	 * @param dialog 弹窗
	 * @param msg 提示信息
	 */
	public static void warn(AbstractAIFDialog dialog, String msg)
	{
		MessageBox.post(dialog, msg, "", 4);
	}
	/**
	 * 弹出错误提示窗口
	 * @param dialog 弹窗
	 * @param msg 提示信息
	 */
	public static void error(AbstractAIFDialog dialog, String msg)
	{
		MessageBox.post(dialog, msg, "", 1);
	}
	
	/**
	 * 查询
	 * @param session
	 * @param queryName
	 * @param fields
	 * @return
	 * @throws Exception
	 */
	public static TCComponentContextList query(TCSession session,String queryName, Map<String,String> fields) throws Exception{
		// Both arrays come from the same unchanged map, and its keySet and values iterate in the
		// same order, so keys[i] pairs with vals[i] as the query's entry names and values.
		String[] keys = fields.keySet().toArray(new String[0]);
		String[] vals = fields.values().toArray(new String[0]);
		TCComponentQueryType queryType = (TCComponentQueryType) session.getTypeComponent("ImanQuery");
		TCComponentQuery query = (TCComponentQuery) queryType.find(queryName);
		
		// A saved query that cannot be found raises an Exception naming it instead of returning an
		// empty list.
		if(query==null)
			throw new Exception("查询不存在："+queryName);
		// The query type's cache is cleared before the query runs.
		queryType.clearCache();
		return query.getExecuteResultsList(keys, vals);
	}

	/**
	 * An object is returned only when propName equals the property's display name and propValue
	 * equals the property's stored value.
	 */
	public static TCComponent getICSProperty(
			TCComponentItemRevision rev, String classId, String propName,String propValue) throws Exception {
		// Searches like the three-argument form but also needs the stored value to equal propValue
		// exactly. The result is the object the ICO classifies, null if no attribute matches.
		TCComponentICO[] icos = rev.getClassificationObjects();
		if(icos==null||isEmpty(classId)||isEmpty(propName))
			return null;
		System.out.println("查询分类属性："+rev+"|"+classId+"|"+propName);
		for (int i = 0; i < icos.length; i++) {
			TCComponentICO ico = icos[i];
			System.out.println("找到分类："+ico.getClassId());
			if (classId.equals(ico.getClassId())||ico.getClassId()==null) {
				ICSProperty[] ics = ico.getICSProperties(true);
				ICSPropertyDescription[]icsp =ico.getICSPropertyDescriptors();
				for (ICSPropertyDescription icsPropertyDescription : icsp){
	            		String name =icsPropertyDescription.getDisplayName();  
	            		System.out.println(">> 找到分类属性："+name);
	            		if(propName.equals(name))
	            		{
	            			for (ICSProperty icsProperty : ics) {
	            				if(icsProperty.getId()==icsPropertyDescription.getId()&&propValue.equals(icsProperty.getValue()))
	            					return ico.getClassifiedObject();
	            			}
	            		}
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据单位符号获取uom，为空时默认TAI
	 * @param session
	 * @param unit
	 * @return
	 */
	public static TCComponent getUOM(TCSession session,String unit) {

		try {
			TCComponentUnitOfMeasureType uomType = (TCComponentUnitOfMeasureType) session.getTypeComponent("UnitOfMeasure");
			// Scans every unit of measure and compares its symbol exactly; null or "" is replaced
			// by "TAI" first. No match, or a TCException, which is printed, gives null.
			TCComponent[] uoms = uomType.extent();
			if(unit== null|| unit.equals(""))
				unit = "TAI";
			for (int i=0;i<uoms.length;i++)
			{
				if(unit.equals(uoms[i].getProperty("symbol")))
				{
					return uoms[i];
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	/**
	 * Null-safe date formatting: a null format or date gives "".
	 */
	public static String getDate(SimpleDateFormat sdf,Date date){
		if(sdf==null||date==null)
			return "";
		return sdf.format(date);
	}
	
	/**
	 * 获取lov
	 * @param session
	 * @param lovName
	 * @return
	 */
	public static TCComponentListOfValues getLov(TCSession session, String lovName) {
		try {
			TCComponentListOfValuesType lovType = (TCComponentListOfValuesType) session.getTypeComponent("ListOfValues");
			TCComponentListOfValues[] lov = lovType.find(lovName);
			if(lov.length<=0)
				return null;
			return lov[0];
		} catch (TCException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取首选项
	 * @param session
	 * @param prefName
	 * @return
	 */
	public static String[] getPrefValues(TCSession session, String prefName) throws Exception {
		// Returns every string value of the preference.
		TCPreferenceService ps = session.getPreferenceService();
		return ps.getStringValues(prefName); 							//指定的 preference 名称，返回 preference 值
	}
	
	/**
	 * 创建文件夹或文件夹类型对象
	 * @param theSession
	 * @param name
	 * @param type
	 * @return
	 * @throws TCException
	 */
	public static TCComponentFolder createFolder(TCSession theSession,String name,String type) throws TCException{
		TCComponentFolder folder = null;
		// Types other than "Folder" (compared ignoring case) go through the generic create path
		// with only object_name set; plain folders use the folder type's create call.
		if(!type.equalsIgnoreCase("Folder")){
			
			List<ICreateInstanceInput> input = new ArrayList<ICreateInstanceInput>();
			BOCreateDefinition itemDef = (BOCreateDefinition) BOCreateDefinitionFactory.getInstance().getCreateDefinition(theSession,type);
			CreateInstanceInput createInput = new CreateInstanceInput(itemDef);
			createInput.add("object_name",name);
			input.add(createInput);
			List list1 = SOAGenericCreateHelper.create(theSession,itemDef,input);
			Iterator iterator = list1.iterator();
			TCComponent component = null;
			// The first created object that is a folder is used; if none is a folder, the last
			// created object is cast and throws ClassCastException, and an empty result gives
			// null.
			while(iterator.hasNext()) {
				component = (TCComponent)iterator.next();
				if(component instanceof TCComponentFolder)
					break;
			}

			folder =(TCComponentFolder) component;
		
		}
        else{
        	System.out.println("创建基本文件夹类型");
        	System.out.println("Folder");
            TCComponentFolderType tccomponentfoldertype = (TCComponentFolderType)theSession.getTypeComponent("Folder");
            folder = tccomponentfoldertype.create(name, null, "Folder");
            System.out.println("Folder:"+folder);
        }
		System.out.println("folder:"+folder);
		return folder;
	}
	
	/**
	 * Uses the current application's session and calls the open or close user service with the
	 * single argument "origin"; any failure is printed and not rethrown, so callers cannot tell
	 * whether the switch took effect.
	 */
	public static void setByPass(boolean val){
		TCUserService userservice = null;
		if(userservice == null)
			userservice = ((TCSession) AIFUtility.getCurrentApplication().getSession()).getUserService();
		Object[] obj = new Object[1]; 
		obj[0] =  "origin"; 
		try {
			if(val){
				 userservice.call( "CONNOR_open_bypass", obj);
				 System.out.println("旁路已开启");
			}
			 else{
				 userservice.call("CONNOR_close_bypass", obj);
				 System.out.println("旁路已关闭");
			 }
		} catch (Exception e) {
			e.printStackTrace(); 
		} 
	}
	
	/**
	 * Returns the stored values of the first LOV with that name, not the display texts; no LOV, or
	 * a TCException, gives null.
	 */
	public static String[] getLOVValues(String lovName,TCSession session){
		try {
			TCComponentListOfValuesType lovType = (TCComponentListOfValuesType) session.getTypeComponent("ListOfValues");
			TCComponentListOfValues[] lov = lovType.find(lovName);
			if(lov.length<=0)
				return null;
			ListOfValuesInfo listOfValues = lov[0].getListOfValues();
			String realval[] = listOfValues.getStringListOfValues();
			return realval;
		} catch (TCException e) {
			e.printStackTrace();
			
		}
		return null;
	}
	
	/**
	 * 启动工作流
	 * @param session
	 * @throws Exception
	 */
	public static void createProcess(TCSession session,TCComponent target,String templateName) throws Exception
	{
		// For the "TCM Release Process" template an already released target is skipped, so no
		// second release process starts for it; other templates always start.
		if(templateName.equals("TCM Release Process"))
		{
			TCComponent[] comps = target.getRelatedComponents("release_status_list");
			if(comps.length>0)
				return;
		}
		WorkflowService wfService = WorkflowService.getService(session);
        Workflow.ContextData contextData = new Workflow.ContextData();
        contextData.processTemplate = templateName;
        contextData.subscribeToEvents = false;
        contextData.subscriptionEventCount = 0;
        contextData.attachmentCount = 1;
        // One attachment: the target's UID with attachment type 1. Every overload passes the same
        // fixed instance name.
        contextData.attachments = new String[] {target.getUid()};  
        contextData.attachmentTypes = new int[] {1};
        Workflow.InstanceInfo inst = wfService.createInstance(true, "", templateName,"createInstance", "EPLAN编码申请流程", contextData);
          
        // Partial errors that carry message text from instance creation are raised as an
        // Exception.
        ThrowServiceDataError(inst.serviceData);
	}
	
	/**
	 * 启动工作流
	 * @param session
	 * @throws Exception
	 */
	public static void createProcessSAP(TCSession session,List<String> materialNos,Map<String,TCComponent> gy_meops,String txtPath) throws Exception
	{
		// Progress goes to the text file at txtPath through TXTUtil before and after the release.
		TXTUtil.writeTXT(txtPath, "开始发布工艺路线-->");
		if(gy_meops==null||gy_meops.size()==0)
		{
			TXTUtil.writeTXT(txtPath, "工艺路线发布结束-->");
			return;
		}
			
		String templateName = "TCM Release Process";
		String materialNo = "";
		TCComponent meop = null;
		List<String> list = new ArrayList<>(32);
		for (int i = 0, len = materialNos.size(); i < len; i++) {
			materialNo = materialNos.get(i);
			meop = gy_meops.get(materialNo);
			// For each material number in list order, its process is skipped if absent, already
			// released, or already queued under the same UID. Materials M1→P, M2→P and M3→Q, where
			// Q is released, queue only P.
			if(meop==null||isTCM(meop)||list.contains(meop.getUid()))
				continue;
			list.add(meop.getUid());
			TXTUtil.writeTXT(txtPath, meop + "-->发布");
		}
		// When nothing is left to release the method returns here, so the closing log line is not
		// written.
		if(list.size()==0)
			return;
		WorkflowService wfService = WorkflowService.getService(session);
		Workflow.ContextData contextData = new Workflow.ContextData();
		contextData.processTemplate = templateName;
		contextData.subscribeToEvents = false;
		contextData.subscriptionEventCount = 0;
		int size = list.size();
		contextData.attachmentCount = size;
		String[] uids = list.toArray(new String[size]);
		int[] types = new int[size];
		for (int i = 0; i < size; i++) {
			types[i] = 1;
		}
		contextData.attachments = uids;
		contextData.attachmentTypes = types;
		// All queued processes are attached to one workflow instance, each with attachment type 1.
		Workflow.InstanceInfo inst = wfService.createInstance(true, "", templateName,
				"createInstance", "EPLAN编码申请流程", contextData);

		ThrowServiceDataError(inst.serviceData);
		TXTUtil.writeTXT(txtPath, "工艺路线发布结束-->");
	}
	
	/**
	 * 批量发布
	 * @param session
	 * @param targets
	 * @param templateName
	 * @throws Exception
	 */
	public static void createProcess(TCSession session,List<TCComponentMEProcessRevision> targets,String templateName,String txtPath) throws Exception
	{
		// Starts one workflow on all targets together, with no release check. Each target is
		// logged to txtPath unless the path is blank.
		if(targets==null||targets.size()==0)
			return;
        WorkflowService wfService = WorkflowService.getService(session);
        Workflow.ContextData contextData = new Workflow.ContextData();
        contextData.processTemplate = templateName;
        contextData.subscribeToEvents = false;
        contextData.subscriptionEventCount = 0;
        int size = targets.size();
        contextData.attachmentCount = size;
        String[] uids = new String[size];
        int[] types = new int[size];
        for(int i=0,len=targets.size();i<len;i++)
        {
        	if(!isEmpty(txtPath))TXTUtil.writeTXT(txtPath,targets.get(i)+"-->发布");
        	uids[i] = targets.get(i).getUid();
        	types[i] = 1;
        }
        contextData.attachments = uids;  
        contextData.attachmentTypes = types;
        Workflow.InstanceInfo inst = wfService.createInstance(true, "", templateName,"createInstance", "EPLAN编码申请流程", contextData);
          
        ThrowServiceDataError(inst.serviceData);
	}
	
	/**
	 * 启动工作流
	 * @param session
	 * @throws Exception
	 */
	public static void createProcess(TCSession session,List<TCComponent> targets,String templateName) throws Exception
	{
		// Same single-instance start as the process-revision overload, for any component type and
		// without logging.
		if(targets==null||targets.size()==0)
			return;
        WorkflowService wfService = WorkflowService.getService(session);
        Workflow.ContextData contextData = new Workflow.ContextData();
        contextData.processTemplate = templateName;
        contextData.subscribeToEvents = false;
        contextData.subscriptionEventCount = 0;
        int size = targets.size();
        contextData.attachmentCount = size;
        String[] uids = new String[size];
        int[] types = new int[size];
        for(int i=0,len=targets.size();i<len;i++)
        {
        	uids[i] = targets.get(i).getUid();
        	types[i] = 1;
        }
        contextData.attachments = uids;  
        contextData.attachmentTypes = types;
        Workflow.InstanceInfo inst = wfService.createInstance(true, "", templateName,"createInstance", "EPLAN编码申请流程", contextData);
          
        ThrowServiceDataError(inst.serviceData);
	}
	
	/**
	 * 抛出错误信息
	 * @param data
	 * @throws Exception
	 */
	public static void ThrowServiceDataError(ServiceData data) throws Exception
    {
        if(data.sizeOfPartialErrors() > 0)
        {
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < data.sizeOfPartialErrors(); i++)
                for(String msg : data.getPartialError(i).getMessages())
                    sb.append(msg + "\n");

            if(sb.length() > 0)
                throw new Exception(sb.toString());
        }
    }
	
	public static TCComponentItemRevision getLastRev(TCComponentItem item) throws TCException
	{
		TCComponentItemRevision rev = null;
		TCComponentItemRevision revs[] = item.getWorkingItemRevisions();
		if(revs.length > 0)
		{
			rev = revs[0];
			String rev_id1 = rev.getProperty("item_revision_id");
			for(int i = 0; i < rev_id1.length(); i++)
			{
				if(rev_id1.charAt(i) <= '9' && rev_id1.charAt(i) >= '0')
				{
					int idx = i;
					break;
				}
			}

			for(int idx = 1; idx < revs.length; idx++)
			{
				String rev_id2 = revs[idx].getProperty("item_revision_id");
			}

		}
		return null;
	}
	
	/**
	 * 获取分类对象
	 * @param classID
	 * @param session
	 * @return
	 * @throws TCException
	 */
	public static List<TCComponent> getClassObjects(String classID,TCSession session) throws TCException{
		List<TCComponent> lists = new ArrayList<TCComponent>();
		TCClassificationService classificationService = null;
		classificationService = session.getClassificationService();
		ICSSearchResult[] results = classificationService.searchICOs(classID, null, 0);
		if(results!=null&&results.length!=0){
			System.out.println(" 搜索得到的结果为:"+results.length);
			ArrayList<String> classs = new ArrayList();
			
			for(int i=0;i<results.length;i++){
				String icoUID = results[i].getIcoUid();
				TCComponentICO ico = (TCComponentICO)session.stringToComponent(icoUID);  //没用上
				System.out.println("results[i]:"+results[i]);
				System.out.println("WSO_PUID="+results[i].getWsoUid());
				System.out.println();
				TCComponent com1 = session.stringToComponent(results[i].getWsoUid());
				String properyValue = com1.getProperty("item_id");
				
				lists.add(com1);
			}
			return lists;
		}
		else{
			System.out.println(" 搜索得到的结果为0");
			return null;
		}
	}
	
	/**
	 * 获取分类对象
	 * @param classID
	 * @param session
	 * @param processID
	 * @return
	 * @throws TCException
	 */
	public static TCComponent getClassObject(String classID,TCSession session,String processID) throws TCException{
		TCComponent tcComponent=null;
		
		TCClassificationService classificationService = null;
		classificationService = session.getClassificationService();
		ICSSearchResult[] results = classificationService.searchICOs(classID, null, 0);
		if(results!=null&&results.length!=0){
			System.out.println(" 搜索得到的结果为:"+results.length);
			ArrayList<String> classs = new ArrayList();
			for(int i=0;i<results.length;i++){
				TCComponent com1 = session.stringToComponent(results[i].getWsoUid());
				String properyValue = com1.getProperty("item_id");
				if(properyValue.equals(processID))
				{
					return com1;
				}
			}
			return tcComponent;
		}
		else{
			System.out.println(" 搜索得到的结果为0");
			return null;
		}
	}

	/**
	 * Maps each stored LOV value to its display text; a missing LOV gives an empty map.
	 */
	public static Map<String, String> getUnitValue_display(TCSession seesion,String lovProp) throws TCException {
		Map<String, String> value_displays = new HashMap<String, String>();
		TCComponentListOfValues unitLov = KUtil.getLov(seesion, lovProp);
		if (unitLov != null) {
			ListOfValuesInfo listOfValues = unitLov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			for (int i = 0; i < realval.length; i++) {
				String disval = listOfValues.getDisplayableValue(realval[i]);
				value_displays.put(realval[i], disval);
			}
			return value_displays;
		} else
			return value_displays;
	}
	
	/**
	 * Reverse of getUnitValue_display: maps display text to stored value; if two stored values
	 * share a display text, the later one overwrites the earlier.
	 */
	public static Map<String, String> getLOVDisplay_value(TCSession seesion, String lovProp)
			throws TCException {
		Map<String, String> Display_values = new HashMap<String, String>();
		TCComponentListOfValues unitLov = KUtil.getLov(seesion, lovProp);
		if (unitLov != null) {
			ListOfValuesInfo listOfValues = unitLov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			for (int i = 0; i < realval.length; i++) {
				String disval = listOfValues.getDisplayableValue(realval[i]);
				Display_values.put(disval, realval[i]);
			}
			return Display_values;
		} else
			return Display_values;
	}
	
	/**
	 * 停止表格编辑
	 * @param t_proc
	 */
	public static void stopTableEditing(JTable t_proc) {
		// Stops the active cell editor so its pending value reaches the model before the caller
		// reads the table; an editor that rejects its value keeps editing.
		if (t_proc.isEditing()) {
			int row = t_proc.getEditingRow();
			int col = t_proc.getEditingColumn();
			t_proc.getCellEditor(row, col).stopCellEditing();
		}
	}
	
	/**
	 * Reads the database_tc preference and asks SqlUtil for a connection with those values; true
	 * means a connection object came back.
	 */
	public static boolean checkTCConnection(TCSession session) throws Exception{
		TCPreferenceService ps = session.getPreferenceService();
		String[] prefs = ps.getStringValues("database_tc");
		Connection conn = SqlUtil.getTCDataConnection(prefs);
		if (conn!=null) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 判断对象是否有BOM
	 * @param rev
	 * @return
	 * @throws TCException 
	 */
	public static boolean isHaveBOMView(TCComponentItemRevision rev) throws TCException {
		if (rev == null) {
			return false;
		}
		// The first object under structure_revisions shows that the revision has a BOM view.
		TCComponent bom = rev.getRelatedComponent("structure_revisions");
		if (bom != null) {
			return true;
		} 
			return false;	
	}
	
	/**
	 * 获取BOM视图
	 * @param rev
	 * @return
	 * @throws TCException
	 */
	public static TCComponent getRevBOMView(TCComponentItemRevision rev) throws TCException {
		// Same lookup as isHaveBOMView, returning the BOM view itself or null.
		if (rev == null) {
			return null;
		}
		TCComponent bom = rev.getRelatedComponent("structure_revisions");
		if (bom != null) {
			return bom;
		} 
			return null;	
	}
	
	public static void changeDatasetRefNames(TCComponentDataset dataset,
			String old_name, String new_name) throws TCException {
		// Renames each named reference whose original file name contains old_name. contains tests
		// the literal text, but replaceAll treats old_name as a regular expression, so "1.0" also
		// replaces "1x0" elsewhere in the name.
		TCComponent[] refs = dataset.getNamedReferences();
		for (TCComponent ref : refs) {
			System.out.println("ref type:"+ref.getType());
			try {
				String ref_name = ref.getProperty("original_file_name");
				if (ref_name.contains(old_name)) {
					ref_name = ref_name.replaceAll(old_name, new_name);
					// Each reference is locked, changed, saved, unlocked and refreshed in that
					// order; an exception on one reference is printed and the loop continues with
					// the next.
					ref.lock();
					ref.setProperty("original_file_name", ref_name);
					ref.save();
					ref.unlock();
					ref.refresh();
				}
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		}
		// The dataset is refreshed once after all references so it shows their new names.
		dataset.refresh();
	}
	
	/**
	 * 获取用户
	 * @param userID
	 * @param session
	 * @return
	 * @throws Exception
	 */
	public static TCComponentUser getUser(String userID,TCSession session) throws Exception{
		// Runs the saved query "__WEB_find_user" with its "用户 ID" entry and keeps the first result
		// only if it is a user; otherwise null.
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("用户 ID", userID);
	
		TCComponentUser user = null;
		TCComponentContextList contexts = KUtil.query(session, "__WEB_find_user", fields);
		System.out.println("开始查询:"+contexts.getListCount());
		if(contexts.getListCount()>0)
		{
			if(contexts.get(0).getComponent() instanceof TCComponentUser)
			{
				user = (TCComponentUser) contexts.get(0).getComponent();
			}
			System.out.println("用户:"+user);
		}
		return user;
	}
	
	/**
	 * Treated as standard: non-space text, then "-" or ".", then three or four digits at the end,
	 * e.g. "XYZ-123" or "XYZ.1234".
	 */
	private static String[] match_standards = {"\\S+-\\d{3,4}$","\\S+\\.\\d{3,4}$"};
	/**
	 * Treated as non-standard: five digits after a hyphen, or three or more digits followed by one
	 * non-space character after "-" or ".", e.g. "XYZ-12345" or "XYZ-123A".
	 */
	private static String[] match_notStandards = {"\\S+-\\d{5}$","\\S+-(\\d{3,}\\S)$","\\S+\\.(\\d{3,}\\S)$"};
	/**
	 * 判断图号是否为非标图
	 * @param item_id
	 */
	public static boolean isNonStandardDesign(String item_id){
		//11位字母或数字为标准图
		if(item_id.matches("^[0-9A-Za-z]{11}$"))
		{
			return false;
		}
		//XXXXXXXXXXX-XXXX 非标图
		if(item_id.matches("^[0-9A-Za-z]{11}+-\\d{4,}$"))
		{
			return true;
		}
		for (int i=0,len = match_standards.length;i<len;i++){
			if(item_id.matches(match_standards[i]))
			{
				System.out.println(item_id+"匹配标准图:"+match_standards[i]);
				return false;
			}
		}
		for (int i=0,len = match_notStandards.length;i<len;i++){
			if(item_id.matches(match_notStandards[i]))
			{
				System.out.println(item_id+"匹配非标图:"+match_notStandards[i]);
				return true;
			}
		}
		System.out.println("没有匹配到");
		return false;
		
	}
	
	/**
	 * 获取流水号
	 * @return
	 * @throws SQLException
	 */
	public static int getCode() throws SQLException{
		// Takes the next value of the database sequence through SqlUtil; with no row the result is
		// 0. SqlUtil.free is called after the read.
		String sql = "select CHINT_MATERIAL_SEQ.nextval as sid from dual";
		ResultSet rs = SqlUtil.read(sql);
		Object[] os = new Object[1];
		int code = 0;
		if (rs.next()) {
			code = rs.getInt(1);
			System.out.println("code:"+code);
		}
		SqlUtil.free();
		return code;
	}
	
	public static int getCode3() throws SQLException{
		String sql = "select max(\"Code\") m_code from infodba.CHINT_MATERIAL ";
		ResultSet rs = SqlUtil.read(sql);
		
		String sql2 = "insert into infodba.CHINT_MATERIAL(\"Code\") values(?)";
		Object[] objs = new Object[1];
		if (rs.next()) {
			int code = rs.getInt(1)+1;
			objs[0]=code;
			SqlUtil.write(sql2, objs);
			return code;
		}else {
			objs[1]=0;
			SqlUtil.write(sql2, objs);
			 
			return 0;
		}
	}
	
	/**
	 * 递归删除树节点
	 */
	public static void recurRemove(DefaultTreeModel model,
			DefaultMutableTreeNode node, DefaultTableModel tm_part) {
		
		// Walks the children of node from last to first. Each child's table row is found by
		// comparing its BomBean index with the BYProcBean index in column 0; that bean is marked
		// invisible and the row removed.
		int count = model.getChildCount(node);
				
		for (int i = count - 1; i > -1; i--) {
			
			DefaultMutableTreeNode temp = (DefaultMutableTreeNode) model
			.getChild(node, i);
			int index = -1;
			int rowCount = tm_part.getRowCount();
			for (int j = 0; j < rowCount; j++) {
				BYProcBean bean = (BYProcBean) tm_part.getValueAt(j, 0);
				if ( ((BomBean)temp.getUserObject()).getIndex() == bean.getIndex()) {
					index = j;
					//设置为不可见
					bean.isVisible = false;
					//移除MBOM表视图 
					tm_part.removeRow(j);
					break;
				}
			}
			// Recursion happens only when the child had a row, so children whose rows are not in
			// the table are not searched further.
			if (index != -1) {
				recurRemove(model,temp,tm_part);
			}
		}
		
	}
	
	/**
	 * 递归增加MBOM零组件
	 */
	public static void recurAdd(JTree tree, TreePath path,
			DefaultTreeModel model, DefaultMutableTreeNode node,
			DefaultMutableTreeNode parent, DefaultTableModel tm_part,
			Map<BomBean, BYProcBean> bomLink_maps) throws Exception {
		// Finds the row of parent by index and inserts rows for node's children after it. Each row
		// comes from the BYProcBean linked to the child's BomBean in bomLink_maps, using
		// getGYRowData.
		int count = model.getChildCount(node);
		
		int rowCount = tm_part.getRowCount();
		int index = -1;
		for (int i = 0; i < rowCount; i++) {
			
			if (((BomBean) parent.getUserObject())
					.getIndex() == ((BYProcBean) tm_part.getValueAt(i, 0))
					.getIndex()) {
				index = i + 1;
				break;
			}
		}
		System.out.println("index:"+index);
		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode temp = (DefaultMutableTreeNode) model.getChild(node, i);
			boolean expanded = tree.isExpanded(path.pathByAddingChild(temp));
			TreePath tempPath = path.pathByAddingChild(temp);
			boolean expanded1 = tree.isExpanded(tempPath);
			System.out.println("temp:"+temp);
			System.out.println("expanded:"+expanded1);
			
			BomBean bean = (BomBean) temp.getUserObject();
			
			BYProcBean bean2 = bomLink_maps.get(bean);
			
			tm_part.insertRow(index++, bean2.getGYRowData());
			//如果树节点展开，继续检查
			if (expanded1) {
				recurAdd(tree,tempPath,model,temp,temp,tm_part,bomLink_maps);
			}
			
		}
		
	}
	
	/**
	 * 获取单位对象类型component
	 * @param uomName
	 * @param session
	 * @return
	 * @throws TCException
	 */
	public static TCComponent getUom(String uomName, TCSession session) throws TCException {
		// Exact symbol match over all units; unlike getUOM there is no default symbol, and a
		// TCException propagates. No match gives null.
		TCComponentUnitOfMeasureType uomType = (TCComponentUnitOfMeasureType) session
				.getTypeComponent("UnitOfMeasure");
		TCComponent[] uoms = uomType.extent();
		TCComponent uom = null;
		for (int i = 0; i < uoms.length; i++) {
			 uoms[i].toString();
			if(uoms[i].getProperty("symbol").equals(uomName))
			{
				uom = uoms[i];
				break;
			}
		}
		return uom;
	}

	/**
	 * 递归添加树节点
	 */
	public static void recurAdd2(JTree tree, TreePath path,
			DefaultTreeModel model, DefaultMutableTreeNode node,
			DefaultMutableTreeNode parent, DefaultTableModel tm_part,
			Map<BomBean, BYProcBean> bomLink_maps) throws Exception {
		int count = model.getChildCount(node);
		
		int rowCount = tm_part.getRowCount();
		int index = -1;
		for (int i = 0; i < rowCount; i++) {
			
			if (((BomBean) parent.getUserObject())
					.getIndex() == ((BYProcBean) tm_part.getValueAt(i, 0))
					.getIndex()) {
				index = i + 1;
				break;
			}
		}
		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode temp = (DefaultMutableTreeNode) model.getChild(node, i);
			boolean expanded = tree.isExpanded(path.pathByAddingChild(temp));
			TreePath tempPath = path.pathByAddingChild(temp);
			boolean expanded1 = tree.isExpanded(tempPath);
			
			BomBean bean = (BomBean) temp.getUserObject();
			
			BYProcBean bean2 = bomLink_maps.get(bean);
			bean2.isVisible = true;
			tm_part.insertRow(index++, bean2.getRowData());
			//如果树节点展开，继续检查
			if (expanded1) {
				recurAdd2(tree,tempPath,model,temp,temp,tm_part,bomLink_maps);
			}
			
		}
		
	}
	
	/**
	 * 关闭等待窗口
	 */
	public static void closeMyProgressBar(MyProgressBarCompent my) {
		try {
			// Only hides the progress window; a null window is just logged, and any exception
			// while hiding is printed.
			if (my != null) {
				my.setVisible(false);
				System.out.println("--关闭窗口--");
			} else {
				System.out.println("窗口为空");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取TABLE一列的表格值
	 * @param rowCout
	 * @param col
	 * @param list
	 * @param table
	 * @return
	 */
	public static List<String> getColumnValues(int rowCout,
			int col, List<String> list, JTable table) {
		// Clears and refills the caller's list, which is also returned; null cells become "".
		// rowCout must not exceed the table's row count.
		list.clear();
		Object obj = null;
		for (int i = 0; i < rowCout; i++) {
			obj = table.getValueAt(i, col);
			if (obj == null) {
				list.add("");
			} else {
				list.add(String.valueOf(obj));
			}
		}
		return list;
	}
	
	public static boolean isInProcess(TCComponent comp) throws Exception{
		// Any object under fnd0MyWorkflowTasks is taken to mean the component is in a workflow.
		TCComponent process = comp.getRelatedComponent("fnd0MyWorkflowTasks");
		if (process != null) {
			return true;
		} else {
			return false;
		}
	}
	

	/**
	 * 表格设置编辑
	 * @param row
	 * @param col
	 * @param table
	 */
	public static void setTableEditting(int row, int col,
			JTable table) {
		
		// Selects the cell, starts editing, moves focus to the editor and selects all its text
		// when the component at the editor's top-left corner is a text component.
		table.changeSelection(row, col, false, false);
		
		table.editCellAt(row, col);
		if (table.editCellAt(row, col)) {
			Component editor = table.getEditorComponent();
			editor.requestFocusInWindow();
			Component c = editor.getComponentAt(0,0);
			if(c != null && c instanceof JTextComponent)
                ((JTextComponent)c).selectAll();
		}
	}
	
	/**
	 * 检查是否关联工艺
	 * @param comp
	 * @return
	 * @throws Exception
	 */
	public static boolean isHaveMeProcess(TCComponent comp) throws Exception{
		// True when at least one process revision refers to comp through IMAN_METarget.
		AIFComponentContext[] meops = comp
				.whereReferencedByTypeRelation(
						new String[] { "MEProcessRevision" },
						new String[] { "IMAN_METarget" });
		if (meops == null || meops.length == 0)
			return false;
		else
			return true;
	}
	
	/**
	 * 选择本地目录路径,
	 * @param parent
	 * @return
	 */
	public  static File chooseDirectory(Component parent) {

		
		// The chooser opens at the file-system view's home directory and accepts directories only.
		FileSystemView fsv = FileSystemView.getFileSystemView();  //注意了，这里写的是获取FileSystemView的实例 
		String deskPath = fsv.getHomeDirectory().getPath();
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(new File(deskPath));
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);  //设置弹框显示内容，只有文件夹
		int state = fileChooser.showOpenDialog(parent);   
		// Only cancel gives null; any other result returns whatever file the chooser holds as
		// selected.
		if (state == JFileChooser.CANCEL_OPTION) {   //点击取消，返回
			return null;
		}
		return  fileChooser.getSelectedFile();
	}
	
	/**
	 * 打开选中文件
	 * @param file
	 * @throws Exception
	 */
	public  static void openFile(File file) throws Exception{
		// A null or missing file does nothing; otherwise the path is passed, in quotes, to the
		// Windows command shell's start command.
		if (file==null||!file.exists()) {
			return;
		}
		 
		Runtime.getRuntime().exec("cmd /c start /b call \"" + file.getAbsolutePath() + "\"");
	}
	
	/**
	 * 字符写入文件
	 * @param txtFile
	 * @param content
	 * @throws Exception
	 */
	public static void WriteToFile(File txtFile,String content) throws Exception{
		BufferedWriter writer = null;
		try {
			// Overwrites txtFile with content in UTF-8; the writer is closed in finally even when
			// writing fails.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(txtFile),StandardCharsets.UTF_8));
			writer.write(content);
			writer.flush();
		} finally {
			if (writer!=null) {
				writer.close();
			}
		}
	}
	
	public static String itemExistTC(String item_id,String[] prefs) throws Exception {
		
		// Gives an Exception when no connection can be made with the given preference values.
		Connection conn = SqlUtil.getTCDataConnection(prefs);
		if (conn == null) {
			throw new Exception("TC数据库连接失败");
		}
		// 按ID查询零组件PUID，单引号转义以防注入
		String safeId = item_id == null ? null : item_id.replace("'", "''");
		String sql = "SELECT PUID FROM PITEM where PITEM_ID='" + safeId
				+ "'";

		// Returns the PUID of the first PITEM row with that item id, or "" when there is none;
		// SqlUtil.free is called after the read.
		ResultSet rs = SqlUtil.read(sql);
		String puid = "";
		if (rs.next()) {
			puid = rs.getString(1);
		}
		SqlUtil.free();
		return puid;
	}
	
	/**
	 * 根据名称引用的对象模糊查询
	 * 
	 * @param name
	 * @param comp
	 * @return
	 * @throws Exception
	 */
	public static TCComponent getTargetRefByName(String name, TCComponent comp)
			throws Exception {
		// Searches every object that refers to comp, of any type and through any relation, and
		// returns the first whose name contains the given text, or null.
		AIFComponentContext[] refs = comp.whereReferencedByTypeRelation(null,
				null);
		for (int i = 0, len = refs.length; i < len; i++) {
			if (refs[i].getComponent().getProperty("object_name")
					.contains(name)) {
				return (TCComponent) refs[i].getComponent();
			}
		}
		return null;
	}
	/**
	 * 匹配类型
	 * @param type
	 * @param comp
	 * @return
	 * @throws Exception
	 */
	public static TCComponent getTargetRefByType(String type, TCComponent comp)
			throws Exception {
		// Same where-referenced search as getTargetRefByName, but the referrer's type name must
		// equal type exactly.
		AIFComponentContext[] refs = comp.whereReferencedByTypeRelation(null,
				null);
		for (int i = 0, len = refs.length; i < len; i++) {
			if (refs[i].getComponent().getType().equals(type)) {
				return (TCComponent) refs[i].getComponent();
			}
		}
		return null;

	}
	
	/**
	 * 检查用户操作权限
	 * @param comp
	 * @param session
	 * @param rule
	 * @return
	 * @throws Exception
	 */
	public static boolean checkPrivilege(TCComponent comp,TCSession session,String rule)throws Exception{
		// Checks the named privilege for the session's current user on comp.
		TCAccessControlService accessService = session.getTCAccessControlService();
		TCComponentUser user = session.getUser();
		return accessService.checkUsersPrivilege(user, comp, rule);
	}
	
	/**
	 * 设置字体为红色
	 * @param str
	 * @return
	 */
	public static String getRedText(String str) {
			
		// Wraps the text in HTML so Swing labels show it red; an empty string stays empty and is
		// not wrapped.
		if (str.length() == 0)
			return "";
		StringBuilder strMess = new StringBuilder();
		strMess.append("<html><body><font color=#FF0000>");
		strMess.append(str);
		strMess.append("</font></body></html>");

		return strMess.toString();
	}
	/**
	 * 比较组
	 * @param comp
	 * @param group
	 * @return
	 * @throws TCException
	 */
	public static boolean isSameGroup(TCComponent comp, TCComponentGroup group) throws TCException {
		// Compares with the owning group by reference, so it relies on the session handing out the
		// same component object for the same group.
		if (group==comp.getRelatedComponent("owning_group")) {
			return true;
		} else {
			return false;
		}
		
	}
	
	 /**
	    * 创建数据集
	    * @param datasetName
	    * @param paths
	    * @param session
	    * @param type
	    * @param ref
	    * @throws TCException
	    */
	   public static TCComponentDataset createDataset(String datasetName,String paths[],TCSession session,String type,String ref) throws TCException{
		   // Creates the dataset with an empty description, then locks it, attaches the files
		   // under the named reference ref, saves and unlocks.
		   TCComponentDatasetType tccomponentDatasetType = (TCComponentDatasetType)session.getTypeComponent("Dataset");
		   TCComponentDataset tccomponentDataset = tccomponentDatasetType.create(datasetName,"", type);
		   tccomponentDataset.lock();
		   tccomponentDataset.setFiles(paths, new String[]{ref});
		   tccomponentDataset.save();
		   tccomponentDataset.unlock();
		   return tccomponentDataset;
	   }
	   
	   /**
	    * 获取相似度（百分比，忽略大小写的编辑距离）
	    * @param str
	    * @param target
	    * @return
	    */
	   public static float getSimilarityRatio(String str, String target) {
			int d[][]; 
			int n = str.length();
			int m = target.length();
			int i;
			int j;
			char ch1; 
			char ch2; 
			int temp; 
			if (n == 0 || m == 0) {
				return 0.0F;
			}
			d = new int[n + 1][m + 1];
			for (i = 0; i <= n; i++) {
				d[i][0] = i;
			}
			for (j = 0; j <= m; j++)
				d[0][j] = j;
			for (i = 1; i <= n; i++) {
				ch1 = str.charAt(i - 1);
				for (j = 1; j <= m; j++) {
					ch2 = target.charAt(j - 1);
					if (ch1 == ch2 || ch1 == ch2 + 32 || ch1 + 32 == ch2) {
						temp = 0;
					} else {
						temp = 1;
					}
					// Each cell takes the cheapest of deleting, inserting or substituting, with
					// substitution free for equal characters.
					d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1),
							d[i - 1][j - 1] + temp);
				}
			}
		    
			return (1 - (float) d[n][m] / Math.max(str.length(), target.length())) * 100F;
		}
	   
	   /**
	    * 处理resultset
	    * @param rs
	    * @param clazz
	    * @return
	    * @throws Exception
	    */
	   public static <T> List<T> handler(ResultSet rs,Class<T> clazz) throws Exception{
		   List<T> list =new ArrayList<T>(); //用于返回的数据集合
	        T t = null;  //用来表示集合之中的每个对象
	        //第一步 ：取得当前rs的描述信息（通过rs找到对应的结果集描述）
	        ResultSetMetaData metaData=rs.getMetaData();
	        while (rs.next()){
	            t=clazz.newInstance();   //实例化对象
	            //第二步： 取得一行数据的所有的字段数（找到关于对象的全部属性）
	            int len = metaData.getColumnCount(); //此处的方式是根据查询结果推算VO类的方式
	            for (int i=0;i<len;i++){
	                //第三步：取得每一个字段的名字
	              String fName = metaData.getColumnName(i+1);
	              // The setter is looked up with a String parameter, so every mapped property
	              // needs a String setter; a column without one throws NoSuchMethodException.
	              Method field =clazz.getMethod("set"+fName.substring(0,1).toUpperCase()+fName.substring(1),fName.getClass());
	              Object obj = rs.getObject(fName);
	              // BigDecimal values, as numeric columns usually arrive, are turned into strings;
	              // other values are passed as they are, so they must already fit the String
	              // setter.
	              if(obj instanceof BigDecimal){
	            	  String value = String.valueOf(obj);
	            	  field.invoke(t, value);
	              }else
	            	  field.invoke(t, rs.getObject(fName));   
	             
	            }
	            list.add(t);
	        }
	        return list;
	   }
	   
	   /**
	    * 初始化对象,创建BOM视图
	    * @param rev
	    * @param session
	    * @throws Exception
	    */
	   public static void createBOMView(TCComponentItemRevision rev,TCSession session) throws Exception{
		// Creates an empty BOM view for rev: the structure request has no children, uses the view
		// type "view", and its boolean flag is true.
		StructureManagement.CreateOrUpdateRelativeStructurePref sPref = new StructureManagement.CreateOrUpdateRelativeStructurePref();
		StructureManagement.CreateOrUpdateRelativeStructureInfo srtuctInfo = new StructureManagement.CreateOrUpdateRelativeStructureInfo();
		List<StructureManagement.RelativeStructureChildInfo> childInfos = new ArrayList<StructureManagement.RelativeStructureChildInfo>();
		srtuctInfo.childInfo = childInfos.toArray(new StructureManagement.RelativeStructureChildInfo[0]);
		srtuctInfo.parent = rev;
		srtuctInfo.precise = false;
		StructureManagementService service = StructureManagementService.getService(session);
		StructureManagement.CreateOrUpdateRelativeStructureResponse resp = service.createOrUpdateRelativeStructure(new StructureManagement.CreateOrUpdateRelativeStructureInfo[]{srtuctInfo},
		"view", true, sPref);
		// Partial errors from the structure service are raised as one Exception.
		throwServiceDataError(resp.serviceData);
	
	}

	/**
	 * 删除目录或文件
	 * @param f
	 */
	public static void removeFiles(File f) {
		// Deletes depth-first: files go at once, and directories are emptied by recursion before
		// being deleted. The results of delete are not checked.
		if (f==null||!f.exists()) {
			return;
		}
		
		if (f.isFile()) {
			f.delete();
		}
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			for (int i = 0, len = files.length; i < len; i++) {
				removeFiles(files[i]);
			}
			f.delete();
		}
	}
	/**
	 * 删除目录或文件
	 * @param filePath
	 */
	public static void removeFiles(String filePath) {
		// String form: a null or blank path does nothing; otherwise it deletes the same way as the
		// File overload.
		if (filePath == null || filePath.trim().length() == 0) {
			return;
		}else {
			File f = new File(filePath);
			if (f==null||!f.exists()) {
				return;
			}
			
			if (f.isFile()) {
				f.delete();
			}
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				for (int i = 0, len = files.length; i < len; i++) {
					removeFiles(files[i]);
				}
				f.delete();
			}
		}
		
	}
	
	/**
	 * 获取本组工艺：the process revision of the current group that targets rev (IMAN_METarget), or null.
	 */
	public static TCComponentMEProcessRevision getGlMeop(TCComponentItemRevision rev, TCSession session) throws TCException {
		AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
		return (TCComponentMEProcessRevision) SAPUtil.getSameGroupProc(meops, session);
	}

	/**
	 * Deletes a fixed local directory tree through removeFiles.
	 */
	public static void main(String[] args) {
		String filePath = "C:\\Users\\demo\\Desktop\\logs";
		removeFiles(filePath);
	}

}
