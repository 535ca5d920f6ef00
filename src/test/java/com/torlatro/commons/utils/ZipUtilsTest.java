/*
 * Checks the zip helpers on files in a JUnit temporary folder: zipping a folder or a single file
 * into a target folder, extracting back beside the archive, entry names that use backslashes,
 * refusing an entry that climbs out of the folder, and the warning logged when a delete fails.
 * zipOneEntry writes archives with entry names the helpers would not produce themselves.
 */
package com.torlatro.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {

	/**
	 * JUnit gives each test a fresh folder and deletes it after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(File parent, String name, String content) throws IOException {
		File file = new File(parent, name);
		// Commons IO creates missing parent folders, which the media subfolder relies on.
		FileUtils.writeStringToFile(file, content, StandardCharsets.UTF_8);
		return file;
	}

	/**
	 * Writes an archive that holds a single entry with exactly the given name.
	 */
	private File zipOneEntry(File zip, String entryName, String content) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry(entryName));
		out.write(content.getBytes(StandardCharsets.UTF_8));
		out.close();
		return zip;
	}

	@Test
	public void aFolderIsZippedAndUnzippedKeepingItsStructure() throws Exception {
		File source = folder.newFolder("forms");
		write(source, "a.txt", "A");
		write(new File(source, "media"), "b.txt", "B");
		File target = folder.newFolder("target");
		// The archive is named after the source folder and placed in the target folder.
		File zip = ZipUtils.zipFolder(source, target);
		assertEquals("forms.zip", zip.getName());

		ListLogger logger = new ListLogger();
		// The files come out under target/forms, beside the archive, and with both flags true the
		// archive no longer exists afterwards.
		ZipUtils.unzip(new File[] { zip }, true, true, logger);
		assertEquals("A", FileUtils.readFileToString(new File(target, "forms/a.txt"), StandardCharsets.UTF_8));
		assertEquals("B", FileUtils.readFileToString(new File(target, "forms/media/b.txt"), StandardCharsets.UTF_8));
		assertFalse(zip.exists());
	}

	@Test
	public void aSingleFileIsZippedAndItsEntryExtracted() throws Exception {
		File file = write(folder.getRoot(), "data.csv", "id\n1\n");
		File target = folder.newFolder("single");
		File zip = ZipUtils.zipSingleFile(file, target);
		// The entry is written next to the archive as data.csv, and the archive is removed.
		File extracted = ZipUtils.extractFirstZipEntry(zip, true, new ListLogger());
		assertEquals(new File(target, "data.csv"), extracted);
		assertEquals("id\n1\n", FileUtils.readFileToString(extracted, StandardCharsets.UTF_8));
		assertFalse(zip.exists());
	}

	@Test
	public void anEntryNamedWithBackslashesKeepsItsFolder() throws Exception {
		File target = folder.newFolder("windows");
		// Backslashes in the entry name must be treated as folder separators for the file to land
		// in forms/media.
		File zip = zipOneEntry(new File(target, "forms.zip"), "forms\\media\\b.txt", "B");
		ZipUtils.unzip(new File[] { zip }, true, false, new ListLogger());
		assertEquals("B", FileUtils.readFileToString(new File(target, "forms/media/b.txt"), StandardCharsets.UTF_8));
	}

	@Test
	public void anEntryOutsideTheFolderIsRefused() throws Exception {
		File target = folder.newFolder("inside");
		// "../outside.txt" resolves to the parent of the target folder.
		File zip = zipOneEntry(new File(target, "evil.zip"), "../outside.txt", "x");
		try {
			ZipUtils.unzip(new File[] { zip }, true, false, new ListLogger());
			fail("extracted outside the folder");
		} catch (IOException e) {
			// The IOException names the entry, no file is created outside, and the archive is left
			// in place.
			assertEquals("Zip entry is outside of the target folder: ../outside.txt", e.getMessage());
		}
		assertFalse(new File(folder.getRoot(), "outside.txt").exists());
		assertTrue(zip.exists());
	}

	@Test
	public void aFileThatCannotBeDeletedIsReported() {
		ListLogger logger = new ListLogger();
		// A file that does not exist cannot be deleted, so the call returns false and logs a
		// warning, which ListLogger keeps with the "warn: " prefix.
		assertFalse(CommonFileUtils.deleteAndReport(new File(folder.getRoot(), "missing"), logger));
		assertTrue(logger.messages.get(0).startsWith("warn: Could not delete file: "));
	}
}
