/*
 * String helpers built around one search routine: contains, replace and substringAfter all call
 * indexOf case-sensitively, which then defers to String.indexOf, while isBlank scans characters on
 * its own.
 */
package unnamed;

import kotlin.ranges.IntRange;

public abstract class StringUtils {
    /**
     * An empty sequence counts as blank. A character counts as blank if Java treats it as
     * whitespace or as a Unicode space character, so a no-break space also qualifies.
     */
    public static boolean isBlank(CharSequence sequence) {
        for (int i = 0; i < sequence.length(); i++) {
            char c = sequence.charAt(i);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        return true;
    }

    public static boolean contains(String text, String other) {
        return indexOf(text, other, 0, false) >= 0;
    }

    public static final int indexOf(String text, String other, int startIndex, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.indexOf(other, startIndex);
        }
        // The case-insensitive path tries each start from startIndex, raised to 0 if negative,
        // through text.length(). It compares other against the text at that start with
        // regionMatches and returns the first match or -1.
        int length = text.length();
        int index = startIndex < 0 ? 0 : startIndex;
        int textLength = text.length();
        IntRange range = new IntRange(index, length > textLength ? textLength : length);
        int last = range.getLast();
        if (text instanceof String) {
            if (index <= last) {
                while (true) {
                    int otherLength = other.length();
                    boolean matches;
                    if (!ignoreCase) {
                        matches = other.regionMatches(0, text, index, otherLength);
                    } else {
                        matches = other.regionMatches(ignoreCase, 0, text, index, otherLength);
                    }
                    if (matches) {
                        return index;
                    }
                    if (index == last) {
                        break;
                    }
                    index++;
                }
            }
        } else {
            CharSequence sequence = text;
            if (index <= last) {
                while (true) {
                    int otherLength = other.length();
                    regionCheck:
                    {
                        if (index >= 0 && other.length() - otherLength >= 0 && index <= sequence.length() - otherLength) {
                            for (int offset = 0; offset < otherLength; offset++) {
                                char otherChar = other.charAt(offset);
                                char textChar = sequence.charAt(index + offset);
                                if (otherChar != textChar) {
                                    if (!ignoreCase) {
                                        break regionCheck;
                                    }
                                    char otherUpper = Character.toUpperCase(otherChar);
                                    char textUpper = Character.toUpperCase(textChar);
                                    if (otherUpper != textUpper
                                            && Character.toLowerCase(otherUpper) != Character.toLowerCase(textUpper)) {
                                        break regionCheck;
                                    }
                                }
                            }
                            return index;
                        }
                    }
                    if (index == last) {
                        break;
                    }
                    index++;
                }
            }
        }
        return -1;
    }

    public static String replace(String text, String oldValue, String newValue) {
        int occurrence = indexOf(text, oldValue, 0, false);
        if (occurrence < 0) {
            return text;
        }
        int oldLength = oldValue.length();
        // An empty oldValue would otherwise be found at the same place forever. Stepping by 1
        // instead inserts newValue before each character and at the end, so "ab" with "-" gives
        // "-a-b-".
        int searchStep = 1;
        if (oldLength >= 1) {
            searchStep = oldLength;
        }
        int remaining = text.length() - oldLength;
        // The capacity fits one replacement and the builder grows for more; a negative value means
        // the int sum overflowed.
        int capacity = newValue.length() + remaining;
        if (capacity < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder builder = new StringBuilder(capacity);
        int copyStart = 0;
        while (true) {
            // Copies the text between matches, then newValue, and searches again after the match;
            // "aXbXc" with "X" replaced by "--" gives "a--b--c".
            builder = builder.append(text, copyStart, occurrence).append(newValue);
            copyStart = occurrence + oldLength;
            if (occurrence < text.length()) {
                occurrence = indexOf(text, oldValue, occurrence + searchStep, false);
                if (occurrence > 0) {
                    continue;
                }
            }
            return builder.append(text, copyStart, text.length()).toString();
        }
    }

    public static String substringAfter(String text, String delimiter) {
        // Returns the whole text when the delimiter is absent, otherwise what follows its first
        // occurrence; "key=value" with "=" gives "value".
        int index = indexOf(text, delimiter, 0, false);
        if (index == -1) {
            return text;
        }
        return text.substring(index + delimiter.length(), text.length());
    }
}
