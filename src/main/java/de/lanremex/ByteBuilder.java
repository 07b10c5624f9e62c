/*
 * Keeps a growable byte array in which only the first `length` bytes count as content, while
 * `capacity` is the allocated array size. Equality, hashing and text output all read just that
 * prefix. `ensureCapacity` either grows the array to an exact size or, given a negative request,
 * grows it by a default step.
 */
package de.lanremex;

import java.io.Serializable;

public final class ByteBuilder
		implements Serializable

{
	public static final byte[] EMPTY = new byte[0];
	public transient byte[] bytes;
	public transient int length;

	public boolean sameBytes(ByteBuilder builder) {
				if (builder == null) {
					return false;
				}
				// Lengths are compared first; sharing one backing array then settles equality
				// without comparing bytes.
				if (builder.length != length) {
					return false;
				}
				if (length != 0) {
					if (bytes == builder.bytes) {
						return true;
					}
					for (int i = length - 1; i >= 0; i--) {
						if (bytes[i] != builder.bytes[i])
							return false;
					}
				}
				return true;
	}

	public int capacity(){
				return bytes == null ? 0 : bytes.length;
	}

	public boolean equals(Object o) {
		return (o instanceof ByteBuilder) && (sameBytes((ByteBuilder) o));
	}

	public int hashCode(){
		int h = 1;
		for (int i = 0; i < length; i++) {
			// Same rolling formula as `Arrays.hashCode`, applied to the used prefix only: bytes
			// {1,2} give 31*(31*1+1)+2 = 994.
			h = 31 * h + bytes[i];
		}
		return h;
	}

	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append('(');
		for (int i = 0; i < length; i++) {
			buffer.append(bytes[i]);
			buffer.append(',');
		}
		if (length > 0) {
			// Removes the final comma, so {1,2} prints "(1,2)" and an empty builder prints "()".
			buffer.delete(buffer.length() - 1, buffer.length());
		}
		buffer.append(')');
		return buffer.toString();
	}

	public ByteBuilder() {}

	public ByteBuilder(int capacity) {
		ensureCapacity(capacity);
	}

	public void setLength(int number) {
		// Shrinking keeps the array. Growing back within capacity exposes whatever bytes are
		// already stored past the old length.
		ensureCapacity(number);
		length = number;
	}

	public void ensureCapacity( int minimum) {
				int oldCapacity = capacity();
				if ((minimum >= 0) && (minimum <= oldCapacity)) {
					return;
				}
				// A negative minimum means grow by default: 10 bytes when nothing is allocated,
				// otherwise add the old capacity, capped at 10,000,000 extra (50 becomes 100).
				if (minimum < 0) {
					if (oldCapacity == 0) {
						minimum = 10;
					} else {
						minimum = oldCapacity + Math.min(10000000, oldCapacity);
					}
				}
				byte[] oldItems = bytes;
				bytes = new byte[minimum];
				// Only the used `length` bytes are copied; the rest of the new array starts as
				// zeros.
				if (length > 0)
					System.arraycopy(oldItems, 0, bytes, 0, length);
	}

	public byte[] getBytes(){
		// Returns the backing array itself, which can be longer than `length`, or the shared
		// `EMPTY` array when nothing has been allocated.
		byte[] b = bytes ;
		return b != null ? b : EMPTY ;
	}

	public int size() {
				return length;
	}

}
