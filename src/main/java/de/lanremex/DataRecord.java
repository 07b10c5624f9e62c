package de.lanremex;

/**
 * A record without children that is written on its own, outside a state sample (ScreenStats,
 * TrafficUsage). Subclasses name its parts as createFrom, writeTo, getTypeName and getShortName;
 * the short name, when given, is the name stored in the archive.
 */
public abstract class DataRecord extends AbstractValueGroup {

	public DataRecord(PropertyReader in) {
		super(in);
	}

	public abstract DataRecord createFrom(PropertyReader in);

	public abstract void writeTo(FieldWriter out);

	public abstract String getTypeName();

	public String getShortName() {
		return getTypeName();
	}

	@Override
	public final Event<?> parse(PropertyReader in) {
		return createFrom(in);
	}

	@Override
	public final void write(FieldWriter out) {
		writeTo(out);
	}

	@Override
	public final String getType() {
		return getTypeName();
	}

	@Override
	public final String getDisplayName() {
		return getShortName();
	}
}
