// A stand-in for a measurement-library internal (the registry does not serve it): a function from
// a value to a new state.
package com.google.android.gms.internal.measurement;

public interface f_2 {
    zzg c(zzap value);
}
