/*
 * Shows an information panel inside the mylist screen: a list of information entries in a child
 * container, a close button, and a back bar that starts hidden. While resumed, the fragment
 * listens for InformationDetailEvent. A non-overlay event pushes the detail onto the child back
 * stack, changes the header text and shows the back bar.
 */
package com.bralerex.music.mylist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.InformationDetailEvent;
import com.bralerex.music.info.InformationDetailFragment;
import com.bralerex.music.info.InformationListFragment;

import jp.pokemon.music.R;

public class MyListInfoFragment extends Fragment {

  private static final String TAG = MyListInfoFragment.class.getSimpleName();

  TextView headerText;

  RelativeLayout backButtonBar;

  boolean listRestored;

  public static MyListInfoFragment newInstance() {
    return new MyListInfoFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.mylist_information_dialog_fragment, null);

    // Closing is handled by ActivityBackClickListener.
    view.findViewById(R.id.btn_mylist_info_close).setOnClickListener(new ActivityBackClickListener(this));

    headerText = (TextView) view.findViewById(R.id.txt_dialog_header);

    backButtonBar = (RelativeLayout) view.findViewById(R.id.rl_btn_back);
    // The bar stays hidden until a detail is pushed; INVISIBLE keeps its space in the layout.
    backButtonBar.setVisibility(View.INVISIBLE);
    backButtonBar.setOnClickListener(new ChildBackClickListener(this));

    // The list is added on each onCreateView without a back stack entry, so it stays at the bottom
    // of the child stack.
    getChildFragmentManager()
        .beginTransaction()
        .add(R.id.fl_info_container, InformationListFragment.newInstance(true))
        .commit();

    return view;
  }

  @Override
  public void onPause() {
    super.onPause();
    BusProvider.getBus().unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    BusProvider.getBus().register(this);
  }

  @Subscribe
  public void subscribeToInformationDetailEvent(InformationDetailEvent evt) {
    // Overlay events are ignored here.
    if (!evt.overLay) {
      getChildFragmentManager()
          .beginTransaction()
          .setCustomAnimations(R.anim.slide_in_from_right, 0, 0, R.anim.slide_out_to_right)
          .add(R.id.fl_info_container,
              InformationDetailFragment.newInstance(true, evt.title, evt.detail, evt.date))
          .addToBackStack(null)
          .commit();
      // Cleared each time a detail is shown; ChildBackStackListener receives this fragment.
      listRestored = false;
      headerText.setText(R.string.information_detail);
      backButtonBar.setVisibility(View.VISIBLE);
      getChildFragmentManager().addOnBackStackChangedListener(new ChildBackStackListener(this));
    }
  }
}
