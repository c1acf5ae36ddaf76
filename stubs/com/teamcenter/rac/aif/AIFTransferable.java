// Stand-in for the host's clipboard content: a list of objects, handed out as a Vector ("AIF Vector").
package com.teamcenter.rac.aif;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;
import java.util.Vector;

public class AIFTransferable implements Transferable {
	public static final DataFlavor VECTOR_FLAVOR = new DataFlavor(Vector.class, "AIF Vector");
	private final Vector<Object> objects;

	public AIFTransferable(List<?> objects) {
		this.objects = new Vector<Object>(objects);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { VECTOR_FLAVOR };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return VECTOR_FLAVOR.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return new Vector<Object>(objects);
	}
}
