/*
 * Holds an int behind the DoubleValue interface and turns it into text either plainly or through
 * an optional NumberFormat. Parse failures become a PARSE_INT error built by
 * TextValue.ParseException2, which carries the input and the cause and is rethrown unchecked.
 */
package de.lanremex;

import java.text.NumberFormat;
import java.text.ParseException;

final public class IntValue extends DoubleValue {
    public int value;
    public NumberFormat format = null;

    public IntValue(int val) {
        setValue(val);
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }

    @Override
    public String getValue() {
        String retval;

        // Only getValue and set use format. toString and getText always give the plain decimal
        // form.
        if (format != null)
            retval = format.format(value);
        else
            retval = Integer.toString(value);

        return retval;
    }

    @Override
    public void setNumber(double val) {
        // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2. Values beyond the int
        // range clamp to Integer.MAX_VALUE or MIN_VALUE, and NaN gives 0.
        value = (int)val;
    }

    @Override
    public double getNumber() {
        return value;
    }

    @Override
    public String getText() {
        return Integer.toString(value);
    }

    @Override
    public void setText(String s) {
        try {
            // No trimming happens here, so " 5" fails, unlike in parseValue.
            value = Integer.parseInt(s);
        }
        catch (NumberFormatException x) {
            throw sneakyThrow(TextValue.ParseException2.ParseError.PARSE_INT.createWithCause(x, s));
        }
    }

    public final void parseValue(String s) {
        try {
            // Trims first, so " 42 " gives 42. A null s raises NullPointerException, which is
            // caught and wrapped like any parse error.
            value = Integer.parseInt(s.trim());
        } catch (Throwable x) {
            throw sneakyThrow(TextValue.ParseException2.ParseError.PARSE_INT.createWithCause(x, s));
        }
    }

    @Override
    public void set(String s) {
        // Input that FileUtils reports as null or empty sets the value to 0 instead of failing.
        if (FileUtils.isNullOrEmpty(s)) {
            value = 0;
        }
        else
            if (format == null) {
                parseValue(s);
            }
            else {
                try {
                    // NumberFormat.parse reads the longest valid prefix, so "12abc" yields 12.
                    // intValue then truncates any fractional result.
                    value = format.parse(s).intValue();
                } catch (ParseException x) {
                    throw sneakyThrow(TextValue.ParseException2.ParseError.PARSE_INT.createWithCause(x, s));
                }
            }
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
