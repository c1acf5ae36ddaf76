package com.ixvedex.chint.sap2.report;

/**
 * Empty placeholder class; its main method does nothing.
 */
public class Test {

    public static void main(String[] args) throws Exception{
    }

}
