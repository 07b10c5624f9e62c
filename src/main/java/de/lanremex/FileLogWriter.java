/*
 * Appends log records from Log2 as semicolon-separated lines of day.month, time, level, tag and
 * message. reopen resolves the path through resolveLogFile, which can fall back to log.txt in the
 * storage directory, and opens a buffered appending writer. write reopens the file after it
 * vanishes or after an IOException. bytesWritten follows the file size so rotateIfNeeded can cut
 * the file to its newer half at 1,000,000. init and shutdown manage a single static instance.
 */
package de.lanremex;

import android.util.Log;

import de.garrotec.mc.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileLogWriter extends LogApi.LogSink {
    public static FileLogWriter instance;

    public final File logPath;
    public final boolean autoFlush;
    public BufferedWriter writer;
    /**
     * Seeded from the file length on reopen, then increased by characters appended plus one per
     * line break. For non-ASCII text it only approximates the byte count.
     */
    public long bytesWritten;
    public File activeFile;
    public File defaultFile;
    /**
     * Both formats are used only inside the synchronized block in write, which SimpleDateFormat
     * needs because it is not thread-safe.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("dd.MM", Locale.getDefault());
    public final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

    public FileLogWriter(File path, boolean autoflush) {
        logPath = path;
        autoFlush = autoflush;
        reopen();
        Log2.addSink(this);
    }

    /**
     * A null writer makes isOpen false, so write drops records until a reopen succeeds.
     */
    public final void closeWriter() {
        FileUtils.closeQuietly(writer);
        writer = null;
        activeFile = null;
    }

    public final void release() {
        closeWriter();
    }

    public final void reopen() {
        closeWriter();
        try {
            activeFile = resolveLogFile(logPath);
            if (activeFile != null) {
                bytesWritten = activeFile.length();
                writer =
                    new BufferedWriter(
                        new FileWriter(activeFile, /* append */ true), 10000);
            }
        } catch (Throwable th) {
            Log2.error("FXlogFile", FileLogMessage.MSG_FLOG_INIT.getText(), th);
            closeWriter();
        }
    }

    /**
     * Unregisters before closing and then clears instance, so a later init can create a fresh
     * writer.
     */
    public static void shutdown() {
        if (instance != null) {
            Log2.removeSink(instance);
            instance.release();
            instance = null;
        }
    }

    public static void init(File path, boolean autoflush) {
        if (instance != null) return;
        instance = new FileLogWriter(path, autoflush);
    }

    @Override
    public void write(LogApi.LogRecord record) {
        if (!isOpen()) {
            return;
        }
        Date recordTime = new Date(record.timestamp);
        synchronized (this) {
            // reopen if the log file has been removed
            if (!activeFile.exists()) {
                reopen();
                if (!isOpen()) return;
            }
            try {
                appendText(dateFormat.format(recordTime));
                appendText(";");
                appendText(timeFormat.format(recordTime));
                appendText(";");
                appendText(record.level.name());
                appendText(";");
                appendText(record.tag);
                appendText(";");
                appendText(record.getMessage());
                writer.newLine();
                // Counts the line break written by newLine as one character.
                ++bytesWritten;
                if (autoFlush) writer.flush();
                rotateIfNeeded();
            } catch (IOException e) {
                // An IOException drops the current record and reopens the file. Other throwables
                // go straight to logcat rather than through Log2, so this sink is never fed its
                // own failure.
                reopen();
            } catch (Throwable th) {
                Log.e("FXlogFile", FileUtils.stackTraceToString(th));
            }
        }
    }

    public final void appendText(String s) throws IOException {
        bytesWritten += s.length();
        writer.append(s);
    }

    /**
     * Keeps the newer half of the file. It skips half the length, then discards up to and
     * including the next newline so the copy starts on a whole line. The rest is copied to a
     * temporary file named FXlogFile in the same directory, which then replaces the original. A
     * file of 1,000,000 bytes keeps about its last 500,000, and reopen resets bytesWritten to the
     * new length.
     */
    public final void rotateIfNeeded() throws IOException {

        if (bytesWritten < 1000000) {
            return;
        }

        writer.flush();
        writer.close();
        FileInputStream is = new FileInputStream(activeFile);
        is.skip(activeFile.length() / 2);
        File temp = new File(activeFile.getParent(), "FXlogFile");
        FileOutputStream os = new FileOutputStream(temp);

        int c;
        while ((c = is.read()) >= 0) {
            if (c == '\n') {
                break;
            }
        }
        byte[] buffer = new byte[10000];
        int bytesRead = is.read(buffer);
        while (bytesRead > 0) {
            os.write(buffer, 0, bytesRead);
            bytesRead = is.read(buffer);
        }
        is.close();
        os.close();
        activeFile.delete();
        temp.renameTo(activeFile);
        reopen();
    }

    /**
     * Returns a writable file: the given path, else log.txt inside the storage directory, else null when the
     * fallback itself exists but is not writable.
     */
    public final File resolveLogFile(File path) {
        File result;
        try {
            // A relative path that does not exist yet is resolved to its canonical absolute form.
            if (!path.exists() && path.getPath().charAt(0) != '/') {
                result = path.getCanonicalFile();
            } else {
                result = path;
            }
        } catch (Throwable th) {
            Log2.warning("FXlogFile", FileLogMessage.MSG_FLOG_INIT.getText(), th);
            // If canonicalizing fails, the original path is returned without any writability
            // check.
            return path;
        }
        try {
            if (defaultFile == null) {
                defaultFile = new File(AppHelper.getStorageDir(), "log.txt");
            }
            if (result.exists()) {
                if (result.canWrite()) {
                    return result;
                }
                // When the fallback itself fails the write check, the chain ends with null instead
                // of trying log.txt again.
                if (defaultFile.equals(result)) {
                    String msg = FileLogMessage.MSG_FLOG_FDEFAPP.getFormattedText("log.txt");
                    Log2.error("FXlogFile", msg);
                    return null;
                } else {
                    String msg = FileLogMessage.MSG_FLOG_FAPP.getFormattedText(result);
                    Log2.warning("FXlogFile", msg);
                    return resolveLogFile(defaultFile);
                }
            }
            // Parent directories are created first so createNewFile can succeed for a nested path.
            // A false result falls back to the default file.
            File parent = result.getCanonicalFile().getParentFile();
            if (parent != null) parent.mkdirs();
            if (result.createNewFile()) {
                return result;
            }
            String msg = FileLogMessage.MSG_FLOG_FILE.getFormattedText(result);
            Log2.warning("FXlogFile", msg);
            return resolveLogFile(defaultFile);
        } catch (Throwable th) {
            Log2.warning("FXlogFile", FileLogMessage.MSG_FLOG_INIT.getText(), th);
        }
        // After an exception the candidate is returned unchecked. Opening a FileWriter on it in
        // reopen then succeeds or fails under reopen's own catch.
        return result;
    }

    public boolean isOpen() {
        return writer != null;
    }

    /**
     * Each constant holds a string resource id, which is resolved only when the message is logged.
     */
    public enum FileLogMessage {
        MSG_FLOG_FILE(R.string.FXA_MSG_FLOG_FILE),
        MSG_FLOG_FAPP(R.string.FXA_MSG_FLOG_FAPP),
        MSG_FLOG_FDEFAPP(R.string.FXA_MSG_FLOG_FDEFAPP),
        MSG_FLOG_INIT(R.string.FXA_MSG_FLOG_INIT);

        public final int resId;

        FileLogMessage(int rid) {
            resId = rid;
        }

        public String getText() {
            return ResourceUtils.getString2(resId);
        }

        public String getFormattedText(Object... args) {
            return ResourceUtils.getFormattedString(resId, args);
        }
    }
}
