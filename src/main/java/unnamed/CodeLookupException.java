package unnamed;

/**
 * A protocol or table code with no entry; code is the value that was looked up.
 */
public final class CodeLookupException extends FormattedException {
    public final int code;

    public CodeLookupException(String message, int code) {
        // The message ends with the code, e.g. "unknown code, value = 7".
        super(message + ", value = " + code);
        this.code = code;
    }
}
