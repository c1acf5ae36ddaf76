// Stand-in for the host's file helper: copies a file.
package com.teamcenter.rac.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtility {

	/** Copies source to target (replacing it), making the target's folder if needed. */
	public static void copyFile(File source, File target) throws IOException {
		File dir = target.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
