/* Stand-in for the carrier ordering and billing SDK (com.cmsc.cmmusic), an outside SDK that
 * cannot be had: only the members the app calls. Nothing is ever ordered or bought. */
package com.cmsc.cmmusic.common.data;

/** Every answer carries a code other than "000000" (success): not ordered. */
public class Result {
    /** Test hook, set only by a test's own call; the app never sets these. */
    public static String answerCode = "999999";
    public static String answerMsg = "未订购";

    private final String resCode = answerCode;
    private final String resMsg = answerMsg;

    public String getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }
}
