/*
 * Writes files and directory trees into a zip archive at best deflate compression, naming each
 * entry by its path relative to a base directory unless an explicit entry name is given. zipFiles
 * opens the stream, addDirectory recurses into subdirectories and addFileEntry copies each file's
 * bytes; failures surface as unchecked throws, and zipFiles closes the stream in every case.
 */
package de.lanremex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtil {
	
	public static void zipFile(File zipFile, File src) {
		if (zipFile.exists()) {
			zipFile.delete();
		}
		zipFiles(zipFile, src, null, src);
	}
		
	public static void zipFiles(File zipFile, File rootPath, String entryName, File...sources) {
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipFile));
			out.setMethod(ZipOutputStream.DEFLATED);
			out.setLevel(Deflater.BEST_COMPRESSION);

			for (File src : sources) {
				// A null rootPath makes each source its own base for relative entry names.
				File basePath = (rootPath == null) ? src : rootPath;
				if (src.isDirectory()) {
					addDirectory(basePath, src, out);
				} 
				else {
					addFileEntry(basePath, src, out, entryName);
				}
			}
						
		}
		catch (Throwable t) {
			// Any failure is wrapped by ERR_FILEWRITE.raiseCause together with the zip file and
			// thrown without a checked declaration.
			throw rethrow(AppException.ErrorCode.ERR_FILEWRITE.raiseCause(t, zipFile));
		} 
		finally {
			FileUtils.closeQuietly(out);
		}
	}

	public static void addFileEntry(File relativeTo, File f, ZipOutputStream out, String entryName) {
		try {
			String entryName2 = (entryName == null) ? FileUtils.toRelativePath(relativeTo.getAbsolutePath(), f.getAbsolutePath()) : entryName;
			ZipEntry e = new ZipEntry(entryName2);
			long lm = f.lastModified();
			e.setTime(lm);
			// The modification time is kept twice: as the entry time and, in exact milliseconds,
			// in an "lm:" entry comment.
			e.setComment("lm:" + Long.toString(lm));
			e.setSize(f.length());

			out.putNextEntry(e);
			
			FileInputStream in = new FileInputStream(f);
			try {
				byte[] buf = new byte[8192];
				int len;
				while((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			}
			finally {
				in.close();
			}
			out.closeEntry();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}
	
	public static void addDirectory(File relativeTo, File dir, ZipOutputStream out) {
		assert dir.isDirectory();
		
		// Subdirectories are walked recursively with the same relativeTo, so every entry name
		// stays relative to the original base.
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
		        addDirectory(relativeTo, f, out);
		    }
			else {
				addFileEntry(relativeTo, f, out, null);
		    }
		}
	}

	// Rethrows any throwable unchanged without declaring checked exceptions.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
