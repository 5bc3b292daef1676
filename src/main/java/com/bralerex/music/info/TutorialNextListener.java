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
        switch(this.fragment.pageIndex) {
            case 0:
                this.fragment.pageIndex = 1;
                this.fragment.titleText.setText(this.fragment.getString(R.string.tutorial_id_2_title));
                this.fragment.backButton.setVisibility(0);
                this.fragment.pageOne.setVisibility(8);
                this.fragment.pageTwo.setVisibility(0);
                break;
            case 1:
                this.fragment.pageIndex = 2;
                this.fragment.titleText.setText(this.fragment.getString(R.string.tutorial_id_3_title));
                this.fragment.pageTwo.setVisibility(8);
                this.fragment.pageThree.setVisibility(0);
                break;
            case 2:
                this.fragment.pageIndex = 3;
                this.fragment.titleText.setText(this.fragment.getString(R.string.tutorial_id_4_title));
                this.fragment.nextButton.setVisibility(8);
                this.fragment.pageThree.setVisibility(8);
                this.fragment.pageFour.setVisibility(0);
        }

        this.fragment.pageCountText.setText(this.fragment.pageCountLabel());
    }
}
