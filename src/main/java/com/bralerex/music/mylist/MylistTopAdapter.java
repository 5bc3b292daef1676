/*
 * Array adapter for the mylist top screen that binds each MylistItem to a recycled row. The name
 * is clipped to three lines with an ellipsis, the music count is formatted, and a thumbnail is
 * loaded only when one is set. Rows keep a holder in their tag, so view lookups happen only when a
 * row is first inflated. The owning fragment supplies the count format string.
 */
package com.bralerex.music.mylist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralerex.music.model.MylistItem;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.util.AppUtils;

import java.util.ArrayList;

import jp.pokemon.music.R;

final class MylistTopAdapter extends ArrayAdapter<MylistItem> {
    final MylistTopFragment fragment;
    private LayoutInflater  inflater;
    private int             layoutRes = R.layout.item_mylist_top;

    public MylistTopAdapter( final MylistTopFragment fragment,
            final Context context,
            final ArrayList<MylistItem> items ) {

        super( context, R.layout.item_mylist_top, items );

        this.fragment = fragment;

        inflater = (LayoutInflater) context
                .getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public final View getView( final int position, final View convertView,
            final ViewGroup parent ) {

        MylistItemHolder holder;
        View view = convertView;

        // A null convertView means there is no row to recycle, so one is inflated and given a new
        // holder. Otherwise the holder stored in the recycled row's tag is reused.
        if ( view == null ) {

            view = inflater.inflate( layoutRes, null );

            holder = new MylistItemHolder( this, view );
            view.setTag( holder );

        }
        else {

            holder = (MylistItemHolder) view.getTag();

        }

        // This is the adapter position; the list's header view is not counted, so position 0 is
        // the first item.
        final MylistItem item = getItem( position );

        holder.nameView.setText( item.name );
        holder.nameView.setEllipsize( TextUtils.TruncateAt.END );
        holder.nameView.setMaxLines( 3 );

        // The item's count fills the format string's placeholder; for example, a count of 12 is
        // passed as 12.
        final String musicNum = String.format( fragment
                .getString( R.string.format_music_num ), item.count );
        holder.countView.setText( musicNum );

        final PokeApiClient api = PokeApiClient.getInstance( getContext() );

        // A blank thumbnail hides the image. The else branch keeps a recycled row from showing an
        // earlier row's thumbnail.
        if ( !AppUtils.isBlank( item.thumbnail ) ) {

            holder.thumbView.setVisibility( View.VISIBLE );
            // Visibility is set back to VISIBLE first, because a recycled row may have been hidden
            // by the else branch.
            api.loadImage( holder.thumbView, item.thumbnail );

        }
        else {

            holder.thumbView.setVisibility( View.GONE );

        }

        return view;

    }

}
