/*
 * Read-only row adapter for a mylist's songs on the detail screen. It takes its count, ids and
 * items from the fragment's items list, not from the list passed to the super constructor. Each
 * row shows a name, either a title or a medley track count, a play time and a thumbnail.
 */
package com.bralerex.music.mylist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralerex.music.database.mylist.MedleyRepository;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.util.AppUtils;

import java.util.ArrayList;

import jp.pokemon.music.R;

final class MylistDetailAdapter extends ArrayAdapter<MusicItem> {
  final MylistDetailFragment fragment;
  private int itemLayoutRes = R.layout.item_mylist_detail;
  private LayoutInflater inflater;

  public MylistDetailAdapter(MylistDetailFragment fragment, Context context,
                             ArrayList<MusicItem> items) {
    super(context, R.layout.item_mylist_detail, items);
    this.fragment = fragment;
    // The inflater comes from the given context and is used for new rows in getView.
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    // The count follows fragment.items, so the fragment has to call notifyDataSetChanged after it
    // changes that list.
    return fragment.items.size();
  }

  @Override
  public long getItemId(int position) {
    return fragment.items.get(position).id;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final MylistDetailViewHolder holder;
    View view = convertView;

    if (convertView == null) {
      // The row is inflated with a null parent, so layout params on the row XML root are ignored.
      view = inflater.inflate(itemLayoutRes, null);
      holder = new MylistDetailViewHolder(this, view);
      view.setTag(holder);
    } else {
      holder = (MylistDetailViewHolder) view.getTag();
    }

    MusicItem item = fragment.items.get(position);
    holder.nameView.setText(item.name);
    // type 1 is a medley: show its track count instead of a title
    if (item.category == 1) {
      // Both views are set in each branch so a recycled row of the other type shows no stale text
      // or visibility.
      holder.titleView.setVisibility(View.GONE);
      holder.titleView.setText("");

      holder.countView.setVisibility(View.VISIBLE);
      holder.countView.setText(String.format(fragment.getString(R.string.format_music_num),
          MedleyRepository.countMedleyDetails(item.id)));
    } else {
      holder.titleView.setVisibility(View.VISIBLE);
      holder.titleView.setText(item.title);

      holder.countView.setVisibility(View.GONE);
      holder.countView.setText("");
    }

    holder.durationView.setText(AppUtils.stripLeadingHours(item.playTime));

    holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
    holder.nameView.setMaxLines(2);

    PokeApiClient client = PokeApiClient.getInstance(getContext());
    // Image loading is skipped when thumbnail is blank, and the row's image is cleared.
    if (!AppUtils.isBlank(item.thumbnail)) {
      client.loadImage(holder.thumbView, item.thumbnail);
    } else {
      holder.thumbView.setImageDrawable(null);
    }

    return view;
  }
}
