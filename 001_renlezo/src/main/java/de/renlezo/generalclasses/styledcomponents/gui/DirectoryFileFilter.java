/*
 * Accepts a file only when it is a directory; the dialog passed to the constructor is not kept.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.io.File;
import java.io.FileFilter;

/** Accepts only directories */
final class DirectoryFileFilter implements FileFilter {
	DirectoryFileFilter(DirectorySelectionDialog owner) {
	}
	
	@Override
	public final boolean accept(File f) {
		return f.isDirectory();
	}
}
