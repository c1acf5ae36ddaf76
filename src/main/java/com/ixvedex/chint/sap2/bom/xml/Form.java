package com.ixvedex.chint.sap2.bom.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>anonymous complex type 的 Java 类。
 * 
 * <p>以下模式片段指定包含在此类中的预期内容。
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="物料名称" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="父物料编码" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="物料编码" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="单位" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="厂家" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="原物料编码" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="物料规格" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="技术参数" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="检验信息" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="A类" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="B类" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="C类" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="加工类型" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="状态标识" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="母件基数" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="子物料编码" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="原父物料编码" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="原子物料编码" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Form")
public class Form {

    /**
     * Holds the form type name. ErpIntegration compares it exactly, including case, with the
     * runtime type of the related form.
     */
    @XmlAttribute(name = "type")
    protected String type;
    @XmlAttribute(name = "物料规格")
    protected String 物料规格;
    @XmlAttribute(name = "物料编码")
    protected String 物料编码;
    @XmlAttribute(name = "单位")
    protected String 单位;
    @XmlAttribute(name = "技术参数")
    protected String 技术参数;
    @XmlAttribute(name = "厂家")
    protected String 厂家;
    @XmlAttribute(name = "原物料编码")
    protected String 原物料编码;
    @XmlAttribute(name = "检验信息")
    protected String 检验信息;
    /**
     * Field access binds A类 to this field, and the getter name getA类 keeps the lookup "get"+"A类"
     * working, since matching ignores case.
     */
    @XmlAttribute(name = "A类")
    protected String a类;
    /**
     * Binds B类 to this field, and the getter name getB类 keeps the case-insensitive "get"+"B类"
     * lookup working.
     */
    @XmlAttribute(name = "B类")
    protected String b类;
    /**
     * Binds C类 to this field, and the getter name getC类 keeps the case-insensitive "get"+"C类"
     * lookup working.
     */
    @XmlAttribute(name = "C类")
    protected String c类;
    @XmlAttribute(name = "加工类型")
    protected String 加工类型;
    @XmlAttribute(name = "状态标识")
    protected String 状态标识;
    @XmlAttribute(name = "物料名称")
    protected String 物料名称;
    @XmlAttribute(name = "父物料编码")
    protected String 父物料编码;
    @XmlAttribute(name = "原父物料编码")
    protected String 原父物料编码;
    @XmlAttribute(name = "母件基数")
    protected String 母件基数;
    @XmlAttribute(name = "子物料编码")
    protected String 子物料编码;
    @XmlAttribute(name = "原子物料编码")
    protected String 原子物料编码;

    /**
     * 获取type属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        // An attribute that is absent in the XML stays null, and callers of the reflective lookup
        // receive that null.
        return type;
    }

    /**
     * 设置type属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * 获取物料规格属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String get物料规格() {
        // Each getter's value is a property name that is passed to getProperty on the component,
        // not the final ERP value.
        return 物料规格;
    }

    /**
     * 设置物料规格属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void set物料规格(String value) {
        this.物料规格 = value;
    }

    /**
     * 获取物料编码属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String get物料编码() {
        // The material code mapping. Reached with the label 物料编码 through the same reflective name
        // lookup.
        return 物料编码;
    }

    /**
     * 设置物料编码属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void set物料编码(String value) {
        this.物料编码 = value;
    }

    /**
     * 获取单位属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String get单位() {
        return 单位;
    }

    /**
     * 设置单位属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void set单位(String value) {
        this.单位 = value;
    }

    /**
     * 获取技术参数属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String get技术参数() {
        return 技术参数;
    }

    /**
     * 设置技术参数属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void set技术参数(String value) {
        this.技术参数 = value;
    }

    /**
     * 获取厂家属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String get厂家() {
        return 厂家;
    }

    /**
     * 设置厂家属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void set厂家(String value) {
        this.厂家 = value;
    }

    /**
     * 获取原物料编码属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String get原物料编码() {
        return 原物料编码;
    }

    /**
     * 设置原物料编码属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void set原物料编码(String value) {
        this.原物料编码 = value;
    }

    /**
     * 获取检验信息属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String get检验信息() {
        return 检验信息;
    }

    /**
     * 设置检验信息属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void set检验信息(String value) {
        this.检验信息 = value;
    }

    /**
     * 获取a类属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getA类() {
        return a类;
    }

    /**
     * 设置a类属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setA类(String value) {
        this.a类 = value;
    }

    /**
     * 获取b类属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getB类() {
        return b类;
    }

    /**
     * 设置b类属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setB类(String value) {
        this.b类 = value;
    }

    /**
     * 获取c类属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getC类() {
        return c类;
    }

    /**
     * 设置c类属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setC类(String value) {
        this.c类 = value;
    }

    /**
     * 获取加工类型属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String get加工类型() {
        return 加工类型;
    }

    /**
     * 设置加工类型属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void set加工类型(String value) {
        this.加工类型 = value;
    }

    /**
     * 获取状态标识属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String get状态标识() {
        return 状态标识;
    }

    /**
     * 设置状态标识属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void set状态标识(String value) {
        this.状态标识 = value;
    }

    /**
     * 获取物料名称属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String get物料名称() {
        return 物料名称;
    }

    /**
     * 设置物料名称属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void set物料名称(String value) {
        this.物料名称 = value;
    }

    /**
     * 获取父物料编码属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String get父物料编码() {
        // The parent material code mapping, looked up by the 父物料编码 label in BOMS parent entries.
        return 父物料编码;
    }

    /**
     * 设置父物料编码属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void set父物料编码(String value) {
        this.父物料编码 = value;
    }

    /**
     * 获取原父物料编码属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String get原父物料编码() {
        return 原父物料编码;
    }

    /**
     * 设置原父物料编码属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void set原父物料编码(String value) {
        this.原父物料编码 = value;
    }

    /**
     * 获取母件基数属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String get母件基数() {
        // The parent quantity base mapping. Like every field here, it is held and returned as a
        // string.
        return 母件基数;
    }

    /**
     * 设置母件基数属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void set母件基数(String value) {
        this.母件基数 = value;
    }

    /**
     * 获取子物料编码属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String get子物料编码() {
        // The child material code mapping, looked up by the 子物料编码 label in BOMS child entries.
        return 子物料编码;
    }

    /**
     * 设置子物料编码属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void set子物料编码(String value) {
        this.子物料编码 = value;
    }

    /**
     * 获取原子物料编码属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String get原子物料编码() {
        // The original child code mapping. It is the last getter, but lookup order does not depend
        // on declaration order.
        return 原子物料编码;
    }

    /**
     * 设置原子物料编码属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void set原子物料编码(String value) {
        this.原子物料编码 = value;
    }

}
