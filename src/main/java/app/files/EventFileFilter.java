/*
 * Filename filters for names starting with "event": kind 0 also rejects names ending in an
 * underscore, and any other kind accepts them. Example: "event1_" passes only the loose filter.
 */
package app.files;

import java.io.File;
import java.io.FilenameFilter;

public final class EventFileFilter implements FilenameFilter {

	public static final EventFileFilter STRICT_FILTER = new EventFileFilter( 0 );

	public static final EventFileFilter LOOSE_FILTER = new EventFileFilter( 1 );

	public final int kind;

	public EventFileFilter( int kind ) {
		this.kind = kind;
	}

	@Override public boolean accept( File dir, String filename ) {
		switch ( kind ) {
			case 0 -> {
				return filename.startsWith( "event" ) && !filename.endsWith( "_" );
			} default -> {
				return filename.startsWith( "event" );
			}
		}
	}
}
