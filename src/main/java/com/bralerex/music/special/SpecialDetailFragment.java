/*
 * Shows one special music item passed in as JSON and places a SpecialDetailListFragment beneath it
 * in R.id.container. newInstance stores the JSON in the arguments; onCreate decodes it into music
 * and builds the list's arguments, and onCreateView then fills the header views from music,
 * relying on onCreate having run first. Category 1 items hand their getHaveMusic list and tags to
 * the list in filter mode 1 and show a track count; other items pass only tags in filter mode 0
 * and show the game title. The play, shop and expand buttons get listeners that read music back
 * from this fragment.
 */
package com.bralerex.music.special;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.util.AppUtils;

import java.text.SimpleDateFormat;

import jp.pokemon.music.R;

public final class SpecialDetailFragment extends ShopNavFragment {
    /**
     * Decoded in onCreate from the arguments; stays null when the fragment has no arguments.
     */
    MusicModel music;

    /**
     * The JSON goes into the arguments Bundle, which Android keeps when the fragment is
     * re-created, unlike values set through a constructor.
     */
    public static SpecialDetailFragment newInstance(String musicJson) {
        SpecialDetailFragment specialDetailFragment = new SpecialDetailFragment();
        Bundle args = new Bundle();
        args.putString("music_json", musicJson);
        specialDetailFragment.setArguments(args);
        return specialDetailFragment;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String musicJson;
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Gson gson = new Gson();
            musicJson = getArguments().getString("music_json");
            music = gson.fromJson(musicJson, MusicModel.class);
            // Both lists travel as JSON strings in the Bundle, and SpecialDetailListFragment
            // parses them back in its own onCreate.
            if (music.getCategory() == 1) {
                String jsonHaveMusic = gson.toJson(music.getHaveMusic());
                String jsonTag = gson.toJson(music.getTag());
                SpecialDetailListFragment listMusicFragment = new SpecialDetailListFragment();
                Bundle musicBundle = new Bundle();
                musicBundle.putString("music_list_json", jsonHaveMusic);
                musicBundle.putString("tag_list_json", jsonTag);
                musicBundle.putInt("filterMode", 1);
                listMusicFragment.setArguments(musicBundle);
                if (savedInstanceState == null) {
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, listMusicFragment).commit();
                }
                // Returning here keeps the filter mode 0 list below from also being built and
                // added.
                return;
            }
            // Any other category sends no music list, so its list fragment receives tags only.
            String jsonTag2 = gson.toJson(music.getTag());
            SpecialDetailListFragment listMusicFragment2 = new SpecialDetailListFragment();
            Bundle musicBundle2 = new Bundle();
            musicBundle2.putString("tag_list_json", jsonTag2);
            musicBundle2.putInt("filterMode", 0);
            listMusicFragment2.setArguments(musicBundle2);
            // A re-created activity restores the list added before, so it is added only once.
            if (savedInstanceState == null) {
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, listMusicFragment2).commit();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.special_detail_fragment, null);
        ImageView imgThumb = (ImageView) rootView.findViewById(R.id.img_thumb);
        PokeApiClient.getInstance(getActivity()).loadImage(imgThumb, music.getThumbnail());
        TextView txtMusicName = (TextView) rootView.findViewById(R.id.txt_music_name);
        txtMusicName.setText(music.getName());
        // The scrolling movement method lets a name longer than the view be scrolled inside the
        // TextView.
        txtMusicName.setMovementMethod(ScrollingMovementMethod.getInstance());
        ((TextView) rootView.findViewById(R.id.txt_music_duration)).setText(AppUtils.stripLeadingHours(music.getPlayTime()));
        String string = getString(R.string.format_date);
        Resources resources = getActivity().getResources();
        // The pattern comes from a string resource and is formatted with the configuration locale,
        // so any localized parts of the date follow the app's current locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(string, resources.getConfiguration().locale);
        ((TextView) rootView.findViewById(R.id.txt_expiration_date)).setText(getString(R.string.expiration_date, simpleDateFormat.format(music.getDistributeEndAt())));
        LinearLayout llOtherItem = (LinearLayout) rootView.findViewById(R.id.ll_other_items_contents);
        ((TextView) rootView.findViewById(R.id.txt_composer)).setText(music.getComposer());
        ((TextView) rootView.findViewById(R.id.txt_arranger)).setText(music.getArranger());
        TextView txtAdditionalInfo = (TextView) rootView.findViewById(R.id.txt_view_other_items_contents);
        // TextUtils.isEmpty treats null and "" alike, so either hides the view instead of leaving
        // a blank line.
        if (TextUtils.isEmpty(music.getAdditionalInfo())) {
            txtAdditionalInfo.setVisibility(View.GONE);
        } else {
            txtAdditionalInfo.setText(music.getAdditionalInfo());
        }
        TextView txtExpand = (TextView) rootView.findViewById(R.id.txt_view_other_items);
        ImageView imgExpand = (ImageView) rootView.findViewById(R.id.img_view_other_items_arrow);
        RelativeLayout rlViewOtherItems = (RelativeLayout) rootView.findViewById(R.id.rl_view_other_items);
        // The whole row is the tap target; the listener gets the contents layout, label and arrow
        // it flips.
        rlViewOtherItems.setOnClickListener(new OtherItemsToggleListener(this, llOtherItem, txtExpand, imgExpand));
        ((ImageView) rootView.findViewById(R.id.img_music_play_btn)).setOnClickListener(new MusicPlayClickListener(this));
        // Same category test as onCreate, so the header matches the kind of list placed beneath
        // it.
        if (music.getCategory() == 1) {
            TextView txtMusicCount = (TextView) rootView.findViewById(R.id.txt_music_count);
            // For example, an item whose getHaveMusic list holds 12 tracks gets 12 substituted
            // into the format_music_num string.
            txtMusicCount.setText(String.format(getString(R.string.format_music_num), music.getHaveMusic().size()));
            txtMusicCount.setVisibility(View.VISIBLE);
        } else {
            TextView txtGameTitle = (TextView) rootView.findViewById(R.id.txt_game_title);
            txtGameTitle.setText(music.getTitle());
            txtGameTitle.setVisibility(View.VISIBLE);
        }
        ((ImageView) rootView.findViewById(R.id.img_to_shop)).setOnClickListener(new ShopClickListener(this));
        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
