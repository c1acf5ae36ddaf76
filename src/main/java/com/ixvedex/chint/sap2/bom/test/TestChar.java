/*
 * Prints the string asd' with its single quote doubled, giving asd''.
 */
package com.ixvedex.chint.sap2.bom.test;

public class TestChar {
	
	public static void main(String[] args)
	{
		String str = "asd\'";
		String newString = str.replaceAll("'", "''");
		System.out.println(newString);
	}

}
