/*
 * Exception whose message is built lazily: resolveMessage turns the error code and stored
 * arguments into text once and caches it, and getMessage prefixes the context and appends the
 * cause on its own line. getLocalizedMessage, toString and getFullMessage all return getMessage,
 * so every rendering goes through the same cached text.
 */
package de.lanremex;

public class AppException2 extends Exception {
	/**
	 * Set by resolveMessage on its first call; once non-null it is returned without consulting the
	 * code or arguments again, so arguments added later do not change the message.
	 */
	public String cachedMessage;
	public final TypedArrayList<Object> argsHolder = TypedArrayList.create(Object.class);
	public String context;
	public CodeHolder errorCode;
	
	public static interface CodeHolder {
		public int getCode();
	}
	
	public AppException2(String context, CodeHolder errorCode, Throwable cause, Object...args) {
		this.argsHolder.addAll(args);
		this.context = context;
		this.errorCode = errorCode;
		this.cause = cause;
	}
	
	@Override
	public final String getLocalizedMessage() {
		return getMessage();
	}
	
    @Override
	public final String getMessage() {
    	String result = resolveMessage();
    	StringBuilder buf = null;
    	if (!FileUtils.isNullOrEmpty(context)) {
    		buf = new StringBuilder(1000);
    		buf.append(context);
    		buf.append(": ");
    		buf.append(result);
    		result = buf.toString();
    		buf.setLength(0);
    	}
    	
    	if (cause != null) {
    		if (buf == null) {
    			buf = new StringBuilder(1000);
    		}
    		buf.append(result);
    		// An empty message gets no newline, so the result then starts directly with the
    		// cause's string form.
    		if (!FileUtils.isNullOrEmpty(result)) {
    			buf.append('\n');
    		}
    		buf.append(cause);
    		result = buf.toString();
    		buf.setLength(0);
    	}
    	
    	return result;
	}
    
    @Override
	public String toString() {
    	return getMessage();
    }
    
    public final String getFullMessage() {
    	return this.getMessage();
    }
    
    public final String resolveMessage() {
    	String result = this.cachedMessage;
    	if (result != null) {
    		return result;
    	}
    	
    	// A code of zero skips the resource lookup and goes straight to formatMessage; a lookup
    	// that throws anything falls through the same way.
    	if (errorCode.getCode() != 0) {
    		try {
    			result = AppHelper.getApplication().getString(errorCode.getCode(), argsHolder.trim().getArray());
    			this.cachedMessage = result;
    			return result;
    		} catch (Throwable t) {
    			
    		}
    	}
    	
    	result = formatMessage(argsHolder.trim().getArray());
    	if (result == null) {
    		// formatMessage returns null unless a subclass overrides it, so the default text is
    		// the code holder's string form, a colon and the arguments joined by
    		// StringUtil2.joinLines.
    		result = errorCode + ": " + StringUtil2.joinLines(argsHolder);
    	}
    	this.cachedMessage =  result;
    	return result;
    }


	public String formatMessage(Object[] arguments) {
		return null;
	}
	
	public Throwable cause;
	
}
