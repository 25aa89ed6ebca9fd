// A stand-in for a measurement-library internal, the interface MultiTypeHolder implements: a
// function from a value (zzap) to a new state (zzg). zzap and zzg come from the served
// play-services-measurement 21.3.0, which is on the build; this interface is there too, but
// package-private (zzbf, whose one method is zza(zzap)), so the app's code can neither name nor
// implement it.
package com.google.android.gms.internal.measurement;

public interface StateFunction {
    zzg apply(zzap value);
}
