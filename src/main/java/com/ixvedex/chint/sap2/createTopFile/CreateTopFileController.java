/*
 * Constructor takes the top-file dialog but neither stores nor uses it.
 */
package com.ixvedex.chint.sap2.createTopFile;

public class CreateTopFileController 
{
	public CreateTopFileController(final CreateTopFileDialog _dialog)
	{
	}
}
