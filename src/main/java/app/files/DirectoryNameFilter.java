/*
 * Accepts only directories, and of those only ones whose name is not exactly equal
 * (case-sensitive) to the one excluded name; plain files never pass.
 */
package app.files;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryNameFilter implements FileFilter {

	public final String excludedName;

	public DirectoryNameFilter( String excludedName ) {
		this.excludedName = excludedName;
	}

	@Override public boolean accept( File pathname ) {
		return pathname.isDirectory() && !pathname.getName().equals( excludedName );
	}
}
