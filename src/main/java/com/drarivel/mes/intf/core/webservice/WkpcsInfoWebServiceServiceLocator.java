package com.drarivel.mes.intf.core.webservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

/**
 * Axis service locator that builds SOAP binding stubs for WkpcsInfoWebServicePort from a
 * configurable address.
 */
public class WkpcsInfoWebServiceServiceLocator extends Service implements WkpcsInfoWebServiceService {

    /**
     * constructor .
     */
    public WkpcsInfoWebServiceServiceLocator() {
    }


    /**
     * constructor .
     *
     * @param config the config .
     */
    public WkpcsInfoWebServiceServiceLocator(EngineConfiguration config) {
        super(config);
    }

    /**
     * constructor .
     *
     * @param wsdlLoc the wsdl loc .
     * @param sName the s name .
     * @throws ServiceException the service exception .
     */
    public WkpcsInfoWebServiceServiceLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for WkpcsInfoWebServicePort
    private String WkpcsInfoWebServicePort_address = System.getProperty("mes.wkpcs.url", "http://203.0.113.10:8090/mes-intfe/services/wkpcsInfo");

    /**
     * Returns the current address, which setWkpcsInfoWebServicePortEndpointAddress or
     * setEndpointAddress may have replaced.
     */
    @Override
    public String getWkpcsInfoWebServicePortAddress() {
        return WkpcsInfoWebServicePort_address;
    }

    // The WSDD service name defaults to the port name.
    private String WkpcsInfoWebServicePortWSDDServiceName = "WkpcsInfoWebServicePort";

    /**
     * Gets the wkpcs info web service port ws dd service name.
     *
     * @return the wkpcs info web service port ws dd service name
     */
    public String getWkpcsInfoWebServicePortWSDDServiceName() {
        return WkpcsInfoWebServicePortWSDDServiceName;
    }

    /**
     * Sets the wkpcs info web service port ws dd service name.
     *
     * @param name the new wkpcs info web service port ws dd service name
     */
    public void setWkpcsInfoWebServicePortWSDDServiceName(String name) {
        WkpcsInfoWebServicePortWSDDServiceName = name;
    }

    /**
     * Stubs built before an address change keep their old URL; only stubs created afterwards use
     * the new one.
     */
    @Override
    public WkpcsInfoWebService getWkpcsInfoWebServicePort() throws ServiceException {
        java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(WkpcsInfoWebServicePort_address);
        }
        catch (MalformedURLException e) {
            // A malformed configured address surfaces as ServiceException instead of
            // MalformedURLException.
            throw new ServiceException(e);
        }
        return getWkpcsInfoWebServicePort(endpoint);
    }

    /**
     * Returns null rather than throwing when the stub cannot be built, so callers must check for
     * null.
     */
    @Override
    public WkpcsInfoWebService getWkpcsInfoWebServicePort(URL portAddress) throws ServiceException {
        try {
            WkpcsInfoWebServiceServiceSoapBindingStub _stub = new WkpcsInfoWebServiceServiceSoapBindingStub(portAddress,
                    this);
            // The port name is taken from the WSDD service name, which can be changed with its
            // setter.
            _stub.setPortName(getWkpcsInfoWebServicePortWSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            return null;
        }
    }

    /**
     * Sets the wkpcs info web service port endpoint address.
     *
     * @param address the new wkpcs info web service port endpoint address
     */
    public void setWkpcsInfoWebServicePortEndpointAddress(String address) {
        WkpcsInfoWebServicePort_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     *
     * @param serviceEndpointInterface the service endpoint interface
     * @return the port
     * @throws ServiceException the service exception 
     */
    @Override
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Accepts WkpcsInfoWebService or any subtype; any other class, or null, falls through
            // to the exception below.
            if (WkpcsInfoWebService.class.isAssignableFrom(serviceEndpointInterface)) {
                WkpcsInfoWebServiceServiceSoapBindingStub _stub = new WkpcsInfoWebServiceServiceSoapBindingStub(
                        new java.net.URL(WkpcsInfoWebServicePort_address), this);
                _stub.setPortName(getWkpcsInfoWebServicePortWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        throw new ServiceException(
                "There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null"
                        : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     *
     * @param portName the port name
     * @param serviceEndpointInterface the service endpoint interface
     * @return the port
     * @throws ServiceException the service exception 
     */
    @Override
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        // Without a port name, selection is by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so the namespace of portName is ignored.
        if ("WkpcsInfoWebServicePort".equals(inputPortName)) {
            return getWkpcsInfoWebServicePort();
        }
        else  {
            // For other names, a stub is built by interface and renamed to the requested QName; an
            // unmatched interface throws first.
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub)_stub).setPortName(portName);
            return _stub;
        }
    }

    /**
     * Gets the service name.
     *
     * @return the service name
     */
    @Override
    public QName getServiceName() {
        // Fixed namespace and local name of this service.
        return new QName("http://webservice.core.intf.mes.drarivel.com/", "WkpcsInfoWebServiceService");
    }

    /** The ports. */
    private HashSet ports = null;

    /**
     * Gets the ports.
     *
     * @return the ports
     */
    @Override
    public Iterator getPorts() {
        // The set is built lazily on first call and reused after that.
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("http://webservice.core.intf.mes.drarivel.com/", "WkpcsInfoWebServicePort"));
        }
        return ports.iterator();
    }

    /**
     * Sets the Endpoint address.
     *
     * @param portName the port name
     * @param address the address
     * @throws ServiceException the service exception 
     */
    public void setEndpointAddress(String portName, String address) throws ServiceException {
        // Only "WkpcsInfoWebServicePort" is known; a null or other name throws ServiceException.
        if ("WkpcsInfoWebServicePort".equals(portName)) {
            setWkpcsInfoWebServicePortEndpointAddress(address);
        }
        else { // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
     * Sets the Endpoint address.
     *
     * @param portName the port name
     * @param address the address
     * @throws ServiceException the service exception 
     */
    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        // Matches on the local part only; a null portName throws NullPointerException.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
