/*
 * Shows one information entry with its title, body and update time. newInstance packs the four
 * values into the argument bundle, onCreate reads them back into fields, and onCreateView writes
 * them into the inflated layout. The base background is added only when the fragment is not shown
 * as an overlay.
 */
package com.bralerex.music.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import jp.pokemon.music.R;

public class InformationDetailFragment extends Fragment {
    private static final String TAG = InformationDetailFragment.class.getSimpleName();

    private boolean overLay;
    private String title;
    private String detail;
    private Date date;

    /**
     * Use this factory method to create a new instance of this fragment using the provided
     * parameters.
     *
     * @return A new instance of fragment InformationDetailFragment.
     */
    public static InformationDetailFragment newInstance(boolean isOverlay, String title, String detail, Date date) {
        // These keys must match the ones read in onCreate. The argument bundle is restored when
        // Android recreates the fragment, which constructor parameters would not be.
        Bundle args = new Bundle();
        args.putBoolean("isOverLay", isOverlay);
        args.putString("title", title);
        args.putString("detail", detail);
        args.putSerializable("date", date);

        InformationDetailFragment fragment = new InformationDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overLay = getArguments().getBoolean("isOverLay");
        title = getArguments().getString("title");
        detail = getArguments().getString("detail");
        // Date is Serializable, so it is stored as one and cast back here.
        date = (Date) getArguments().getSerializable("date");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.others_info_detail_fragment, null);

        //タイトル設定
        ((TextView) view.findViewById(R.id.txt_info_title)).setText(title);
        //お知らせの本文をセットする
        ((TextView) view.findViewById(R.id.txt_detail)).setText(detail);
        //更新日をセットする
        SimpleDateFormat formatter = new SimpleDateFormat(getString(R.string.format_date_time));
        // The time is always formatted in the Asia/Tokyo zone, whatever the device zone is, using
        // the pattern from the format_date_time string resource.
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        ((TextView) view.findViewById(R.id.txt_info_date)).setText(formatter.format(date));

        // In overlay mode the layout keeps its own background.
        if (!overLay) {
            //背景を設定
            view.findViewById(R.id.ll_detail_bg).setBackgroundResource(R.drawable.background_base);
        }
        return view;
    }
}
