package com.bralerex.music.mylist;

import com.bralerex.music.OnActionListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.HeaderAction;
import com.bralerex.music.event.HeaderActionEvent;

/**
 * ヘッダーコールバックです。
 */
final class MylistEditCallback implements OnActionListener {

// Member -----------------------------------------------------------------

    /** 親のクリックリスナー */
    private final MylistDetailEditClickListener parent;

// Constructor ------------------------------------------------------------

    /** コンストラクタ */
    MylistEditCallback(MylistDetailEditClickListener parent) {
        this.parent = parent;
    }

// Override ---------------------------------------------------------------

    @Override
    public final void onAction() {
        // The left header button posts a COMPLETE header action on the bus. Subscribers to
        // HeaderActionEvent decide what follows.
        HeaderActionEvent holder = new HeaderActionEvent(HeaderAction.COMPLETE);
        BusProvider.getBus().post(holder);
    }
}
