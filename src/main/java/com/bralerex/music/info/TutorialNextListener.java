/*
 * Advances the tutorial one page: it raises pageIndex, sets that page's title, hides the current
 * scroll view, shows the next one and refreshes the page counter.
 */
package com.bralerex.music.info;

import android.view.View;

import jp.pokemon.music.R;

final class TutorialNextListener implements View.OnClickListener {
    final IdTutorialFragment fragment;

    TutorialNextListener(IdTutorialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only indexes 0 to 2 move. At 3 the next button is already hidden, and any other value
        // leaves the page unchanged while the counter is still rewritten.
        switch(this.fragment.pageIndex) {
            case 0:
                this.fragment.pageIndex = 1;
                this.fragment.titleText.setText(this.fragment.getString(R.string.tutorial_id_2_title));
                // Leaving the first page is the only step that reveals the back button.
                this.fragment.backButton.setVisibility(View.VISIBLE);
                this.fragment.pageOne.setVisibility(View.GONE);
                this.fragment.pageTwo.setVisibility(View.VISIBLE);
                break;
            case 1:
                this.fragment.pageIndex = 2;
                this.fragment.titleText.setText(this.fragment.getString(R.string.tutorial_id_3_title));
                this.fragment.pageTwo.setVisibility(View.GONE);
                this.fragment.pageThree.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.fragment.pageIndex = 3;
                this.fragment.titleText.setText(this.fragment.getString(R.string.tutorial_id_4_title));
                // The last page hides the next button, so index 3 cannot be passed.
                this.fragment.nextButton.setVisibility(View.GONE);
                this.fragment.pageThree.setVisibility(View.GONE);
                this.fragment.pageFour.setVisibility(View.VISIBLE);
        }

        this.fragment.pageCountText.setText(this.fragment.pageCountLabel());
    }
}
