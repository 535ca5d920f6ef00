/*
 * Callback for ZipUtils.unzip: handleZipEntry runs per entry, and returning false stops reading;
 * cleanUp runs afterwards.
 */
package com.torlatro.commons.utils;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public interface ZipEntryHandler {

	public boolean handleZipEntry(ZipEntry zipEntry, ZipInputStream zipStream, MessageLogger messageLogger) throws IOException;

	public void cleanUp(MessageLogger messageLogger);

}
