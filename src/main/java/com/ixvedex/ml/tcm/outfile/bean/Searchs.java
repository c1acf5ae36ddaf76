package com.ixvedex.ml.tcm.outfile.bean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root searchs element that holds the repeated search children.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"search"})
@XmlRootElement(name = "searchs")
public class Searchs {

    // May stay null after unmarshalling; getSearch replaces it with an empty list.
    @XmlElement(required = true)
    protected List<Search> search;

    /**
     * Gets the value of the search property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the search property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSearch().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Search }
     * 
     * 
     */
    public List<Search> getSearch() {
        // Creates the list on first access, so an empty document still gives an empty, editable
        // list.
        if (search == null) {
            search = new ArrayList<Search>();
        }
        return this.search;
    }

}
