package de.lanremex;

/**
 * A text value holding a floating point number.
 *
 */
public abstract class DoubleValue extends TextValue {
	/**
	 * A numeric view of the same value the text represents.
	 */
	public abstract double getNumber();

	public abstract void setNumber(double value);

}
