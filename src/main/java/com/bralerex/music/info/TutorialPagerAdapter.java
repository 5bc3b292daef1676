/*
 * Supplies the tutorial pager's page views from the fragment's list of TutorialPage entries.
 * instantiateItem inflates either the welcome layout or the standard page layout filled from the
 * entry, adds it to the pager and returns the view itself as the page key, which isViewFromObject
 * compares and destroyItem removes.
 */
package com.bralerex.music.info;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.pokemon.music.R;

/**
 * チュートリアルページャアダプタ
 *
 */
final class TutorialPagerAdapter extends PagerAdapter {
    /** 対応するチュートリアルFragment */
    final TutorialFragment fragment;
    /** Inflaterキャッシュ */
    private LayoutInflater inflater;
    /** 所有するPage LIST */
    private ArrayList<TutorialPage> pages;
    ////
    // コンストラクタ
    ////
    TutorialPagerAdapter(TutorialFragment fragment, Context context, ArrayList<TutorialPage> pages) {
        this.fragment = fragment;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is the fragment's own pages list, not a copy, so getCount always reflects its
        // current size.
        this.pages = pages;
    }
    ////
    // パブリックメソッド
    ////
    @Override
    public void destroyItem(ViewGroup parent, int position, Object view) {
        ((ViewPager) parent)
                .removeView((View) view);
    }
    @Override
    public int getCount() {
        return this.pages
                .size();
    }
    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        View currentView = null;
        // On first launch position 0 is the welcome page, whose entry holds no images or text, so
        // its fields are not read.
        if (fragment.isInitialApp && position == 0) {
            // 初回起動時には挨拶ページ配置
            currentView = inflater.inflate(
                    R.layout.item_tutorial_welcome, null);
        } else {
            // 標準チュートリアルPage
            currentView = inflater.inflate(
                    R.layout.item_tutorial, null);
            // Every other position, including position 0 when it is not the first launch, is
            // filled from its entry.
            TutorialPage page = this.pages.get(position);
            ((ImageView) currentView.findViewById(R.id.img_page_icon))
                    .setImageResource(page.iconRes);
            ((TextView) currentView.findViewById(R.id.txt_page_tile))
                    .setText(page.title);
            ((TextView) currentView.findViewById(R.id.txt_page_detail))
                    .setText(page.detail);
            ((ImageView) currentView.findViewById(R.id.img_tutorial))
                    .setImageResource(page.mainImageRes);
        }
        // The view is added to the pager here, and destroyItem later removes the same view.
        parent.addView(currentView);
        return currentView;
    }
    @Override
    public boolean isViewFromObject(View currentView, Object view) {
        return currentView.equals(view);
    }
}
