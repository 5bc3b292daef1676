/*
 * Edit screen for one mylist. It loads the mylist's songs into a drag-and-swipe list, applies
 * songs added or removed elsewhere through the bus, and writes the result back only when the user
 * confirms Save. Header Save and Cancel events each open a confirmation dialog whose OK button
 * goes to SaveConfirmListener or CancelConfirmListener. Tapping the header opens the add-music
 * screen, seeded with the ids now in the adapter. The bus registration lasts from onCreate to
 * onDetach, so events that arrive while this screen sits under the add-music screen still update
 * its list.
 */
package com.bralerex.music.mylist;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.SimpleSwipeUndoAdapter;
import com.bralerex.music.database.mylist.MylistRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.HeaderAction;
import com.bralerex.music.event.HeaderEvent;
import com.bralerex.music.event.MusicRemovedEvent;
import com.bralerex.music.event.MusicAddedEvent;

import java.util.ArrayList;

import jp.pokemon.music.R;

public final class MyListEditFragment extends Fragment {

  /**
   * Set from the mylist_id argument in onCreate; it stays 0 when no arguments were given.
   */
  long mylistId;

  private DynamicListView listView;

  private SimpleSwipeUndoAdapter dragAdapter;

  MyListEditAdapter adapter;

  /**
   * Collects the id of every song added through subscribeMusicAdded.
   */
  private ArrayList<Long> addedIds = new ArrayList<>();

  public static MyListEditFragment newInstance(long mylistId) {
    MyListEditFragment f = new MyListEditFragment();
    Bundle b = new Bundle();
    b.putLong("mylist_id", mylistId);
    f.setArguments(b);
    return f;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Runs after onCreateView, so listView is already bound when the adapters are attached.
    adapter = new MyListEditAdapter(this);
    adapter.addAll(MylistRepository.getMylistMusic(mylistId));
    adapter.notifyDataSetChanged();
    // The swipe-undo adapter wraps the row adapter so a swiped row first turns into the undo view
    // from getUndoView.
    dragAdapter = new SimpleSwipeUndoAdapter(adapter, getActivity(),
        new EmptyDismissCallback(this));
    dragAdapter.setAbsListView(listView);
    listView.setAdapter(dragAdapter);
    // enable drag and drop on the list
    listView.enableDragAndDrop();
    // A drag starts only from a touch on a row's thumbnail view.
    listView.setDraggableManager(new TouchViewDraggableManager(R.id.img_mylist_thumb));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mylistId = getArguments().getLong("mylist_id");
    }

    BusProvider.getBus().register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // The layout is inflated with no parent, so layout params on the XML root are not applied.
    View v = inflater.inflate(R.layout.mylist_edit_fragment, null);

    listView = (DynamicListView) v.findViewById(android.R.id.list);

    LinearLayout clickTarget = (LinearLayout) v.findViewById(R.id.header);
    clickTarget.setOnClickListener(new EditHeaderClickListener(this));

    return v;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    BusProvider.getBus().unregister(this);
  }

  @Subscribe
  public void subscribeHeaderEvent(HeaderEvent evt) {
    int action = evt.value;

    // Any header action other than SAVE or CANCEL is ignored.
    if (action == HeaderAction.SAVE) {
      new AlertDialog.Builder(getActivity())
          .setMessage(R.string.save_confirm)
          .setPositiveButton(R.string.ok, new SaveConfirmListener(this))
          .setNegativeButton(R.string.cancel, null)
          .create()
          .show();
    } else if (action == HeaderAction.CANCEL) {
      new AlertDialog.Builder(getActivity())
          .setMessage(R.string.cancel_confirm)
          .setPositiveButton(R.string.ok, new CancelConfirmListener(this))
          .setNegativeButton(R.string.cancel, null)
          .create()
          .show();
    }
  }

  @Subscribe
  public void subscribeMusicAdded(MusicAddedEvent evt) {
    // The new item is appended at the end of the list.
    addedIds.add(evt.item.id);
    adapter.add(evt.item);
    adapter.notifyDataSetChanged();
    adapter.notifyDataSetChanged();
  }

  @Subscribe
  public void subscribeMusicRemoved(MusicRemovedEvent evt) {
    // Each pass of the outer loop looks for the first row whose id equals evt.value and removes it
    // if found; a pass with no match changes nothing. Example: with rows [A, X, B] and value X,
    // the first pass removes index 1, and later passes find no X.
    for (int i = 0; i < adapter.getCount(); i++) {
      long item_id = evt.value;
      int idx;
      for (idx = 0; idx < adapter.getCount() && item_id != adapter.getItem(idx).id; idx++)
        ;
      if (idx >= adapter.getCount()) {
        idx = -1;
      }
      if (idx < 0) {
        continue;
      }
      adapter.remove(idx);
      adapter.notifyDataSetChanged();
      adapter.notifyDataSetChanged();
    }

  }

}
