package com.ixvedex.chint.sap2.createKjBom;

/**
 * One classification attribute written to the classification library (SendToClass) as part of a
 * JSON array. The caller sends an empty list, so no attribute member is read or set yet.
 */
public class ClassProperty {

}
