/*
 * Hosts the section screens and keeps header and navigation in step with the fragment back stack.
 * onCreate wires the header buttons, adds a back stack listener and puts the global navigation
 * fragment in fl_navi, picked by the intent's button id. showFragment clears the back stack and
 * the three tracking collections. The stacking methods commit with addToBackStack and record the
 * returned id, its navi flag and its header state, which applyHeader and applyTab then read.
 * canTransact gates addFragment and transitionTo: prepareTransaction and onSaveInstanceState clear
 * it, and a posted AllowTransactionRunnable or onResume sets it again.
 */
package com.bralerex.music;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.fragment.GlobalNaviFragment;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.service.MusicPlayerService;
import com.bralerex.music.util.AppUtils;

import java.util.ArrayList;

import jp.pokemon.music.R;

/**
 * Frame of the five section screens: header, fragment container and global navigation.
 * Each fragment stacked on the top screen keeps its header state under its back stack id, and
 * its flag (true keeps the global navigation shown).
 */
public class BaseActivity extends FragmentActivity
{
	protected ImageView headerImage;
	private TextView titleText;
	private Button backButton;
	private Button homeButton;
	private Button actionButton;
	private Button dialogButton;
	private Button nowPlayingButton;
	private View naviLayout;

	/** Header of the top screen, shown again when the back stack is empty. */
	private HeaderState topState;
	/**
	 * Keyed by the id that commit returned in stack; a null state is stored as given, and
	 * applyHeader then leaves the header unchanged for that entry.
	 */
	final SparseArray<HeaderState> headerItems = new SparseArray<HeaderState>();
	/**
	 * Navi flag per back stack id; applyTab reads it with a default of true, so an id never stored
	 * here shows the navigation.
	 */
	protected final SparseBooleanArray backStackFlags = new SparseBooleanArray();
	/**
	 * Ids in commit order; applyState reads the last one as the entry just stacked.
	 */
	protected final ArrayList<Integer> backStackIds = new ArrayList<Integer>();

	/** False while a transaction is being started, and after the state is saved. */
	protected boolean canTransact = true;
	/**
	 * Created while the activity is built on the main thread, so posted runnables run there after
	 * the current message.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity);

		headerImage = (ImageView) findViewById(R.id.img_header);
		titleText = (TextView) findViewById(R.id.txt_header_title);
		backButton = (Button) findViewById(R.id.btn_header_back);
		homeButton = (Button) findViewById(R.id.btn_header_home);
		actionButton = (Button) findViewById(R.id.btn_header_action);
		dialogButton = (Button) findViewById(R.id.btn_header_dialog);
		nowPlayingButton = (Button) findViewById(R.id.btn_header_now_playing);
		naviLayout = findViewById(R.id.fl_navi);

		backButton.setOnClickListener(new BaseBackClickListener(this));
		homeButton.setOnClickListener(new BaseHomeClickListener(this));
		nowPlayingButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Opens the player with no extras, unlike playMusic.
				startActivity(new Intent(BaseActivity.this, MusicPlayerActivity.class));
			}
		});

		// The listener is added before the navi transaction, and the navi fragment is not put on
		// the back stack, so popping never removes it; a missing KEY_BUTTON_ID extra gives 0.
		final FragmentManager fm = getSupportFragmentManager();
		fm.addOnBackStackChangedListener(new BackStackChangeListener(this));
		fm.beginTransaction().replace(R.id.fl_navi,
			GlobalNaviFragment.newInstance(getIntent().getIntExtra(GlobalNaviFragment.KEY_BUTTON_ID, 0))).commit();
	}

	@Override
	protected void onNewIntent(final Intent intent)
	{
		super.onNewIntent(intent);

		// A tap on the button of the section already shown goes back to its top screen.
		if (intent.getBooleanExtra(GlobalNaviFragment.KEY_SELF_TRANSITION, false))
		{
			goHome();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// onSaveInstanceState cleared this, so transactions are allowed again once the activity is
		// back in front.
		canTransact = true;
		// Registration is paired with the unregister in onPause.
		BusProvider.getBus().register(this);
		// null makes setNowPlaying check whether MusicPlayerService runs, since playback may have
		// changed while the screen was away.
		setNowPlaying(null);
	}

	@Override
	protected void onPause()
	{
		BusProvider.getBus().unregister(this);
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState)
	{
		// Cleared before the state is saved, because a fragment commit after this point throws
		// IllegalStateException; addFragment and transitionTo return early instead.
		canTransact = false;
		super.onSaveInstanceState(outState);
	}

	/**
	 * Empty hook for subclasses; nothing in this class calls it.
	 */
	protected void initTopFragment()
	{
	}

