// Stand-in for Crashlytics' private report-persistence constants, with only the member the file
// comparator uses.
package app.files;

/**
 * How many leading characters of an event file name ("event" and a ten-digit counter)
 * FileComparator.PREFIX_ORDER compares.
 */
public final class FileNames {

	public static final int PREFIX_LENGTH = 15;
}
