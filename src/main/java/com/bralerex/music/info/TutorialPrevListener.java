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
        switch(this.fragment.pageIndex) {
            case 1:
                this.fragment.pageIndex = 0;
                this.fragment.titleText.setText(this.fragment.getString(R.string.tutorial_id_1_title));
                this.fragment.backButton.setVisibility(8);
                this.fragment.pageOne.setVisibility(0);
                this.fragment.pageTwo.setVisibility(8);
                break;
            case 2:
                this.fragment.titleText.setText(this.fragment.getString(R.string.tutorial_id_2_title));
                this.fragment.pageIndex = 1;
                this.fragment.pageTwo.setVisibility(0);
                this.fragment.pageThree.setVisibility(8);
                break;
            case 3:
                this.fragment.pageIndex = 2;
                this.fragment.titleText.setText(this.fragment.getString(R.string.tutorial_id_3_title));
                this.fragment.nextButton.setVisibility(0);
                this.fragment.pageThree.setVisibility(0);
                this.fragment.pageFour.setVisibility(8);
        }

        this.fragment.pageCountText.setText(this.fragment.pageCountLabel());
    }
}
