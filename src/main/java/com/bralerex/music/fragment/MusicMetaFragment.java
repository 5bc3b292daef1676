/*
 * Detail screen for one music entry, chosen by the music_id and is_special arguments. onCreate
 * resolves the entry into a MusicItem from either the special-file repository or the Music table,
 * so it must run before onCreateView, which reads musicInfo at once. onCreateView fills the text
 * fields, thumbnail and tag list. It then branches on category: 0 shows the tag list alone and 1
 * adds a medley track list with music and tag tabs. Several fields are package-visible because
 * helper listeners read or replace them: TagConfirmListener swaps tags and tagAdapter, and
 * TagTabClickListener flips tabState and the list visibility.
 */
package com.bralerex.music.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.bralerex.music.database.Music;
import com.bralerex.music.database.SpecialMedleyDetail;
import com.bralerex.music.database.mylist.MedleyRepository;
import com.bralerex.music.database.mylist.SpecialFileRepository;
import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.model.MedleyItem;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.model.TagInfo;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import jp.pokemon.music.R;

/**
 * Detail screen for one music, showing name, duration, credits and tags. For category 1 it adds a
 * medley track list with music/tag tabs.
 */
public final class MusicMetaFragment extends AlertFragment
{
	/**
	 * In the category 1 layout only one of these lists is visible at a time. musicList stays null
	 * for any other category.
	 */
	ListView tagList, musicList;
	
	/**
	 * 0 means the music list is showing and 1 the tag list; TagTabClickListener only acts when it
	 * is 0.
	 */
	int tabState;
	
	/**
	 * Set in onCreate only when arguments exist; onCreateView dereferences it on its first field
	 * read.
	 */
	MusicItem musicInfo;
	
	/**
	 * The tags on screen. TagConfirmListener checks its size against the 100-tag limit and
	 * replaces it after adding a tag.
	 */
	List<TagInfo> tags;
	
	/**
	 * Replaced together with tags, rather than updated in place, whenever a tag is added.
	 */
	TagMetaAdapter tagAdapter;
	
	private MusicMetaInfoAdapter musicAdapter;

	private View tagHeader;
	
	private List<MedleyItem> musicItems;
	
	/**
	 * Picks the source of musicInfo and whether the add-tag header row appears.
	 */
	boolean isSpecial;

	/**
	 * create an instance of MusicMetaFragment
	 */
	public static MusicMetaFragment newInstance(long musicId, boolean isSpecial)
	{
		// The id and flag are kept in the arguments bundle, which Android restores along with the
		// fragment.
		final MusicMetaFragment f = new MusicMetaFragment();
		final Bundle args = new Bundle();
		args.putLong("music_id", musicId);
		args.putBoolean("is_special", isSpecial);
		f.setArguments(args);
		return f;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDetach.
		BusProvider.getBus().register(this);

		if (getArguments() != null)
		{
			isSpecial = getArguments().getBoolean("is_special");
			// Both sources are wrapped in the same MusicItem type, so the rest of the screen does
			// not care which one supplied the data.
			if (isSpecial)
			{
				musicInfo = new MusicItem(SpecialFileRepository.getSpecialFile(getArguments().getLong("music_id")));
			}
			else
			{
				musicInfo = new MusicItem(Music.load(Music.class, getArguments().getLong("music_id")));
			}
		}
	}

