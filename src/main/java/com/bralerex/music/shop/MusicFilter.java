/*
 * Filters the music of a TagMusicAdapter by tag ids and pushes the result back into that adapter
 * and the fragment's count label. Android's Filter runs performFiltering off the UI thread and
 * then publishResults on it, so only publishResults touches views.
 */
package com.bralerex.music.shop;

import android.widget.Filter;

import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.network.model.TagModel;

import java.util.ArrayList;
import java.util.Iterator;

public final class MusicFilter extends Filter {
    final TagMusicAdapter owner;

    public MusicFilter(TagMusicAdapter owner) {
        this.owner = owner;
    }

    // Keeps only the music that carries every tag id of the comma-separated constraint.
    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults result = new FilterResults();
        ArrayList arrayList = new ArrayList();
        // A null or empty constraint returns the full allMusic list itself, not a copy.
        if (constraint == null || constraint.toString().length() <= 0) {
            synchronized (this) {
                result.values = this.owner.allMusic;
                result.count = this.owner.allMusic.size();
            }
        } else {
            // For "3,7" a model is kept only if its tags contain id 3 and id 7. A piece that is
            // not a plain number makes Long.parseLong throw, such as " 7" or the empty piece from
            // "3,,7".
            String[] tagIds = constraint.toString().split(",");
            for (MusicModel model : this.owner.allMusic) {
                boolean matched = true;
                for (String tagId : tagIds) {
                    boolean tagMatched = false;
                    Iterator it1 = model.getTag().iterator();
                    while (it1.hasNext()) {
                        if (((TagModel) it1.next()).getId() == Long.parseLong(tagId)) {
                            tagMatched = true;
                            break;
                        }
                    }
                    if (!tagMatched) {
                        matched = false;
                        break;
                    }
                }
                if (matched) {
                    arrayList.add(model);
                }
            }
            result.count = arrayList.size();
            result.values = arrayList;
        }
        return result;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        this.owner.filteredMusic = (ArrayList) results.values;
        this.owner.notifyDataSetChanged();
        // The rows are rebuilt by clearing the adapter and adding each filtered model in order, so
        // the adapter shows exactly filteredMusic and the count label shows its size.
        this.owner.clear();
        Iterator it = this.owner.filteredMusic.iterator();
        while (it.hasNext()) {
            this.owner.add((MusicModel) it.next());
        }
        this.owner.notifyDataSetChanged();
        this.owner.fragment.musicCountView.setText(Integer.toString(this.owner.filteredMusic.size()));
    }
}
