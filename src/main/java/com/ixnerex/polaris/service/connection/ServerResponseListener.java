/*
 * Contract for reading and writing one integer response code.
 */
package com.ixnerex.polaris.service.connection;

public interface ServerResponseListener {

	public void setResponseCode(int responseCode);

	public int getResponseCode();

}
