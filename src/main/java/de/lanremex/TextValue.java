/*
 * Base for values held as text. getValue and getText both end in the subclass's toString, and set
 * forwards to setText. ParseException2 carries one of a fixed set of parse-error codes.
 */
package de.lanremex;

import de.garrotec.mc.R;

public abstract class TextValue {

	public String getText() {
		return toString();
	}

	public void set(String text) {
		setText(text);
	}

	public abstract void setText(String text);

	public String getValue() {
		return getText();
	}

	@Override
	public abstract String toString();

	public static class ParseException2 extends AppException {

		/**
		 * Each constant pairs a parse failure kind with a string resource id. create and
		 * createWithCause build exceptions with the message parameters.
		 */
		public enum ParseError implements AppException2.CodeHolder {
			PARSE_BOOL (R.string.FXA_PARSE_BOOL),
			PARSE_FLOAT (R.string.FXA_PARSE_FLOAT),
			PARSE_INT (R.string.FXA_PARSE_INT),
			PARSE_ENUM (R.string.FXA_PARSE_ENUM),
			PARSE_ENUMI (R.string.FXA_PARSE_ENUMI),
			PARSE_TIME (R.string.FXA_PARSE_TIME),
			PARSE_ICON (R.string.FXA_PARSE_ICON),
			PARSE_IMAGE (R.string.FXA_PARSE_IMAGE),
			PARSE_COLOR (R.string.FXA_PARSE_COLOR);

			public final int code;

			private ParseError(int code) {
				this.code = code;
			}

			/**
			 * Builds the exception without a cause, passing messageParams through to AppException.
			 */
			public ParseException2 create(Object... messageParams) {
				return new ParseException2(this, null, messageParams);
			}

			public ParseException2 createWithCause(Throwable cause, Object... messageParams) {
				return new ParseException2(this, cause, messageParams);
			}


			/**
			 * @return The string resource id of this error.
			 */
			@Override
			public int getCode() {
				return code;
			}

		}

		/**
		 * Accepts any CodeHolder, not only ParseError values, and forwards the code, cause and
		 * parameters unchanged.
		 */
		public ParseException2(AppException2.CodeHolder errorCode, Throwable cause, Object... params) {
			super(errorCode, cause, params);
		}

	}
}
