/*
 * Remote contract with two string-in, string-out operations: import records sent as JSON, and
 * delete by erpcod.
 */
package com.drarivel.mes.intf.core.webservice;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface WkpcsInfoWebService extends Remote {

    String importWkpcsInfo(String jsonData) throws RemoteException, Exception;

    String deleteWkpcsInfo(String erpcod) throws RemoteException, Exception;
}
