// A stand-in for the transport runtime's Uploader (the registry does not serve it), with only the
// members the project's code uses: its context, event store, retry policy and store guard, and
// the upload call.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.Context;

import registry.EventSchemaRegistry;
import retry.RetryPolicy;
import storage.StoreGuard;
import upload.UploadRequest;

public class Uploader {
    public Context a;
    public EventSchemaRegistry c;
    public RetryPolicy d;
    public StoreGuard f;

    public void a(UploadRequest request, int attempt) {
    }
}
