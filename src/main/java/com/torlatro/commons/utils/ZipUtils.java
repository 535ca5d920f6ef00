/*
 * Creates zip archives from a single file or a folder tree, and extracts archives next to the zip
 * file on disk. Every unzip overload funnels into the stream version, which walks entries in
 * order, skips macOS metadata entries and hands each remaining entry to a ZipEntryHandler until it
 * returns false. doExtractInTheSameFolder writes entries for both the file-based handler and
 * extractFirstZipEntry, and rejects any entry that resolves outside the zip file's folder.
 */
package com.torlatro.commons.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public final class ZipUtils {

	/**
	 * Writes file as the only entry, named after it, into targetFolder as name.zip, replacing any
	 * file already there; the whole file is read into memory first.
	 */
	public static File zipSingleFile(File file, File targetFolder) throws IOException {
		File zipFile = new File(targetFolder, file.getName() + ".zip");

		ZipOutputStream zipOutputStream = null;

		try {
			zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
			zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
			zipOutputStream.write(FileUtils.readFileToByteArray(file));
			zipOutputStream.flush();
			zipOutputStream.close();
		} finally {
			IOUtils.closeQuietly(zipOutputStream);
		}

		return zipFile;
	}
	
	/**
	 * Closing the ZipOutputStream also closes the caller's outputStream, so nothing more can be
	 * written to it after this call.
	 */
	public static void zipSingleFile(File file, OutputStream outputStream) throws IOException {
		ZipOutputStream zipOutputStream = null;

		try {
			zipOutputStream = new ZipOutputStream(outputStream);
			zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
			zipOutputStream.write(FileUtils.readFileToByteArray(file));
			zipOutputStream.flush();
			zipOutputStream.close();
		} finally {
			IOUtils.closeQuietly(zipOutputStream);
		}
	}

	public static void unzip(byte[] zipBytes, ZipEntryHandler zipEntryHandler, MessageLogger messageLogger)
			throws IOException {
		unzip(new ByteArrayInputStream(zipBytes), zipEntryHandler, messageLogger);
	}

	public static void unzip(InputStream zipCompressedStream, ZipEntryHandler zipEntryHandler,
			MessageLogger messageLogger) throws IOException {
		ZipInputStream zipInputStream = null;

		try {
			zipInputStream = new ZipInputStream(zipCompressedStream);
			ZipEntry zipEntry = null;

			// Entries whose names start with __MACOSX, with or without a leading slash, are
			// skipped without reaching the handler.
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				String zipEntryName = zipEntry.getName();

				if (zipEntryName.startsWith("__MACOSX") || zipEntryName.startsWith("/__MACOSX")) {
					continue;
				}

				if (!zipEntryHandler.handleZipEntry(zipEntry, zipInputStream, messageLogger)) {
					break;
				}
			}
		} finally {
			IOUtils.closeQuietly(zipInputStream);
		}

		// cleanUp is reached when the loop ends normally or the handler returns false; an
		// exception from reading or handling skips it.
		zipEntryHandler.cleanUp(messageLogger);
	}
	
	/**
	 * Each archive is read fully into memory and gets its own handler, which extracts beside that
	 * archive and may delete it afterwards.
	 */
	public static void unzip(File[] zipFiles, boolean preserveDirectoryStructure, boolean deleteAfterwards,
			MessageLogger messageLogger) throws IOException {
		for (File zipFile : zipFiles) {
			unzip(FileUtils.readFileToByteArray(zipFile),
					new ZipEntryHandlerFileSourceImpl(zipFile, preserveDirectoryStructure, deleteAfterwards),
					messageLogger);
		}
	}

	public static File extractFirstZipEntry(File zipFile, boolean deleteZipFileAfterwards, MessageLogger messageLogger)
			throws IOException {
		ZipInputStream zipInputStream = null;
		File extractedFile = null;

		try {
			zipInputStream = new ZipInputStream(new FileInputStream(zipFile));

			ZipEntry zipEntry = null;

			// Leaves zipEntry on the first non-directory entry, or null when the archive holds
			// only directories or nothing, in which case null is returned.
			while ((zipEntry = zipInputStream.getNextEntry()) != null && zipEntry.isDirectory()) {
				// the first file is wanted, not a folder
			}
			if (zipEntry != null) {
				extractedFile = doExtractInTheSameFolder(zipFile, zipInputStream, zipEntry, false, messageLogger);
			}
		} finally {
			IOUtils.closeQuietly(zipInputStream);
		}

		// The archive is deleted only when a file was extracted or already existed at the target
		// path.
		if (deleteZipFileAfterwards && extractedFile != null && extractedFile.exists()) {
			CommonFileUtils.deleteAndReport(zipFile, messageLogger);
		}

		return extractedFile;
	}

	protected static File doExtractInTheSameFolder(File zipFile, ZipInputStream zipInputStream, ZipEntry zipEntry,
			boolean preserveDirectoryStructure, MessageLogger messageLogger) throws IOException {
		File targetFolder = null;
		String zipEntryName = zipEntry.getName();
		messageLogger.warn("Found zipEntry with name: " + zipEntryName);

		if (zipEntry.isDirectory() || zipEntryName.contains("/") || zipEntryName.contains("\\")) {
			zipEntryName = zipEntryName.replace('/', File.separatorChar);
			zipEntryName = zipEntryName.replace('\\', File.separatorChar);

			// If this is a directory we can return here
			File fileZIPEntry = new File(zipFile.getParentFile(), zipEntryName);
			// With preserveDirectoryStructure, an entry such as "../x.txt" resolves outside the
			// folder and is rejected before any directory is made.
			if (preserveDirectoryStructure && !isInsideFolder(zipFile.getParentFile(), fileZIPEntry)) {
				throw new IOException("Zip entry is outside of the target folder: " + zipEntry.getName());
			}
			// A directory entry returns its resolved File and is created only when
			// preserveDirectoryStructure is set.
			if (zipEntry.isDirectory()) {
				if (preserveDirectoryStructure && !fileZIPEntry.exists()) {
					FileUtils.forceMkdir(fileZIPEntry);
				}
				return fileZIPEntry;
			}

			// Without preserveDirectoryStructure, only the last name segment is kept, so
			// "a/b/c.txt" is written as c.txt beside the zip.
			if (preserveDirectoryStructure) {
				File zipEntryParentFile = fileZIPEntry.getParentFile();
				if (zipEntryParentFile != null && !zipEntryParentFile.exists()) {
					FileUtils.forceMkdir(zipEntryParentFile);
				}
				targetFolder = zipEntryParentFile;
			}
			zipEntryName = fileZIPEntry.getName();
		}

		if (targetFolder == null) {
			targetFolder = zipFile.getParentFile();
		}

		File extractedFile = new File(targetFolder, zipEntryName);

		if (!isInsideFolder(zipFile.getParentFile(), extractedFile)) {
			throw new IOException("Zip entry is outside of the target folder: " + zipEntry.getName());
		}

		// An existing file is kept as it is and returned without reading the entry's data.
		if (extractedFile.exists()) {
			return extractedFile;
		}

		FileOutputStream fileOutputStream = null;

		try {
			fileOutputStream = new FileOutputStream(extractedFile);
			IOUtils.copy(zipInputStream, fileOutputStream);
		} finally {
			IOUtils.closeQuietly(fileOutputStream);
		}

		messageLogger.warn("Extracted file \"" + zipEntryName + "\" in: " + extractedFile.getAbsolutePath());

		return extractedFile;
	}

	/**
	 * Walks up the canonical parents of file and returns true only if one of them equals the
	 * canonical folder, so the folder does not count as inside itself. With folder /data,
	 * /data/x.txt passes, while /data/../x.txt becomes /x.txt and fails. A null folder means the
	 * current directory.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		File base = (folder != null ? folder : new File("")).getCanonicalFile();
		for (File current = file.getCanonicalFile().getParentFile(); current != null; current = current.getParentFile()) {
			if (current.equals(base)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Entry names are prefixed with the source folder's name, so folder reports holding a.txt and
	 * sub/b.txt yields reports/a.txt and reports/sub/b.txt. Folders get no entries of their own,
	 * so empty ones are not stored.
	 */
	public static File zipFolder(File sourceFolder, File targetFolder) throws IOException {
		if (sourceFolder == null) {
			throw new RuntimeException("The source folder is null");
		}

		File zipFile = new File(targetFolder, sourceFolder.getName() + ".zip");
		ZipOutputStream zipStream = null;

		try {
			zipStream = new ZipOutputStream(new FileOutputStream(zipFile));
			File[] folderFiles = sourceFolder.listFiles();
			for (File file : folderFiles) {
				String entryName = sourceFolder.getName() + "/" + file.getName();
				if (file.isDirectory()) {
					writeFolderToZip(zipStream, file, entryName);
				} else {
					writeFileToZip(zipStream, file, entryName);
				}
			}
			zipStream.flush();
			zipStream.close();
		} finally {
			IOUtils.closeQuietly(zipStream);
		}

		return zipFile;
	}

	private static void writeFolderToZip(ZipOutputStream zipStream, File sourceFolder, String parentNameInZip)
			throws IOException {
		File[] folderFiles = sourceFolder.listFiles();
		for (File file : folderFiles) {
			String entryName = parentNameInZip + "/" + file.getName();
			if (file.isDirectory()) {
				writeFolderToZip(zipStream, file, entryName);
			} else {
				writeFileToZip(zipStream, file, entryName);
			}
		}
	}

	private static void writeFileToZip(ZipOutputStream zipStream, File file, String entryName) throws IOException {
		ZipEntry zipEntry = new ZipEntry(entryName);
		zipStream.putNextEntry(zipEntry);
		zipStream.write(FileUtils.readFileToByteArray(file));
		zipStream.closeEntry();
	}

}
