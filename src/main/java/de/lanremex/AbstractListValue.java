/*
 * Base for records that never have child events: hasChildren is final and always false, and
 * getChildren returns null.
 */
package de.lanremex;

import java.util.List;

/**
 * The type Abstract list value.
 */
public abstract class AbstractListValue extends RecordBase<Event<?>> {

  public AbstractListValue(PropertyReader reader) {
    super(reader);
  }
  @Override
  public List<Event<?>> getChildren() {
    return null;
  }

  @Override
  public final boolean hasChildren() {
    return false;
  }
}
