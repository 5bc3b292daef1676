/*
 * Screen listing the user's mylists newest first, followed by a synthetic recent-download row,
 * under a tappable header that starts list creation. onResume chooses between the list and an
 * empty view, depending on whether any music is downloaded, then builds or refreshes the adapter
 * and resets count. The fragment is on the event bus between attach and detach: a mylist-changed
 * event rebuilds the adapter, and a mylist-refresh event decrements count. The create-confirm
 * listener reads count for its 300 cap and increments it after each create.
 */
package com.bralerex.music.mylist;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.activeandroid.query.Select;
import com.bralerex.music.customViews.BehindFooterListView;
import com.bralerex.music.database.Mylist;
import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MylistChangedEvent;
import com.bralerex.music.event.MylistRefreshEvent;
import com.bralerex.music.fragment.AlertFragment;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.model.MylistItem;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import jp.pokemon.music.R;

public final class MylistTopFragment extends AlertFragment {

    private BehindFooterListView            listView;
    private LinearLayout                    emptyView;
    /**
     * Read by MylistItemClickListener to map a tapped position to its row.
     */
    MylistTopAdapter                        adapter;
    private ArrayList<MylistItem>           items;
    /**
     * Number of rows last loaded, including the recent row. Right after a load, for example, 4
     * stored lists give a count of 5.
     */
    int                                     count;

    /**
     * Builds one row per stored Mylist, ordered by register_at descending, then appends the recent
     * row, so the result always has at least one entry.
     */
    private ArrayList<MylistItem> loadItems() {

        final ArrayList<MylistItem> list = new ArrayList<MylistItem>();

        // Query
        final List<Mylist> mylists = new Select().from( Mylist.class )
                .orderBy( "register_at DESC" ).execute();

        if ( mylists != null ) {

            for ( final Mylist mylist : mylists ) {

                list.add( new MylistItem( mylist ) );

            }

        }

        // Recent
        final MylistItem item = new MylistItem(
                getString( R.string.mylist_recent_download ) );

        final ArrayList<MusicItem> musicList = MusicRepository
                .getRecentlyUpdatedMusic();

        item.count = musicList.size();

        // The recent row takes its thumbnail from the first entry the repository returns, if any.
        if ( musicList.size() > 0 ) {
            // The first entry the repository returns supplies the recent row's thumbnail; an empty
            // list leaves the thumbnail unset.
            final MusicItem firstMusic = musicList.get( 0 );
            item.thumbnail = firstMusic.thumbnail;
        }

        list.add( item );

        return list;

    }

    @Override
    public final void onAttach( final Activity activity ) {
        super.onAttach( activity );
        // Paired with the unregister in onDetach, so the subscriber methods below receive events
        // only while the fragment is attached.
        BusProvider.getBus().register( this );
    }

    @Override
    public final View onCreateView( final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState ) {

        // Inflate view
        final View mylistView = inflater.inflate( R.layout.mylist_top_fragment,
                null );

        // Create new mylist
        final View header = inflater.inflate( R.layout.mylist_top_header, null );
        header.setOnClickListener( new CreateMylistClickListener( this ) );

        // List view
        listView = (BehindFooterListView) mylistView
                .findViewById( R.id.list_mylist );
        // Adding the header shifts list positions by one, which MylistItemClickListener undoes
        // with position - 1.
        listView.addHeaderView( header );

        emptyView = (LinearLayout) mylistView.findViewById( R.id.no_content );

        return mylistView;

    }

    @Override
    public final void onDetach() {
        super.onDetach();
        BusProvider.getBus().unregister( this );
    }

    @Override
    public final void onResume() {

        super.onResume();

        final ArrayList<MusicItem> musicList = MusicRepository
                .getDownloadedMusic();

        // With no downloaded music the list is hidden and the empty view shown, however many
        // mylists exist; the adapter and count are left as they were.
        if ( musicList.size() == 0 ) {

            listView.setVisibility( View.GONE );
            emptyView.setVisibility( View.VISIBLE );

        }
        else {

            listView.setVisibility( View.VISIBLE );
            emptyView.setVisibility( View.GONE );

            // The first resume that has music creates the adapter and wires item clicks; later
            // resumes reload rows into the same adapter.
            if ( adapter == null ) {

                items = loadItems();

                adapter = new MylistTopAdapter( this, getActivity(), items );
                count = items.size();

                listView.setAdapter( adapter );

                listView.setOnItemClickListener( new MylistItemClickListener( this ) );

            }
            else {

                items = loadItems();

                // Clearing and then adding replaces the rows in place, so the list keeps its
                // adapter and click listener.
                adapter.clear();
                adapter.addAll( items );
                adapter.notifyDataSetChanged();
                count = items.size();

            }

        }

    }

    @Subscribe
    public final void subscribeEditCompleteEvent(
            final MylistChangedEvent event ) {

        // Builds a new adapter from a fresh load instead of updating the old one; count is not
        // changed. The event is never read, which is why the confirm listener can call this with
        // null.
        adapter = new MylistTopAdapter( this, getActivity(), loadItems() );
        listView.setAdapter( adapter );

        adapter.notifyDataSetChanged();

    }

    @Subscribe
    public final void subscribeMyListDeleteEvent(
            final MylistRefreshEvent event ) {

        // Only the counter changes; the list rows are not reloaded here.
        count--;

    }

}
