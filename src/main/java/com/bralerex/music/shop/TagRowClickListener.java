/*
 * Makes a tap anywhere on a filter row toggle that row's checkbox. It then rebuilds the
 * comma-separated list of checked tag ids and passes it to the adapter's filter.
 */
package com.bralerex.music.shop;

import android.view.View;
import android.widget.CheckBox;

import com.bralerex.music.customViews.DebouncedClickListener;

import jp.pokemon.music.R;

final class TagRowClickListener extends DebouncedClickListener {
    final CheckBox checkBox;
    final TagMusicCallback owner;

    TagRowClickListener(TagMusicCallback parent, CheckBox checkbox) {
        owner = parent;
        checkBox = checkbox;
    }

    @Override
    public final void onDebouncedClick(View view) {
        boolean checked = checkBox.isChecked();
        // The toggle happens before the scan so the new state is counted. The order must stay this
        // way.
        checkBox.setChecked(!checked);
        StringBuilder ids = new StringBuilder();
        for (int j = 0; j < owner.fragment.tagConditionViews.length; j++) {
            CheckBox cBox = (CheckBox) owner.fragment.tagConditionViews[j].findViewById(R.id.shop_tag_cond_checkbox);
            if (cBox.isChecked()) {
                ids.append(owner.fragment.tagConditionViews[j].getTag());
                // The same joining as the checkbox listener, so a trailing comma stays when the
                // last row is unchecked.
                if (j < (owner.fragment.tagConditionViews.length - 1))
                    ids.append(",");
            }
        }
        owner.fragment.adapter.getFilter().filter(ids.toString());
    }

}
