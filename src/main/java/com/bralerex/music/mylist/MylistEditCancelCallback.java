/*
 * Posts a CANCEL HeaderEvent to the event bus when the mylist edit header's action fires. The
 * parent listener is stored at construction, and onAction sends the same event as
 * MylistCreateCancelCallback.
 */
package com.bralerex.music.mylist;

import com.bralerex.music.OnActionListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.HeaderAction;
import com.bralerex.music.event.HeaderEvent;

/**
 * ヘッダーコールバックです。
 */
final class MylistEditCancelCallback implements OnActionListener {

// Member -----------------------------------------------------------------

    /** 親のクリックリスナー */
    private final MylistDetailEditClickListener parent;

// Constructor ------------------------------------------------------------

    /** コンストラクタ */
    MylistEditCancelCallback(MylistDetailEditClickListener parent) {
        this.parent = parent;
    }

// Override ---------------------------------------------------------------

    @Override
    public final void onAction() {
        // The left header button posts a CANCEL header action on the bus. MyListEditFragment
        // asks before leaving without saving.
        BusProvider.getBus().post(new HeaderEvent(HeaderAction.CANCEL));
    }
}
