package de.lanremex;

/**
 * String similarity measurement.
 *
 * 
 */
public abstract class StringSimilarity {

    /**
     * Similarity value for string.
     *
     * @param a first string
     * @param b second string
     * @return similarity in double
     */
    public abstract double similarity(String a, String b);
}
