// A stand-in for androidx.core's FontRequestWorker.TypefaceResult, package-private in the library
// on the build; kept here under MultiTypeHolder's name so it does not clash with the real class.
package font;

import android.graphics.Typeface;

/**
 * Result of a font request: status 0 with a typeface, or a failure status.
 */
public class FontResult {
    public int status;
    public Typeface typeface;
}
