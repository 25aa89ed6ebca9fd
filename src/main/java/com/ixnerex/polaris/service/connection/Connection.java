/*
 * Contract for sending one RequestSpec and getting back a raw HashMap reply, or a
 * LoginServiceException.
 */
package com.ixnerex.polaris.service.connection;

import app.RequestSpec;

import json.LoginServiceException;

import java.util.HashMap;

public interface Connection {

    HashMap sendRequest(RequestSpec requestSpec) throws LoginServiceException;

}
