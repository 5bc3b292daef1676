/*
 * Row adapter for the editable mylist, built on the ListViewAnimations ArrayAdapter so rows can be
 * dragged and swiped away with an undo row. Each row shows a name, either a title or a medley
 * track count, and a thumbnail. Each row also has a delete button that removes its item through
 * RemoveItemClickListener.
 */
package com.bralerex.music.mylist;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;
import com.nhaarman.listviewanimations.util.Insertable;
import com.bralerex.music.database.mylist.MedleyRepository;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.util.AppUtils;

import jp.pokemon.music.R;

final class MyListEditAdapter extends ArrayAdapter<MusicItem> implements
		Insertable<MusicItem>,
		UndoAdapter {
	final MyListEditFragment fragment;

	MyListEditAdapter(MyListEditFragment myListEditFragment) {
		fragment = myListEditFragment;
	}

	@Override
	public long getItemId(int i) {
		return getItem(i).id;
	}

	@Override
	public View getView(int position, final View convertView,
			ViewGroup parent) {
		MyListEditViewHolder holder;
		View view = convertView;

		// A row is inflated only when no recycled view is given. The holder is kept in the view's
		// tag so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			view = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.item_mylist_edit, parent, false);
			holder = new MyListEditViewHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (MyListEditViewHolder) view.getTag();
		}

		MusicItem item = getItem(position);
		holder.nameView.setText(item.name);
		holder.titleView.setText(item.title);
		// A new listener is set on every bind, so a recycled row's button removes the item shown
		// there now, not the one it showed before.
		holder.deleteButton.setOnClickListener(new RemoveItemClickListener(
				this, item));

		// type 1 is a medley: show its track count instead of a title
		if (item.category == 1) {
			// Both branches set both visibility and text, because a recycled row may still hold
			// the other type's state.
			holder.titleView.setVisibility(View.GONE);
			holder.titleView.setText("");

			holder.countView.setVisibility(View.VISIBLE);
			// The track count is queried with MedleyRepository.countMedleyDetails on every bind
			// and placed into the format_music_num string.
			holder.countView.setText(String.format(
					fragment.getString(R.string.format_music_num),
					MedleyRepository.countMedleyDetails(item.id)));
		} else {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(item.title);

			holder.countView.setVisibility(View.GONE);
			holder.countView.setText("");
		}
		holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
		holder.nameView.setMaxLines(2);

		PokeApiClient client = PokeApiClient.getInstance(fragment
				.getActivity());
		// A blank thumbnail clears the image so a recycled row does not keep an earlier picture.
		if (!AppUtils.isBlank(item.thumbnail)) {
			client.loadImage(holder.thumbView, item.thumbnail);
		} else {
			holder.thumbView.setImageDrawable(null);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	@NonNull
	public View getUndoClickView(@NonNull View convertView) {
		// Looks up the undo button inside the undo row returned by getUndoView.
		return convertView.findViewById(R.id.undo_row_undobutton);
	}

	@Override
	@NonNull
	public View getUndoView(int position, View convertView, ViewGroup viewGroup) {
		// Reuses the given view when there is one, otherwise inflates item_mylist_undo.
		return convertView == null ? LayoutInflater.from(fragment.getActivity())
				.inflate(R.layout.item_mylist_undo, viewGroup,
						false) : convertView;
	}
}
