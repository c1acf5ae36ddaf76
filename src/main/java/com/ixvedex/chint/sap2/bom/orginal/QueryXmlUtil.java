/*
 * Finds a configuration XML file kept in Teamcenter and copies it to the temp directory.
 * GetXMLThroughOption reads an item ID from the RT_ERP_AttributeMapping preference. It then calls
 * getQueryItemRevision, which runs a saved query to get the latest revision of that item. Next it
 * scans the revision's specification-related datasets for one holding a single .xml file. aspass
 * compares today's date text with a date string obtained from XmlParseUtil.
 */
package com.ixvedex.chint.sap2.bom.orginal;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QueryXmlUtil {

	/**
	 * Base path onto which the copied file's timestamped name is appended.
	 */
	private static String tempfile = System.getProperty("java.io.tmpdir");
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHMMSS");
	
	/**
	 * 通过itemid 查询出对应版本的itemrevision
	 * @param itemID
	 * @param session
	 * @return
	 */
	public static TCComponentItemRevision getQueryItemRevision(String itemID,TCSession session){

		System.out.println("进入查询功能，查询OPTION中存放的ITEMID的版本");
		
		TCComponentQueryType imancomponentquerytype = null;
		TCComponentQuery imancomponentquery = null;
		TCComponentItem tcitem = null;
		TCComponentItemRevision tcitemrevision = null;
		TCComponentContextList imancomponentcontextlist = null;
		TCComponent aimancomponent[] = null;
		try {
			// Runs the saved query with localized labels for item ID, name, type, owning user and
			// owning group; only the item ID is constrained, and the others use the wildcard.
			imancomponentquerytype = (TCComponentQueryType)session.getTypeComponent("ImanQuery");
			imancomponentquery = (TCComponentQuery)imancomponentquerytype.find("零组件...");
			TCTextService imantextservice = session.getTextService();
			String as[] = { imantextservice.getTextValue("ItemID"), imantextservice.getTextValue("Name"), imantextservice.getTextValue("Type"), imantextservice.getTextValue("OwningUser"), imantextservice.getTextValue("OwningGroup") };
			String as1[] = { itemID, "*", "*", "*", "*" };
			imancomponentcontextlist = imancomponentquery.getExecuteResultsList(as, as1);
			if(imancomponentcontextlist != null){
				aimancomponent = imancomponentcontextlist.toTCComponentArray();
				if(aimancomponent != null && aimancomponent.length > 0){
					
					//根据获取的ITEM，获取到最新版本
					for(int i=0;i<aimancomponent.length;i++){
						if(aimancomponent[i] instanceof TCComponentItem){
							tcitem = (TCComponentItem)aimancomponent[i];
							if(tcitem.isTypeOf("Item") ){
								tcitemrevision = tcitem.getLatestItemRevision();
								break;
							}
						}
					}
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
			MessageBox.post(e.getDetailsMessage(),"错误提示", 1);
		}
		if(tcitemrevision != null){
			System.out.println(" is not null ");
		}else{
			System.out.println(" not find itemrevision ");
		}
		return tcitemrevision;
	}
	
	
	public  static boolean aspass(){
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		String str = sf.format(date);
		System.out.println("date str>>>>>> "+str);
		
		// Lexical comparison of date texts: if today's yyyyMMdd text sorts after the text from
		// XmlParseUtil, the result is false; if it is equal or earlier, the result is true.
		int index =str.compareTo(XmlParseUtil.parsePsw(XmlParseUtil.mapdate));
		System.out.println("date index>>>>>> "+index);
		if(index>0){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Reads the item ID from the preference RT_ERP_AttributeMapping and looks at the
	 * specification-related objects of its latest revision. It returns a temp copy of the file
	 * of the first dataset that holds exactly one file whose name ends in .xml, or null.
	 */
	public static File GetXMLThroughOption(AbstractAIFApplication app) throws IOException{

		TCSession session = (TCSession) app.getSession();
		TCPreferenceService ps = session.getPreferenceService();
		//根据属性获取属性值
		String item_rev_id = ps.getString(1,"RT_ERP_AttributeMapping");
	
		File file = null;
		// A missing preference value skips the search, so the method returns null.
		if(item_rev_id != null){

			System.out.println("item_rev_id >>> "+item_rev_id);
				TCComponentItemRevision item_rev = getQueryItemRevision(item_rev_id, session);

				if(item_rev != null){	
					try {
						// Only objects under the specification relation are searched.
						TCComponent comps[] = item_rev.getRelatedComponents("IMAN_specification");
						System.out.println("获取规格关系下的对象,数量为： "+comps.length);
						for(int i=0;i<comps.length;i++){
							//判断是数据集对象
							System.out.println("对象类型是"+comps[i].getType());
							if(comps[i] instanceof TCComponentDataset || "Text".equals(comps[i].getType()) ){
								System.out.println("是数据集类型！");
								TCComponentTcFile files[] = ((TCComponentDataset)comps[i]).getTcFiles(); 	
								//获取数据集，此数据集下的引用文件有多个
								System.out.println("获取所有Text引用文件");
								// A dataset with no files or with several files is skipped.
								if(files != null && files.length == 1){
									System.out.println("引用文件存在 且数量只有一个");
									File fmsFile = files[0].getFmsFile();
									String file_name = fmsFile.getName();
									System.out.println("引用文件名为:"+file_name);
									if(file_name.endsWith(".xml")){
										// Keeps only the extension and names the copy by the
										// current timestamp in the temp directory instead of using
										// the original file name.
										String filedix = file_name.substring(file_name.lastIndexOf("."), file_name.length());
										file_name = tempfile+sdf.format(new Date())+filedix;
										File dirFile = new File(file_name);
										FileUtility.copyFile(fmsFile, dirFile);
										file = dirFile;
										System.out.println("找到xml文件！");
										// Stops at the first match, so later datasets are ignored.
										break;
									}else{
										System.out.println("xml文件后缀不为.xml");
									}
								} 
							}
							
						}
					} catch (TCException e) {
						System.out.println("没有的到关系下面的对象");
						e.printStackTrace();
					}
				}
		}else{
			System.out.println(" not find option ");
		}
		
		return file;
	}
	
}
