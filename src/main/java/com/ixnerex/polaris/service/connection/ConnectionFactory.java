/*
 * Lazily created shared holder for the injected web service Connection: getInstance builds it
 * once, and the constructor pulls the Connection from the application's object graph.
 */
package com.ixnerex.polaris.service.connection;

import com.ixnerex.polaris.PolarisApp;

import javax.inject.Inject;
import javax.inject.Named;

public class ConnectionFactory {

	public static ConnectionFactory instance = null;
	@Inject @Named("WebServiceConnection") Connection webServiceConnection;

	public ConnectionFactory() {
		// The app context must be a PolarisApp whose objectGraph is ready, or the cast or the
		// inject call fails.
		PolarisApp globalContext = (PolarisApp) PolarisApp.getAppContext();
		globalContext.objectGraph.inject(this);

	}

	public static synchronized ConnectionFactory getInstance() {
		if (instance == null) {
			instance = new ConnectionFactory();
		}
		return instance;
	}

	public final Connection getWebServiceConnection() {
		return webServiceConnection;
	}

}
