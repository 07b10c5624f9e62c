/*
 * Offers string search helpers that accept null, a splitter built on them, and precompiled
 * patterns for quoted strings and comments. The search methods return -1 for null input or no
 * match instead of throwing. splitInto cuts text at any delimiter character, trims each piece and
 * keeps empty pieces, and splitLines passes its result through asImmutable.
 */
package de.lanremex;

import java.util.regex.Pattern;

public final class StringUtil2
{
    /**
     * Matches a quote, then any run of backslash escapes or of characters other than backslash and
     * that quote, then a closing quote; DOTALL lets an escape cover a newline.
     */
    public static final Pattern doubleQuotedPattern = Pattern.compile("\"(?:\\\\.|[^\\\\\"])*\"", Pattern.DOTALL);
    public static final Pattern singleQuotedPattern = Pattern.compile("'(?:\\\\.|[^\\\\'])*'", Pattern.DOTALL);

    public static final Pattern lineCommentPattern = Pattern.compile("//[ \t\\x0B\\f\\S]*"); // [ \t\x0B\f\S] without \r\n
    /**
     * The match is non-greedy, so two block comments on one line match separately instead of as
     * one span.
     */
    public static final Pattern blockCommentPattern = Pattern.compile("/\\*.*?\\*/", Pattern.DOTALL);
    /**
     * Matches from a block comment opener to the end of its line, for comments that are not closed
     * on that line.
     */
    public static final Pattern openBlockCommentPattern = Pattern.compile("/\\*[ \t\\x0B\\f\\S]*"); // do not match with a line comment.


    public static int indexOf(String text, char ch) {
        return indexOfChar(text, ch);
    }

    public static int indexOfChar(String text, char ch) {
        return text == null ? -1 : text.indexOf(ch);
    }

    public static int indexOfFrom(String text, String searchChars, int startIndex) {
        int idx;

        if (text==null || searchChars==null) return -1;
        // A start at or past the end returns -1 instead of letting substring throw.
        if (startIndex<0 || startIndex>=text.length()) return -1;

        idx = indexOfAny(text.substring(startIndex), searchChars);

        // The index found in the substring is shifted back by startIndex: for text "a,b;c",
        // searchChars ";" and start 2, the substring "b;c" gives 1, so the result is 3.
        return idx<0 ? -1 : startIndex+idx;
    }

    public static int indexOfAny(String cs, String searchChars) {
        if (cs==null || searchChars==null) {
            return -1;
        }

        int csLen = cs.length();
        // csLen serves as the not-found marker because every real index is smaller than it.
        int min = csLen;

        for (int i = 0; i < searchChars.length(); i++) {
            int idx = indexOfChar(cs, searchChars.charAt(i));

            if (idx != -1 && idx < min) min = idx;
        }

        // An empty searchChars also leaves min at csLen and so returns -1.
        return min == csLen ? -1 : min;
    }

    public static int lastIndexOf(String text, char ch) {
        return text == null ? -1 : text.lastIndexOf(ch);
    }

    public static int lastIndexOfAny(String str, String searchChars) {
        if (str==null || searchChars==null) return -1;

        int last = -1;

        for (int i = 0; i < searchChars.length(); i++) {
            int idx = lastIndexOf(str, searchChars.charAt(i));

            if (idx > last) last = idx;
        }

        return last;
    }

    public static int indexOfNotAny(String text, String searchChars) {
        if (text==null || searchChars==null) return -1;

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);

            // Returns the first index whose character is not in searchChars; returns -1 when every
            // character is in it, and also for empty text.
            if (searchChars.indexOf(ch) == -1) return i;
        }

        return -1;
    }

    public static StringList2 splitNewlines(String multiLineText) {
        // Null or empty input gets a new list on each call, while splitLines would return the
        // shared EMPTY.
        return FileUtils.isNullOrEmpty(multiLineText) ? new StringList2(new StringList()) : splitLines(multiLineText, "\n");
    }

    public static StringList2 splitLines(String text, String newLineDelimiters) {
        return FileUtils.isNullOrEmpty(text) ? StringList2.EMPTY : splitInto(null, text, newLineDelimiters).asImmutable();
    }

    public static StringList splitInto(StringList buffer, String text, String delimiters) {
        assert ! FileUtils.isNullOrEmpty(delimiters);

        int idx;
        int beg = 0;

        // A buffer passed in is cleared and reused, so its earlier contents are lost.
        if (buffer == null) {
            buffer = new StringList();
        }
        else buffer.clear();

        if (FileUtils.isNullOrEmpty(text)) return buffer;

        // Room for 10000 entries is reserved on every non-empty call, whatever the length of the
        // text.
        buffer.ensureCapacity(10000);

        // A single delimiter uses String.indexOf directly; several delimiters go through
        // indexOfAny and indexOfFrom.
        if (delimiters.length()==1) {
            char delim = delimiters.charAt(0);

            idx = text.indexOf(delim);

            while (idx >= 0) {
                buffer.add(text.substring(beg, idx).trim());

                beg = idx + 1;
                idx = text.indexOf(delim, beg);
            }
        }
        else {
            idx = StringUtil2.indexOfAny(text, delimiters);

            while (idx >= 0) {
                buffer.add(text.substring(beg, idx).trim());

                beg = idx + 1;
                idx = indexOfFrom(text, delimiters, beg);
            }
        }

        // Example: "a, b," with "," adds "a" and "b" in the loop; beg then equals the length and
        // the last character is a delimiter, so a final "" is added. "a,,b" gives "a", "", "b".
        if (beg < text.length()) buffer.add(text.substring(beg).trim());
        else if (delimiters.indexOf(text.charAt(text.length() - 1)) >= 0) buffer.add("");

        return buffer;
    }

    public static StringList2 joinLines(Iterable<?> objects) {
        StringList lines = new StringList(20);

        for (Object obj : objects) {
            // A null element throws NullPointerException here.
            lines.add(obj.toString());
        }

        return lines.asImmutable();
    }

}
