/*
 * Dagger binding that builds UtilJsonErrorHandler through its no-argument constructor; the false
 * flag makes it non-singleton, so each injection may get its own handler.
 */
package com.ixnerex.polaris.service.util;

import dagger.internal.Binding;

public final class UtilJsonErrorHandler$$InjectAdapter extends Binding<UtilJsonErrorHandler> {

    public UtilJsonErrorHandler$$InjectAdapter() {
        super("com.ixnerex.polaris.service.util.UtilJsonErrorHandler", "members/com.ixnerex.polaris.service.util.UtilJsonErrorHandler", false, UtilJsonErrorHandler.class);
    }

    @Override
    public UtilJsonErrorHandler get() {
        return new UtilJsonErrorHandler();
    }
}
