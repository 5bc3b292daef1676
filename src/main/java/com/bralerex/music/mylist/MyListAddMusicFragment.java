/*
 * Hosts the add-music screen for a mylist: a child container that shows one list at a time, chosen
 * by five navigation buttons, plus a running list of selected song ids. The ids start from the
 * exist_ids argument. MusicAddedEvent and MusicRemovedEvent keep them up to date while the
 * fragment is resumed and registered on the bus. Each time a list is shown, selectedIds is copied
 * into a long array so the child list can mark songs already chosen. Title and tag picks push a
 * nested music list onto the child back stack and switch the header button to a back action.
 */
package com.bralerex.music.mylist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.squareup.otto.Subscribe;
import com.bralerex.music.BaseActivity;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicRemovedEvent;
import com.bralerex.music.event.MusicAddedEvent;
import com.bralerex.music.event.TagSelectedEvent;
import com.bralerex.music.event.TitleSelectedEvent;

import java.util.ArrayList;

import jp.pokemon.music.R;

public final class MyListAddMusicFragment extends Fragment {
  /**
   * Read from the arguments in onCreate and handed to the first child list in onActivityCreated.
   */
  private long[] existIds;

  ArrayList<Long> selectedIds = new ArrayList<>();

  /**
   * String resource id of the current list's title, set in selectNavigation.
   */
  int title;

  /**
   * View id of the selected navigation button. It starts at 0 while the music button is already
   * shown selected, so the first tap on any button, music included, replaces the child list.
   */
  int navigation;

  ImageButton musicButton;

  ImageButton medleyButton;

  ImageButton titleButton;

  ImageButton tagButton;

  ImageButton historyButton;

  /**
   * The ids travel in the arguments Bundle so onCreate can read them back.
   */
  public static MyListAddMusicFragment newInstance(long[] exist) {
    MyListAddMusicFragment f = new MyListAddMusicFragment();

    Bundle args = new Bundle();
    args.putLongArray("exist_ids", exist);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The first child is the plain music list, with -1 in both the title and tag slots and both
    // flags false, seeded with the ids given at creation.
    Fragment child = MylistAddMusicListFragment.newInstance(existIds, -1, -1, false, false);
    getChildFragmentManager()
        .beginTransaction()
        .replace(R.id.mylist_add_container, child)
        .commit();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without arguments, existIds stays null and selectedIds stays empty.
    if (getArguments() != null) {
      existIds = getArguments().getLongArray("exist_ids");
      for (long l : existIds) {
        selectedIds.add(l);
      }
    }
    // Registered once per creation so it watches the child back stack that pushFragment fills.
    getChildFragmentManager().addOnBackStackChangedListener(new ResetBackStackListener(this));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.mylist_add_music_fragment, container, false);

    musicButton = (ImageButton) v.findViewById(R.id.btn_navi_music);
    musicButton.setOnClickListener(new MusicNaviClickListener(this));
    // Music is the initial selection, matching the child list added in onActivityCreated.
    musicButton.setSelected(true);

    medleyButton = (ImageButton) v.findViewById(R.id.btn_navi_medley);
    medleyButton.setOnClickListener(new MedleyNaviClickListener(this));

    titleButton = (ImageButton) v.findViewById(R.id.btn_navi_title);
    titleButton.setOnClickListener(new TitleNaviClickListener(this));

    tagButton = (ImageButton) v.findViewById(R.id.btn_navi_tag);
    tagButton.setOnClickListener(new TagNaviClickListener(this));

    historyButton = (ImageButton) v.findViewById(R.id.btn_navi_history);
    historyButton.setOnClickListener(new HistoryNaviClickListener(this));

