/*
 * Client stub that sends one string argument to one of two SOAP operations and returns the string
 * in the reply. The static table _operations holds one description per operation, each built by
 * operation(). The public methods pick an entry by index and hand it to invoke(). invoke() builds
 * a fresh Call through createCall() from the settings cached on the Stub base class. An endpoint
 * must be set, through the URL constructor or the base class, before any call, or invoke throws
 * NoEndPointException.
 */
package com.drarivel.mes.intf.core.webservice;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.xml.namespace.QName;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis 1.4 SOAP binding stub for WkpcsInfoWebServicePort (document/literal, wrapped): each
 * operation sends one string argument and returns the service's string answer.
 */
public class WkpcsInfoWebServiceServiceSoapBindingStub extends Stub implements WkpcsInfoWebService {

    private static final String NS = "http://webservice.core.intf.mes.drarivel.com/";
    private static final QName XSD_STRING = new QName("http://www.w3.org/2001/XMLSchema", "string");

    /**
     * The position in this array is the index that importWkpcsInfo (0) and deleteWkpcsInfo (1)
     * pass to invoke, so reordering the entries swaps the two operations.
     */
    static OperationDesc[] _operations = new OperationDesc[] {
            operation("importWkpcsInfo"), operation("deleteWkpcsInfo") };

    private static OperationDesc operation(String name) {
        OperationDesc oper = new OperationDesc();
        oper.setName(name);
        // The request element is unqualified (empty namespace) and named arg0; setOmittable marks
        // it as one that may be absent from the message.
        ParameterDesc param = new ParameterDesc(new QName("", "arg0"), ParameterDesc.IN, XSD_STRING, String.class,
                false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        oper.setReturnType(XSD_STRING);
        oper.setReturnClass(String.class);
        // The answer is read from an unqualified element named return.
        oper.setReturnQName(new QName("", "return"));
        oper.setStyle(Style.WRAPPED);
        oper.setUse(Use.LITERAL);
        return oper;
    }

    public WkpcsInfoWebServiceServiceSoapBindingStub() throws AxisFault {
        // With no service given, a new Axis Service is created and no endpoint is cached, so
        // invoke fails until one is set.
        this(null);
    }

    public WkpcsInfoWebServiceServiceSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        // The endpoint is stored after the delegating constructor has set up the service, and
        // invoke reads it from cachedEndpoint.
        super.cachedEndpoint = endpointURL;
    }

    public WkpcsInfoWebServiceServiceSoapBindingStub(javax.xml.rpc.Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        }
        else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
    }

    /**
     * Each invocation gets a new Call built from the settings cached on the stub: session,
     * credentials, endpoint, timeout, port and custom properties. A setting left null in the cache
     * is not applied, and any failure here is wrapped in an AxisFault.
     */
    protected Call createCall() throws RemoteException {
        try {
            Call _call = super._createCall();
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Properties set on the stub are copied one by one, so they apply to every call made
            // after they were set.
            Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            return _call;
        }
        catch (Throwable _t) {
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    @Override
    public String importWkpcsInfo(String jsonData) throws RemoteException {
        return invoke(0, jsonData);
    }

    @Override
    public String deleteWkpcsInfo(String erpcod) throws RemoteException {
        return invoke(1, erpcod);
    }

    private String invoke(int index, String arg0) throws RemoteException {
        // Checked before any Call is built, so no request goes out without an endpoint.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[index]);
        // A SOAPAction header is sent, with an empty URI.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        // No encoding style, no xsi:type attributes and no multi-ref values, which keeps the
        // message plain literal XML.
        _call.setEncodingStyle(null);
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        // The operation element is qualified by NS, while its parameter and return elements stay
        // unqualified.
        _call.setOperationName(new QName(NS, _operations[index].getName()));

        setRequestHeaders(_call);
        setAttachments(_call);
        Object _resp = _call.invoke(new Object[] { arg0 });
        // A fault can come back as the returned object instead of being thrown, so it is rethrown
        // here.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        }
        extractAttachments(_call);
        try {
            // A result of another type is converted to String by JavaUtils instead of failing the
            // cast.
            return (String) _resp;
        }
        catch (ClassCastException _exception) {
            return (String) JavaUtils.convert(_resp, String.class);
        }
    }
}
