/*
 * Data-access contract for ending the user's server session.
 */
package com.ixnerex.polaris.settings.data.daos;

import errors.DataAccessException;

/**
 * FILENAME: ISettingsDAO.java
 */

public interface ISettingsDAO {

    void logout() throws DataAccessException;
}
