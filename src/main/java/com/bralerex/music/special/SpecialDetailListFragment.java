/*
 * Lists the contents of one special item under its header: tracks and tags in filter mode 1, tags
 * alone otherwise. onCreate parses the JSON arrays from the arguments into musicList and tagList,
 * onCreateView builds the ListView with a header and an invisible footer, and onActivityCreated,
 * which runs after both, attaches the adapters and one item click listener. In filter mode 1 the
 * header holds music and tag tabs whose listeners receive this fragment and both tab images;
 * otherwise a plain tag header with its own font is used.
 */
package com.bralerex.music.special;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.network.model.TagModel;

import java.util.ArrayList;

import jp.pokemon.music.R;

public final class SpecialDetailListFragment extends ShopNavFragment {
    /**
     * Set in onCreateView: 0 with the music tab shown selected in filter mode 1, 2 for the
     * tag-only layout.
     */
    int currentTab;
    ListView listView;
    MusicAdapter musicAdapter;
    ArrayList<MusicModel> musicList;
    TagAdapter tagAdapter;
    ArrayList<TagModel> tagList;
    /**
     * Read from the arguments in onCreate; Bundle.getInt gives 0 for a missing key, and the field
     * also stays 0 when no arguments were set.
     */
    private int filterMode;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Filter mode 1 builds both adapters and shows music first; other modes build the tag
        // adapter only, leaving musicAdapter null.
        if (filterMode == 1) {
            musicAdapter = new MusicAdapter(this, getActivity(), musicList);
            tagAdapter = new TagAdapter(this, getActivity(), tagList);
            listView.setAdapter(musicAdapter);
        } else {
            tagAdapter = new TagAdapter(this, getActivity(), tagList);
            listView.setAdapter(tagAdapter);
        }
        // One listener serves both layouts; it receives this fragment, which holds the adapters
        // and currentTab.
        listView.setOnItemClickListener(new DetailListItemClickListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String musicListJson = getArguments().getString("music_list_json");
            String tagListJson = getArguments().getString("tag_list_json");
            filterMode = getArguments().getInt("filterMode");
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            if (filterMode == 1) {
                // music_list_json is parsed only in filter mode 1, the only mode in which
                // SpecialDetailFragment puts it into the arguments.
                JsonArray musicJsonArray = jsonParser.parse(musicListJson).getAsJsonArray();
                // Pre-sizing to the array length avoids regrowing the list while copying.
                musicList = new ArrayList<>(musicJsonArray.size());
                for (JsonElement jsonElem : musicJsonArray) {
                    musicList.add(gson.fromJson(jsonElem, MusicModel.class));
                }
            }
            // Tags are parsed in every mode; each array element becomes one TagModel through Gson.
            JsonArray tagJsonList = jsonParser.parse(tagListJson).getAsJsonArray();
            tagList = new ArrayList<>(tagJsonList.size());
            for (JsonElement jsonElem2 : tagJsonList) {
                tagList.add(gson.fromJson(jsonElem2, TagModel.class));
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.special_detail_list_fragment, null);
        listView = (ListView) rootView.findViewById(R.id.list_special_detail);
        // The global navigation layout is added as an invisible footer, reserving its height at
        // the end of the list.
        View footer = inflater.inflate(R.layout.global_navi, null);
        footer.setVisibility(View.INVISIBLE);
        listView.addFooterView(footer);
        // Turns off the overscroll effect at both ends of the list.
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        View header;
        if (filterMode == 1) {
            View topHeader = inflater.inflate(R.layout.item_special_header_tab, null);
            Resources resources = getResources();
            // The height comes from a dimension resource.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.special_header_tab_height));
            topHeader.setLayoutParams(layoutParams);
            ImageView imgTagTab = (ImageView) topHeader.findViewById(R.id.img_tab_tag);
            ImageView imgMusicTab = (ImageView) topHeader.findViewById(R.id.img_tab_music);
            // Tab state starts on music, matching the music tab's on image set next.
            currentTab = 0;
            imgMusicTab.setImageResource(R.drawable.special_detail_tab_music_on);
            // Each listener is named for the tab image it sits on and switches the list to that tab.
            imgTagTab.setOnClickListener(new DetailTagTabClickListener(this, imgMusicTab, imgTagTab));
            imgMusicTab.setOnClickListener(new DetailMusicTabClickListener(this, imgMusicTab, imgTagTab));
            header = topHeader;
        } else {
            currentTab = 2;
            View topHeader2 = inflater.inflate(R.layout.item_special_header_tag, null);
            Resources resources2 = getResources();
            AbsListView.LayoutParams layoutParams2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, resources2.getDimensionPixelSize(R.dimen.special_header_tag_height));
            topHeader2.setLayoutParams(layoutParams2);
            // The label font is loaded from the app's assets each time this header is built.
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/zen_88.ttf");
            ((TextView) topHeader2.findViewById(R.id.txt_label)).setTypeface(typeface);
            header = topHeader2;
        }
        // The header is not selectable and takes position 0, which DetailListItemClickListener
        // subtracts.
        listView.addHeaderView(header, null, false);
        return rootView;
    }
}
