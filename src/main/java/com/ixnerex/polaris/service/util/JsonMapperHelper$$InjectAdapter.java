/*
 * Dagger binding that builds JsonMapperHelper with its no-argument constructor; the false flag
 * makes it non-singleton, so each injection may get a fresh helper.
 */
package com.ixnerex.polaris.service.util;

import dagger.internal.Binding;

public final class JsonMapperHelper$$InjectAdapter extends Binding<JsonMapperHelper> {

    public JsonMapperHelper$$InjectAdapter() {
        super("com.ixnerex.polaris.service.util.JsonMapperHelper", "members/com.ixnerex.polaris.service.util.JsonMapperHelper", false, JsonMapperHelper.class);
    }

    @Override
    public JsonMapperHelper get() {
        return new JsonMapperHelper();
    }
}
