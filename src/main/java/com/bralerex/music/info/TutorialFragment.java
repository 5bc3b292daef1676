/*
 * Shows the tutorial as a ViewPager of pages with a row of dots and header and footer backgrounds
 * that follow the page type. onCreate reads the first-launch flag from the arguments and registers
 * on the event bus; onCreateView builds the page list, the pager and its adapter, then one dot per
 * page, and shows page 0. On first launch a welcome page comes first and skip and start buttons
 * are wired up; TutorialPageChangeListener and SkipClickListener later update dots, backgrounds
 * and buttons through showPage and the package fields.
 */
package com.bralerex.music.info;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.fragment.AlertFragment;

import java.util.ArrayList;

import jp.pokemon.music.R;

/**
 * チュートリアルメインPage
 */
final public class TutorialFragment extends AlertFragment {
    ///////////////////////////////////////////
    // プライベートメンバ
    ///////////////////////////////////////////
    /** ViewPager */
    ViewPager pager;
    /** アプリ初回起動フラグ */
     boolean isInitialApp;
    /** TutorialPage保持配列 */
    ArrayList<TutorialPage> pages = new ArrayList<TutorialPage>();
    /** ヘッダー背景 */
    private ImageView headerImage;
    /** フッター背景 */
    private ImageView footerImage;
    /** ページャドットList */
    private ArrayList<ImageView> pagerDots = new ArrayList<ImageView>();
    /** チュートリアスキップボタン */
    ImageButton skipButton;
    /** 開始ボタン */
    ImageButton startButton;
    ///////////////////////////////////////////
    // コンストラクタ
    ///////////////////////////////////////////
    /**
     * インスタンスを生成する
     *
     * @param isInitialApp アプリ初回起動かどうか
     * @return Fragment
     */
    public static TutorialFragment newInstance(boolean isInitialApp) {
        // The flag goes in an arguments Bundle so it survives the fragment being recreated by the
        // system.
        TutorialFragment fragment = new TutorialFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read back in onCreate.
        bundle.putBoolean("is_initialize_app", isInitialApp);
        fragment.setArguments(bundle);
        return fragment;
    }
    ///////////////////////////////////////////
    // プライベートメソッド
    ///////////////////////////////////////////
    /**
     * pageを追加する
     * @param type ページ種別
     * @param mainImageRes 中央画像リソース
     * @param iconRes アイコンリソース
     * @param title ページタイトル文字列
     * @param detail ページ詳細文字列
     */
    private void addPage(int type, int mainImageRes, int iconRes, String title, String detail) {
        // Pages are appended to the shared pages list in call order, and that order is the pager's
        // page order.
        TutorialPage page = new TutorialPage();
        page.type = type;
        page.mainImageRes = mainImageRes;
        page.iconRes = iconRes;
        page.title = title;
        page.detail = detail;
        pages.add(page);
    }
    /**
     * ページを表示する
     * @param pageNumber
     */
    void showPage(int pageNumber) {
        int pagerOffResId = 0;
        // pageNumber must be a valid index into pages, or get throws.
        TutorialPage page = pages.get(pageNumber);
        // ヘッダーフッター背景画像セット
        switch (page.type) {
        // Each type picks matching header and footer backgrounds and the dot image used for
        // unselected pages.
        case TutorialType.SPECIAL:
            headerImage.setBackgroundResource(R.drawable.tutorial_header_special);
            footerImage.setBackgroundResource(R.drawable.tutorial_footer_special);
            pagerOffResId =  R.drawable.tutorial_pager_off_special;
            break;
        // PLAYER pages use the same special images as SPECIAL pages.
        case TutorialType.PLAYER:
            headerImage.setBackgroundResource(R.drawable.tutorial_header_special);
            footerImage.setBackgroundResource(R.drawable.tutorial_footer_special);
            pagerOffResId =  R.drawable.tutorial_pager_off_special;
            break;
        case TutorialType.SHOP:
            headerImage.setBackgroundResource(R.drawable.tutorial_header_shop);
            footerImage.setBackgroundResource(R.drawable.tutorial_footer_shop);
            pagerOffResId =  R.drawable.tutorial_pager_off_shop;
            break;
        case TutorialType.OTHERS:
            headerImage.setBackgroundResource(R.drawable.tutorial_header_others);
            footerImage.setBackgroundResource(R.drawable.tutorial_footer_others);
            pagerOffResId =  R.drawable.tutorial_pager_off_others;
            break;
        // Any other type leaves the backgrounds as they were.
        default:
            pagerOffResId = -1;
            break;
        }
        // Every dot is reset on each call: the one at pageNumber gets the on image, the rest get
        // the type's off image. Example: with four pages and pageNumber 2, which is the SHOP page,
        // dot 2 is on and dots 0, 1 and 3 get the shop off image.
        for (int i = 0; i < pagerDots.size(); i++) {
            ImageView dotView = pagerDots.get(i);
            if (i == pageNumber) {
                dotView.setImageResource(R.drawable.tutorial_pager_on);
            } else {
                dotView.setImageResource(pagerOffResId);
            }
        }
    }
    ///////////////////////////////////////////
    // Activityライフサイクルメソッド
    ///////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDetach.
        super.onCreate(savedInstanceState);
        // BusイベントLister登録
        BusProvider.getBus().register(
                this);
        // Read before onCreateView, which uses the flag to decide the page list and the buttons.
        isInitialApp = getArguments().getBoolean("is_initialize_app");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // viewの初期化
        View rootView = inflater.inflate(
                R.layout.others_tutorial_fragment, null);
        // ウェルカムページ追加
        if (isInitialApp) {
            // The welcome page has no images or text: the adapter inflates a separate welcome
            // layout for position 0 when this flag is set, so these fields are not read.
            addPage(TutorialType.SPECIAL, 0, 0, null, null);
        }
        // その他ページ追加
        addPage(TutorialType.SPECIAL,
                R.drawable.tutorial_special_main,
                R.drawable.tutorial_special_icon,
                getString(R.string.tutorial_special_title), getString(R.string.tutorial_special_detail));
        addPage(TutorialType.PLAYER,
                R.drawable.tutorial_player_main,
                R.drawable.tutorial_special_icon,
                getString(R.string.tutorial_player_title), getString(R.string.tutorial_player_detail));
        addPage(TutorialType.SHOP,
                R.drawable.tutorial_shop_main,
                R.drawable.tutorial_shop_icon,
                getString(R.string.tutorial_shop_title), getString(R.string.tutorial_shop_detail));
        // With the welcome page there are five pages, otherwise four; on first launch the last one
        // is where the start button appears.
        addPage(TutorialType.OTHERS,
                R.drawable.tutorial_others_main,
                R.drawable.tutorial_others_icon,
                getString(R.string.tutorial_id_title), getString(R.string.tutorial_id_detail));        // pager設定
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // The adapter receives this same pages list, so the list must be filled before the pager
        // asks for its count.
        TutorialPagerAdapter adapter = new TutorialPagerAdapter(this, getActivity(), pages);
        pager.setAdapter(adapter);
        // 現在のページ番号をindicatorで表示させる
        pager.setOnPageChangeListener(
                new TutorialPageChangeListener(this));
        // Header and footer views must be found before showPage(0) below, which sets their
        // backgrounds.
        headerImage = (ImageView) rootView.findViewById(R.id.img_tutorial_header);
        footerImage = (ImageView) rootView.findViewById(R.id.img_tutorial_footer);
        // ページャドットを追加
        LinearLayout pagerBase = (LinearLayout) rootView.findViewById(R.id.ll_pager);
        // One dot per page in page order, so dot index equals page index; each starts with the
        // special off image until showPage sets them.
        for (int i = 0; i < pages.size(); i++) {
            ImageView dotView = new ImageView(getActivity());
            dotView.setImageResource(R.drawable.tutorial_pager_off_special);
            pagerBase.addView(dotView);
            pagerDots.add(dotView);
        }
        // 初期ページの表示
        showPage(0);
        // チュートリアススキップ用ボタン
        skipButton = (ImageButton) rootView.findViewById(R.id.btn_tutorial_skip);
        // チュートリアル開始ボタン
        startButton = (ImageButton) rootView.findViewById(R.id.btn_tutorial_start);
        // Only on first launch do the skip and start buttons get listeners; when browsing from the
        // others tab both are hidden.
        if (isInitialApp) {
            // スキップボタンリスナー設定
            skipButton.setOnClickListener(
                    new SkipClickListener(this));
            // 開始ボタンリスナー設定
            startButton.setOnClickListener(
                    new StartClickListener(this));
        } else {
            // 閲覧の場合ボタンは表示しない
            skipButton.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
        }
        return rootView;
    }
    @Override
    public void onDetach() {
        // Unregistering on detach stops bus events from reaching a fragment that has left its
        // activity.
        super.onDetach();
        // BusListener解除
        BusProvider.getBus().unregister(
                this);
    }
}
