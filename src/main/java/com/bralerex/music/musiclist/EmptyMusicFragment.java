/*
 * Placeholder screen shown when a music tab has nothing to list; one flag decides whether its
 * shuffle navigation stays visible. MusicTopFragment makes one instance with the flag on and one
 * with it off.
 */
package com.bralerex.music.musiclist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.pokemon.music.R;

public final class EmptyMusicFragment extends Fragment {
    private boolean showShuffleNavi;

    /**
     * The flag goes into the arguments bundle, so a copy the framework re-creates reads the same
     * value in onCreate.
     */
    public static EmptyMusicFragment newInstance(boolean showShuffleNavi) {
        EmptyMusicFragment fragment = new EmptyMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_show_shuffle_navi", showShuffleNavi);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showShuffleNavi = getArguments().getBoolean("is_show_shuffle_navi");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_top_no_content, null);
        if (!showShuffleNavi) {
            // INVISIBLE hides the shuffle navigation but keeps its space in the layout, unlike
            // GONE.
            view.findViewById(R.id.fl_shuffle_navi).setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
