/*
 * Generic base for records whose children are events of type E.
 */
package de.lanremex;

public abstract class RecordBase<E extends Event<?>> extends Event<E> {

	public RecordBase(PropertyReader in) {
		super(in);
	}

}
