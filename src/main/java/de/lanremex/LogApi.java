package de.lanremex;

/**
 * Types shared by Log2 and its sinks: a record per log call, and the sink that receives it.
 */
public final class LogApi {

	public enum Severity {
		DEBUG,
		INFO,
		WARNING,
		ERROR,
		CRITICAL
	}

	public static final class LogRecord {
		public final long timestamp;
		public final Severity level;
		public final String tag;
		public final String message;

		public LogRecord(Severity level, String tag, String message) {
			this.timestamp = System.currentTimeMillis();
			this.level = level;
			this.tag = tag;
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	/**
	 * Receives every record logged through Log2 once it is added with Log2.addSink.
	 */
	public static abstract class LogSink {
		public abstract void write(LogRecord record);
	}
}
