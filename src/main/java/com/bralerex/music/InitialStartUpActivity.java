/*
 * Runs the first-run flow. A tutorial fragment fills the container first. When a TutorialEvent
 * arrives on the Otto bus, a web view replaces the tutorial and a footer with an action button
 * appears. The activity stays registered on the bus from onCreate to onDestroy, so
 * WebViewClientEvents drive the button: it is disabled while a page loads and enabled with white
 * text when loading finishes. After any LOAD_ERROR, the tutorialShown flag keeps it disabled. A
 * click goes to AgreeTermsListener.
 */
package com.bralerex.music;

import com.squareup.otto.Subscribe;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.TutorialEvent;
import com.bralerex.music.event.WebViewClientEvent;
import com.bralerex.music.info.TutorialFragment;
import com.bralerex.music.info.WebViewFragment;

import jp.pokemon.music.R;

public class InitialStartUpActivity extends FragmentActivity {
    // [LinearLayout] フッタのレイアウト
    private LinearLayout footerLayout;
    // [Button] ボタン
    private Button actionButton;
    // true の間はボタンを有効にしない
    private boolean tutorialShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.initial_start_up_activity);

        footerLayout = (LinearLayout) findViewById(R.id.rl_initial_footer);
        actionButton = (Button) findViewById(R.id.btn_initial_btn);
        // The footer stays hidden until subscribeTutorial shows it, so the button cannot be
        // reached while the tutorial is on screen.
        footerLayout.setVisibility(View.GONE);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fl_initial_container, TutorialFragment.newInstance(true)).commit();

        // Registration comes after the views are bound, because both subscribers use footerLayout
        // and actionButton as soon as events arrive.
        BusProvider.getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register in onCreate; without it the bus would keep delivering events to
        // a destroyed activity.
        BusProvider.getBus().unregister(this);
    }

    @Subscribe
    public void subscribeTutorial(TutorialEvent event) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fl_initial_container, WebViewFragment.newInstance(1, true)).commit();

        footerLayout.setVisibility(View.VISIBLE);
        // The button starts disabled here and is enabled only by a later PAGE_FINISHED event.
        actionButton.setEnabled(false);
        actionButton.setOnClickListener(new AgreeTermsListener(this));
    }

    @Subscribe
    public void subscribeWebViewClientEvent(WebViewClientEvent event) {
        switch (event.value) {
            case PAGE_STARTED:
                actionButton.setEnabled(false);
                break;
            case PAGE_FINISHED:
                // Only LOAD_ERROR sets tutorialShown, so once a page has failed, later finished
                // loads never enable the button again.
                if (!tutorialShown) {
                    actionButton.setEnabled(true);
                    actionButton.setTextColor(Color.WHITE);
                }
                break;
            case LOAD_ERROR:
                actionButton.setEnabled(false);
                tutorialShown = true;
                break;
            default:
                break;
        }
    }
}
