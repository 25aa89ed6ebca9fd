// A stand-in for a measurement-library internal state (the registry does not serve it): zza()
// copies it and zze(name, value) sets a value in it.
package com.google.android.gms.internal.measurement;

public class zzg {
    public zzg zza() {
        return new zzg();
    }

    public void zze(String name, zzap value) {
    }
}
