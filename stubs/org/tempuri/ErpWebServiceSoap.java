// Stand-in for the ERP web service's port: written from this project's callers.
package org.tempuri;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ErpWebServiceSoap extends Remote {

	/** Creates a BOM in the ERP from its JSON; the answer says what was taken. */
	String createBom2(String json) throws RemoteException;
}
