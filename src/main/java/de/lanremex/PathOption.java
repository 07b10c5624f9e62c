/*
 * Holds a file path as settings text and falls back to AppHelper's storage directory whenever the
 * path is null or set to null.
 */
package de.lanremex;

import java.io.File;

public final class PathOption extends TextValue {

  public File file;

  /**
   * Instantiates a new File option.
   *
   * @param value the value
   */
  public PathOption(File value) {
    file = value;
  }


  @Override
  public void setText(String value) {
    file = (value == null) ? AppHelper.getStorageDir() :
        new File(value);
  }

  @Override
  public String getText() {
    // A null file is filled lazily, so reading never yields null.
    ensureFile();
    return file.getAbsolutePath();
  }

  @Override
  public String toString() {
    return getText();
  }

  public File getFile() {
    ensureFile();
    return file;
  }

  public final void ensureFile() {
    if (file == null) {
      file = AppHelper.getStorageDir();
    }
  }

  public void setFile(File pathname) {
    file = (pathname == null) ?
        AppHelper.getStorageDir() :
        pathname;
  }
}
