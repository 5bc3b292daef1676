/*
 * Drives the playback screen: it shows the current track, elapsed time, loop counters and mode
 * toggles, sends button presses as requests to a background playback service, and draws the state
 * the service reports back over a shared event bus. onCreate reads an optional playlist from the
 * launching intent, attaches listener objects that hold this activity, and loads three
 * sound-effect slots into a SoundPool. It then either asks a running service to resend its state
 * or starts the service. subscribePlayerControl is the single entry point for service updates:
 * showTrack rebuilds the track display and sets totalDurationMs, which then bounds the time text
 * and the twenty progress icons. Package-private fields and static bridge methods let the separate
 * listener, timer and runnable classes read and change this screen's state, and two silhouette
 * images slide out and back every three seconds of playback.
 */
package com.bralerex.music;

import com.squareup.otto.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerex.music.customViews.VerticalSeekBar;
import com.bralerex.music.database.mylist.SeEffectRepository;
import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.UnexpectedErrorEvent;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.model.SeEffectItem;
import com.bralerex.music.model.TagInfo;
import com.bralerex.music.service.MusicPlayerService;
import com.bralerex.music.service.PlaybackAction;
import com.bralerex.music.service.PlayerState;
import com.bralerex.music.util.AnalyticsTracker;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.PreferenceStore;
import com.bralerex.music.assets.AssetFiles;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import jp.pokemon.music.R;

/**
 * 「再生画面」
 */
public class MusicPlayerActivity extends FragmentActivity {

    private static final String TAG = MusicPlayerActivity.class.getName();

    private TextView indexText;
    TextView durationText;
    private TextView durationMaxText;
    private TextView loopIndexText;
    TextView loopMaxText;
    private TextView slashForLoopText;
    private TextView musicNameText;
    TextView loopCountSettingText;
    VerticalSeekBar loopSeekBar;
    FrameLayout prepareProgressLayout;

    /**
     * Mode flags mirrored from the service. Each toggle method flips one flag and swaps both its
     * button image and its mini icon, so change them through those methods, or through
     * applyPlayerState followed by showTrack's restore toggles, to keep the flags and images in
     * step.
     */
    private boolean isRepeatOne;
    private boolean isRepeatAll;
    private boolean isShuffled;
    private boolean isFadeOn;
    /**
     * Zero-based position of the shown track in musicList. formatIndex shows it one-based, and
     * showTrack and setControlsEnabled index musicList with it, so it has to stay below
     * musicList.size().
     */
    int currentIndex;
    private boolean isPlaying;
    /**
     * Whether the endless-loop display is on. toggleEndless flips it together with the visibility
     * of loopMaxText, endlessIcon, loopCountMugenIcon and loopCountSettingText.
     */
    boolean isEndless;
    /**
     * Sent to the service in the START request and passed to TagRepository.getTagsOfMusic when the
     * title line is built. It comes from the intent or from the service's state events.
     */
    boolean isSpecial;

    /**
     * Playlist shown on screen. It is read from the intent only when intent_music_is_start_top is
     * true. Otherwise it stays null until an ACTION_CONNECTED event in the LOADING, PLAYING or
     * PAUSED state, or an ACTION_SHUFFLE event, supplies it.
     */
    ArrayList<MusicItem> musicList;

    /**
     * Press-and-hold seek state. releaseController subtracts seekStartMs from the release time,
     * and it reports a seek only when both isSeekPressed and isSeeking are set.
     * ACTION_TRACK_CHANGE clears all three.
     */
    long seekStartMs;
    boolean isSeekPressed;
    long seekElapsedMs;
    boolean isSeeking;
    boolean isLoopPending;
    /**
     * Set by releaseController after it posts a long-press seek.
     */
    boolean skipNextClick;
    /**
     * releaseController cancels, purges and nulls this timer on every release.
     */
    Timer seekTimer;

    /**
     * Track length in milliseconds, parsed from MusicItem.playTime by showTrack. formatTime clamps
     * positions to it and updateLifeIcons splits it among the time icons, so both work from the
     * previous track's length until showTrack has run for the current one.
     */
    private long totalDurationMs;
    /**
     * Last reported position. ACTION_POSITION_CHANGE compares against it to spot a crossing of a
     * three-second boundary. showTrack sets it to the shown position, so the next check compares
     * against that position and not the previous track's.
     */
    long lastPositionMs;


    boolean isPreparing;
    /**
     * Released in onDestroy. onResume builds a new pool only if this field is null.
     */
    SoundPool soundPool;
    private ArrayList<SeEffectItem> seEffects;
    String[] seEffectNames;
    /**
     * Read by animateView as the pixel extent the images slide across. LayoutSizeListener is
     * handed this activity and the right-hand range layout.
     */
    int screenWidth;
    int screenHeight;
    /**
     * When false, playSoundEffect also starts a PlayerTimerTask that repeats every 100 ms and sets
     * isSeTimerRunning.
     */
    boolean isSeSuppressed;
    boolean isSeWaiting;
    boolean isSeTimerRunning;


    private ImageButton headerBackButton;
    ImageButton playPauseButton;
    private ImageButton prevButton;
    private ImageButton nextButton;
    ImageButton endlessButton;
    private ImageButton repeatOneButton;
    private ImageButton repeatAllButton;
    private ImageButton shuffleButton;
    private ImageButton fadeButton;
    private ImageButton seSelectSeButton;
    private ImageButton seSelectPoke2Button;
    private ImageButton sePoke1SelectButton;

    ImageButton sePoke1SoundButton;
    ImageButton seSoundSeButton;
    ImageButton seSoundPoke2Button;

    Handler handler = new Handler();

    /**
     * SoundPool sample id for each of the three effect slots, or INVALID_SOUND_ID before the first
     * load. setSeEffect unloads the old id and writes the new one into whichever of these fields
     * matches the button id it receives.
     */
    int sePoke1SoundId = INVALID_SOUND_ID;
    /** base SEサウンドID */
    int seSoundId = INVALID_SOUND_ID;
    int sePoke2SoundId = INVALID_SOUND_ID;

    /** Layout切り替え用ビュー群 */
    ImageView loopIcon;
    private ImageView repeatOneIcon;
    private ImageView repeatAllIcon;
    private ImageView shuffleIcon;
    private ImageView fadeIcon;
    ImageView endlessIcon;
    ImageView loopCountMugenIcon;
    ImageView controllerCenterBg;

    /** 時間経過アイコン表示用 */
    private ArrayList<ImageView> timeLifeViews;

