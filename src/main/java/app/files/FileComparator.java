/*
 * Orders File objects either by a fixed-length name prefix (kind 0) or by whole name in descending
 * order (any other kind); anything other than a File makes the cast throw ClassCastException.
 */
package app.files;

import java.io.File;
import java.util.Comparator;

//noinspection ClassCanBeRecord
public final class FileComparator implements Comparator {

	public static final FileComparator PREFIX_ORDER = new FileComparator( 0 );

	public static final FileComparator REVERSE_NAME_ORDER = new FileComparator( 1 );

	public final int kind;

	public FileComparator( int kind ) { this.kind = kind; }

	@SuppressWarnings("unchecked")
    @Override public int compare( Object o1, Object o2 ) {
		return switch ( kind ) {
			case 0 -> {
				String n1 = ( (File)o1 ).getName();
				String n2 = ( (File)o2 ).getName();
				// Only the first FileNames.PREFIX_LENGTH characters count, so names sharing that
				// prefix compare equal; a shorter name makes substring throw
				// StringIndexOutOfBoundsException.
				yield n1.substring( 0, FileNames.PREFIX_LENGTH ).compareTo( n2.substring( 0, FileNames.PREFIX_LENGTH ) );
			} default -> {
				String n1 = ( (File)o1 ).getName();
				String n2 = ( (File)o2 ).getName();
				// Arguments are swapped to reverse natural String order, so "b" sorts before "a".
				yield ( n2.compareTo( n1 ) );
			}
		};
	}
}
