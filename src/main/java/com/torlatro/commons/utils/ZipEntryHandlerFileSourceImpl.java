/*
 * Extracts each entry next to the zip file it came from by delegating to
 * ZipUtils.doExtractInTheSameFolder, and can delete that zip in cleanUp. handleZipEntry always
 * returns true, so unzip reads every entry.
 */
package com.torlatro.commons.utils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipEntryHandlerFileSourceImpl implements ZipEntryHandler {

	private final File zipFile;
	private final boolean preserveDirectoryStructure;
	private final boolean deleteAfterwards;

	public ZipEntryHandlerFileSourceImpl(File zipFile, boolean preserveDirectoryStructure, boolean deleteAfterwards) {
		this.zipFile = zipFile;
		this.preserveDirectoryStructure = preserveDirectoryStructure;
		this.deleteAfterwards = deleteAfterwards;
	}

	/* (non-Javadoc)
	 * @see com.torlatro.commons.utils.ZipEntryHandler#handleZipEntry(java.util.zip.ZipEntry,
	 * java.util.zip.ZipInputStream, com.torlatro.commons.utils.MessageLogger)
	 */
	@Override
	public boolean handleZipEntry(ZipEntry zipEntry, ZipInputStream zipStream, MessageLogger messageLogger)
			throws IOException {
		ZipUtils.doExtractInTheSameFolder(zipFile, zipStream, zipEntry, preserveDirectoryStructure, messageLogger);
		return true;
	}

	/* (non-Javadoc)
	 * @see com.torlatro.commons.utils.ZipEntryHandler#cleanUp(com.torlatro.commons.utils.MessageLogger)
	 */
	@Override
	public void cleanUp(MessageLogger messageLogger) {
		// ZipUtils.unzip calls cleanUp only after its entry loop finishes without an exception, so
		// a failed extraction leaves the archive in place.
		if (deleteAfterwards) {
			CommonFileUtils.deleteAndReport(zipFile, messageLogger);
		}
	}

}
