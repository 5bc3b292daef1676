/*
 * Hosts a four-page tutorial whose pages are scroll views swapped by separate next and previous
 * listeners. Those listeners read and write pageIndex and the view fields directly. onCreateView
 * wires the views and hides the back button because pageIndex starts at 0. Tapping the background
 * or the close button pops the fragment.
 */
package com.bralerex.music.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralerex.music.fragment.AlertFragment;

import jp.pokemon.music.R;

public final class IdTutorialFragment extends AlertFragment {
    private final int pageCount = 4;
    /**
     * Zero-based current page, from 0 to 3; it starts at 0, and only the next and previous
     * listeners change it.
     */
    int pageIndex;
    RelativeLayout backButton;
    RelativeLayout nextButton;
    TextView titleText;
    TextView pageCountText;
    ScrollView pageOne;
    ScrollView pageTwo;
    ScrollView pageThree;
    ScrollView pageFour;

    // Label such as "1/4" for the current page
    String pageCountLabel() {
        // Java evaluates left to right, so the integer addition happens before concatenation:
        // pageIndex 2 gives 3 and then "3/4".
        return this.pageIndex + 1 + "/4";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.others_id_tutorial, null);
        ((RelativeLayout)view.findViewById(R.id.rl_id_tutorial_bg)).setOnClickListener(new TutorialBackgroundClickListener(this));
        ((ImageButton)view.findViewById(R.id.btn_id_tutorial_close)).setOnClickListener(new TutorialCloseClickListener(this));
        this.backButton = (RelativeLayout)view.findViewById(R.id.rl_btn_back);
        this.backButton.setVisibility(View.GONE);
        this.backButton.setOnClickListener(new TutorialPrevListener(this));
        this.nextButton = (RelativeLayout)view.findViewById(R.id.rl_btn_next);
        this.nextButton.setOnClickListener(new TutorialNextListener(this));
        this.titleText = (TextView)view.findViewById(R.id.txt_id_tutorial_title);
        this.pageCountText = (TextView)view.findViewById(R.id.txt_id_tutorial_page_count);
        this.pageOne = (ScrollView)view.findViewById(R.id.scroll_page_1);
        this.pageTwo = (ScrollView)view.findViewById(R.id.scroll_page_2);
        this.pageThree = (ScrollView)view.findViewById(R.id.scroll_page_3);
        this.pageFour = (ScrollView)view.findViewById(R.id.scroll_page_4);
        return view;
    }
}
