/*
 * Tracks the archive file for the current UTC day under a prefix. currentDayMillis computes
 * today's UTC midnight and caches the day window. fileName builds the name from the prefix, the
 * device id and that midnight. prepareFile selects today's file and renames aside an existing one
 * whose archive version differs. State lives in public fields, so getFile stays null until
 * prepareFile has run. Pinning freezes the day at the cached start.
 */
package de.lanremex;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public final class DailyFileName  {
    public static final TimeZone UTC = new SimpleTimeZone(0, "UTC");

    public final String prefix;
    public final Calendar calendar;
    /**
     * 0 means an existing file's version has not been checked yet. After the first prepareFile
     * call it holds BinaryArchive.VERSION, so the check runs only once.
     */
    public int fileState;
    public boolean pinned;
    public File currentFile;
    public long dayStartMillis;
    public long dayEndMillis;

    public DailyFileName(String prefix) {
        this.prefix = prefix;
        calendar = Calendar.getInstance(UTC);
    }

    public boolean prepareFile() {
        long now = currentDayMillis();
        File fout = new File(AppHelper.getStorageDir(), fileName(now));
        boolean fileExists = fout.exists();
        boolean newFile = !fileExists;
        // expected file format version
        int version = BinaryArchive.VERSION;
        if (fileExists) {
            if (fileState == 0) {
                fileState = BinaryArchive.VERSION;
                try {
                    LogFile log = new BinaryArchive().tryOpen(fout);
                    version = log.getVersion();
                    log.flush();
                } catch (Throwable th) {
                    // A file that cannot be opened is given version 61. It is then renamed aside
                    // whenever 61 differs from BinaryArchive.VERSION.
                    version = 61;
                }
            }
        } else {
            fileState = BinaryArchive.VERSION;
        }
        // Renaming to the "_old" name frees the regular name, so the caller is told a new file
        // must be started.
        if (fileState != version && fileExists) {
            fout.renameTo(
                new File(AppHelper.getStorageDir(), oldFileName(now)));
            fout = new File(AppHelper.getStorageDir(), fileName(now));
            newFile = true;
        }
        currentFile = fout;
        dayStartMillis = now;
        return newFile;
    }

    /**
     * dayMillis / 100000 is the day start in units of 100 seconds. For example, a day start of
     * 86400000 ms appears as 864.
     */
    public final String oldFileName(long dayMillis) {
        return String.format(Locale.ROOT, "%s_%s_%d_%s%s",
            prefix, NetCheckController.getInstance().getDeviceId(), dayMillis / 100000,
            "old", ".nq2");
    }

    public final long currentDayMillis() {
        if (pinned) return dayStartMillis;
        long now = System.currentTimeMillis();
        // Both bounds are strict and both fields start at 0, so the first call always computes the
        // window.
        if (now > dayStartMillis && now < dayEndMillis) {
            return dayStartMillis; // still the same day
        }
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        long lastDayMillis = dayStartMillis;
        dayStartMillis = calendar.getTimeInMillis();
        dayEndMillis = 86400 * 1000L + dayStartMillis;

        if (currentFile != null) {
            // Example: a new day start four days after the previous one gives dt = 345600000,
            // which exceeds 259200000, so currentFile is deleted.
            long dt = dayStartMillis - lastDayMillis;
            // delete after a jump back in time or a gap of more than three days
            if (dt < 0 || dt > 3 * 86400 * 1000L) {
                currentFile.delete();
            }
        }
        return dayStartMillis;
    }

    public final String fileName(long dayMillis) {
        return String.format(Locale.ROOT, "%s_%s_%d%s",
            prefix, NetCheckController.getInstance().getDeviceId(), dayMillis / 100000,
            ".nq2");
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public File getFile() {
        return currentFile;
    }

    public String getPrefix() {
        return prefix;
    }

    public long getDayStart() {
        return dayStartMillis;
    }
}
