/*
 * Callbacks reporting a request's success, missing network, app update or failure.
 */
package com.evrolia.simsbio.server;

public interface ServerResponseListener
{
	 void Success(String Method);
	 void NetworkNotAvail();
	 void AppUpdate();
	 void Fail(String message);

}
