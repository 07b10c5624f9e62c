package de.lanremex;

/**
 * <p>
 * This is a subclass of the {@link StringSimilarity} class. Normalized
 * Levenshtein computes a distance as a double by dividing the Levenshtein
 * edit distance by the character length of the larger string.
 * </p>
 * <p>
 * <b>Distance:</b>
 * </p>
 * Number between <code>[0, 1]</code> (where <code>0</code> is very similar and
 * <code>1</code> is regarded as dissimilar).
 */
public class NormalizedLevenshtein extends StringSimilarity {

    /**
     * Calculate the normalized Levenshtein distance between two <code>Character</code> arrays.
     * Methods take advantage of the order of the arguments to utilize the shortest
     * possible memory.
     * 
     * @param b1 The first <code>char[]</code>.
     * @param b2 The second <code>char[]</code>, should be the smaller of the two arrays.
     * @return The normalized edit distance.
     */
    public final double distance(final char[] b1, final char[] b2) {
        assert b1 != null && b2 != null;
        // The longer array must come first; similarity() orders the arguments this way. These
        // asserts only run with assertions enabled.
        assert b1.length >= b2.length;

        // Both empty gives 0. An empty b2 with a non-empty b1 gives 1, since every char of b1 must
        // be deleted.
        if (b2.length == 0) {
            // edge case - we can return immediately
            final double yieldValue = (b1.length == 0) ? 0.0 : 1.0;
            return yieldValue;
        }

        // b1 will represent the outer loop and b2 will be the inner loop

        // initialize v0 (matrix for storing previous distances)
        double v0[] = new double[b2.length + 1];
        // Only two rows of length b2.length + 1 are kept, so memory grows with the shorter string.
        double v1[] = new double[b2.length + 1];

        for (int i = 0; i < v0.length; i++) {
            // First row: turning the empty prefix of b1 into the first i chars of b2 takes i
            // insertions.
            v0[i] = i;
        }

        // calculate all edit distance b/w prefix b1_j and b2
        for (int i = 1; i <= b1.length; i++) {
            v1[0] = i;

            // calculate rest of row using previous column values
            for (int j = 1; j <= b2.length; j++) {
                double cost = substitutionCost(b1[i - 1], b2[j - 1]);
                // Keeping every cost at or below 1 keeps the raw distance at or below b1.length,
                // so the result stays within [0, 1].
                assert (cost <= 1.0);
                v1[j] = Math.min((cost + v0[j - 1]), // substitution
                        Math.min((v0[j] + 1.0), // insertion distance
                                (v1[j - 1] + 1.0))); // deletion distance
            }

            // swap references so that old v1 is now referenced by v0
            double tempSwap[] = v0;
            v0 = v1;
            v1 = tempSwap;
        }
        // After the final swap v0 holds the last row. Example: "kitten" vs "sitting" gives 3 / 7,
        // about 0.43.
        return v0[b2.length] / b1.length; // result
    }

    /**
     * Returns the normalized edit distance of the two strings.
     */
    @Override
    public final double similarity(String s1, String s2) {
        assert s1 != null;
        assert s2 != null;

        // use smaller string for second letter so it uses the smallest O(n)
        // space needed
        if (s1.length() >= s2.length()) {
            // swap
            String temp = s1;
            // Equal lengths swap too; only which string drives the inner loop changes, not the
            // result.
            s1 = s2;
            s2 = temp;
        }

        return distance(s2.toCharArray(), s1.toCharArray());
    }

    /**
     * Compute cost for substitutions in the edit distance algorithm with the ability
     * to override this method for custom distances.
     * 
     * @param a A <code>char</code> from the first string.
     * @param b A <code>char</code> from the second string.
     * @return A <code>double</code> representing the cost of substitution
     *         between <code>a</code> and <code>b</code>.
     */
    public double substitutionCost(char a, char b) {
        // An override must return values no greater than 1.0, or the assertion in distance()
        // fails.
        return (a == b) ? 0.0 : 1.0;
    }
}
