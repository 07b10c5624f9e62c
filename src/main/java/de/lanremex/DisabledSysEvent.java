/*
 * A constant "sys_disabled" event whose prefix and did are null and whose time is 0, shared
 * through `DISABLED`. It writes those three fields through a `FieldWriter` and reports itself as
 * already sent.
 */
package de.lanremex;

public final class DisabledSysEvent extends AbstractListValue {
	public static final DisabledSysEvent DISABLED = new DisabledSysEvent(Schema.defaultHandler);
	public final String prefix = null;
	public final String did = null;
	public final long time = 0L;

	public DisabledSysEvent(NullConfigReader gen){
		super(gen);
	}

	public Event<?> parse(PropertyReader cfg) {
		assert false;
		return null;
	}

	public void write(FieldWriter visitor) {
		// Fields are written in the same order as the `Field` constants.
		visitor.putOptionalString(Field.PREFIX, this.prefix);
		visitor.putOptionalString(Field.DID, this.did);
		visitor.putDate(Field.TIME, this.time);
	}

	public String getType() {
		return "sys_disabled";
	}

	public boolean isSent() {
		return true;
	}

	public static enum Field implements Sized {
		PREFIX(5), DID(128), TIME;

		/**
		 * `VALUES` holds the `Field` constants in declaration order.
		 */
		public static final ArrayWrapper<Field> VALUES = ArrayWrapper.of(values());
		public final int code;

		private Field(int code) {
			this.code = code;
		}

		/**
		 * `size()` returns the code: 5 for `PREFIX`, 128 for `DID`, and 0 for `TIME`, which uses
		 * this no-argument constructor.
		 */
		@SuppressWarnings({"all"})  private Field() {
			this(0);
		}

		public int size() {
				return this.code;
		}

	}

}