    /** ループカウントアイコン表示用 */
    private ArrayList<ImageView> loopLifeViews;
    private ImageView pokemonImage1;
    private ImageView pokemonImage2;
    /**
     * When false, animateView does nothing. animateView(view, true) clears it and attaches an
     * AnimationEndListener to the return slide.
     */
    boolean isAnimationEnabled = true;
    Handler delayHandler = new Handler();
    ImageView smallEffectView;
    ImageView bigEffectView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_player_activity);

        // Registered here and unregistered in onDestroy, so bus events reach this screen for its
        // whole lifetime, including while it is in the background.
        BusProvider.getBus().register(this);

        Intent intent = getIntent();
        // Only a launch flagged intent_music_is_start_top carries a playlist. Without that flag,
        // the list, index and flags keep their defaults and are later filled from the service's
        // ACTION_CONNECTED event.
        boolean isStartTop = intent.getBooleanExtra("intent_music_is_start_top", false);
        if (isStartTop) {
            musicList = (ArrayList<MusicItem>) intent.getSerializableExtra("intent_music_list");
            currentIndex = intent.getIntExtra("intent_music_index", 0);
            isShuffled = intent.getBooleanExtra("intent_is_shuffle", false);
            isSpecial = intent.getBooleanExtra("intent_is_special", false);
        }

        // 一度取得
        indexText = (TextView) findViewById(R.id.txt_index_music_list);
        durationText = (TextView) findViewById(R.id.txt_player_duration);
        durationMaxText = (TextView) findViewById(R.id.txt_player_duration_max);
        loopIndexText = (TextView) findViewById(R.id.txt_player_loop_index);
        loopMaxText = (TextView) findViewById(R.id.txt_player_loop_max);
        slashForLoopText = (TextView) findViewById(R.id.txt_slash_for_loop);
        musicNameText = (TextView) findViewById(R.id.txt_music_name);
        loopCountSettingText = (TextView) findViewById(R.id.txt_loop_count_setting);
        TextView tmpDurationSlashText = (TextView) findViewById(R.id.txt_slash_for_duration);
        // This looks up the same id as slashForLoopText, so the typeface is set on that same view.
        TextView tmpLoopSlashText = (TextView) findViewById(R.id.txt_slash_for_loop);

        // フォントセット
        Typeface pokeSaidaiMoji = Typeface.createFromAsset(getAssets(), "fonts/zen_88.ttf");
        indexText.setTypeface(pokeSaidaiMoji);
        durationText.setTypeface(pokeSaidaiMoji);
        durationMaxText.setTypeface(pokeSaidaiMoji);
        loopIndexText.setTypeface(pokeSaidaiMoji);
        loopMaxText.setTypeface(pokeSaidaiMoji);
        loopCountSettingText.setTypeface(pokeSaidaiMoji);
        tmpDurationSlashText.setTypeface(pokeSaidaiMoji);
        tmpLoopSlashText.setTypeface(pokeSaidaiMoji);
        // A marquee-ellipsized TextView scrolls only while it is selected, so this lets long
        // titles scroll if the layout enables marquee.
        musicNameText.setSelected(true);

        // アイコン
        loopIcon = (ImageView) findViewById(R.id.img_display_loop);
        repeatOneIcon = (ImageView) findViewById(R.id.img_display_repaet_single);
        repeatAllIcon = (ImageView) findViewById(R.id.img_display_repaet_all);
        shuffleIcon = (ImageView) findViewById(R.id.img_display_shuffle);
        fadeIcon = (ImageView) findViewById(R.id.img_display_fade);
        endlessIcon = (ImageView) findViewById(R.id.img_player_loop_max_endless);
        loopCountMugenIcon = (ImageView) findViewById(R.id.img_loop_count_setting_mugen);
        controllerCenterBg = (ImageView) findViewById(R.id.controller_center_bg);

        // 時間経過インジケータ
        timeLifeViews = new ArrayList<ImageView>();
        // Twenty time icons, added in display order. updateLifeIcons shows the first visibleCount
        // of them, so the order of the adds is the order in which they fill.
        ImageView tmp = (ImageView) findViewById(R.id.img_time_life_1);
        ImageView tmp2 = (ImageView) findViewById(R.id.img_time_life_2);
        ImageView tmp3 = (ImageView) findViewById(R.id.img_time_life_3);
        ImageView tmp4 = (ImageView) findViewById(R.id.img_time_life_4);
        ImageView tmp5 = (ImageView) findViewById(R.id.img_time_life_5);
        ImageView tmp6 = (ImageView) findViewById(R.id.img_time_life_6);
        ImageView tmp7 = (ImageView) findViewById(R.id.img_time_life_7);
        ImageView tmp8 = (ImageView) findViewById(R.id.img_time_life_8);
        ImageView tmp9 = (ImageView) findViewById(R.id.img_time_life_9);
        ImageView tmp10 = (ImageView) findViewById(R.id.img_time_life_10);
        ImageView tmp11 = (ImageView) findViewById(R.id.img_time_life_11);
        ImageView tmp12 = (ImageView) findViewById(R.id.img_time_life_12);
        ImageView tmp13 = (ImageView) findViewById(R.id.img_time_life_13);
        ImageView tmp14 = (ImageView) findViewById(R.id.img_time_life_14);
        ImageView tmp15 = (ImageView) findViewById(R.id.img_time_life_15);
        ImageView tmp16 = (ImageView) findViewById(R.id.img_time_life_16);
        ImageView tmp17 = (ImageView) findViewById(R.id.img_time_life_17);
        ImageView tmp18 = (ImageView) findViewById(R.id.img_time_life_18);
        ImageView tmp19 = (ImageView) findViewById(R.id.img_time_life_19);
        ImageView tmp20 = (ImageView) findViewById(R.id.img_time_life_20);
        timeLifeViews.add(tmp);
        timeLifeViews.add(tmp2);
        timeLifeViews.add(tmp3);
        timeLifeViews.add(tmp4);
        timeLifeViews.add(tmp5);
        timeLifeViews.add(tmp6);
        timeLifeViews.add(tmp7);
        timeLifeViews.add(tmp8);
        timeLifeViews.add(tmp9);
        timeLifeViews.add(tmp10);
        timeLifeViews.add(tmp11);
        timeLifeViews.add(tmp12);
        timeLifeViews.add(tmp13);
        timeLifeViews.add(tmp14);
        timeLifeViews.add(tmp15);
        timeLifeViews.add(tmp16);
        timeLifeViews.add(tmp17);
        timeLifeViews.add(tmp18);
        timeLifeViews.add(tmp19);
        timeLifeViews.add(tmp20);


        // ループ回数インジケータ
        loopLifeViews = new ArrayList<ImageView>();
        // Twenty loop-count icons, reusing the same locals. showLoopLifeIcons turns on the first N
        // of them, so any loop count above twenty shows all twenty.
        tmp = (ImageView) findViewById(R.id.img_loop_life_1);
        tmp2 = (ImageView) findViewById(R.id.img_loop_life_2);
        tmp3 = (ImageView) findViewById(R.id.img_loop_life_3);
        tmp4 = (ImageView) findViewById(R.id.img_loop_life_4);
        tmp5 = (ImageView) findViewById(R.id.img_loop_life_5);
        tmp6 = (ImageView) findViewById(R.id.img_loop_life_6);
        tmp7 = (ImageView) findViewById(R.id.img_loop_life_7);
        tmp8 = (ImageView) findViewById(R.id.img_loop_life_8);
        tmp9 = (ImageView) findViewById(R.id.img_loop_life_9);
        tmp10 = (ImageView) findViewById(R.id.img_loop_life_10);
        tmp11 = (ImageView) findViewById(R.id.img_loop_life_11);
        tmp12 = (ImageView) findViewById(R.id.img_loop_life_12);
        tmp13 = (ImageView) findViewById(R.id.img_loop_life_13);
        tmp14 = (ImageView) findViewById(R.id.img_loop_life_14);
        tmp15 = (ImageView) findViewById(R.id.img_loop_life_15);
        tmp16 = (ImageView) findViewById(R.id.img_loop_life_16);
        tmp17 = (ImageView) findViewById(R.id.img_loop_life_17);
        tmp18 = (ImageView) findViewById(R.id.img_loop_life_18);
        tmp19 = (ImageView) findViewById(R.id.img_loop_life_19);
        tmp20 = (ImageView) findViewById(R.id.img_loop_life_20);
        loopLifeViews.add(tmp);
        loopLifeViews.add(tmp2);
        loopLifeViews.add(tmp3);
        loopLifeViews.add(tmp4);
        loopLifeViews.add(tmp5);
        loopLifeViews.add(tmp6);
        loopLifeViews.add(tmp7);
        loopLifeViews.add(tmp8);
        loopLifeViews.add(tmp9);
        loopLifeViews.add(tmp10);
        loopLifeViews.add(tmp11);
        loopLifeViews.add(tmp12);
        loopLifeViews.add(tmp13);
        loopLifeViews.add(tmp14);
        loopLifeViews.add(tmp15);
        loopLifeViews.add(tmp16);
        loopLifeViews.add(tmp17);
        loopLifeViews.add(tmp18);
        loopLifeViews.add(tmp19);
        loopLifeViews.add(tmp20);


        // ポケモン・エフェクト
        pokemonImage1 = (ImageView) findViewById(R.id.img_pokemon_1);
        pokemonImage2 = (ImageView) findViewById(R.id.img_pokemon_2);
        smallEffectView = (ImageView) findViewById(R.id.img_monbo_effect_small);
        bigEffectView = (ImageView) findViewById(R.id.img_monbo_effect_big);
        prepareProgressLayout = (FrameLayout) findViewById(R.id.fl_progress_prepare);

        // 一度取得
        playPauseButton = (ImageButton) findViewById(R.id.btn_play_pause);
        // Each listener receives this activity and works through its package-private fields and
        // static bridges. The prev and next buttons get both a click listener and a
        // PlayerTouchListener, which carries REWIND or FAST_FORWARD plus the drawable for the
        // controller background.
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        prevButton = (ImageButton) findViewById(R.id.btn_prev);
        prevButton.setOnClickListener(new PreviousClickListener(this));
        prevButton.setOnTouchListener(new PlayerTouchListener(this, PlaybackAction.REWIND, R.drawable.player_controller_center_bg_left_on));
        nextButton = (ImageButton) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new NextClickListener(this));
        nextButton.setOnTouchListener(new PlayerTouchListener(this, PlaybackAction.FAST_FORWARD, R.drawable.player_controller_center_bg_right_on));
        endlessButton = (ImageButton) findViewById(R.id.btn_endless);
        endlessButton.setOnClickListener(new EndlessClickListener(this));
        loopSeekBar = (VerticalSeekBar) findViewById(R.id.seek_loop_setting);
        loopSeekBar.setOnSeekBarChangeListener(new LoopCountSeekListener(this));
        repeatOneButton = (ImageButton) findViewById(R.id.btn_repeat_single);
        repeatOneButton.setOnClickListener(new RepeatOneClickListener(this));
        repeatAllButton = (ImageButton) findViewById(R.id.btn_repeat_all);
        repeatAllButton.setOnClickListener(new RepeatAllClickListener(this));
        shuffleButton = (ImageButton) findViewById(R.id.btn_shuffle);
        shuffleButton.setOnClickListener(new ShuffleButtonClickListener(this));
        fadeButton = (ImageButton) findViewById(R.id.btn_fade);
        fadeButton.setOnClickListener(new FadeClickListener(this));

        // header
        headerBackButton = (ImageButton) findViewById(R.id.btn_player_header_back);
        headerBackButton.setOnClickListener(new FinishButtonListener(this));
        ImageButton tmpInformationButton = (ImageButton) findViewById(R.id.btn_player_header_info);
        tmpInformationButton.setOnClickListener(new InfoButtonListener(this));

        // SEボタン
        sePoke1SelectButton = (ImageButton) findViewById(R.id.btn_player_se_select_poke_1);
        // Each effect slot has a chooser button that shows the chosen effect's icon, and a sound
        // button whose view id tells setSeEffect which sound-id field to load into.
        sePoke1SelectButton.setOnClickListener(new Se1ChooserListener(this));
        sePoke1SoundButton = (ImageButton) findViewById(R.id.btn_player_se_sound_poke_1);
        sePoke1SoundButton.setOnClickListener(new Se1PreviewListener(this));
        seSelectSeButton = (ImageButton) findViewById(R.id.btn_player_se_select_se);
        seSelectSeButton.setOnClickListener(new Se2ChooserListener(this));
        seSoundSeButton = (ImageButton) findViewById(R.id.btn_player_se_sound_se);
        seSoundSeButton.setOnClickListener(new Se2PreviewListener(this));
        seSelectPoke2Button = (ImageButton) findViewById(R.id.btn_player_se_select_poke_2);
        seSelectPoke2Button.setOnClickListener(new Se3ChooserListener(this));
        seSoundPoke2Button = (ImageButton) findViewById(R.id.btn_player_se_sound_poke_2);
        seSoundPoke2Button.setOnClickListener(new Se3PreviewListener(this));
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        // SE取得
        seEffects = SeEffectRepository.getSeEffects();
        // seEffectNames gets one entry per effect, at the same index as in seEffects. The language
        // preference is read on every pass with "en" as the default, so any value other than "ja"
        // gives the English names.
        seEffectNames = new String[seEffects.size()];
        for (int i = 0; i < seEffects.size(); i++) {
            if ("ja".equals(PreferenceStore.getString(this, "pref_lang", "en"))) {
                seEffectNames[i] = seEffects.get(i).nameJp;
            } else {
                seEffectNames[i] = seEffects.get(i).nameEn;
            }
        }

        // SE設定
        int effectIndex1 = PreferenceStore.getInt(this, "pref_se_1", 0);
        // Saved slot choices default to effects 0, 1 and 2. The sound ids passed here are still
        // INVALID_SOUND_ID, so setSeEffect unloads nothing, and a saved index past the end of the
        // list falls back to effect 0.
        int effectIndex2 = PreferenceStore.getInt(this, "pref_se_2", 1);
        int effectIndex3 = PreferenceStore.getInt(this, "pref_se_3", 2);
        setSeEffectIfValid(effectIndex1, sePoke1SoundId, sePoke1SoundButton.getId());
        setSeEffectIfValid(effectIndex2, seSoundId, seSoundSeButton.getId());
        setSeEffectIfValid(effectIndex3, sePoke2SoundId, seSoundPoke2Button.getId());

        // 表示可能領域（range)のサイズを取得
        RelativeLayout rangeRightRelativeLayout = (RelativeLayout) findViewById(R.id.rl_anim_range_right);
        // OnGlobalLayoutListener callbacks run after layout passes, when the layout's measured
        // size is known. The listener is given both this activity and the layout.
        rangeRightRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this, rangeRightRelativeLayout));

        // ぽけもん
        int[] resId = {
                R.drawable.poke_silhouette_001,
                R.drawable.poke_silhouette_002,
                R.drawable.poke_silhouette_003,
                R.drawable.poke_silhouette_004,
                R.drawable.poke_silhouette_005,
                R.drawable.poke_silhouette_006,
                R.drawable.poke_silhouette_007,
                R.drawable.poke_silhouette_008,
                R.drawable.poke_silhouette_009,
                R.drawable.poke_silhouette_025,
                R.drawable.poke_silhouette_152,
                R.drawable.poke_silhouette_154,
                R.drawable.poke_silhouette_155,
                R.drawable.poke_silhouette_156,
                R.drawable.poke_silhouette_157,
                R.drawable.poke_silhouette_158,
                R.drawable.poke_silhouette_159,
                R.drawable.poke_silhouette_160,
                R.drawable.poke_silhouette_252,
                R.drawable.poke_silhouette_253,
                R.drawable.poke_silhouette_254,
                R.drawable.poke_silhouette_255,
                R.drawable.poke_silhouette_256,
                R.drawable.poke_silhouette_257,
                R.drawable.poke_silhouette_258,
                R.drawable.poke_silhouette_259,
                R.drawable.poke_silhouette_260,
                R.drawable.poke_silhouette_387,
                R.drawable.poke_silhouette_388,
                R.drawable.poke_silhouette_390,
                R.drawable.poke_silhouette_391,
                R.drawable.poke_silhouette_392,
                R.drawable.poke_silhouette_393,
                R.drawable.poke_silhouette_394,
                R.drawable.poke_silhouette_395,
                R.drawable.poke_silhouette_495,
                R.drawable.poke_silhouette_496,
                R.drawable.poke_silhouette_497,
                R.drawable.poke_silhouette_498,
                R.drawable.poke_silhouette_499,
                R.drawable.poke_silhouette_500,
                R.drawable.poke_silhouette_501,
                R.drawable.poke_silhouette_502,
                R.drawable.poke_silhouette_503,
                R.drawable.poke_silhouette_650,
                R.drawable.poke_silhouette_651,
                R.drawable.poke_silhouette_652,
                R.drawable.poke_silhouette_653,
                R.drawable.poke_silhouette_654,
                R.drawable.poke_silhouette_655,
                R.drawable.poke_silhouette_656,
                R.drawable.poke_silhouette_658_dont_reversal,
        };

        // 右側専用（X反転しない）
        int[] resIdNotReversal = {
                R.drawable.poke_silhouette_153_rightonly,
                R.drawable.poke_silhouette_389_rightonly,
                R.drawable.poke_silhouette_657_rightonly,
        };

        // nextInt(52) covers every index of resId, which holds 52 entries. Every image except the
        // dont_reversal one is mirrored horizontally with an x scale of -1, so the left image is
        // drawn flipped.
        int leftIndex = new Random().nextInt(52);
        int resourceId = resId[leftIndex];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        Bitmap original = BitmapFactory.decodeResource(getResources(), resourceId, options);
        if (R.drawable.poke_silhouette_658_dont_reversal != resourceId) {
            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            original = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
        }
        pokemonImage1.setImageBitmap(original);


        // 55 spans the 52 resId entries (indices 0 to 51) plus the three right-only images at 52
        // to 54. The right image is never mirrored, and right-only images never appear on the
        // left.
        int rightIndex = new Random().nextInt(55);
        if (rightIndex < 52) {
            pokemonImage2.setImageResource(resId[rightIndex]);
        } else {
            pokemonImage2.setImageResource(resIdNotReversal[rightIndex - 52]);
        }

        // A RESTORE_STATE request with source 0 goes to a service that is already running;
        // otherwise the service is started. The screen itself is filled in by the ACTION_CONNECTED
        // branch of subscribePlayerControl.
        if (AppUtils.isServiceRunning(this, MusicPlayerService.class)) {
            // 初期モード送信
            BusEvent event = new BusEvent(0, PlaybackAction.RESTORE_STATE);
            BusProvider.getBus().post(event);
        } else {
            Intent i = new Intent(this, MusicPlayerService.class);
            this.startService(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BusProvider.getBus().unregister(this);
        soundPool.release();
    }

    @Override
    public void onResume() {
        super.onResume();

        // After the progress drawable is replaced, calling layout with the left edge moved one
        // pixel and then moved back makes the seek bar lay itself out again. Its final bounds
        // equal the starting ones.
        loopSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seek_bar));
        loopSeekBar.layout(loopSeekBar.getLeft() - 1, loopSeekBar.getTop(), loopSeekBar.getRight(), loopSeekBar.getBottom());
        loopSeekBar.layout(loopSeekBar.getLeft() + 1, loopSeekBar.getTop(), loopSeekBar.getRight(), loopSeekBar.getBottom());

        // SoundPoolが無ければ再生成
        if (null == soundPool) {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        }

        AnalyticsTracker.sendScreenName(this, getString(R.string.ga_screen_player));
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the next track is being prepared (from case 15 until case 16).
        if (isPreparing) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();

        // Plays the slide-out animation for this screen as it leaves; 0 means no animation for the
        // screen that comes back.
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }


    /**
     * Service→UIイベント
     *
     * @param event
     */
    @Subscribe
    public void subscribePlayerControl(BusEvent event) {
        // Only events with source 2 are handled here. Requests this screen posts to the service
        // use source 0.
        if (2 != event.source) {
            return;
        }

        switch (event.action) {
            // ACTION_CONNECTED reports the service's state. One is added to event.loopCount so it
            // matches showTrack's one-based loop number.
            case PlaybackAction.ACTION_CONNECTED: {
                int index = event.playlistIndex;
                int loop = event.loopCount + 1;
                int position = event.positionMs;
                int status = event.playbackState;
                switch (status) {
                    // With the service idle, the screen shows the intent's track as playing from
                    // 0, then sends START with the playlist, the index and the special flag.
                    case PlayerState.IDLE: {
                        showTrack(currentIndex, true, 1, false, 0);
                        BusEvent request = new BusEvent(0, PlaybackAction.START);
                        request.isSpecial = isSpecial;
                        request.playlist = musicList;
                        // Clearing the flag and then toggling turns shuffle on and redraws its
                        // button and mini icon. request.isShuffled is set only on this path;
                        // otherwise it keeps BusEvent's default.
                        if (isShuffled) {
                            isShuffled = false;
                            toggleShuffle();
                            request.isShuffled = isShuffled;
                        }
                        request.playlistIndex = currentIndex;
                        BusProvider.getBus().post(request);
                        break;
                    }

                    // LOADING only stores the list and the special flag; nothing is drawn for it.
                    case PlayerState.LOADING:
                        musicList = event.playlist;
                        isSpecial = event.isSpecial;
                        break;

                    // Both restore states take the list and flags from the event. This one shows
                    // the track as playing at the given position with its time icons, and PAUSED
                    // shows it as paused.
                    case PlayerState.PLAYING:
                        // applyPlayerState stores the negated mode flags, so showTrack's restore
                        // toggles flip each flag back to the event's value and redraw its images
                        // in the same step.
                        musicList = event.playlist;
                        isSpecial = event.isSpecial;
                        applyPlayerState(event);
                        showTrack(index, true, loop, true, position);
                        updateLifeIcons(event.positionMs);
                        durationText.setText(formatTime(position));
                        break;

                    case PlayerState.PAUSED:
                        musicList = event.playlist;
                        isSpecial = event.isSpecial;
                        applyPlayerState(event);
                        showTrack(index, false, loop, true, position);
                        break;

                    default:
                        break;
                }
                break;
            }

            // Shows the index the service sends, keeps the current play state, and resets loop to
            // 1 and position to 0.
            case PlaybackAction.ACTION_SKIP:
                showTrack(event.playlistIndex, isPlaying, 1, false, 0);
                break;

            // The previous index is worked out here, not read from the event, and stays at 0 on
            // the first track.
            case PlaybackAction.ACTION_SKIP_PREV:
                if (currentIndex != 0) {
                    --currentIndex;
                }
                showTrack(currentIndex, isPlaying, 1, false, 0);
                break;

            // At the end of the playlist the first track is shown, keeping the current play state.
            case PlaybackAction.ACTION_PLAYLIST_END:
                showTrack(0, isPlaying, 1, false, 0);
                break;

            case PlaybackAction.ACTION_PLAYLIST_STOP:
                finish();
                break;

            // Unlike ACTION_CONNECTED, loopCount is used here without adding one.
            // showLoopLifeIcons only makes icons visible, so icons already shown for earlier loops
            // stay shown.
            case PlaybackAction.ACTION_LOOP_RESTART: {
                int nextLoopCount = event.loopCount;

                // 次のループカウント表示更新
                loopIndexText.setText(AppUtils.formatZeroPadded(nextLoopCount, 5));
                // 時間更新
                durationText.setText(formatTime(event.positionMs));

                // ループカウントアイコン更新
                showLoopLifeIcons(nextLoopCount);

                // 時間アイコンを一度クリアしてから更新
                for (ImageView view : timeLifeViews) {
                    view.setVisibility(View.GONE);
                }
                updateLifeIcons(event.positionMs);
                break;
            }

            // ACTION_SEGMENT_END and ACTION_SEGMENT_START turn the loop seek bar's enabled state
            // and the endless button's clickability off and on.
            case PlaybackAction.ACTION_SEGMENT_END:
                setLoopControlsEnabled(false);
                break;

            case PlaybackAction.ACTION_SEGMENT_START:
                setLoopControlsEnabled(true);
                break;

            // The service's list and index replace the local ones, and only the "n/total" text is
            // redrawn.
            case PlaybackAction.ACTION_SHUFFLE:
                musicList = event.playlist;
                currentIndex = event.playlistIndex;
                indexText.setText(formatIndex());
                break;

            case PlaybackAction.ACTION_POSITION_CHANGE: {
                // Both divisions below are integer divisions, so floor changes nothing and the
                // test asks whether the position entered a different 3000 ms bucket. Going from
                // 2,900 to 3,100 ms gives buckets 0 and 1, so it fires; going from 3,100 to 5,900
                // gives 1 and 1, so it does not. A backward seek across a bucket boundary fires as
                // well.
                final int currentPosition = event.positionMs;

                // 時間更新
                durationText.setText(formatTime(currentPosition));

                // アイコン更新
                updateLifeIcons(currentPosition);

                // 3000ms = 3sごとにアニメーション入れる
                if (Math.floor(lastPositionMs / 3000L) != Math.floor(currentPosition / 3000)) {
                    ImageView frontPokemon;
                    ImageView behindPokemon;
                    // One image, chosen at random, slides at once. The other is handed to
                    // ArtworkUpdateRunnable, posted 1500 ms later on a new Handler.
                    if (new Random().nextInt(2) == 0) {
                        frontPokemon = pokemonImage1;
                        behindPokemon = pokemonImage2;
                    } else {
                        frontPokemon = pokemonImage2;
                        behindPokemon = pokemonImage1;
                    }
                    // lockNext is false here, so isAnimationEnabled stays true and later buckets
                    // can animate again.
                    animateView(frontPokemon, false);
                    new Handler().postDelayed(new ArtworkUpdateRunnable(this, behindPokemon), 1500);
                }

                lastPositionMs = currentPosition;
                break;
            }

            // Play and pause only change the button's selected state and isPlaying.
            case PlaybackAction.ACTION_PLAY:
                setPlaying(true);
                break;

            case PlaybackAction.ACTION_PAUSE:
                setPlaying(false);
                break;

            case PlaybackAction.ACTION_COMPLETE:
                isLoopPending = false;
                break;

            // The local endless display is flipped, not set from a value, so it stays correct only
            // while the local flag matched the service's before this event.
            case PlaybackAction.ACTION_ENDLESS:
                toggleEndless();
                break;

            case PlaybackAction.ACTION_TRACK_CHANGE:
                // While isPreparing is set, onBackPressed does nothing; ACTION_TRACK_PREPARED clears
                // it and enables the controls again.
                isPreparing = true;
                // Any hold in progress is dropped, so releaseController posts no seek for a press
                // that began on the previous track.
                isSeekPressed = false;
                seekStartMs = 0;
                isSeeking = false;

                // Play, skip, endless, repeat, shuffle, fade and header-back buttons stay disabled
                // until ACTION_TRACK_PREPARED.
                setControlsEnabled(false);

                // 0.5s後に表示
                new Handler().postDelayed(new ShowProgressRunnable(this), 500);
                break;

            case PlaybackAction.ACTION_TRACK_PREPARED:
                isPreparing = false;
                setControlsEnabled(true);
                prepareProgressLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * 予期しないエラー時のレシーバ
     *
     * @param event
     */
    @Subscribe
    public void subscribeUnexpectedErrorEvent(UnexpectedErrorEvent event) {
        // Starts EmptyActivity in a new task after clearing the existing one, which removes this
        // screen and its back stack. The new entry is kept out of recents.
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }


    /**
     * 無限ループ表示切り替え
     */
    private void toggleEndless() {
        // Each call flips the mode. To reach a set state, callers first set isEndless to the
        // opposite value, as showTrack does.
        if (isEndless) {
            isEndless = false;
            endlessButton.setImageResource(R.drawable.player_btn_endless_off);
            loopIcon.setImageResource(R.drawable.player_mini_loop_off);

            loopMaxText.setVisibility(View.VISIBLE);
            endlessIcon.setVisibility(View.GONE);
            loopCountMugenIcon.setVisibility(View.GONE);
            loopCountSettingText.setVisibility(View.VISIBLE);
        } else {
            isEndless = true;
            endlessButton.setImageResource(R.drawable.player_btn_endless_on);
            loopIcon.setImageResource(R.drawable.player_mini_loop_on);

            loopMaxText.setVisibility(View.GONE);
            endlessIcon.setVisibility(View.VISIBLE);
            loopCountMugenIcon.setVisibility(View.VISIBLE);
            loopCountSettingText.setVisibility(View.GONE);
        }
    }

    /**
     * ループカウントアイコン表示
     *
     * @param amount 表示するアイコン数
     */
    private void showLoopLifeIcons(int amount) {
        // This only turns icons on, so callers that need an exact count hide them first, as
        // showTrack does. Values above the list size are capped to it, and zero or a negative
        // value shows none.
        int loopCount = amount;

        // 上限補正
        if (loopLifeViews.size() < loopCount) {
            loopCount = loopLifeViews.size();
        }

        for (int i = 0; i < loopCount; i++) {
            loopLifeViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 表示モデル生成
     *
     * @param index 「曲インデックス」 list内の現在の再生曲位置 0から n-1
     * @param loop  「ループ回数」 現在何周目かは 1から
     */
    private void showTrack(int index, boolean isPlay, int loop, boolean restore, int pos) {
        // Rebuilds the whole track display. It is the only place that sets totalDurationMs and
        // resets lastPositionMs. It needs musicList to be non-null and index to be within it.
        isPlaying = isPlay;
        // 再生ボタン状態
        setPlaying(isPlaying);

        // Used after applyPlayerState, so each toggle flips a pre-negated flag back. The repeat
        // toggles get false, so both repeat flags come through exactly as the service sent them,
        // even when both are set.
        if (restore) {
            toggleEndless();
            toggleRepeatOne(false);
            toggleRepeatAll(false);
            toggleShuffle();
            toggleFade();
        }

        // Every time icon and loop icon is hidden first, so only the counts for the new position
        // and loop end up visible.
        for (ImageView view : timeLifeViews) {
            view.setVisibility(View.GONE);
        }

        for (ImageView view : loopLifeViews) {
            view.setVisibility(View.GONE);
        }

        currentIndex = index;
        MusicItem musicItem = musicList.get(currentIndex);
        indexText.setText(formatIndex());

        // show「曲名 / ... / タグ」
        StringBuilder nameSb = new StringBuilder();
        // Builds "name / title / additionalInfo / tags", skipping an empty title or info. A track
        // with info and tags A and B but no title reads "name / info / A / B".
        nameSb.append(musicItem.name);
        if (!TextUtils.isEmpty(musicItem.title)) {
            nameSb.append(" / ");
            nameSb.append(musicItem.title);
        }
        if (!TextUtils.isEmpty(musicItem.additionalInfo)) {
            nameSb.append(" / ");
            nameSb.append(musicItem.additionalInfo);
        }
        // Tags are looked up using the special flag and the current language preference, which
        // defaults to "en".
        List<TagInfo> tags = TagRepository.getTagsOfMusic(musicItem.masterId, isSpecial, PreferenceStore.getString(this, "pref_lang", "en"));
        if (null != tags && 0 != tags.size()) {
            nameSb.append(" / ");
            for (int i = 0; i < tags.size(); i++) {
                nameSb.append(tags.get(i).name);

                if (i != tags.size() - 1) {
                    nameSb.append(" / ");
                }
            }
        }

        musicNameText.setText(nameSb.toString());

        String durationMaxStr;
        // ここで場合分け
        durationMaxStr = musicItem.playTime;
        // playTime is either "mm:ss" or "hh:mm:ss"; a two-part value is shown unchanged.
        if (!TextUtils.isEmpty(durationMaxStr)) {
            String[] str = durationMaxStr.split(":");
            if (2 != str.length) {
                // For example, "00:03:20" is shown as "03:20".
                if ("00".equals(str[0])) {
                    // 時が0なら「分:秒」
                    durationMaxStr = str[1] + ":" + str[2];
                } else {
                    // Hours are folded into minutes and capped at 999. "01:05:30" gives 65
                    // minutes, passed to formatZeroPadded with width 3 and followed by ":30";
                    // "20:00:00" gives 1200 and shows "999:00".
                    int num = Integer.parseInt(str[0]) * 60 + Integer.parseInt(str[1]);

                    durationMaxStr = (999 < num ? "999" : AppUtils.formatZeroPadded(num, 3)) + ":" + str[2];
                }
            }
        }
        durationMaxText.setText(durationMaxStr);


        // 曲時間「(hh:)mm:ss」を分割
        String[] splitTime = musicItem.playTime.split(":");
        // ms変換
        totalDurationMs = 0;
        // "01:05:30" gives 3,600,000 + 300,000 + 30,000 = 3,930,000 ms. "03:20" treats its first
        // field as minutes: 180,000 + 20,000 = 200,000 ms. Each product is computed in int before
        // it is added to the long.
        if (3 == splitTime.length) {
            totalDurationMs += Integer.parseInt(splitTime[0]) * 60 * 60 * 1000;
            totalDurationMs += Integer.parseInt(splitTime[1]) * 60 * 1000;
        } else {
            totalDurationMs += Integer.parseInt(splitTime[0]) * 60 * 1000;
        }
        totalDurationMs += Integer.parseInt(splitTime[splitTime.length - 1]) * 1000;

        // formatTime and updateLifeIcons both use totalDurationMs, so it has to be computed above
        // before these calls.
        durationText.setText(formatTime(pos));
        updateLifeIcons(pos);

        lastPositionMs = pos;

        // A loop-capable track shows "current/max", with max taken from MusicItem.loopCount and
        // also set on the vertical seek bar and its label. The current loop is capped at 99999 and
        // shown with width 5.
        if (musicItem.isAvailableLoop) {
            int maxLoopCount = musicItem.loopCount;
            String loopMaxString = String.valueOf(maxLoopCount);

            loopSeekBar.setProgressAndThumb(maxLoopCount);

            loopIndexText.setVisibility(View.VISIBLE);
            loopMaxText.setText(loopMaxString);
            loopCountSettingText.setText(loopMaxString);
            int restoreLoop = loop;
            if (99999 < loop) {
                restoreLoop = 99999;
            }
            loopIndexText.setText(AppUtils.formatZeroPadded(restoreLoop, 5));

            // In endless mode, clearing the flag and toggling re-applies the endless visibility
            // and images; the flag ends up true as before.
            if (!isEndless) {
                loopMaxText.setVisibility(View.VISIBLE);
                loopCountSettingText.setVisibility(View.VISIBLE);
            } else {
                isEndless = false;
                toggleEndless();
            }

            slashForLoopText.setVisibility(View.VISIBLE);
            setLoopControlsEnabled(true);

            showLoopLifeIcons(loop);
        } else {
            // For a track without loops, the endless views are switched off, but the flag is set
            // back to true. The mode therefore carries over, and the branch above shows it again
            // on the next loop-capable track.
            if (isEndless) {
                toggleEndless();
                isEndless = true;
            }

            // ループ非対応曲なのでMaxLoop非表示
            loopMaxText.setVisibility(View.GONE);
            // The loop setting and the loop index show a placeholder character, the seek bar goes
            // to 0 and the loop controls are disabled.
            loopCountSettingText.setText("\u30fc");
            loopSeekBar.setProgress(0);
            loopIndexText.setText("\u30fc");
            slashForLoopText.setVisibility(View.GONE);
            setLoopControlsEnabled(false);
        }
    }

    /**
     * 現在曲を反映
     *
     * @return 「現在位置/曲数」
     */
    private String formatIndex() {
        // For example, currentIndex 2 in a 12-item list gives "3/12".
        return String.valueOf(currentIndex + 1) + "/" + musicList.size();
    }

    /**
     * フェードアウト機能
     */
    final void toggleFade() {
        // Flips the fade flag and swaps both of its images; toggleShuffle below follows the same
        // pattern.
        if (isFadeOn) {
            isFadeOn = false;

            fadeButton.setImageResource(R.drawable.player_btn_fade_off);
            fadeIcon.setImageResource(R.drawable.player_mini_fade_off);
        } else {
            isFadeOn = true;

            fadeButton.setImageResource(R.drawable.player_btn_fade_on);
            fadeIcon.setImageResource(R.drawable.player_mini_fade_on);
        }
    }

    /**
     * シャッフル機能
     */
    final void toggleShuffle() {
        if (isShuffled) {
            isShuffled = false;

            shuffleButton.setImageResource(R.drawable.player_btn_shuffle_off);
            shuffleIcon.setImageResource(R.drawable.player_mini_shuffle_off);
        } else {
            isShuffled = true;

            shuffleButton.setImageResource(R.drawable.player_btn_shuffle_on);
            shuffleIcon.setImageResource(R.drawable.player_mini_shuffle_on);
        }
    }

    final void toggleRepeatOne(boolean broadCast) {
        // Turning repeat-one on also clears repeat-all when broadCast is true; turning it off
        // never touches repeat-all. With broadCast false both can end up on, which the restore
        // path uses to mirror the service.
        if (isRepeatOne) {
            isRepeatOne = false;

            repeatOneButton.setImageResource(R.drawable.player_btn_repeat_off);
            repeatOneIcon.setImageResource(R.drawable.player_mini_repeat_off);
        } else {
            isRepeatOne = true;

            repeatOneButton.setImageResource(R.drawable.player_btn_repeat_on);
            repeatOneIcon.setImageResource(R.drawable.player_mini_repeat_on);

            if (broadCast) {
                isRepeatAll = false;

                repeatAllButton.setImageResource(R.drawable.player_btn_all_repeat_off);
                repeatAllIcon.setImageResource(R.drawable.player_mini_all_repeat_off);
            }
        }
    }

    final void toggleRepeatAll(boolean broadCast) {
        if (isRepeatAll) {
            isRepeatAll = false;

            repeatAllButton.setImageResource(R.drawable.player_btn_all_repeat_off);
            repeatAllIcon.setImageResource(R.drawable.player_mini_all_repeat_off);
        } else {
            // Mirror of toggleRepeatOne: with broadCast true, turning repeat-all on clears
            // repeat-one first, and turning it off leaves repeat-one alone.
            if (broadCast) {
                isRepeatOne = false;

                repeatOneButton.setImageResource(R.drawable.player_btn_repeat_off);
                repeatOneIcon.setImageResource(R.drawable.player_mini_repeat_off);
            }

            isRepeatAll = true;

            repeatAllButton.setImageResource(R.drawable.player_btn_all_repeat_on);
            repeatAllIcon.setImageResource(R.drawable.player_mini_all_repeat_on);
        }
    }

    /**
     * activity側時間表示サポート
     *
     * @param position 再生位置（ms）
     * @return 2ケタゼロパディング「MM:SS」（分が100以上ならそのまま）
     */
    private String formatTime(long position) {
        // The position is clamped into 0 to totalDurationMs before it is formatted.
        long solidPosition = position;
        if (totalDurationMs <= solidPosition) {
            solidPosition = totalDurationMs;
        } else if (solidPosition < 0) {
            solidPosition = 0;
        }

        // Integer division makes floor a no-op. 125,000 ms gives 2 and 5, printed "02:05". The
        // first value is whole minutes with no hour part, so 6,000,000 ms gives 100 and prints
        // unpadded as "100:00".
        int h = (int) Math.floor(solidPosition / 1000 / 60);
        int s = (int) Math.floor(solidPosition / 1000) % 60;

        return String.format("%s:%s",
                100 > h ? timeFormat.format(h) : String.valueOf(h),
                timeFormat.format(s));
    }

    /**
     * 再生ボタン状態
     *
     * @param status
     */
    private void setPlaying(boolean status) {
        // The selected state picks the play or pause image. isPlaying is kept in step here and
        // passed on by the skip and playlist-end cases.
        playPauseButton.setSelected(status);
        isPlaying = status;
    }

    private void setControlsEnabled(boolean enabled) {
        playPauseButton.setEnabled(enabled);
        prevButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
        endlessButton.setEnabled(enabled);
        // The loop seek bar can only be re-enabled for a loop-capable track, and the check reads
        // musicList at currentIndex, so the list must be set when this runs. The endless button's
        // enabled state is set here, while setLoopControlsEnabled changes only its clickability.
        if (musicList.get(currentIndex).isAvailableLoop) {
            loopSeekBar.setEnabled(enabled);
        } else {
            loopSeekBar.setEnabled(false);
        }
        repeatOneButton.setEnabled(enabled);
        repeatAllButton.setEnabled(enabled);
        shuffleButton.setEnabled(enabled);
        fadeButton.setEnabled(enabled);

        // Disabling the header back button here, along with onBackPressed's isPreparing check,
        // keeps the screen from being left while a track is being prepared.
        headerBackButton.setEnabled(enabled);
    }

    private void applyPlayerState(BusEvent event) {
        // Each flag is stored inverted, and showTrack(restore = true) flips it back while drawing
        // the images. For example, event.isShuffled true sets isShuffled to false, then
        // toggleShuffle sets it to true and shows the on images. Without that restore call, every
        // flag is left reversed.
        isEndless = !event.isEndless;
        isRepeatOne = !event.isRepeatOne;
        isRepeatAll = !event.isRepeatAll;
        isShuffled = !event.isShuffled;
        isFadeOn = !event.isFade;
    }

    /**
     * ポケモンを画面外へ出して戻すアニメーション
     *
     * @param view       対象
     * @param lockNext   trueなら終了までアニメーションを止める
     */
    private void animateView(ImageView view, boolean lockNext) {
        // Calls made while isAnimationEnabled is false are ignored.
        if (isAnimationEnabled) {
            int toX;
            if (new Random().nextInt(2) == 0) {
                // The view either moves sideways by half the screen width less half its own width,
                // or toX is 0 and it moves vertically by the screen height less its own height.
                toX = screenWidth / 2 - view.getWidth() / 2;
            } else {
                toX = 0;
            }
            int toY;
            if (toX == 0) {
                toY = screenHeight - view.getHeight();
            } else {
                // On a sideways move, one time in three the vertical offset is a random value from
                // 1 to range, otherwise 0. One time in two the horizontal direction is reversed.
                if (new Random().nextInt(3) == 0) {
                    int range = screenHeight - view.getHeight();
                    toY = range - new Random().nextInt(range);
                } else {
                    toY = 0;
                }
                if (new Random().nextInt(2) == 0) {
                    toX *= -1;
                }
            }
            // The first slide moves by (-toX, -toY) over 200 ms, and the second moves by (toX,
            // toY) starting at 250 ms. Both keep their end state and the set composes them, so
            // after 450 ms the net offset is zero. With screenWidth 1080 and a 200 px wide view,
            // toX is 440, so the view goes 440 px one way and returns.
            Animation goAnimation = createSlideAnimation(toX * -1, toY * -1);
            Animation backAnimation = createSlideAnimation(toX, toY);
            backAnimation.setStartOffset(250L);
            // With lockNext, isAnimationEnabled is cleared, so further calls are ignored, and the
            // return slide gets an AnimationEndListener.
            if (lockNext) {
                isAnimationEnabled = false;
                backAnimation.setAnimationListener(new AnimationEndListener(this));
            }
            // false means each child keeps its own interpolator instead of sharing the set's.
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(goAnimation);
            set.addAnimation(backAnimation);
            view.startAnimation(set);
        }
    }

    /**
     * SE再生、必要ならタイマー開始
     */
    static void playSoundEffect(MusicPlayerActivity activity, int soundId) {
        // The sample plays at the music stream's current volume index on both channels, with
        // priority 0, no loop and normal rate.
        int streamVolume = ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
        activity.soundPool.play(soundId, streamVolume, streamVolume, 0, 0, 1.0F);
        // Unless suppressed, a new Timer runs PlayerTimerTask at once and then every 100 ms; the
        // task receives its own timer.
        if (!activity.isSeSuppressed) {
            Timer timer = new Timer();
            timer.scheduleAtFixedRate(new PlayerTimerTask(activity, timer), 0L, 100L);
            activity.isSeTimerRunning = true;
        }
    }

    /**
     * 前後ボタン長押し終了時の処理
     */
    static void releaseController(MusicPlayerActivity activity, int action, long upTime) {
        // A seek is posted only when the hold actually started seeking. pressDuration adds 200 ms
        // to the held time: seekStartMs 1,000 and upTime 2,500 give 1,700.
        if (activity.isSeekPressed && activity.isSeeking) {
            BusEvent event = new BusEvent(0, action);
            event.pressDuration = upTime - activity.seekStartMs + 200L;
            BusProvider.getBus().post(event);
            // 長押しで送ったので、続くクリックは前後移動にしない
            activity.skipNextClick = true;
        }
        // The rest runs on every release, including short taps: the controller background returns
        // to its idle image and any seek timer is stopped.
        activity.controllerCenterBg.setImageResource(R.drawable.player_controller_center_bg);
        activity.isSeeking = false;
        activity.seekElapsedMs = 0L;
        if (activity.seekTimer != null) {
            activity.seekTimer.cancel();
            activity.seekTimer.purge();
            activity.seekTimer = null;
        }
    }

    /**
     * This and the static methods below are package-private bridges that let other classes in this
     * package call private methods through an activity reference.
     */
    static void updateLifeIcons(MusicPlayerActivity activity, long positionMs) {
        activity.updateLifeIcons(positionMs);
    }

    /**
     * 情報パネルが開いていれば閉じる
     */
    static void dismissPlayerPanel(MusicPlayerActivity activity) {
        // Pops the top entry of the support fragment back stack; with an empty stack this has no
        // effect.
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Always passes lockNext true, so animations stay off after this call.
     */
    static void animateView(MusicPlayerActivity activity, ImageView view) {
        activity.animateView(view, true);
    }

    static void setPlaying(MusicPlayerActivity activity, boolean status) {
        activity.setPlaying(status);
    }

    static String formatTime(MusicPlayerActivity activity, long position) {
        return activity.formatTime(position);
    }

    final void setSeEffect(int oldSoundId, int which, int index) {
        // INVALID_SOUND_ID means no sample is loaded yet and there is nothing to unload.
        if (INVALID_SOUND_ID != oldSoundId) {
            // The previous sample is freed from the pool before the slot loads a new one.
            soundPool.unload(oldSoundId);
        }

        // icon表示
        int iconResId;
        // Indexes 0 to 10 each have their own icon, and any other index uses the index-0 icon. The
        // seEffects.get(index) call below still needs the index to be inside the list.
        switch (index) {
            case 0:
                iconResId = R.drawable.player_se_icon_throw;
                break;

            case 1:
                iconResId = R.drawable.player_se_icon_protrude;
                break;

            case 2:
                iconResId = R.drawable.player_se_icon_poing;
                break;

            case 3:
                iconResId = R.drawable.player_se_icon_sway;
                break;

            case 4:
                iconResId = R.drawable.player_se_icon_catch;
                break;

            case 5:
                iconResId = R.drawable.player_se_icon_attack_nomal;
                break;

            case 6:
                iconResId = R.drawable.player_se_icon_attack_critical;
                break;

            case 7:
                iconResId = R.drawable.player_se_icon_attack_not_enough;
                break;

            case 8:
                iconResId = R.drawable.player_se_icon_recovery;
                break;

            case 9:
                iconResId = R.drawable.player_se_icon_ok;
                break;

            case 10:
                iconResId = R.drawable.player_se_icon_report;
                break;

            default:
                iconResId = R.drawable.player_se_icon_throw;
                break;
        }

        // The chosen effect's sound file is opened from the se/effect asset folder through
        // AssetFiles and loaded at priority 1. The new id goes into the field matching the button
        // id, and an unknown id loads nothing.
        final String seFileName = seEffects.get(index).sound;
        // ボタンに応じてロード
        switch (which) {
            case R.id.btn_player_se_sound_poke_1:
                sePoke1SoundId = soundPool.load(AssetFiles.openAssetFd(this, "se/effect", seFileName), 1);
                sePoke1SelectButton.setImageResource(iconResId);
                break;

            case R.id.btn_player_se_sound_se:
                seSoundId = soundPool.load(AssetFiles.openAssetFd(this, "se/effect", seFileName), 1);
                seSelectSeButton.setImageResource(iconResId);
                break;

            case R.id.btn_player_se_sound_poke_2:
                sePoke2SoundId = soundPool.load(AssetFiles.openAssetFd(this, "se/effect", seFileName), 1);
                seSelectPoke2Button.setImageResource(iconResId);
                break;

            default:
                break;
        }
    }

    /**
     * 範囲外のSEインデックスなら先頭を使う
     */
    private void setSeEffectIfValid(int index, int oldSoundId, int which) {
        // Indexes at or past the end of seEffects fall back to 0; with 11 effects, a saved 12
        // loads effect 0.
        if (index < seEffects.size()) {
            setSeEffect(oldSoundId, which, index);
        } else {
            setSeEffect(oldSoundId, which, 0);
        }
    }

    /**
     * 再生位置に応じて時間アイコンを更新
     */
    private void updateLifeIcons(long positionMs) {
        // Positions past totalDurationMs leave the icons unchanged.
        if (positionMs <= totalDurationMs) {
            // Every division here is an integer division, so the ceil calls change nothing and the
            // step is totalDurationMs / 20. A 200,000 ms track has a 10,000 ms step, so 25,000 ms
            // shows 25,000 / 10,000 + 1 = 3 icons and 0 ms shows 1.
            int visibleCount = (int) Math.ceil(positionMs / (int) Math.ceil(totalDurationMs / timeLifeViews.size())) + 1;
            // At the exact end, such as 200,000 ms on that track, the count is 21, which exceeds
            // the list size, so the icons are left as they were.
            if (visibleCount <= timeLifeViews.size()) {
                // Icons beyond the count become INVISIBLE rather than GONE, so they keep their
                // space in the layout.
                for (int i = 0; i < timeLifeViews.size(); i++) {
                    if (i < visibleCount) {
                        timeLifeViews.get(i).setVisibility(View.VISIBLE);
                    } else {
                        timeLifeViews.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }


    /**
     * The sound id of a slot with no sample loaded.
     */
    private static final int INVALID_SOUND_ID = Integer.MAX_VALUE;
    /**
     * 桁数フォーマッタ
     */
    private final DecimalFormat timeFormat = new DecimalFormat("00");

    /** ポケモン移動アニメーション生成 */
    private static Animation createSlideAnimation(int toXDelta, int toYDelta) {
        // X and Y start at 0 relative to the view and end at the absolute pixel offsets toXDelta
        // and toYDelta.
        Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, toXDelta, Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, toYDelta);
        // setFillAfter keeps each slide's end transform after it finishes; the out slide's offset
        // must persist for the return slide to cancel it.
        translate.setDuration(200);
        translate.setFillAfter(true);

        return translate;
    }

    private void setLoopControlsEnabled(boolean enableIfTrue) {
        // The endless button is made unclickable here but stays enabled; setControlsEnabled is
        // what changes its enabled state.
        loopSeekBar.setEnabled(enableIfTrue);
        endlessButton.setClickable(enableIfTrue);
    }
}
