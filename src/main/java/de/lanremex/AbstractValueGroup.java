/*
 * Base for records that never have children: getChildren always returns null and hasChildren
 * always returns false, and neither can be overridden.
 */
package de.lanremex;

import java.util.List;

/**
 * Record without children.
 *
 */
public abstract class AbstractValueGroup extends RecordBase<Event<?>> {
	@Override
	public final List<Event<?>> getChildren() {
		return null;
	}

	@Override
	public final boolean hasChildren() {
		return false;
	}

	public AbstractValueGroup(PropertyReader in) {
		super(in);
	}
}
