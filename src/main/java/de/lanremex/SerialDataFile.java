/*
 * Keeps one Java-serialized object in a named file under the app storage directory. Each write
 * replaces the whole file, and a read returns null when the file is absent or anything fails. The
 * expiring constructor deletes a file whose last change is older than the given age, before any
 * read.
 */
package de.lanremex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class SerialDataFile {

    public final File file;

    public SerialDataFile(String fileName) {
        this.file = new File(AppHelper.getStorageDir(), fileName);
    }

    public SerialDataFile(String fileName, long durationInMillis) {
        this.file = new File(AppHelper.getStorageDir(), fileName);
        if (exists()) {
            // Age comes from the modification time. With a duration of 60000, a file written 90000
            // ms ago is deleted and one written 30000 ms ago is kept.
            long fileAge = System.currentTimeMillis() - file.lastModified();
            if (fileAge > durationInMillis) {
                delete();
            }
        }
    }

    public void delete() {
        file.delete();
    }

    public boolean exists() {
        return file.exists();
    }

    public Object readObject() {

        if (!file.exists()) {
            return null;
        }

        ObjectInputStream ior = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The ObjectInputStream constructor reads the stream header, so an empty file already
            // throws EOFException here.
            ior = new ObjectInputStream(new BufferedInputStream(fis));
            final Object object = ior.readObject();
            // An empty or truncated file returns null without logging; other failures are logged
            // and also return null.
            return object;
        } catch (EOFException ignored) {
        } catch (Throwable t) {
            Log2.info("NCsysHlpSerialData", t);
        } finally {
            // Both streams are closed because ior stays null when its constructor throws, leaving
            // only fis open.
            FileUtils.closeQuietly(ior);
            FileUtils.closeQuietly(fis);
        }
        return null;
    }

    public <T> T readObject(Class<T> cls) {

        if (!file.exists()) {
            return null;
        }

        ObjectInputStream ior = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ior = new ObjectInputStream(new BufferedInputStream(fis));
            // If the stored object has another class, cast throws ClassCastException, which is
            // logged and yields null.
            final T body = cls.cast(ior.readObject());
            return body;
        } catch (EOFException ignored) {
        } catch (Throwable t) {
            Log2.info("NCsysHlpSerialData", t);
        } finally {
            FileUtils.closeQuietly(ior);
            FileUtils.closeQuietly(fis);
        }
        return null;
    }

    public void writeObject(Object o) {
        if (o == null) {
            return;
        }
        // Only writes through the same instance are serialized. Reads take no lock and can see a
        // partly written file.
        synchronized (this) {
            ObjectOutputStream oos = null;
            try {
                // FileOutputStream truncates the existing file, so a failed write can leave it
                // empty or partial.
                oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                oos.writeObject(o);
            } catch (Throwable t) {
                Log2.error("NCsysHlpSerialData", t);
            } finally {
                FileUtils.closeQuietly(oos);
            }
        }
    }
}
