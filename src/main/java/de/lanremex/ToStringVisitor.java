/*
 * Implements `FieldWriter` by appending each written field as "key=value," to one growing buffer,
 * so an event renders as "type (k=v,k=v)". Child events follow inside "\n[" and "]", separated by
 * ",\n", by recursion through `appendEvent`. All array writers wrap their elements in brackets,
 * and the plain, optional, text and prefixed string writers all produce the same text. `toString`
 * returns everything appended so far, so one visitor rendering several events concatenates them.
 */
package de.lanremex;

import java.util.Date;
import java.util.List;

import de.lanremex.Schema.Sized;

public final class ToStringVisitor implements FieldWriter {

	/**
	 * The 10000-character initial capacity only reserves space; the `StringBuilder` still grows
	 * past it.
	 */
	public final StringBuilder buffer = new StringBuilder(10000);

	public void appendEvent(Event<?> event) {
		assert (event != null);
		this.buffer.append(event.getType()).append(" (");
		try {
			// Anything thrown while writing is caught and only asserted, so the fields already
			// appended stay in the output.
			event.write(this);
		} catch (Throwable e) {
			assert false;
		}
		// Drops the trailing comma of the last field, giving "sys_disabled
		// (PREFIX=null,DID=null,TIME=...)". With no fields written, it drops the space instead,
		// giving "type(".
		this.buffer.setLength(this.buffer.length() - 1);
		if (event.hasChildren()) {
			this.buffer.append("\n[");
			List<?> childs = event.getChildren();
			assert (childs != null);
			for (Object object : childs) {
				Event evt = (Event) object;
				appendEvent(evt);
				this.buffer.append(',').append('\n');
			}
			if (!childs.isEmpty()) {
				// Removes the ",\n" after the last child; an empty child list leaves "[]".
				this.buffer.setLength(this.buffer.length() - 2);
			}
			this.buffer.append("]");
		}
		this.buffer.append(")");
	}

	public void putBoolean(Sized key, boolean value){
		// The key prints through its `toString`, so an enum key such as `Field.DID` appears by its
		// name: "DID=true,".
		this.buffer.append(key).append('=').append(value).append(',');
	}

	public void putBooleanObject(Sized key, Boolean value){
		this.buffer.append(key).append('=').append(value).append(',');
	}

	public void putDate(Sized key, long value){
		// The long is read as milliseconds since the epoch and printed in `Date`'s
		// default-time-zone form; 0 prints the epoch.
		this.buffer.append(key).append('=').append(new Date(value)).append(',');
	}

	public void putByte(Sized key, byte value){
		this.buffer.append(key).append('=').append(value).append(',');
	}

	public void putInt(Sized key, int value){
		this.buffer.append(key).append('=').append(value).append(',');
	}

	public void putShort(Sized key, short value) {
				this.buffer.append(key).append('=').append(value).append(',');
	}

	public void putEnum(Sized key, Enum<?> value){
		this.buffer.append(key).append('=').append(value).append(',');
	}

	public void putLong(Sized key, long value){
		this.buffer.append(key).append('=').append(value).append(',');
	}

	public void putFloat(Sized key, float value){
		this.buffer.append(key).append('=').append(value).append(',');
	}

	public void putDouble(Sized key, double value){
		this.buffer.append(key).append('=').append(value).append(',');
	}

	public void putString(Sized key, String value){
		this.buffer.append(key).append('=').append(value).append(',');
	}

	public void putOptionalString(Sized key, String value){
		// A null string prints as "null", just as the other writers print it.
		putString(key, value);
	}

	public void putText(Sized key, String value){
		putString(key, value);
	}

	public void putPrefixedString(Sized key, String value) {
				putString(key, value);
	}

	public void putStringList(Sized key, String[] value) {
		this.buffer.append(key).append('=').append('[');
		// A null array and an empty array both print as "key=[],", and {1,2} prints as
		// "key=[1,2],".
		if ((value != null) && (value.length > 0)) {
			for (String item : value)
				this.buffer.append(item).append(',');
			this.buffer.setLength(this.buffer.length() - 1);
		}
		this.buffer.append(']').append(',');
	}

	public void putFloatArray(Sized key, float[] value) {
		this.buffer.append(key).append('=').append('[');
		if ((value != null) && (value.length > 0)) {
			for (float item : value)
				this.buffer.append(item).append(',');
			this.buffer.setLength(this.buffer.length() - 1);
		}
		this.buffer.append(']').append(',');
	}

	public void putEnumArray(Sized key, Enum<?>[] value, Enum<?> type) {
		this.buffer.append(key).append('=').append('[');
		if ((value != null) && (value.length > 0)) {
			// Only the constants are printed; the `type` argument does not affect the text.
			for (Enum<?> item : value)
				this.buffer.append(item).append(',');
			this.buffer.setLength(this.buffer.length() - 1);
		}
		this.buffer.append(']').append(',');
	}

	public void putIntArray(Sized key, int[] value) {
				this.buffer.append(key).append('=').append('[');
				if ((value != null) && (value.length > 0)) {
					for (int item : value)
						this.buffer.append(item).append(',');
					this.buffer.setLength(this.buffer.length() - 1);
				}
				this.buffer.append(']').append(',');
	}

	public void putLongArray(Sized key, long[] value) {
				this.buffer.append(key).append('=').append('[');
				if ((value != null) && (value.length > 0)) {
					for (long item : value)
						this.buffer.append(item).append(',');
					this.buffer.setLength(this.buffer.length() - 1);
				}
				this.buffer.append(']').append(',');
	}

	public void putShortArray(Sized key, short[] value){
				this.buffer.append(key).append('=').append('[');
				if ((value != null) && (value.length > 0)) {
					for (short item : value)
						this.buffer.append(item).append(',');
					this.buffer.setLength(this.buffer.length() - 1);
				}
				this.buffer.append(']').append(',');
	}

	public void putStringArray(Sized key, String[] value) {
				putStringList(key, value);
	}

	/**
	 * Nothing is buffered outside `buffer`, so flushing has no effect; `toString` reads the text
	 * directly.
	 */
	public void flush(){}

	/**
	 * Text output has no format version.
	 */
	public int getVersion() {
		return 0;
	}

	public String toString() {
		return this.buffer.toString();
	}

}
