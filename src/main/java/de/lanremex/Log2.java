package de.lanremex;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's logger: each call becomes a LogApi.LogRecord handed to every registered sink
 * (AndroidLogger for logcat, FileLogWriter for the log file). The message is formatted with
 * String.format only when arguments follow it; a Throwable message or trailing argument adds its
 * stack trace.
 */
public final class Log2 {

	public static final CopyOnWriteArrayList<LogApi.LogSink> sinks = new CopyOnWriteArrayList<>();

	public static void addSink(LogApi.LogSink sink) {
		sinks.addIfAbsent(sink);
	}

	public static void removeSink(LogApi.LogSink sink) {
		sinks.remove(sink);
	}

	public static void debug(String tag, Object message, Object... args) {
		log(LogApi.Severity.DEBUG, tag, message, args);
	}

	public static void info(String tag, Object message, Object... args) {
		log(LogApi.Severity.INFO, tag, message, args);
	}

	public static void warning(String tag, Object message, Object... args) {
		log(LogApi.Severity.WARNING, tag, message, args);
	}

	public static void error(String tag, Object message, Object... args) {
		log(LogApi.Severity.ERROR, tag, message, args);
	}

	public static void exception(String tag, Throwable t) {
		log(LogApi.Severity.ERROR, tag, t);
	}

	public static void log(LogApi.Severity level, String tag, Object message, Object... args) {
		if (sinks.isEmpty())
			return;
		String text;
		if (message instanceof Throwable) {
			text = FileUtils.stackTraceToString((Throwable) message);
		} else {
			text = String.valueOf(message);
			if (args != null && args.length > 0) {
				try {
					text = String.format(text, args);
				} catch (Throwable t) {
					// text stays unformatted
				}
				if (args[args.length - 1] instanceof Throwable)
					text += "\n" + FileUtils.stackTraceToString((Throwable) args[args.length - 1]);
			}
		}
		LogApi.LogRecord record = new LogApi.LogRecord(level, tag, text);
		for (LogApi.LogSink sink : sinks)
			sink.write(record);
	}
}
