package com.bralerex.music.special;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.pokemon.music.R;

/**
 * The container of contents in "Special Edition" tab area.
 */
public final class SpecialTopFragment extends ShopNavFragment {
    /**
     * 0 for the music tab, 1 for the medley tab. The tab click listeners flip it before calling
     * switchTab.
     */
    int tabPosition;

    /**
     * Creates a new instance of SpecialTopFragment
     * @return the newly created instance
     */
    public static SpecialTopFragment newInstance() {
        SpecialTopFragment fragment = new SpecialTopFragment();
        Bundle args = new Bundle();
        // A new instance always starts on the music tab.
        args.putInt("tabPosition", 0);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the list fragment of the given tab and hides the other one.
     * @param fragment the SpecialTopFragment holding the tabs
     * @param tab 0 for music, 1 for medley
     */
    static void switchTab(SpecialTopFragment fragment, int tab) {
        // Uses the activity's fragment manager, where onCreate added both lists. Any tab other
        // than 0 or 1 commits nothing.
        FragmentTransaction fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        Fragment musicFrag = fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.ll_fragment_special_music);
        Fragment medleyFrag = fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.ll_fragment_special_medley);

        switch (tab) {
            case 0:
                fragmentTransaction.hide(medleyFrag);
                fragmentTransaction.show(musicFrag);
                fragmentTransaction.commit();
                break;
            case 1:
                fragmentTransaction.hide(musicFrag);
                fragmentTransaction.show(medleyFrag);
                fragmentTransaction.commit();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            tabPosition = getArguments().getInt("tabPosition");
        }

        // A re-created activity restores both lists itself; switchTab finds them by container.
        if (savedInstanceState != null) {
            return;
        }
        // 0 is the music list and 1 is the medley list, matching the tab numbers.
        SpecialListFragment musicFrag = SpecialListFragment.newInstance(0);
        SpecialListFragment medleyFrag = SpecialListFragment.newInstance(1);
        // These are separate commits, applied in order, so the hide below runs only after the
        // medley fragment has been added.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.ll_fragment_special_music, musicFrag).commit();
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.ll_fragment_special_medley, medleyFrag).commit();
        // And hide one by default
        getActivity().getSupportFragmentManager().beginTransaction().hide(medleyFrag).commit();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Put out of place by a new top screen (a re-created activity, an id takeover), this one
        // takes its lists along, since they sit in the activity's fragment manager.
        if (isRemoving()) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.beginTransaction().remove(fm.findFragmentById(R.id.ll_fragment_special_music))
                    .remove(fm.findFragmentById(R.id.ll_fragment_special_medley)).commit();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.special_top_fragment, null);

        // Decorate the description with marquee
        TextView descriptionText = (TextView) view.findViewById(R.id.txt_special_description);
        // TextView marquee scrolls only while the view is selected.
        descriptionText.setHorizontalFadingEdgeEnabled(false);
        descriptionText.setSelected(true);

        // Intercept the tab click action
        ImageView musicTabImg = (ImageView) view.findViewById(R.id.img_tab_music);
        ImageView medleyTabImg = (ImageView) view.findViewById(R.id.img_tab_medley);

        // Only the active tab's image is changed here. The other keeps its layout default.
        if (tabPosition == 0) {
            musicTabImg.setImageResource(R.drawable.special_tab_music_on);
        } else {
            medleyTabImg.setImageResource(R.drawable.special_tab_medley_on);
        }

        // Both listeners get both images so each click can switch the on and off drawables
        // together.
        musicTabImg.setOnClickListener(new MusicTabClickListener(this, musicTabImg, medleyTabImg));
        medleyTabImg.setOnClickListener(new MedleyTabClickListener(this, musicTabImg, medleyTabImg));
        return view;
    }
}
