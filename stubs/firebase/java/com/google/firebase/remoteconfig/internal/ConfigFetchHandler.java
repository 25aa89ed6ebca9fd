// A stand-in for Remote Config's internal ConfigFetchHandler (the registry does not serve Remote
// Config), with only the members MultiTypeHolder's unused fetch-status part reads: the backoff
// intervals and the metadata client the fetch status is written to.
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    public static long[] intervals;
    public ConfigMetadataClient metadata;
}
