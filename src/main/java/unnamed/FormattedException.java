/*
 * Base for checked exceptions that carry a message, with a helper that turns a stack frame into a
 * short "Class - line" label.
 */
package unnamed;

public abstract class FormattedException extends Exception {
	public FormattedException(String message) {
		super(message);
	}

	public static String formatStackElement(StackTraceElement stackTraceElement) {
		if(stackTraceElement == null) {
			return "";
		}

		String className = stackTraceElement.getClassName();
		int lineNumber = stackTraceElement.getLineNumber();
		int idx = className.lastIndexOf(".");

		if(idx > 0) className = className.substring(idx + 1);

		return className + " - " + lineNumber;
	}
}
