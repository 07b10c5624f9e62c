/*
 * String list that converts to StringList2, prints as a parenthesised, comma-separated list, and
 * returns its own type from trim and copy.
 */
package de.lanremex;

public final class StringList extends TypedArrayList<String> {
	public StringList() {
		super(String.class);
	}

	public StringList(int initialSize) {
		super(String.class, initialSize);
	}

	public StringList(String... items) {
		super(items);
	}

	@Override
	public StringList2 asImmutable() {
		// Returns a new StringList2 built from this list.
		return new StringList2(this);
	}

	@Override
	public String toString() {
		final var buf = new StringBuilder(10000);
		buf.append('(');
		// Iterates only the first count elements, so unused slots in the backing array are not
		// printed.
		for (int i = 0; i < this.count; i++) {
			if (i > 0)
				buf.append(',');
			buf.append(this.elements[i]);
		}
		return buf.append(')').toString();
	}

	@Override
	public StringList trim() {
		super.trim();
		return this;
	}

	@Override
	public StringList copy() {
		final var ret = new StringList();
		super.copyTo(ret);
		return ret;
	}
}