	/**
	 * Empty hook for subclasses; nothing in this class calls it.
	 */
	protected void loadContent()
	{
	}

	/**
	 * Shows a section's top screen, dropping whatever was stacked on it.
	 */
	public final void showFragment(final Fragment fragment, final HeaderState state)
	{
		final FragmentManager fm = getSupportFragmentManager();
		// Pops every stacked entry synchronously, so the replace below works on the top screen
		// alone.
		fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		headerItems.clear();
		backStackFlags.clear();
		backStackIds.clear();
		// The replace is not put on the back stack, so this top screen cannot be popped; no
		// canTransact check is made here.
		fm.beginTransaction().replace(R.id.fl_container, fragment).commit();
		topState = state;
		// true shows topState; -1 makes applyTab show the navigation.
		applyHeader(this, true);
		applyTab(this, -1);
	}

	public final void setupFragment(final Fragment fragment, final HeaderState state)
	{
		showFragment(fragment, state);
	}

	/**
	 * Lays a fragment over the current screen.
	 */
	public final void showFragmentStacked(final Fragment fragment, final boolean showNavi, final HeaderState state)
	{
		// Unlike addFragment and transitionTo, this does not check canTransact or call
		// prepareTransaction, and it uses the default animation.
		stack(getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment), showNavi, state);
	}

	public final void addFragment(final Fragment fragment, final boolean showNavi)
	{
		// Passes a null header state, so the header keeps what it showed.
		addFragment(fragment, showNavi, null);
	}

	/**
	 * Slides a fragment up over the current screen.
	 */
	public final void addFragment(final Fragment fragment, final boolean showNavi, final HeaderState state)
	{
		// Returns while a transaction is pending or the state was saved, so a second tap in the
		// same message is dropped.
		if (!canTransact) return;
		prepareTransaction();

		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Enter slides up and pop exit slides back down; exit and pop enter get 0, no animation.
		transaction.setCustomAnimations(R.anim.slide_in_from_bottom, 0, 0, R.anim.slide_out_to_bottom);
		stack(transaction.add(R.id.fl_container, fragment), showNavi, state);
	}

	/**
	 * Slides a fragment in from the right over the current screen, which keeps its views.
	 */
	public final void transitionTo(final Fragment fragment, final boolean showNavi, final HeaderState state)
	{
		if (!canTransact) return;
		prepareTransaction();

		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// hold keeps the screen underneath still while the new one slides in and, on pop, slides
		// out.
		transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.hold, R.anim.hold, R.anim.slide_out_to_right);
		stack(transaction.add(R.id.fl_container, fragment), showNavi, state);
	}

	private void stack(final FragmentTransaction transaction, final boolean showNavi, final HeaderState state)
	{
		// With addToBackStack, commit returns the entry's id at once although the transaction runs
		// later; e.g. if it returns 3, 3 maps to showNavi and is appended, and applyState then
		// reads 3 back.
		final int backStackId = transaction.addToBackStack(null).commit();
		backStackFlags.put(backStackId, showNavi);
		backStackIds.add(backStackId);
		applyState(state);
	}

	/**
	 * Holds further transactions back until the one being started has been posted.
	 */
	protected final void prepareTransaction()
	{
		canTransact = false;
		// The runnable runs after the current message, so clicks handled before then see
		// canTransact false.
		handler.post(new AllowTransactionRunnable(this));
	}

	private void allowTransaction()
	{
		canTransact = true;
	}

	/**
	 * Static bridge so AllowTransactionRunnable can reach the private instance method.
	 */
	static void allowTransaction(final BaseActivity activity)
	{
		activity.allowTransaction();
	}

	/**
	 * Keeps the header state of the entry just stacked and shows it.
	 */
	protected final void applyState(final HeaderState state)
	{
		// Needs at least one entry: with an empty list this is get(-1), which throws
		// IndexOutOfBoundsException.
		final int backStackId = backStackIds.get(backStackIds.size() - 1);
		headerItems.put(backStackId, state);
		applyHeader(this, state);
		applyTab(this, backStackId);
	}

	/**
	 * false changes nothing; true shows topState, and a null topState also leaves the header as it
	 * is.
	 */
	static void applyHeader(final BaseActivity activity, final boolean top)
	{
		if (top)
		{
			applyHeader(activity, activity.topState);
		}
	}

	/**
	 * label and isEnabled give the title, isSelected the back and home buttons; text,
	 * actionBackground and actionListener the left action button (in place of back), value,
	 * dismissBackground and dismissListener the right one.
	 */
	static void applyHeader(final BaseActivity activity, final HeaderState state)
	{
		if (state == null)
		{
			return;
		}
		activity.titleText.setText(state.label);
		activity.titleText.setVisibility(state.isEnabled ? View.VISIBLE : View.INVISIBLE);
		// Back shows only when isSelected holds and no action listener takes its slot; e.g.
		// isSelected with an actionListener shows home and the action button but hides back.
		activity.backButton.setVisibility(state.isSelected && state.actionListener == null ? View.VISIBLE : View.GONE);
		activity.homeButton.setVisibility(state.isSelected ? View.VISIBLE : View.GONE);
		// Each listener is wrapped in a new click listener bound to this activity; a null listener
		// hides its button through setButton.
		setButton(activity.actionButton, state.text, state.actionBackground,
			state.actionListener == null ? null : new BaseActionClickListener(activity, state.actionListener));
		setButton(activity.dialogButton, state.value, state.dismissBackground,
			state.dismissListener == null ? null : new BaseDialogClickListener(activity, state.dismissListener));
	}

	private static void setButton(final Button button, final String text, final int background,
								  final View.OnClickListener listener)
	{
		// Visibility follows the listener alone, so text with a null listener stays hidden; a
		// background of 0 removes the background.
		button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
		button.setText(text);
		button.setBackgroundResource(background);
		button.setOnClickListener(listener);
	}

	static void applyTab(final BaseActivity activity, final int backStackId)
	{
		// Negative ids mean the top screen and always show the navigation; e.g. id 4 stored with
		// false hides fl_navi, while an unstored id shows it.
		final boolean show = backStackId < 0 || activity.backStackFlags.get(backStackId, true);
		activity.naviLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public final void setActionBarTitle(final String title)
	{
		// Sets only the title; the next applyHeader call replaces it.
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
	}

	public final void setHeaderButton(final Fragment fragment, final String text, final OnActionListener listener)
	{
		// Hides back and puts a text action button in its place with background 0.
		backButton.setVisibility(View.GONE);
		setButton(actionButton, text, 0, new BaseActionClickListener(this, listener));
	}

	public final void setHeaderButton(final Fragment fragment, final String text, final OnDismissListener listener)
	{
		// Same slot as the action overload, but a tap goes through BaseDialogClickListener.
		backButton.setVisibility(View.GONE);
		setButton(actionButton, text, 0, new BaseDialogClickListener(this, listener));
	}

	public final void setOnDismissListener(final OnDismissListener listener)
	{
		// Right-hand button, labelled with the header_done string.
		setButton(dialogButton, getString(R.string.header_done), 0, new BaseDialogClickListener(this, listener));
	}

	public final void clearOnDismissListener()
	{
		// A null listener hides the button; text and background are reset too.
		setButton(dialogButton, null, 0, null);
	}

	/**
	 * Shows the now-playing button while the player service runs; null asks the service itself.
	 */
	public final void setNowPlaying(final Boolean playing)
	{
		// A non-null value is unboxed and used directly; e.g. false hides the button without
		// asking AppUtils.
		final boolean shown = playing != null ? playing : AppUtils.isServiceRunning(this, MusicPlayerService.class);
		nowPlayingButton.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	public final void updateNowPlayingFlag(final Boolean playing)
	{
		setNowPlaying(playing);
	}

	public final void refreshNowPlaying()
	{
		setNowPlaying(null);
	}

	public final void handleUnexpectedError()
	{
		// The OK button has a null listener, so it only dismisses the dialog.
		new AlertDialog.Builder(this)
			  .setMessage(getString(R.string.e_999_unknown_error))
			  .setPositiveButton(R.string.ok, null)
			  .create()
			  .show();
	}

	public final void showErrorDialog()
	{
		handleUnexpectedError();
	}

	/**
	 * Opens the player on the given list, starting at index.
	 */
	public final void playMusic(final ArrayList<MusicItem> list, final int index, final boolean shuffle, final boolean special)
	{
		final Intent intent = new Intent(this, MusicPlayerActivity.class);
		// The list goes through the Serializable overload of putExtra, so its items must be
		// serializable for the intent to be delivered.
		intent.putExtra("intent_music_list", list);
		intent.putExtra("intent_music_index", index);
		intent.putExtra("intent_is_shuffle", shuffle);
		intent.putExtra("intent_is_special", special);
		// Set to true on every call.
		intent.putExtra("intent_music_is_start_top", true);
		startActivity(intent);
	}

	public final void playMusicList(final ArrayList<MusicItem> list, final int index, final boolean shuffle, final boolean special)
	{
		playMusic(list, index, shuffle, special);
	}

	/**
	 * Back to the section's top screen.
	 */
	public final void goHome()
	{
		// Asynchronous pop that neither clears headerItems, backStackFlags and backStackIds nor
		// reapplies the header itself.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
}
