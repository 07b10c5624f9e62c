package de.lanremex;

/**
 * A text value holding a plain string; null and "" count as empty.
 */
public final class StringField extends TextValue {
	public String value;

	@Override
	public void setText(String text) {
		value = text;
	}

	public String get() {
		return value;
	}

	public boolean isEmpty() {
		return FileUtils.isNullOrEmpty(value);
	}

	@Override
	public String toString() {
		return value;
	}
}
