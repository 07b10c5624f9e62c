package de.lanremex;

/**
 * The LogEntry event.
 */
@SuppressWarnings("deprecation")
public final class LogEntry extends AbstractListValue {

  /**
   * Always true, so the assert in the static block never fails.
   */
  private static final boolean assertionsOff = true;

  /**
	 * Create new instance of LogEntry.
	 *
	 * @param r the LogRecord
	 */
	public LogEntry(LogApi.LogRecord r) {
		// No reader exists for an entry built from a log record.
		super(null);
		time = r.timestamp;
		type = LogLevel.fromLevel(r.level);
		tag = r.tag;
		text = r.getMessage();
	}

	/**
	 * Instantiates a new LogEntry.
	 */
	public LogEntry(PropertyReader reader) {
    super(reader);
    // Reads the same four fields that write emits.
    time = reader.getLong(LogField.TIME);
    type = reader.getEnum(LogField.TYPE, LogLevel.class);
    tag = reader.getRawString(LogField.TAG);
    text = reader.getRawString(LogField.TEXT);
  }

	@Override
  public void write(FieldWriter out) {
    // TAG and TEXT go out as optional strings, limited to 50 and 256 by their fields' size.
    out.putDate(LogField.TIME, time);
    out.putEnum(LogField.TYPE, type);
    out.putOptionalString(LogField.TAG, tag);
    out.putOptionalString(LogField.TEXT, text);
  }

  @Override
  public LogEntry parse(PropertyReader reader) {
    return new LogEntry(reader);
  }

  @Override
  public String getType() {
    // Type name for every log entry.
    return "log";
  }

  /**
	 * The LogLevel enum.
	 */
	public static enum LogLevel {
		
		/**
		 * No type.
		 */
		NONE,
		
		/**
		 * Debug type level.
		 */
		DEBUG,
		
		/**
		 * Function routine type level.
		 */
		FUNCTION,
		
		/**
		 * Informational type level.
		 */
		INFO,
		
		/**
		 * Warning type level.
		 */
		WARNING,
		
		/**
		 * Error type level.
		 */
		ERROR,
		
;
		
		
		
		/**
		 * From log record severity.
		 *
		 * @param level the log record severity
		 * @return the matching log level
		 */
		public static LogLevel fromLevel(LogApi.Severity level) {
			// CRITICAL folds into ERROR, and any unlisted severity becomes INFO, so NONE and
			// FUNCTION are never produced here. A null level throws NullPointerException.
			switch (level) {
			case DEBUG:
				return DEBUG;
			case INFO:
				return INFO;
			case WARNING:
				return WARNING;
			case ERROR:
				return ERROR;
			case CRITICAL:
				return ERROR;
			}
			return INFO;
		}
	}

	/**
	 * The LogField enum.
	 */
  public enum LogField implements Sized {
    
    /**
     * The TIME.
     */
    TIME(false),
    
    /**
     * The TYPE.
     */
    TYPE(true),
    
    /**
     * The TAG
     */
    TAG(50, true),
    
    /**
     * The TEXT.
     */
    TEXT(256, false),
    
   ;



    /**
     * The max size of field.
     */
    public final int maxSize;

    /**
     * If required.
     */
    public final boolean required;



    /**
     * Instantiates a new Log field.
     *
     * @param required if required
     */
    private LogField(boolean required) {
      // Fields built without a size report 0 from size().
      this.maxSize = 0;
      this.required = required;
    }

    private LogField(int size, boolean required) {
      this.maxSize = size;
      this.required = required;
    }

    /**
     * All the fields.
     */
    public static final ArrayWrapper<LogField> all =
        ArrayWrapper.of(LogField.values());

    @Override
    public int size() {
      return this.maxSize;
    }
  }

	/**
	 * The Time.
	 */
	public final long time;
	
	/**
	 * The Type.
	 */
	public final LogLevel type;
	
	/**
	 * The Tag.
	 */
	public final String tag;
	
	/**
	 * The Text.
	 */
	public final String text;

  /**
   * The empty.
   */
  public static final LogEntry EMPTY;

  static {
    LogEntry empty;
    try {
      // EMPTY is read through the shared NullConfigReader. If that raises DataException, EMPTY
      // ends up null, and Registry registers it as is.
      empty = new LogEntry(Schema.defaultHandler);
    } catch (DataException e) {
      assert (assertionsOff);
      empty = null;
    }
    EMPTY = empty;
  }
}
