/*
 * Plain holder for one message's type, window handle, code, title, body and time, with a toString
 * that renders all six fields on one line.
 */
package unnamed;

import java.time.LocalDateTime;

public final class MsgItem {
    public int messageType;
    public int windowHandle;
    public int code;
    public String title;
    public String body;
    public LocalDateTime time;

    @Override
    public final String toString() {
        String typeName;
        // Type codes 1 through 8 map to their names; any other value, including 0, prints as the
        // text null rather than failing. Example: messageType 3 with code 7 gives a string
        // starting MsgItem {type=BDN_MSG_ERR, hWnd=..., Code=7.
        switch (messageType) {
            case 1: typeName = "BDN_MSG_TYPE_NONE"; break;
            case 2: typeName = "BDN_MSG_POPUP"; break;
            case 3: typeName = "BDN_MSG_ERR"; break;
            case 4: typeName = "BDN_MSG_EMERGENCY_ALARM"; break;
            case 5: typeName = "BDN_MSG_REQ_RESULT"; break;
            case 6: typeName = "BDN_MSG_NOTICE"; break;
            case 7: typeName = "BDN_MSG_REQ_ERROR"; break;
            case 8: typeName = "BDN_MSG_TO_DK"; break;
            default: typeName = "null"; break;
        }
        return "MsgItem {type=" + typeName +
                ", hWnd=" + windowHandle +
                ", Code=" + code +
                ", Title='" + title + "'" +
                ", Body='" + body + "'" +
                ", time=" + time + " }";
    }
}
