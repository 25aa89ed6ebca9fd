// Stand-in for Crashlytics' private report-persistence constants, with only the members the file
// filters and comparators use.
package app.files;

import java.nio.charset.Charset;

/**
 * Shared by the file filters and comparators: the charset of the stored files, and how many leading
 * characters of an event file name ("event" and a ten-digit counter) PREFIX_ORDER compares.
 */
public final class FileNames {

	public static final Charset CHARSET = Charset.forName( "UTF-8" );

	public static final int PREFIX_LENGTH = 15;
}
