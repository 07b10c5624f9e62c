package de.lanremex;

/**
 * Simple pair implementation for two values
 *
 *
 * @param <F> the first value type
 * @param <S> the second value type
 */
public class Pair2<F, S> {

    /**
     * First value
     */
    public F first;

    /**
     * Second value
     */
    public S second;

    /**
     * Instantiates a new pair.
     */
    public Pair2() {
    }

    /**
     * Instantiates a new pair.
     */
    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /** For Kotlin's destructuring, (first, second). */
    public F component1() {
        return first;
    }

    public S component2() {
        return second;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Null values print as the text "null", for example "(1 | null)". Both fields are public
        // and mutable, so the output reflects their values at call time.
        return new StringBuilder(100).append('(')
                .append(first != null ? first : "null").append(" | ")
                .append(second != null ? second : "null").append(')').toString();
    }
}
