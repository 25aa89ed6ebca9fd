/*
 * Subtype of Connection that adds no methods of its own.
 */
package com.ixnerex.polaris.service.connection;

public interface IWebServiceConnection extends Connection {

}
