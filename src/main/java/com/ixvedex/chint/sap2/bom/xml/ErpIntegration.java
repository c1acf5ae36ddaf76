/*
 * Reads one configuration XML with JAXB into Infos, Items and BOMS sections and answers lookups
 * against them. QueryXmlUtil finds the file from the current application, and one shared instance
 * keeps the result. Most lookups match component types without regard to case and read attribute
 * values from the generated Form or item objects. They do this by calling, through reflection, the
 * getter named "get" plus the requested field. Each lookup returns the first match in document
 * order, or null.
 */
package com.ixvedex.chint.sap2.bom.xml;

import com.ixvedex.chint.sap2.bom.orginal.QueryXmlUtil;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

/**
 * 此类作为读取xml配置文件的接口文件。
 * 
 * 实现为单例模式。
 */
public class ErpIntegration {

	/**
	 * Holds the unmarshalled top-level children. The shown code reads it only while sorting them
	 * into the three section fields.
	 */
	private List<Object> m_colList = null;
	/**
	 * Stays null when the file has no Infos element, so CheckChildType then
	 * throws NullPointerException.
	 */
	private Xml.Infos m_infoInfos = null; 
	/**
	 * Stays null when the file has no Items element, so getformproperty then
	 * throws NullPointerException.
	 */
	private Xml.Items m_Items = null;
	/**
	 * Stays null when the file has no BOMS element; all four BOMS lookups then
	 * throw NullPointerException.
	 */
	private Xml.BOMS m_Boms = null;
	//单例实现
	private static ErpIntegration _self = null;