    return v;
  }

  @Override
  public void onPause() {
    super.onPause();
    // The bus registration spans only onResume to onPause, so add, remove and selection events
    // posted while paused are not delivered here.
    BusProvider.getBus().unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    BusProvider.getBus().register(this);
  }

  @Subscribe
  public void subscribeMusicAdded(MusicAddedEvent evt) {
    selectedIds.add(evt.item.id);
  }

  @Subscribe
  public void subscribeMusicRemoved(MusicRemovedEvent evt) {
    selectedIds.remove(evt.value);
  }

  /**
   * Adds the fragment on top of the current list instead of replacing it, and records the step on
   * the child back stack, so a pop reveals the list underneath. The custom animations slide in on
   * enter and slide out on pop.
   */
  private void pushFragment(Fragment fragment, String label) {
    getChildFragmentManager()
        .beginTransaction()
        .setCustomAnimations(R.anim.slide_in_from_right, 0, 0, R.anim.slide_out_to_right)
        .add(R.id.mylist_add_container, fragment)
        .addToBackStack(null)
        .commit();
    setActionBarTitle(label);
  }

  // Shows the list belonging to the tapped navigation button and marks that button as selected.
  void selectNavigation(int buttonId) {
    // A tap on the already selected button does nothing.
    if (navigation != buttonId) {
      Fragment fragment = null;
      // All five buttons are cleared first so that only the matched one ends up selected.
      musicButton.setSelected(false);
      medleyButton.setSelected(false);
      titleButton.setSelected(false);
      tagButton.setSelected(false);
      historyButton.setSelected(false);
      switch (buttonId) {
        case R.id.btn_navi_music:
          fragment = MylistAddMusicListFragment.newInstance(toLongArray(selectedIds), -1, -1, false, false);
          title = R.string.single_music;
          musicButton.setSelected(true);
          break;
        case R.id.btn_navi_medley:
          fragment = MylistAddMusicListFragment.newInstance(toLongArray(selectedIds), -1, -1, true, false);
          title = R.string.medley;
          medleyButton.setSelected(true);
          break;
        case R.id.btn_navi_title:
          fragment = new MylistAddTitleFragment();
          title = R.string.title;
          titleButton.setSelected(true);
          break;
        case R.id.btn_navi_tag:
          fragment = new MylistAddTagFragment();
          title = R.string.tag;
          tagButton.setSelected(true);
          break;
        case R.id.btn_navi_history:
          fragment = MylistAddMusicListFragment.newInstance(toLongArray(selectedIds), -1, -1, false, true);
          title = R.string.button_sort_by_dl;
          historyButton.setSelected(true);
          break;
        // An unknown id leaves fragment null, so the container keeps its child. The title is set
        // again from its previous value, and navigation still records the id.
        default:
          break;
      }
      setActionBarTitle(getString(title));
      if (fragment != null) {
        // replace removes every fragment now in the container, including nested lists pushed by
        // pushFragment.
        getChildFragmentManager()
            .beginTransaction()
            .replace(R.id.mylist_add_container, fragment)
            .commit();
      }
      navigation = buttonId;
    }
  }

  void setActionBarTitle(String title) {
    ((BaseActivity) getActivity()).setActionBarTitle(title);
  }

  /**
   * true shows a Back header button wired to ChildBackCallback for a nested list; false restores
   * the Edit button wired to BackCallback.
   */
  void updateHeaderButton(boolean childShown) {
    if (childShown) {
      ((BaseActivity) getActivity())
          .setHeaderButton(this, getString(R.string.back), new ChildBackCallback(this));
    } else {
      ((BaseActivity) getActivity())
          .setHeaderButton(this, getString(R.string.edit), new BackCallback(this));
    }
  }

  /**
   * Unboxes the ids in order; an empty list gives a zero-length array.
   */
  private static long[] toLongArray(ArrayList<Long> exist) {
    long[] arr = new long[exist.size()];
    for (int i = 0; i < arr.length; i++) {
      arr[i] = exist.get(i);
    }

    return arr;
  }

  @Subscribe
  public void subscribeTitleSelected(TitleSelectedEvent evt) {
    // The title id goes in the second slot and the tag slot stays -1; the tag handler below does
    // the reverse.
    pushFragment(MylistAddMusicListFragment.newInstance(toLongArray(selectedIds), evt.id, -1, false,
        false), evt.label);
    updateHeaderButton(true);
  }

  @Subscribe
  public void subscribeTagSelected(TagSelectedEvent evt) {
    pushFragment(MylistAddMusicListFragment.newInstance(toLongArray(selectedIds), -1, evt.id, false,
        false), evt.label);
    updateHeaderButton(true);
  }
}
