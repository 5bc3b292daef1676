/*
 * Shows music that can be ticked when adding to a mylist. The caller's ticked ids, filter ids and
 * flags travel in the fragment arguments. onCreate unpacks them, and onCreateView picks a header
 * for a title, a tag or neither and wires the select-all row. onActivityCreated then searches the
 * repository in the stored language and binds MylistAddMusicAdapter. The adapter, the item click
 * listener and SelectAllClickListener all share musicList, checkedIds and the select-all views,
 * and updateSelectAllState keeps the header in step with them.
 */
package com.bralerex.music.mylist;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralerex.music.database.mylist.MylistRepository;
import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.database.mylist.TitleRepository;
import com.bralerex.music.fragment.AlertFragment;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.model.TagInfo;
import com.bralerex.music.model.TitleItem;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;

import jp.pokemon.music.R;

/**
 * Lists music that can be ticked for a mylist, filtered by title, by tag or by neither. checkedIds
 * holds the ticked music ids across rebinds.
 */
public final class MylistAddMusicListFragment extends AlertFragment {

    /**
     * Rows from the last search; both the adapter and updateSelectAllState read this same list.
     */
    ArrayList<MusicItem>    musicList;
    MylistAddMusicAdapter   adapter;
    CheckBox                selectAllBox;
    TextView                selectAllText;
    private ListView        listView;
    /**
     * contains is a linear scan, so each updateSelectAllState pass costs up to rows times ticked
     * ids.
     */
    ArrayList<Long>         checkedIds = new ArrayList<Long>();
    /**
     * Filled from the exist_music argument, which newInstance always stores as null.
     */
    private long[]          existingMusicIds;
    /**
     * Compared with -1 in onCreateView to decide whether the title header is shown.
     */
    long                    titleId;
    private long            tagId;
    /**
     * This flag and downloadOrder are passed unchanged to MylistRepository.searchMusic.
     */
    private boolean         medley;
    private boolean         downloadOrder;

    /**
     * Pass -1 for titleId or tagId to mean no filter. When both are set, the title wins in
     * onCreateView.
     */
    public static MylistAddMusicListFragment newInstance( final long[] checkedIds,
            final long titleId, final long tagId, final boolean medley,
            final boolean downloadOrder ) {

        MylistAddMusicListFragment fragment = new MylistAddMusicListFragment();

        Bundle args = new Bundle();
        // A null array is accepted here; onCreate then starts with no ticks.
        args.putLongArray( "checked_music", checkedIds );
        args.putLongArray( "exist_music", null );
        args.putLong( "title_id", titleId );
        args.putLong( "tag_id", tagId );
        args.putBoolean( "is_medley", medley );
        args.putBoolean( "is_dl_order", downloadOrder );
        fragment.setArguments( args );

        return fragment;

    }

    /**
     * Ticks select-all only when every listed id is in checkedIds. An empty list counts as all
     * checked.
     */
    final void updateSelectAllState() {

        // Example: rows with ids 1, 2 and 3 and checkedIds holding 1 and 3 stop at id 2, which
        // unticks select-all and sets the select_all label.
        boolean bAll = true;

        for ( final MusicItem musicItem : musicList ) {

            if ( !checkedIds.contains( musicItem.id ) ) {

                bAll = false;

                selectAllBox.setChecked( false );
                selectAllText.setText( R.string.select_all );

                // The first missing id settles the result, so the rest of the list is skipped.
                break;

            }

        }

        if ( bAll ) {

            // Reached only when no row was missing, including an empty list.
            selectAllBox.setChecked( true );
            selectAllText.setText( R.string.deselect_all );

        }

    }

    @Override
    public final void onActivityCreated( final Bundle savedInstanceState ) {

        super.onActivityCreated( savedInstanceState );

        // Falls back to "en" when no language preference is stored.
        String language = PreferenceStore.getString(
                getActivity(), "pref_lang", "en" );

        // Runs after onCreateView, so listView and the select-all header views already exist.
        musicList = MylistRepository.searchMusic( titleId, tagId,
                medley, downloadOrder, language );

        // Built only after musicList is assigned, since the adapter and updateSelectAllState both
        // read that field.
        adapter = new MylistAddMusicAdapter( this, getActivity(), musicList );

        listView.setAdapter( adapter );

        // Syncs select-all with the ids passed in before the user touches anything.
        updateSelectAllState();

        listView.setOnItemClickListener( new MylistMusicItemClickListener(
                this ) );

    }

