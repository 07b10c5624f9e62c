package de.lanremex;

public final class StringBuilderList extends TypedArrayList<String> {
	public StringBuilderList() {
		super(String.class);
	}

	public StringBuilderList(int initialSize) {
		super(String.class, initialSize);
	}

	@Override
	public StringList asImmutable() {
		// Returns a new StringList built from this list.
		return new StringList(this);
	}

	@Override
	public String toString() {
		// Formats as a comma-separated list in parentheses, for example (a,b).
		final var buf = new StringBuilder(10000);
		buf.append('(');
		for (int i = 0; i < this.count; i++) {
			if (i > 0)
				buf.append(',');
			buf.append(this.elements[i]);
		}
		return buf.append(')').toString();
	}

	@Override
	public StringBuilderList trim() {
		// Returns this so calls can be chained.
		super.trim();
		return this;
	}

	@Override
	public StringBuilderList copy() {
		// Copies into a new, independent list.
		final var ret = new StringBuilderList();
		super.copyTo(ret);
		return ret;
	}
}
