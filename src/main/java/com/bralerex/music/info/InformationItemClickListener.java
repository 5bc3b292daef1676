package com.bralerex.music.info;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bralerex.music.HeaderKey;
import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedItemClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;
import com.bralerex.music.event.InformationDetailEvent;
import com.bralerex.music.model.InformationItem;

import jp.pokemon.music.R;

/**
 * Listener for information item click
 */
final class InformationItemClickListener extends DebouncedItemClickListener {
    /**
     * Reads the owner's overLay and listView fields directly.
     */
    final InformationListFragment fragment;

    InformationItemClickListener(InformationListFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onDebouncedItemClick(AdapterView<?> parent, int position, long id) {
        InformationItem item = (InformationItem) ((ListView) parent).getItemAtPosition(position);
        // In overlay mode the detail is sent as a bus event and the list is hidden. INVISIBLE
        // keeps the list's layout space. subscribeInformationDetailEvent shows the list again.
        if (fragment.overLay) {
            //オーバーレイ表示時
            InformationDetailEvent event = new InformationDetailEvent(item.title, item.message, item.distributeDate);
            BusProvider.getBus().post(event);
            //リストを非表示にする
            fragment.listView.setVisibility(View.INVISIBLE);
        } else {
            //オーバーレイ表示でない時
            InformationDetailFragment detailFragment = InformationDetailFragment
                    .newInstance(false, item.title, item.message, item.distributeDate);
            //EventBusにPostしてイベント通知
            HeaderState state = new HeaderState(HeaderKey.INFORMATION);
            state.isSelected = true;
            state.isEnabled = true;
            state.label = fragment.getString(R.string.information_detail);
            // In normal mode the detail fragment is built with overlay false so it gets the base
            // background. It is posted along with a HeaderState that carries the detail label.
            BusProvider.getBus().post(new FragmentEntry(1,
                    detailFragment, false, state));
        }
    }
}
