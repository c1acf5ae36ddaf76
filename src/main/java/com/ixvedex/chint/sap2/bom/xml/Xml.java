/*
 * Binds an XML document whose root element is named xml to Java objects through JAXB, for both
 * unmarshalling and marshalling. The root keeps its Form, Infos, Items, Unit and BOMS children in
 * one mixed list in document order, and each nested static class maps one of those elements with
 * its own repeated children and string attributes. Field access is declared throughout, so JAXB
 * reads and writes the fields directly and the getters and setters serve only callers. Every list
 * getter creates its list on first use and returns the live list, so callers add entries through
 * it rather than through a setter.
 */
package com.ixvedex.chint.sap2.bom.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Because of field access, JAXB ignores the accessors and takes each XML name from the annotation,
 * or else from the field name itself. The empty type name makes the root an anonymous schema type,
 * and propOrder fixes its only child sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "formOrInfosOrItems"
})
@XmlRootElement(name = "xml")
public class Xml {

    // On unmarshalling, the element name chooses the Java class, and on marshalling, the runtime
    // class of each entry chooses the element name; an Infos entry, for example, is written as an
    // Infos element. Because all five kinds share one list, their relative order in the input is
    // kept, such as Form, Items, Form.
    @XmlElements({
        @XmlElement(name = "Form", type = Form.class),
        @XmlElement(name = "Infos", type = Infos.class),
        @XmlElement(name = "Items", type = Items.class),
        @XmlElement(name = "Unit", type = Unit.class),
        @XmlElement(name = "BOMS", type = BOMS.class)
    })
    protected List<Object> formOrInfosOrItems;

    // Never returns null: a document with none of the five children leaves the field null until
    // this first call creates an empty list. With no setter, callers build output by adding to the
    // returned list; a Form added here is written as a Form child of the root.
    public List<Object> getFormOrInfosOrItems() {
        if (formOrInfosOrItems == null) {
            formOrInfosOrItems = new ArrayList<Object>();
        }
        return this.formOrInfosOrItems;
    }

