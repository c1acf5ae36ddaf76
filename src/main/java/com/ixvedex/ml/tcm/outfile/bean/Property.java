package com.ixvedex.ml.tcm.outfile.bean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Maps a property element whose values are all attributes. FIELD access makes JAXB bind the fields
 * directly and skip the getters and setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "property")
public class Property {

    /**
     * Marked required for schema generation only; JAXB does not reject a missing attribute while
     * unmarshalling, so the field may stay null.
     */
    @XmlAttribute(name = "displayName", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String displayName;
    /**
     * A primitive field, so a missing attribute reads as false rather than null.
     */
    @XmlAttribute(name = "isLov", required = true)
    protected boolean isLov;
    @XmlAttribute(name = "lovName", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String lovName;
    /**
     * CollapsedStringAdapter trims leading and trailing whitespace and collapses inner runs of
     * whitespace when the value is read.
     */
    @XmlAttribute(name = "propertyType", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String propertyType;
    /**
     * The default value is collapsed the same way, so any spacing inside it is not kept.
     */
    @XmlAttribute(name = "defaultValue", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String defaultValue;
    /**
     * realName is collapsed and typed as NCName, like propertyType and defaultValue.
     */
    @XmlAttribute(name = "realName", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String realName;

    /**
     * Gets the value of the displayName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Sets the value of the displayName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDisplayName(String value) {
        this.displayName = value;
    }

    /**
     * Gets the value of the isLov property.
     * 
     */
    public boolean isIsLov() {
        return isLov;
    }

    /**
     * Sets the value of the isLov property.
     * 
     */
    public void setIsLov(boolean value) {
        this.isLov = value;
    }

    /**
     * Gets the value of the lovName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLovName() {
        return lovName;
    }

    /**
     * Sets the value of the lovName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLovName(String value) {
        this.lovName = value;
    }

    /**
     * Gets the value of the propertyType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPropertyType() {
        return propertyType;
    }

    /**
     * Sets the value of the propertyType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPropertyType(String value) {
        this.propertyType = value;
    }

    /**
     * Gets the value of the defaultValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Sets the value of the defaultValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultValue(String value) {
        this.defaultValue = value;
    }

    /**
     * Gets the value of the realName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRealName() {
        return realName;
    }

    /**
     * Sets the value of the realName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRealName(String value) {
        this.realName = value;
    }

}
