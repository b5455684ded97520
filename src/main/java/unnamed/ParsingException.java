/*
 * Checked exception whose message is prefixed with the short class name and line number of one
 * frame of the current stack, plus a fixed user tag of 0.
 */
package unnamed;

public final class ParsingException extends Exception {
    public ParsingException(String msg) {
        super(buildMessage(msg));
    }

    private static String buildMessage(String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("ParsingException occur! [");

        // 호출 스택에서 예외를 생성한 위치 가져오기
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        if (element == null) {
            sb.append("");
        } else {
            String className = element.getClassName();
            int line = element.getLineNumber();

            // 패키지 제거
            int lastDot = className.lastIndexOf(".");
            if (lastDot > 0) {
                className = className.substring(lastDot + 1);
            }

            sb.append(className).append(" - ").append(line);
        }

        sb.append("], User Tag = 0, ").append(msg);
        return sb.toString();
    }
}