	@Override
	public final View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.music_meta_info_fragment, null);
		final TextView musicName = (TextView) view.findViewById(R.id.txt_music_name);
		musicName.setText(musicInfo.name);
		final TextView musicDuration = (TextView) view.findViewById(R.id.txt_music_duration);
		musicDuration.setText(AppUtils.stripLeadingHours(musicInfo.playTime));

		final LinearLayout container1 = (LinearLayout) view.findViewById(R.id.ll_other_items_contents);
		final TextView composer = (TextView) view.findViewById(R.id.txt_composer);
		composer.setText(musicInfo.composer);
		final TextView arranger = (TextView) view.findViewById(R.id.txt_arranger);
		arranger.setText(musicInfo.arranger);
		final TextView others = (TextView) view.findViewById(R.id.txt_view_other_items_contents);
		// A null or empty additionalInfo hides the text view. The toggle row stays clickable.
		if (TextUtils.isEmpty(musicInfo.additionalInfo))
		{
			others.setVisibility(View.GONE);
		}
		else
		{
			others.setText(musicInfo.additionalInfo);
		}
		final TextView txtView = (TextView) view.findViewById(R.id.txt_view_other_items);
		final ImageView imgView = (ImageView) view.findViewById(R.id.img_view_other_items_arrow);
		final RelativeLayout otb = (RelativeLayout) view.findViewById(R.id.rl_view_other_items);
		// Each click flips container1 between shown and hidden and updates the label and arrow to
		// match.
		otb.setOnClickListener(new ToggleOtherItemsListener(this, container1, txtView, imgView));
		// Load album image into thumb
		final ImageView thumb = (ImageView) view.findViewById(R.id.img_thumb);
		PokeApiClient.getInstance(getActivity()).loadImage(thumb, musicInfo.thumbnail);

		final ImageButton closeBtn = (ImageButton) view.findViewById(R.id.btn_meta_header_close);
		closeBtn.setOnClickListener(new CloseFragmentListener(this));
		
		tagList = (ListView) view.findViewById(R.id.list_tag);
		tagList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Tag names follow the pref_lang preference, defaulting to en when unset.
		tags = TagRepository.getTagsOfMusic(musicInfo.masterId, isSpecial, PreferenceStore.getString(getActivity(), "pref_lang", "en"));
		tagAdapter = new TagMetaAdapter(this, getActivity(), tags);
		// Special entries get no header row, so tags cannot be added to them from this screen.
		if (!isSpecial)
		{
			tagHeader = inflater.inflate(R.layout.item_meta_info_tag_list_header, null);
			LinearLayout updateTag = (LinearLayout) tagHeader.findViewById(R.id.ll_add_tag);
			updateTag.setOnClickListener(new AddTagListener(this));
			// The header is added before setAdapter, the order older ListView versions require for
			// header views.
			tagList.addHeaderView(tagHeader);
		}
		tagList.setAdapter(tagAdapter);

		// set tab bar
		if (musicInfo.category == 0)
		{
			// category 0 is a single track. The tab bar is hidden and tabState is 1, meaning the
			// tag list is the visible tab.
			TextView gameTitle = (TextView) view.findViewById(R.id.txt_game_title);
			gameTitle.setText(musicInfo.title);
			gameTitle.setVisibility(View.VISIBLE);

			// This local layout is distinct from the tagHeader field, which holds the list's
			// header row.
			RelativeLayout tagHeader = (RelativeLayout) view.findViewById(R.id.tag_header);
			// The asset font is loaded each time the view is created and applied only to the tag
			// header label.
			Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/zen_88.ttf");
			TextView tagLabel = (TextView) tagHeader.findViewById(R.id.txt_label);
			tagLabel.setTypeface(tf);

			RelativeLayout bar = (RelativeLayout) view.findViewById(R.id.rl_meta_music_header);
			bar.setVisibility(View.GONE);
			tabState = 1;
		}
		else if (1 == musicInfo.category)
		{
			// category 1 is a medley. Any other type takes neither branch, so tabState stays 0
			// and musicList stays null.
			musicList = (ListView) view.findViewById(R.id.list_music);
			musicList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			if (isSpecial)
			{
				long id = musicInfo.masterId;
				// Tracks of a special medley are looked up by medley_music_id, which holds the
				// medley's master id (DownloadCallback.saveHasMusic), and converted to MedleyItem
				// one by one.
				List<SpecialMedleyDetail> sourceList = new Select().from(SpecialMedleyDetail.class).where(
						"medley_music_id = ? ", id).execute();
				List<MedleyItem> destList = new ArrayList<MedleyItem>();
				for (SpecialMedleyDetail smd : sourceList)
				{
					destList.add(new MedleyItem(smd));
				}
				this.musicItems = destList;
			}
			else
			{
				// For a normal medley the track rows come straight from MedleyRepository by master
				// id.
				musicItems = MedleyRepository.getMedleyDetails(musicInfo.masterId);
			}
			// The adapter receives the same list, so the count shown below matches the rows
			// displayed.
			musicAdapter = new MusicMetaInfoAdapter(this, getActivity(), musicItems);
			musicList.setAdapter(musicAdapter);
			musicList.setVisibility(View.VISIBLE);

			// The music tab starts active: the tag header and tag list are hidden, and the music
			// icon is switched to its on image.
			tabState = 0;
			RelativeLayout tagHeader = (RelativeLayout) view.findViewById(R.id.rl_meta_tag_header);
			tagHeader.setVisibility(View.GONE);
			tagList.setVisibility(View.GONE);

			ImageView tagTabIcon = (ImageView) view.findViewById(R.id.img_tab_tag);
			ImageView musicTabIcon = (ImageView) view.findViewById(R.id.img_tab_music);
			musicTabIcon.setImageResource(R.drawable.special_detail_tab_music_on);
			// Both tab icons get listeners that share this fragment's tabState.
			tagTabIcon.setOnClickListener(new TagTabClickListener(this, musicTabIcon, tagTabIcon));
			musicTabIcon.setOnClickListener(new MusicTabClickListener(this, musicTabIcon, tagTabIcon));
			TextView count = (TextView) view.findViewById(R.id.txt_music_count);
			// Example: a medley with 5 track rows fills format_music_num with 5.
			count.setText(String.format(getString(R.string.format_music_num), musicItems.size()));
			count.setVisibility(View.VISIBLE);
		}

		return view;
	}

	@Override
	public final void onDetach()
	{
		super.onDetach();
		// Balances the register call in onCreate.
		BusProvider.getBus().unregister(this);
	}
}
