/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (no registry serves ksoap2).
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** .NET services: parameters are written without type attributes */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The operation's result: the first child of the response element. */
	public Object getResponse() throws SoapFault {
		if (!(bodyIn instanceof SoapObject)) {
			throw new SoapFault("no response");
		}
		SoapObject response = (SoapObject) bodyIn;
		return response.getPropertyCount() == 0 ? null : response.getProperty(0);
	}
}
