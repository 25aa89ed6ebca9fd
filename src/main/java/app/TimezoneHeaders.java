/*
 * Adds an X-Timezone header, creating the map when it is null and otherwise changing the given map
 * in place; an existing header is left as is.
 */
package app;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class TimezoneHeaders {

    public static Map addTimezoneHeader(Map headers) {
        if(headers == null) {
            headers = new HashMap<String, String>();
        }
        if(!headers.containsKey("X-Timezone")) {
            TimeZone defaultTimeZone = TimeZone.getDefault();
            // The value is the default zone's ID, then "; ", then the current offset formatted
            // with pattern ZZZZZ in the default locale.
            String xTimeZone = new StringBuilder(defaultTimeZone.getID() + "; ").append(new SimpleDateFormat("ZZZZZ", Locale.getDefault()).format(System.currentTimeMillis())).toString();
            headers.put("X-Timezone", xTimeZone);
        }
        return headers;
    }
}
