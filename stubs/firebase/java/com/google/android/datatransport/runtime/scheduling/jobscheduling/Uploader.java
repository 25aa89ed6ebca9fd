// A stand-in for the transport runtime's Uploader (the registry does not serve it), with only the
// member the project's code reads: its event store.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class Uploader {
    public Object c;
}
