/*
 * Empty class whose only member is an injectable no-argument constructor.
 */
package com.ixnerex.polaris.util;

import javax.inject.Inject;

public class PermissionHelper {

    @Inject public PermissionHelper(){
    }



}
