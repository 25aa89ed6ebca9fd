/*
 * Dagger 1 binding that returns a new MFAUtil on every get() call; there is nothing to link
 * because MFAUtil has no injected fields.
 */
package com.ixnerex.polaris.login.util;

import dagger.internal.Binding;

public final class MFAUtil$$InjectAdapter extends Binding<MFAUtil> {
    public MFAUtil$$InjectAdapter() {
        super("com.ixnerex.polaris.login.util.MFAUtil", "members/com.ixnerex.polaris.login.util.MFAUtil", false, MFAUtil.class);
    }

    @Override // dagger.internal.Binding
    public MFAUtil get() {
        return new MFAUtil();
    }
}