    @Override
    public final void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Without arguments, titleId and tagId stay 0 rather than -1, so the title branch is
        // taken.
        if ( getArguments() != null ) {

            final long[] selectedMusics = getArguments().getLongArray(
                    "checked_music" );

            // Rebuilt from the arguments so the initial ticks come only from the caller.
            checkedIds = new ArrayList<Long>();

            // A missing array leaves checkedIds empty instead of failing.
            if ( selectedMusics != null ) {

                for ( final long selectedMusicId : selectedMusics ) {

                    checkedIds.add( selectedMusicId );

                }

            }

            existingMusicIds = getArguments().getLongArray( "exist_music" );

            // getLong returns 0 for an absent key, and 0 is not -1, so onCreateView then takes the
            // title branch.
            titleId = getArguments().getLong( "title_id" );

            tagId = getArguments().getLong( "tag_id" );

            medley = getArguments().getBoolean( "is_medley" );

            downloadOrder = getArguments().getBoolean( "is_dl_order" );

        }

    }

    @Override
    public final View onCreateView( final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState ) {

        final View view;
        final View headerView;

        // -1 means no title. Title and tag each get their own header layout with a name and a
        // count.
        if ( titleId != -1L ) {
            // Title

            view = inflater.inflate(
                    R.layout.mylist_add_music_list_fragment_with_title_header,
                    container, false );

            // The title and tag branches share the middle header layout.
            headerView = inflater.inflate(
                    R.layout.mylist_add_music_list_header_middle, null );

            // The name, count and thumbnail below all come from this one record.
            final TitleItem title = TitleRepository.getTitle( titleId );

            final TextView titleName = (TextView) view
                    .findViewById( R.id.txt_title_name );

            titleName.setText( title.name );
            // Lets a long name scroll inside its TextView instead of being clipped.
            titleName.setMovementMethod( ScrollingMovementMethod
                    .getInstance() );

            final TextView musicCount = (TextView) view
                    .findViewById( R.id.txt_music_count );

            // The header count is the title's downloaded music, not the size of the filtered list.
            final long downloadedMusicCount = TitleRepository.countDownloadedMusic( title.id );
            // The localized format_music_num pattern is filled with the count.
            final String musicNum = String.format(
                    getString( R.string.format_music_num ),
                    downloadedMusicCount );

            musicCount.setText( musicNum );

            final ImageView thumbImg = (ImageView) view
                    .findViewById( R.id.img_mylist_thumb );

            // Only the title header loads a thumbnail: the image from title.thumbnail goes into
            // thumbImg through the shared API client.
            final PokeApiClient api = PokeApiClient
                    .getInstance( getActivity() );

            api.loadImage( thumbImg, title.thumbnail );

        }
        else if ( tagId != -1L ) {
            // Tag

            view = inflater.inflate(
                    R.layout.mylist_add_music_list_fragment_with_tag_header,
                    container, false );

            headerView = inflater.inflate(
                    R.layout.mylist_add_music_list_header_middle, null );

            // Reached only when titleId is -1 and tagId is set.
            final TagInfo tag = TagRepository.getTag( tagId );

            final TextView tagName = (TextView) view
                    .findViewById( R.id.txt_tag_name );

            tagName.setText( tag.name );
            tagName.setMovementMethod( ScrollingMovementMethod.getInstance() );

            final TextView musicCount = (TextView) view
                    .findViewById( R.id.txt_music_count );

            // The tag header takes its count from the tag's own music count.
            final long downloadedMusicCount = TagRepository
                    .getTagMusicCount( tagId );
            final String musicNum = String.format(
                    getString( R.string.format_music_num ),
                    downloadedMusicCount );

            musicCount.setText( musicNum );

        }
        else {
            // Normal

            view = inflater.inflate( R.layout.mylist_add_music_list_fragment,
                    container, false );

            // With no filter, the plain header is used and no name or count is shown.
            headerView = inflater.inflate(
                    R.layout.mylist_add_music_list_header, null );

        }

        // Each of the three fragment layouts must provide android.R.id.list.
        listView = (ListView) view.findViewById( android.R.id.list );
        // The header sits at position 0, so item click positions are shifted by one.
        listView.addHeaderView( headerView );

        // Every header layout used above must provide mylist_checkbox, mylist_checkbox_text and
        // ll_select_all.
        selectAllBox = (CheckBox) headerView
                .findViewById( R.id.mylist_checkbox );

        selectAllText = (TextView) headerView
                .findViewById( R.id.mylist_checkbox_text );

        final LinearLayout ll_select_all = (LinearLayout) headerView
                .findViewById( R.id.ll_select_all );

        // The whole select-all row takes the tap, not just the checkbox.
        ll_select_all.setOnClickListener( new SelectAllClickListener( this ) );

        return view;

    }

}
