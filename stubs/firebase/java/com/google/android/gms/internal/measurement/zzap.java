// A stand-in for a measurement-library internal value type (the registry does not serve it).
package com.google.android.gms.internal.measurement;

public class zzap {
}
