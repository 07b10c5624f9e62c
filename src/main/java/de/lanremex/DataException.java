/*
 * Runtime exceptions for failures in creating, reading and writing data structures and items. Each
 * nested type formats a fixed message from its argument and passes it with the cause to the shared
 * constructor. getMessage returns that stored text rather than the cause's. For example,
 * CreateWriterException with the name "log" prints as "CreateWriterException: Error creating
 * writer object for 'log'." through toString.
 */
package de.lanremex;

public abstract class DataException extends RuntimeException {
	/**
	 * The formatted text, kept here because super(t) alone would derive the message from the
	 * cause.
	 */
	public final String message;

	public final static class CreateStructureException extends DataException {
		public CreateStructureException(Throwable t, String dataSourceType) {
			super(t, String.format("Error creating data structure '%s'!", dataSourceType));
		}
	}

	public final static class CreateWriterException extends DataException {
		public CreateWriterException(Throwable t, String dataSourceName) {
			super(t, String.format("Error creating writer object for '%s'.", dataSourceName));
		}
	}

	public final static class ReadStructureException extends DataException {
		public ReadStructureException(Throwable t) {
			super(t, "Error reading data structure.");
		}
	}

	public final static class WriteStructureException extends DataException {
		public WriteStructureException(Throwable t, String dataSourceName) {
			super(t, String.format("Error writing data structure '%s'.", dataSourceName));
		}
	}

	public static final class WriteItemException extends DataException {

		public WriteItemException(Throwable t, Object item) {
			super(t, String.format("Error writing item '%s'.", item));
		}
	}

	public static final class ReadItemException extends DataException {
		public ReadItemException(Throwable t, Object item) {
			super(t, String.format("Error reading item '%s'.", item));
		}
	}

	public DataException(Throwable t, String message) {
		super(t);
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + ": " + getMessage();
	}
}