    // Holds the parent and child BOM sections. propOrder makes marshalled output put every
    // ParentType element before any ChildType element, whatever order the entries were added in.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "parentType",
        "childType"
    })
    public static class BOMS {

        // Each ParentType element in the input becomes one entry here; with no such element the
        // field stays null until its getter runs.
        @XmlElement(name = "ParentType")
        protected List<ParentType> parentType;
        @XmlElement(name = "ChildType")
        protected List<ChildType> childType;

        // Repeated calls return the same list object, so additions made through it persist and
        // appear in marshalled output.
        public List<ParentType> getParentType() {
            if (parentType == null) {
                parentType = new ArrayList<ParentType>();
            }
            return this.parentType;
        }

        // Follows the same lazy pattern as the parent list; an empty list produces no ChildType
        // elements when marshalled.
        public List<ChildType> getChildType() {
            if (childType == null) {
                childType = new ArrayList<ChildType>();
            }
            return this.childType;
        }

        // Wraps repeated CItem elements and has no attributes of its own.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "cItem"
        })
        public static class ChildType {

            // The explicit name is needed because the field name cItem differs in case from the
            // element name CItem.
            @XmlElement(name = "CItem")
            protected List<CItem> cItem;

            // Entries added to the returned list are marshalled as CItem elements in list order.
            public List<CItem> getCItem() {
                if (cItem == null) {
                    cItem = new ArrayList<CItem>();
                }
                return this.cItem;
            }

            // One child entry of a BOM: repeated Form elements plus four string attributes.
            // Attributes missing from the input stay null, and null attributes are left out when
            // marshalled.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "form"
            })
            public static class CItem {

                // Repeated Form children of a CItem, kept in input order.
                @XmlElement(name = "Form")
                protected List<Form> form;
                // Explicit names map the lowercase fields to the attribute names type and
                // Relation; without the second, JAXB would look for an attribute spelled relation.
                @XmlAttribute(name = "type")
                protected String type;
                @XmlAttribute(name = "Relation")
                protected String relation;
                // With no name given, the attribute name is the field name exactly, so the XML
                // must carry the attribute 子物料编码 spelled the same way.
                @XmlAttribute
                protected String 子物料编码;
                @XmlAttribute
                protected String 原子物料编码;

                // Returns the live Form list, created empty on the first call when the input had
                // no Form children.
                public List<Form> getForm() {
                    if (form == null) {
                        form = new ArrayList<Form>();
                    }
                    return this.form;
                }

                public String getType() {
                    return type;
                }

                public void setType(String value) {
                    this.type = value;
                }

                public String getRelation() {
                    return relation;
                }

                public void setRelation(String value) {
                    this.relation = value;
                }

                public String get子物料编码() {
                    return 子物料编码;
                }

                public void set子物料编码(String value) {
                    this.子物料编码 = value;
                }

                public String get原子物料编码() {
                    return 原子物料编码;
                }

                public void set原子物料编码(String value) {
                    this.原子物料编码 = value;
                }

            }

        }

        // Mirrors ChildType for the parent side, wrapping repeated PItem elements.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "pItem"
        })
        public static class ParentType {

            @XmlElement(name = "PItem")
            protected List<PItem> pItem;

            public List<PItem> getPItem() {
                if (pItem == null) {
                    pItem = new ArrayList<PItem>();
                }
                return this.pItem;
            }

            // One parent entry: repeated Form elements plus type, Relation, 版本 and BOM类型
            // attributes, all kept as raw strings with no parsing or checks.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "form"
            })
            public static class PItem {

                @XmlElement(name = "Form")
                protected List<Form> form;
                @XmlAttribute(name = "type")
                protected String type;
                @XmlAttribute(name = "Relation")
                protected String relation;
                @XmlAttribute
                protected String 版本;
                // The name is spelled out because the default would be the field name bom类型, which
                // differs in case. With it, an attribute BOM类型="x" sets this field to x.
                @XmlAttribute(name = "BOM类型")
                protected String bom类型;

                public List<Form> getForm() {
                    if (form == null) {
                        form = new ArrayList<Form>();
                    }
                    return this.form;
                }

                public String getType() {
                    return type;
                }

                public void setType(String value) {
                    this.type = value;
                }

                public String getRelation() {
                    return relation;
                }

                public void setRelation(String value) {
                    this.relation = value;
                }

                public String get版本() {
                    return 版本;
                }

                public void set版本(String value) {
                    this.版本 = value;
                }

                // The accessor uses the uppercase BOM spelling while the field is lowercase;
                // because JAXB binds the field, renaming these methods does not change the XML.
                public String getBOM类型() {
                    return bom类型;
                }

                public void setBOM类型(String value) {
                    this.bom类型 = value;
                }

            }

        }

    }

    // Wraps repeated Info elements. If an Infos element has no Info children, the getter still
    // returns an empty list.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "info"
    })
    public static class Infos {

        // An explicit capitalized name is needed because the field is the lowercase info.
        @XmlElement(name = "Info")
        protected List<Info> info;

        public List<Info> getInfo() {
            if (info == null) {
                info = new ArrayList<Info>();
            }
            return this.info;
        }

        // Has only attributes, so an Info element has no bound content. Its type and include
        // values are kept as plain strings and are null when absent.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Info {

            @XmlAttribute(name = "type")
            protected String type;
            @XmlAttribute(name = "include")
            protected String include;

            public String getType() {
                return type;
            }

            public void setType(String value) {
                this.type = value;
            }

            public String getInclude() {
                return include;
            }

            public void setInclude(String value) {
                this.include = value;
            }

        }

    }

    // Wraps repeated Item elements, kept in document order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "item"
    })
    public static class Items {

        // An explicit name maps the lowercase field item to the element Item.
        @XmlElement(name = "Item")
        protected List<Item> item;

        public List<Item> getItem() {
            if (item == null) {
                item = new ArrayList<Item>();
            }
            return this.item;
        }

        // One Item element: repeated Form children plus string attributes. Most attribute names
        // are the Chinese field names used as they stand. type, Relation, A类, B类 and C类 need
        // explicit names because their fields differ in case.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "form"
        })
        public static class Item {

            @XmlElement(name = "Form")
            protected List<Form> form;
            @XmlAttribute(name = "type")
            protected String type;
            @XmlAttribute(name = "Relation")
            protected String relation;
            @XmlAttribute
            protected String 物料名称;
            @XmlAttribute
            protected String 物料编码;
            @XmlAttribute
            protected String 物料规格;
            @XmlAttribute
            protected String 单位;
            @XmlAttribute
            protected String 技术参数;
            @XmlAttribute
            protected String 厂家;
            @XmlAttribute
            protected String 原物料编码;
            @XmlAttribute
            protected String 检验信息;
            // For example, an attribute A类="1" lands in a类 only because of this name. Under the
            // default mapping JAXB would expect a类, and the value would not be bound.
            @XmlAttribute(name = "A类")
            protected String a类;
            @XmlAttribute(name = "B类")
            protected String b类;
            @XmlAttribute(name = "C类")
            protected String c类;

            // Creates the list the same lazy way as the other Form lists; the same Form type
            // appears under the root and under every item kind.
            public List<Form> getForm() {
                if (form == null) {
                    form = new ArrayList<Form>();
                }
                return this.form;
            }

            public String getType() {
                return type;
            }

            public void setType(String value) {
                this.type = value;
            }

            public String getRelation() {
                return relation;
            }

            public void setRelation(String value) {
                this.relation = value;
            }

            // The plain accessors below copy no data and apply no checks; setting a field to null
            // makes JAXB omit that attribute on output.
            public String get物料名称() {
                return 物料名称;
            }

            public void set物料名称(String value) {
                this.物料名称 = value;
            }

            public String get物料编码() {
                return 物料编码;
            }

            public void set物料编码(String value) {
                this.物料编码 = value;
            }

            public String get物料规格() {
                return 物料规格;
            }

            public void set物料规格(String value) {
                this.物料规格 = value;
            }

            public String get单位() {
                return 单位;
            }

            public void set单位(String value) {
                this.单位 = value;
            }

            public String get技术参数() {
                return 技术参数;
            }

            public void set技术参数(String value) {
                this.技术参数 = value;
            }

            public String get厂家() {
                return 厂家;
            }

            public void set厂家(String value) {
                this.厂家 = value;
            }

            public String get原物料编码() {
                return 原物料编码;
            }

            public void set原物料编码(String value) {
                this.原物料编码 = value;
            }

            public String get检验信息() {
                return 检验信息;
            }

            public void set检验信息(String value) {
                this.检验信息 = value;
            }

            // The accessor is named A类 while the field is a类; only the annotation ties the field
            // to the XML name.
            public String getA类() {
                return a类;
            }

            public void setA类(String value) {
                this.a类 = value;
            }

            public String getB类() {
                return b类;
            }

            public void setB类(String value) {
                this.b类 = value;
            }

            public String getC类() {
                return c类;
            }

            public void setC类(String value) {
                this.c类 = value;
            }

        }

    }

    // Maps the Unit element, whose content is only attributes, each an optional string. Every
    // attribute name equals its field name except PCS, so the spelling in the XML must match the
    // Chinese field names exactly.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Unit {

        /**
         * All of these fields follow one rule: an attribute absent from the input leaves its field
         * null, and a null field writes no attribute.
         */
        @XmlAttribute
        protected String 把;
        @XmlAttribute
        protected String 包;
        @XmlAttribute
        protected String 本;
        @XmlAttribute
        protected String 厘米;
        @XmlAttribute
        protected String 袋;
        @XmlAttribute
        protected String 对;
        @XmlAttribute
        protected String 付;
        @XmlAttribute
        protected String 克;
        @XmlAttribute
        protected String 个;
        @XmlAttribute
        protected String 根;
        @XmlAttribute
        protected String 小时;
        @XmlAttribute
        protected String 盒;
        @XmlAttribute
        protected String 件;
        @XmlAttribute
        protected String 节;
        @XmlAttribute
        protected String 卷;
        @XmlAttribute
        protected String 千克;
        @XmlAttribute
        protected String 千米;
        @XmlAttribute
        protected String 块;
        @XmlAttribute
        protected String 升;
        @XmlAttribute
        protected String 辆;
        @XmlAttribute
        protected String 米;
        @XmlAttribute
        protected String 平方;
        @XmlAttribute
        protected String 立方;
        @XmlAttribute
        protected String 分钟;
        @XmlAttribute
        protected String 毫米;
        @XmlAttribute
        protected String 盘;
        /**
         * Named explicitly because the field is the lowercase pcs; without the name, an uppercase
         * PCS attribute would not be bound.
         */
        @XmlAttribute(name = "PCS")
        protected String pcs;
        @XmlAttribute
        protected String 批;
        @XmlAttribute
        protected String 片;
        @XmlAttribute
        protected String 瓶;
        @XmlAttribute
        protected String 秒;
        @XmlAttribute
        protected String 双;
        @XmlAttribute
        protected String 吨;
        @XmlAttribute
        protected String 台;
        @XmlAttribute
        protected String 套;
        @XmlAttribute
        protected String 提;
        @XmlAttribute
        protected String 条;
        @XmlAttribute
        protected String 桶;
        @XmlAttribute
        protected String 团;
        @XmlAttribute
        protected String 箱;
        @XmlAttribute
        protected String 张;
        @XmlAttribute
        protected String 只;
        @XmlAttribute
        protected String 支;
        @XmlAttribute
        protected String 组;

        /**
         * The getters and setters below each read or replace one field. JAXB does not call them,
         * because access is by field.
         */
        public String get把() {
            return 把;
        }

        public void set把(String value) {
            this.把 = value;
        }

        public String get包() {
            return 包;
        }

        public void set包(String value) {
            this.包 = value;
        }

        public String get本() {
            return 本;
        }

        public void set本(String value) {
            this.本 = value;
        }

        public String get厘米() {
            return 厘米;
        }

        public void set厘米(String value) {
            this.厘米 = value;
        }

        public String get袋() {
            return 袋;
        }

        public void set袋(String value) {
            this.袋 = value;
        }

        public String get对() {
            return 对;
        }

        public void set对(String value) {
            this.对 = value;
        }

        public String get付() {
            return 付;
        }

        public void set付(String value) {
            this.付 = value;
        }

        public String get克() {
            return 克;
        }

        public void set克(String value) {
            this.克 = value;
        }

        public String get个() {
            return 个;
        }

        public void set个(String value) {
            this.个 = value;
        }

        public String get根() {
            return 根;
        }

        public void set根(String value) {
            this.根 = value;
        }

        public String get小时() {
            return 小时;
        }

        public void set小时(String value) {
            this.小时 = value;
        }

        public String get盒() {
            return 盒;
        }

        public void set盒(String value) {
            this.盒 = value;
        }

        public String get件() {
            return 件;
        }

        public void set件(String value) {
            this.件 = value;
        }

        public String get节() {
            return 节;
        }

        public void set节(String value) {
            this.节 = value;
        }

        public String get卷() {
            return 卷;
        }

        public void set卷(String value) {
            this.卷 = value;
        }

        public String get千克() {
            return 千克;
        }

        public void set千克(String value) {
            this.千克 = value;
        }

        public String get千米() {
            return 千米;
        }

        public void set千米(String value) {
            this.千米 = value;
        }

        public String get块() {
            return 块;
        }

        public void set块(String value) {
            this.块 = value;
        }

        public String get升() {
            return 升;
        }

        public void set升(String value) {
            this.升 = value;
        }

        public String get辆() {
            return 辆;
        }

        public void set辆(String value) {
            this.辆 = value;
        }

        public String get米() {
            return 米;
        }

        public void set米(String value) {
            this.米 = value;
        }

        public String get平方() {
            return 平方;
        }

        public void set平方(String value) {
            this.平方 = value;
        }

        public String get立方() {
            return 立方;
        }

        public void set立方(String value) {
            this.立方 = value;
        }

        public String get分钟() {
            return 分钟;
        }

        public void set分钟(String value) {
            this.分钟 = value;
        }

        public String get毫米() {
            return 毫米;
        }

        public void set毫米(String value) {
            this.毫米 = value;
        }

        public String get盘() {
            return 盘;
        }

        public void set盘(String value) {
            this.盘 = value;
        }

        /**
         * Named getPCS to match the XML attribute, though the field it returns is pcs.
         */
        public String getPCS() {
            return pcs;
        }

        public void setPCS(String value) {
            this.pcs = value;
        }

        public String get批() {
            return 批;
        }

        public void set批(String value) {
            this.批 = value;
        }

        public String get片() {
            return 片;
        }

        public void set片(String value) {
            this.片 = value;
        }

        public String get瓶() {
            return 瓶;
        }

        public void set瓶(String value) {
            this.瓶 = value;
        }

        public String get秒() {
            return 秒;
        }

        public void set秒(String value) {
            this.秒 = value;
        }

        public String get双() {
            return 双;
        }

        public void set双(String value) {
            this.双 = value;
        }

        public String get吨() {
            return 吨;
        }

        public void set吨(String value) {
            this.吨 = value;
        }

        public String get台() {
            return 台;
        }

        public void set台(String value) {
            this.台 = value;
        }

        public String get套() {
            return 套;
        }

        public void set套(String value) {
            this.套 = value;
        }

        public String get提() {
            return 提;
        }

        public void set提(String value) {
            this.提 = value;
        }

        public String get条() {
            return 条;
        }

        public void set条(String value) {
            this.条 = value;
        }

        public String get桶() {
            return 桶;
        }

        public void set桶(String value) {
            this.桶 = value;
        }

        public String get团() {
            return 团;
        }

        public void set团(String value) {
            this.团 = value;
        }

        public String get箱() {
            return 箱;
        }

        public void set箱(String value) {
            this.箱 = value;
        }

        public String get张() {
            return 张;
        }

        public void set张(String value) {
            this.张 = value;
        }

        public String get只() {
            return 只;
        }

        public void set只(String value) {
            this.只 = value;
        }

        public String get支() {
            return 支;
        }

        public void set支(String value) {
            this.支 = value;
        }

        public String get组() {
            return 组;
        }

        public void set组(String value) {
            this.组 = value;
        }

    }

}
