/*
 * Static helpers for reading and writing text and bytes, working out relative paths, searching
 * directories and describing exceptions. readText, writeText and readBytes open their own streams,
 * close them with closeQuietly in a finally block, and rethrow failures as AppException codes
 * (ERR_FILEOPEN, ERR_FILELOAD, ERR_FILESAVE); @SneakyThrows lets those exceptions pass without
 * throws clauses. findFiles turns a wildcard mask into a Pattern, collectFiles walks the
 * directories, and addIfMatches filters each name. toRelativePath hands off to relativePathWithin
 * with at most two upward moves.
 */
package de.lanremex;

import android.os.NetworkOnMainThreadException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

/**
 * Collection of static helpers concerning files, directories, etc.
 */
public final class FileUtils {

	public static final Charset UTF8 = Charset.forName("UTF-8");

	public static class ReadOptions {

	}

	public static boolean isEmpty2(Object[] array) {
		return (array == null) || (array.length == 0);
	}

	public static boolean isBlank(String text) {
		return (text == null) || (StringUtil2.indexOfNotAny(text, " \t\n\r") < 0);
	}

	public static boolean isNullOrEmpty(String text) {
		return (text == null) || (text.length() == 0);
	}

	/**
	 * More comfortable than constantly repeating the try/catch around Java API sleep().
	 */
	public static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that Thread.sleep cleared, so a caller's loop can still
			// see the interruption; the sleep simply ends early.
			Thread.currentThread().interrupt();
		}
	}

	public static String describe(Throwable ex) {
		if (null == ex) {
			return null;
		}

		if (ex instanceof AppException) {
			return ((AppException) ex).getFullMessage();
		}

		String jx = ex.toString();
		String msg = ex.getMessage();

		// For IOException("x") toString() is "java.io.IOException: x", which already holds the
		// message, so it is returned alone and the message does not appear twice.
		if (isNullOrEmpty(msg) || jx.contains(msg)) {
			return jx;
		}
		StringBuilder sb = new StringBuilder(1000);
		sb.append(jx);
		sb.append(": ");
		sb.append(msg);
		return sb.toString();
	}

	public static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Throwable e) {
			// Android throws this exception only on the main thread, so the close is retried once
			// on a new thread where it cannot recur; every other failure on close is swallowed.
			if (e instanceof NetworkOnMainThreadException) {
				Thread thd = new Thread("FXtools.close()") {
					@Override
					public void run() {
						closeQuietly(c);
					}
				};
				thd.start();
			}
		}
	}

	/**
	 * Returns the path of actualPath relative to baseDir, or actualPath itself if it is on another
	 * drive or the relative path would have to go up more than two directory levels.
	 */
	public static String toRelativePath(String baseDir, String actualPath) {
		return relativePathWithin(baseDir, actualPath, 2);
	}

	public static boolean deleteRecursively(File f) {
		assert f != null;

		if (f.isDirectory()) {
			// listFiles() gives null when the listing fails, and that case is treated as an empty
			// directory.
			File[] children = f.listFiles();
			for (File i : (children == null) ? new File[0] : children) {
				if (i.isDirectory()) {
					deleteRecursively(i);
				} else {
					i.delete();
				}
			}
		}

		// The result covers only f itself; a directory is deleted only once it is empty, so a
		// child that could not be removed shows up here as false.
		return f.delete();
	}

	public static String stackTraceToString(Throwable e) {
		StringWriter sw = new StringWriter(1000);
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * Returns the path of actualFile relative to baseDir (the cache directory if baseDir is empty),
	 * or actualFile itself if it is on another drive or the relative path would have to go up more
	 * than "maxMoves" directory levels. For instance the paths "a/b/c/1/2" and "a/b/d/e/3" give
	 * "../../../d/e/3" with a maxMoves of 3 or more.
	 */
	public static String relativePathWithin(String baseDir, String actualFile, int maxMoves) {
		if (isNullOrEmpty(baseDir)) {
			// A null or empty base falls back to the storage directory from AppHelper, so the
			// paths are made relative to it.
			baseDir = AppHelper.getStorageDir().getAbsolutePath();
		}

		assert !isNullOrEmpty(baseDir) && !isNullOrEmpty(actualFile);

		/* Differences on different drives: (Windows) */
		if ((baseDir.length() >= 2) && (actualFile.length() >= 2) && (baseDir.charAt(1) == ':') &&
			(actualFile.charAt(1) == ':') && (baseDir.charAt(0) != actualFile.charAt(0))) {
			// Both paths start with a drive letter and the letters differ, so no relative path
			// exists. The letters are compared as they stand, so "c:" and "C:" count as different
			// drives.
			return actualFile; /* just can't go from C: to H: */
		}

		String sep = "\\/";

		/* Ignore trailing slash in directory name */
		if (sep.indexOf(baseDir.charAt(baseDir.length() - 1)) >= 0) {
			// Drops one trailing slash or backslash, so "a/b/" and "a/b" give the same base
			// segments.
			baseDir = baseDir.substring(0, baseDir.length() - 1);
		}

		ArrayWrapper<String> basePath = StringUtil2.splitLines(baseDir, sep);
		ArrayWrapper<String> targetPath = StringUtil2.splitLines(actualFile, sep);

		// When actualFile ends in a separator, the platform separator is added back after its last
		// segment.
		String lastTarget = StringUtil2.lastIndexOfAny(actualFile, sep) == actualFile.length() - 1 ? String.valueOf(File.separatorChar) : "";
		int minIndex = 0;
		int j = 0;

		// Counts the leading segments both paths share; each base segment beyond them costs one
		// "..".
		while (j < Math.min(basePath.size(), targetPath.size()) && basePath.get(j).equals(targetPath.get(j))) {
			j++;
		}

		minIndex = j;

		// With toRelativePath's limit of 2, base "a/b/c/1/2" and target "a/b/d/e/3" share 2
		// segments and need 3 moves, so the target is returned unchanged.
		if (basePath.size() - minIndex > maxMoves) {
			return actualFile; /* Too many levels up, keep the given path */
		}

		StringBuilder result = new StringBuilder(1000);

		j = basePath.size() - minIndex;
		while (j > 0) {
			result.append("..");
			result.append(File.separatorChar);
			j--;
		}

		j = minIndex;
		// Appends every target segment after the shared ones except the last, each followed by a
		// separator; the last one is added below only if it is not empty.
		while (j < (targetPath.size() - 1)) {
			result.append(targetPath.get(j));
			result.append(File.separatorChar);
			j++;
		}

		if (!targetPath.last().isEmpty()) {
			result.append(targetPath.last());
			result.append(lastTarget);
		}

		return result.toString();
	}

	public static File changeExtension(File file, String ext) {
		if (file == null) {
			return null;
		}

		String path = file.getParent();
		String filename = file.getName();
		// The last dot is used, so "report.tar.gz" with "zip" becomes "report.tar.zip", and
		// ".profile" loses its whole name.
		int i = filename.lastIndexOf('.');

		if (i >= 0) {
			filename = filename.substring(0, i);
		}
		// A null or empty ext only strips the old extension; an ext without a leading dot gets
		// one.
		if (!isNullOrEmpty(ext)) {
			if (ext.charAt(0) != '.') {
				ext = '.' + ext;
			}
			filename = filename + ext;
		}

		return (path == null) ? new File(filename) : new File(path, filename);
	}

	/**
	 * Returns all files within 'rootPath' (and optionally all sub-directories) whose names match the
	 * regular expression in 'mask' (if given). You can use the '*' wildcard at any position of
	 * 'mask' for convenience.
	 */
	public static ArrayList<File> findFiles(String rootPath, String mask, boolean allSubPaths) {
		ArrayList<File> result = new ArrayList<>();
		Pattern maskReg = null;

		if (!isNullOrEmpty(mask)) {
			// Each '*' becomes a run of any characters other than , < > * ? " and '; every other
			// mask character keeps its regex meaning.
			String regex = mask.replaceAll("\\*", "[^,<>\\*\\?\"']*");

			// Every '$' is escaped so it matches a literal dollar sign in file names instead of
			// ending the pattern.
			if (regex.indexOf('$') >= 0) {
				StringBuilder sb = new StringBuilder(regex.length() + 100);
				for (int i = 0; i < regex.length(); i++) {
					char ch = regex.charAt(i);
					if (ch == '$') {
						sb.append('\\');
					}
					sb.append(ch);
				}
				regex = sb.toString();
			}

			maskReg = Pattern.compile(regex);
		}

		long t0 = System.currentTimeMillis();
		boolean isGUI = AppHelper.isScreenOn();

		try {
			// On IOException the warning is logged and whatever was collected up to then is
			// returned; the finally block runs on both paths.
			return collectFiles(result, new File(rootPath), allSubPaths, maskReg, false);
		} catch (IOException e) {
			Log2.warning("FXtools", FileUtils.describe(e));
		} finally {
			long runTime = (System.currentTimeMillis() - t0);

			// Searches over one second are logged only when AppHelper.isScreenOn() was true at the
			// start.
			if ((runTime > 1000) && isGUI) {
				Log2.warning("FXtools", "Need %.1fs to search for '%s' files in '%s'!", runTime * 0.001, mask, rootPath);
			}
		}

		return result;
	}

	public static String readText(String fileName) throws AppException {
		return readText(fileName, null);
	}

	@SneakyThrows
	public static String readText(String fileName, ReadOptions options) {
		assert !isNullOrEmpty(fileName);

		File file = new File(fileName);
		// An unreadable or missing file is reported as ERR_FILEOPEN before any stream is opened;
		// failures after that become ERR_FILELOAD.
		if (!file.canRead()) {
			throw AppException.ErrorCode.ERR_FILEOPEN.raiseWith(fileName);
		}

		BufferedReader r = null;
		try {
			// No charset is given, so the bytes are decoded with the platform default charset.
			InputStreamReader ir = new InputStreamReader(new FileInputStream(file.getAbsolutePath()));
			r = new BufferedReader(ir);
			return readAllLines(r, fileName, options);
		} catch (Throwable e) {
			throw AppException.ErrorCode.ERR_FILELOAD.raiseCause(e, fileName);
		} finally {
			closeQuietly(r);
		}
	}

	@SneakyThrows
	public static String readAllLines(BufferedReader br, String fileName, ReadOptions options) {
		assert br != null;
		assert fileName != null;

		StringBuilder result = new StringBuilder(10000);
		try {
			String line = br.readLine();
			while (line != null) {
				// Every line, the last one included, is ended with '\n', so "\r\n" endings become
				// "\n" and a file without a final newline gains one; an empty file gives "".
				result.append(line);
				result.append('\n');

				line = br.readLine();
			}
		} catch (Throwable e) {
			throw AppException.ErrorCode.ERR_FILELOAD.raiseCause(e, fileName);
		}

		return result.toString();
	}

	public static void writeText(String fileName, String content) {
		writeText(fileName, content, null);
	}

	@SneakyThrows
	public static void writeText(String fileName, String content, ReadOptions options) {
		assert !isNullOrEmpty(fileName);
		assert content != null;

		File file = new File(fileName);

		BufferedWriter bw = null;
		try {
			// FileOutputStream creates the file or truncates an existing one, so the old content
			// is replaced.
			OutputStreamWriter ow = new OutputStreamWriter(new FileOutputStream(file.getAbsolutePath()));
			bw = new BufferedWriter(ow);
			// Re-reading the content line by line writes each line with the platform line
			// separator, the last line included; empty content leaves an empty file.
			BufferedReader r = new BufferedReader(new StringReader(content));
			String s = r.readLine();
			while (s != null) {
				bw.write(s, 0, s.length());
				bw.newLine();
				s = r.readLine();
			}
		} catch (Throwable e) {
			throw AppException.ErrorCode.ERR_FILESAVE.raiseCause(e, fileName);
		} finally {
			closeQuietly(bw);
		}

	}

	@SneakyThrows
	public static byte[] readBytes(File f) {
		assert f != null;

		if (!f.canRead()) {
			throw AppException.ErrorCode.ERR_FILEOPEN.raiseWith(f.getName());
		}

		FileInputStream fs = null;
		byte[] result = null;

		try {
			fs = new FileInputStream(f.getAbsolutePath());
			// The buffer is sized once from the file length, cast to int.
			result = new byte[(int) f.length()];

			int currentRead = 0;
			while (currentRead < result.length) {
				// read may return fewer bytes than asked for, so the loop keeps going until the
				// buffer is full; on end of stream it stops and the rest of the buffer stays zero.
				int n = fs.read(result, currentRead, result.length - currentRead);
				if (n < 0) {
					break;
				}
				currentRead += n;
			}

			assert currentRead == result.length;
		} catch (Throwable e) {
			throw AppException.ErrorCode.ERR_FILELOAD.raiseCause(e, f.getName());
		} finally {
			closeQuietly(fs);
		}

		return result;
	}

	@SneakyThrows
	public static ByteBuilder readStream(InputStream s, String fileTitle) {
		assert (s != null);
		assert (fileTitle != null);

		try {
			ByteBuilder sb = new ByteBuilder(10000);
			// Reads straight into the builder's array at offset size(), into the free room
			// capacity() - size(); the stream is left open, so closing it is up to the caller.
			int n = s.read(sb.getBytes(), sb.size(), sb.capacity() - sb.size());

			while (n != -1) {
				sb.setLength(sb.size() + n);

				if (Thread.currentThread().isInterrupted()) {
					throw AppException.ErrorCode.ERR_INTERRUPTED.raise();
				}

				// The array is doubled once full, because a read with zero free room would return
				// 0 and never reach -1.
				if (sb.size() == sb.capacity()) {
					sb.ensureCapacity(sb.size() * 2);
				}

				n = s.read(sb.getBytes(), sb.size(), sb.capacity() - sb.size());
			}

			return sb;
		} catch (Throwable e) {
			throw AppException.ErrorCode.ERR_FILELOAD.raiseCause(e, fileTitle);
		}
	}

	/**
	 * Adds the files within 'atPath' (and optionally all sub-directories) whose names match
	 * 'maskReg' (if given) to 'result'; with 'returnDirectories' the matching directories instead.
	 */
	public static ArrayList<File> collectFiles(ArrayList<File> result, File atPath, boolean allSubPaths,
		Pattern maskReg, boolean returnDirectories) throws IOException {
		// A null or empty listing leaves result as it is.
		File[] files = atPath.listFiles();

		if (isEmpty2(files)) {
			return result;
		}

		for (File fn : files) {
			if (fn.isDirectory()) {
				/* Recursion to deep sub-paths: */
				if (returnDirectories) {
					addIfMatches(result, fn, maskReg);
				}
				if (allSubPaths) {
					// Sub-directories are searched whether or not their own names match the mask.
					collectFiles(result, fn, allSubPaths, maskReg, returnDirectories);
				}
			} else if (!returnDirectories) {
				addIfMatches(result, fn, maskReg);
			}
		}

		return result;
	}

	public static void addIfMatches(ArrayList<File> result, File fileName, Pattern maskReg) {
		if (maskReg == null) {
			result.add(fileName);
		} else {
			String name = fileName.getName();
			Matcher reg = maskReg.matcher(name);
			// The first match found must end at the end of the name: "*.txt" accepts "notes.txt"
			// but not "a.txt.bak", since that match ends after "a.txt".
			if (reg.find() && (reg.end() == name.length())) {

				result.add(fileName);
			}
		}
	}
}