	/**
	 * Any exception from reading the file is rethrown, so no instance is kept with null
	 * sections.
	 */
	private ErpIntegration() {
		try {
			ReadErpXml();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static ErpIntegration CreateInstance() {
		// If the constructor throws, _self stays null and the next call tries to read the file
		// again.
		if (_self == null) {
			_self = new ErpIntegration();
		}
		return _self;
	}

	/*
	 * 读取xml配置文件，取出Infos、BOMS、Items节点
	 */
	private void ReadErpXml() throws Exception {
		File _file = QueryXmlUtil.GetXMLThroughOption(AIFUtility.getCurrentApplication());
	    // Loads the JAXB context by the package name of the generated Xml class.
	    JAXBContext jcContext = JAXBContext.newInstance(Xml.class.getPackage().getName());  
        Unmarshaller unmarshaller = jcContext.createUnmarshaller();
        Xml m_Xml=(Xml) unmarshaller.unmarshal(_file);  
        m_colList = m_Xml.getFormOrInfosOrItems();
		// When a section kind appears more than once, each later element overwrites the earlier
		// one, so the last one wins. Children of any other type are ignored.
		for(Object _obj : m_colList){
			if(_obj instanceof Xml.Infos){
				m_infoInfos = (Xml.Infos)_obj;
			}
			if(_obj instanceof Xml.BOMS){
				m_Boms =(Xml.BOMS)_obj; 
			}
			if(_obj instanceof Xml.Items){
				m_Items = (Xml.Items)_obj;
			}
		}
	}
	
	/*
	 * 获取指定组件属性值
	 */
	public String getformproperty(String proname,TCComponent comp) throws Exception{
		String itemtype = comp.getType();
		List<Xml.Items.Item> itemlist = m_Items.getItem();
		for(Xml.Items.Item item : itemlist){
			// Items are matched by exact, case-sensitive type equality, unlike the BOMS and Infos
			// lookups.
			if(item.getType().equals(itemtype)){
				// For RT4Material the property name comes from a getter on the Item itself. If no
				// getter matches, the search falls through to the related forms.
				if(item.getType().equals("RT4Material")){
					for(Method _method : item.getClass().getMethods()){
						// Because the match ignores case, proname "type" selects getType. The
						// string that getter returns is the property name passed to
						// comp.getProperty.
						if(_method.getName().equalsIgnoreCase("get" + proname)){
							return comp.getProperty((String) _method.invoke(item));
						}
					}
				}
				String relation = item.getRelation();
				// Only related components that are TCComponentForm and whose type equals a
				// configured Form type are consulted.
				TCComponent[] forms = comp.getRelatedComponents(relation);
				for(TCComponent form : forms){
					if(form instanceof TCComponentForm){
						for(Form _form : item.getForm()){
							if(_form.getType().equals(form.getType())){
								for(Method _method : _form.getClass().getMethods()){
									if(_method.getName().equalsIgnoreCase("get" + proname)){
										return form.getProperty((String) _method.invoke(_form));
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached when no Item has the component's type or no getter matches proname.
		return null;
	}
	/*
	 * 获取parenttype 需要添加的关系
	 */
	public String getParentRelation(String _type){
		
		List<Xml.BOMS.ParentType> _pType = m_Boms.getParentType();
		for(Xml.BOMS.ParentType parentType : _pType){
			for(Xml.BOMS.ParentType.PItem _pItem : parentType.getPItem()){
				// The first matching PItem across all ParentType groups wins.
				if(_pItem.type.equalsIgnoreCase(_type)){
					return _pItem.relation;
				}
			}
		}
		return null;
	}
	/*
	 *获取childtype 需要添加的关系
	 */
	public String getChildRelation(String _type){
		List<Xml.BOMS.ChildType> _cType = m_Boms.getChildType();
		for(Xml.BOMS.ChildType childType : _cType){
			for(Xml.BOMS.ChildType.CItem _cItem : childType.getCItem()){
				if(_cItem.type.equalsIgnoreCase(_type)){
					return _cItem.relation;
				}
			}
		}
		return null;
	}
	/*
	 * 获取载体种form的属性值
	 * 该方法处理的是parenttype
	 */
	public String getParentFormProperty(String _type,String _ErpCode) throws Exception{
		List<Xml.BOMS.ParentType> _pType = m_Boms.getParentType();
		for(Xml.BOMS.ParentType parentType : _pType){
			for(Xml.BOMS.ParentType.PItem _pItem : parentType.getPItem()){
				if(_pItem.type.equalsIgnoreCase(_type)){
					for(Form _form : _pItem.getForm()){
						for(Method _method : _form.getClass().getMethods()){
							if(_method.getName().equalsIgnoreCase("get" + _ErpCode)){
								// This returns the configured attribute text itself, not a
								// component property. Form declares a getter for every attribute,
								// so the first Form of the matching PItem always answers, even
								// with null.
								return (String) _method.invoke(_form);
							}
						}
					}
				}
			}
		}
		return null;
	}
	/*
	 * 获取载体中form的属性值
	 * 该方法处理的是childtype
	 */
	public String getChildFormProperty(String _type,String _ErpCode) throws Exception{
		List<Xml.BOMS.ChildType> _cType = m_Boms.getChildType();
		for(Xml.BOMS.ChildType cType: _cType){
			for(Xml.BOMS.ChildType.CItem _cItem : cType.getCItem()){
				// A CItem with no relation matches whatever _type is, so an earlier relation-less
				// CItem can shadow later typed entries.
				if(_cItem.relation==null || _cItem.relation.isEmpty()){
					for(Method childMethod : _cItem.getClass().getMethods()){
						if(childMethod.getName().equalsIgnoreCase("get" + _ErpCode)){
							return (String) childMethod.invoke(_cItem);
						}
					}
				}else{
					if(_cItem.type.equalsIgnoreCase(_type)){
						for(Form _form : _cItem.getForm()){
							for(Method _method : _form.getClass().getMethods()){
								if(_method.getName().equalsIgnoreCase("get" + _ErpCode)){
									return (String) _method.invoke(_form);
								}
							}
						}
					}
				}
			}
		}
		return null;
	}
	/*
	 * 获取类型是否是所需要的
	 */
	public boolean CheckChildType(TCComponent _parent,TCComponent _child){
		
		String _p = _parent.getType();
		String _c = _child.getType();
		for(Xml.Infos.Info _info : m_infoInfos.getInfo()){
			if(_info.getType().equalsIgnoreCase(_p)){
				// The pieces are not trimmed. With include "A, B" the second piece is " B", which
				// does not match a child of type "B".
				String _s[] = _info.getInclude().split(",");
				for(String _s1 : _s){
					if(_s1.equalsIgnoreCase(_c)){
						return true;
					}
				}
			}
		}
		// Returned when no Info has the parent's type or the child's type is not listed.
		return false;
		
	}
}
