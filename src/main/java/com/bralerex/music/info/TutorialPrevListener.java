/*
 * Moves the tutorial back one page, mirroring the next listener: it lowers pageIndex, restores the
 * earlier title and scroll view, and refreshes the page counter.
 */
package com.bralerex.music.info;

import android.view.View;

import jp.pokemon.music.R;

final class TutorialPrevListener implements View.OnClickListener {
    final IdTutorialFragment fragment;

    TutorialPrevListener(IdTutorialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 matches no case, since the back button is hidden there; only the counter is
        // rewritten.
        switch(this.fragment.pageIndex) {
            case 1:
                this.fragment.pageIndex = 0;
                this.fragment.titleText.setText(this.fragment.getString(R.string.tutorial_id_1_title));
                // Returning to the first page hides the back button again.
                this.fragment.backButton.setVisibility(View.GONE);
                this.fragment.pageOne.setVisibility(View.VISIBLE);
                this.fragment.pageTwo.setVisibility(View.GONE);
                break;
            case 2:
                this.fragment.titleText.setText(this.fragment.getString(R.string.tutorial_id_2_title));
                this.fragment.pageIndex = 1;
                this.fragment.pageTwo.setVisibility(View.VISIBLE);
                this.fragment.pageThree.setVisibility(View.GONE);
                break;
            case 3:
                this.fragment.pageIndex = 2;
                this.fragment.titleText.setText(this.fragment.getString(R.string.tutorial_id_3_title));
                // Leaving the last page brings back the next button that TutorialNextListener hid.
                this.fragment.nextButton.setVisibility(View.VISIBLE);
                this.fragment.pageThree.setVisibility(View.VISIBLE);
                this.fragment.pageFour.setVisibility(View.GONE);
        }

        this.fragment.pageCountText.setText(this.fragment.pageCountLabel());
    }
}
