/* Stand-in for the carrier ordering and billing SDK (com.cmsc.cmmusic), an outside SDK that
 * cannot be had: only the members the app calls. Nothing is ever ordered or bought. */
package com.cmsc.cmmusic.common.data;

import java.util.ArrayList;
import java.util.List;

public class MusicListRsp extends Result {
    public String getResCounter() {
        return "0";
    }

    public List<ToneInfo> getMusics() {
        return new ArrayList<ToneInfo>();
    }
}
