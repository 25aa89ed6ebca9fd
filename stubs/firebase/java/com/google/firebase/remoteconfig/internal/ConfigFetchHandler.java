// A stand-in for Remote Config's internal ConfigFetchHandler (the registry does not serve Remote
// Config), with only the member MultiTypeHolder's unused fetch-status part reads: the metadata
// client the fetch status is written to.
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    public ConfigMetadataClient metadata;
}
