/*
 * Accepts only non-directory paths whose names end in .ecs. It is used to list package directories
 * on disk.
 */
package com.meltano.c2.license.algorithm;

import java.io.File;
import java.io.FileFilter;

class EcsFileFilter implements FileFilter {
	@Override
	public boolean accept(File pathname) {
		boolean isFile = !pathname.isDirectory();
		boolean isEcs = pathname.getName().endsWith(".ecs");
		if ((isFile) && (isEcs))
			return true;
		return false;
	}
}
