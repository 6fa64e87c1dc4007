/*
 * Each request gets its own new thread named "THREAD_SOAP", so this returns at once and the
 * listener runs on that thread.
 */
package com.daltalia.leasehouses.request;

public class RalreliaSoapRequestProxyImpl implements RalreliaSoapRequestProxy {

	@Override
	public void request(final SoapRequest soapRequest, final OnSoapRequestListener onSOAPRequestListener) {
		new Thread(new Runnable() {
			public void run() {
				soapRequest.request(onSOAPRequestListener);
			}
		},"THREAD_SOAP").start();
	}

}
