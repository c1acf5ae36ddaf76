package com.ixvedex.chint.sap2.bom.xml;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * 此对象包含用于创建 Java 内容树中的对象的工厂方法。
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * JAXB needs a public no-argument constructor to instantiate the registry.
     */
    public ObjectFactory() {
    }

    /**
     * 创建 {@link Xml }
     * 
     */
    public Xml createXml() {
        // Each method returns a new empty object whose fields are null until set or unmarshalled.
        return new Xml();
    }

    /**
     * 创建 {@link Xml.BOMS }
     * 
     */
    public Xml.BOMS createXmlBOMS() {
        return new Xml.BOMS();
    }

    /**
     * 创建 {@link Xml.BOMS.ChildType }
     * 
     */
    public Xml.BOMS.ChildType createXmlBOMSChildType() {
        return new Xml.BOMS.ChildType();
    }

    /**
     * 创建 {@link Xml.BOMS.ParentType }
     * 
     */
    public Xml.BOMS.ParentType createXmlBOMSParentType() {
        return new Xml.BOMS.ParentType();
    }

    /**
     * 创建 {@link Xml.Items }
     * 
     */
    public Xml.Items createXmlItems() {
        return new Xml.Items();
    }

    /**
     * 创建 {@link Xml.Infos }
     * 
     */
    public Xml.Infos createXmlInfos() {
        return new Xml.Infos();
    }

    /**
     * 创建 {@link Form }
     * 
     */
    public Form createForm() {
        return new Form();
    }

    /**
     * 创建 {@link Xml.Unit }
     * 
     */
    public Xml.Unit createXmlUnit() {
        // Xml.Unit is registered here, but ErpIntegration never reads it from the root list.
        return new Xml.Unit();
    }

    /**
     * 创建 {@link Xml.BOMS.ChildType.CItem }
     * 
     */
    public Xml.BOMS.ChildType.CItem createXmlBOMSChildTypeCItem() {
        return new Xml.BOMS.ChildType.CItem();
    }

    /**
     * 创建 {@link Xml.BOMS.ParentType.PItem }
     * 
     */
    public Xml.BOMS.ParentType.PItem createXmlBOMSParentTypePItem() {
        return new Xml.BOMS.ParentType.PItem();
    }

    /**
     * 创建 {@link Xml.Items.Item }
     * 
     */
    public Xml.Items.Item createXmlItemsItem() {
        return new Xml.Items.Item();
    }

    /**
     * 创建 {@link Xml.Infos.Info }
     * 
     */
    public Xml.Infos.Info createXmlInfosInfo() {
        return new Xml.Infos.Info();
    }

}
