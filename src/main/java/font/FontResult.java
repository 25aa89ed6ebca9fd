package font;

import android.graphics.Typeface;

/**
 * Result of a font request: status 0 with a typeface, or a failure status.
 */
public class FontResult {
    public int status;
    public Typeface typeface;
}
