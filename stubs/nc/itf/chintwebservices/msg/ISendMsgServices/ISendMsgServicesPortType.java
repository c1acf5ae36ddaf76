// Stand-in for the message web service's port: written from this project's callers.
package nc.itf.chintwebservices.msg.ISendMsgServices;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ISendMsgServicesPortType extends Remote {

	/** Sends a message to a user; the answer says whether it was taken. */
	String chintSendMsgServices(String receiver, String extra, String content, String source) throws RemoteException;
}
