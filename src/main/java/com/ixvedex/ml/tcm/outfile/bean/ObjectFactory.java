package com.ixvedex.ml.tcm.outfile.bean;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry that lets an XML context create Search, Property and Searchs when it unmarshals
 * this package.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ixvedex.ml.tcm.outfile.bean
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Search }
     * 
     */
    public Search createSearch() {
        // Returns an empty Search, whose property list is created lazily.
        return new Search();
    }

    /**
     * Create an instance of {@link Property }
     * 
     */
    public Property createProperty() {
        return new Property();
    }

    /**
     * Create an instance of {@link Searchs }
     * 
     */
    public Searchs createSearchs() {
        // Returns an empty Searchs, whose search list is created lazily.
        return new Searchs();
    }

}
