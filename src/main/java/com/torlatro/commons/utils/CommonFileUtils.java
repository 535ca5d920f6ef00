package com.torlatro.commons.utils;

import java.io.File;

public class CommonFileUtils {

	/**
	 * Deletes the file, and tells the logger when it could not be deleted.
	 * 
	 * @return true if the file was deleted
	 */
	public static boolean deleteAndReport(File file, MessageLogger logger) {
		// delete() returns false both when the file is absent and when deletion fails; both are
		// logged the same way.
		if (file.delete()) {
			return true;
		}
		logger.warn("Could not delete file: " + file.getAbsolutePath());
		return false;
	}
}
