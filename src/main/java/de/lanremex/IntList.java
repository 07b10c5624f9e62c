package de.lanremex;

import java.io.Serializable;

public final class IntList implements Serializable {
	public static final int[] EMPTY = new int[0];
	/**
	 * Both fields are transient, so default serialization writes neither the contents nor the
	 * size.
	 */
	public transient int[] data;
	public transient int size;

	public IntList() {
	}

	public IntList(int initialCapacity) {
		ensureCapacity(initialCapacity);
	}

	public void add(int item) {
		if (size >= capacity())
			ensureCapacity(-1);
		data[size++] = item;
	}

	/**
	 * Ensures that the internal buffer can hold at least the given number of elements. Returns quickly if the data buffer is already large enough.
	 *
	 * @param minCapacity
	 *            The minimum capacity, or a negative value to grow the buffer by one step.
	 */
	@SuppressWarnings("fallthrough")
	public void ensureCapacity(int minCapacity) {
		final int length = capacity();
		if (minCapacity >= 0 && minCapacity <= length)
			return;
		else if (minCapacity < 0) {
			// An empty list grows to 10; otherwise the capacity doubles, adding at most
			// 10,000,000. For example, 10 becomes 20.
			minCapacity = switch (length) {
			case 0 -> 10;
			default -> length + Math.min(10_000_000, length);
			};
		}

		// Only the first size elements are copied.
		final int[] newData = new int[minCapacity];
		if (this.size > 0)
			System.arraycopy(this.data, 0, newData, 0, this.size);
		this.data = newData;
	}

	public int capacity() {
		return data == null ? 0 : data.length;
	}

	public int get(final int index) {
		// The check runs only with assertions enabled.
		assert index >= 0 && index < size;
		return data[index];
	}

	@Override
	public int hashCode() {
		// A constant hash is consistent with content-based equals.
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof IntList))
			return false;
		return contentEquals((IntList) obj);
	}

	@Override
	public String toString() {
		final var buf = new StringBuilder(1000);
		buf.append('(');
		for (int i = 0; i < this.size; i++) {
			if (i > 0)
				buf.append(',');
			buf.append(data[i]);
		}
		return buf.append(')').toString();
	}

	public boolean contentEquals(IntList that) {
		if (that == null)
			return false;
		if (that.size != this.size)
			return false;
		// A shared array needs no element comparison.
		if (size != 0 && data != that.data) {
			int i = size - 1;
			while (i >= 0)
				if (this.data[i] != that.data[i])
					return false;
				else
					i--;
		}
		return true;
	}

	/**
	 * Erases the list without altering its capacity.
	 */
	public void clear() {
		// The buffer is kept, so later adds reuse it.
		this.size = 0;
	}

	public int count() {
		return size;
	}
}
