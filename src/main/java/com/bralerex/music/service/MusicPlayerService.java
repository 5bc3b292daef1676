/*
 * Plays a playlist of music items as a started service, driven by event-bus commands and by
 * notification and media-button intents, and reports progress back on the bus as events with
 * source 2. Each track is loaded through loadCurrentTrack. A segmented track has a first part, a
 * repeatable second part and a last part, held in segmentPaths. These are chained gaplessly by
 * queueing the next file on the idle one of two MediaPlayers and linking it with
 * setNextMediaPlayer. Playlist position, loop counters, endless and repeat flags, and the current
 * segment are shared fields that every handler reads and rewrites. A START event must come first,
 * since the other commands use the playlist and players it sets up.
 */
package com.bralerex.music.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.squareup.otto.Subscribe;
import com.bralerex.music.event.BooleanHolder;
import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.UnexpectedErrorEvent;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.util.AesCipher;
import com.bralerex.music.util.PreferenceStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

import jp.pokemon.music.R;

public class MusicPlayerService extends Service
{
	/**
	 * Notification id shared by startForeground in updateNotification and the cancel in onDestroy.
	 */
	private static final int NOTY_ID = 100;
	/**
	 * Actions carried by the notification button intents; onStartCommand matches them ignoring
	 * case.
	 */
	private static final String ACTION_PLAY = "action_play";
	private static final String ACTION_PAUSE = "action_pause";
	private static final String ACTION_PREVIOUS = "action_previous";
	private static final String ACTION_NEXT = "action_next";
	/**
	 * seekBy multiplies the press duration by this value, so a 400 ms press moves the position by
	 * 2000 ms.
	 */
	private static final int INTERVAL_OFFSET_MS = 5;
	/**
	 * Serves both as the minimum time left for an immediate endless toggle and as the delay for a
	 * deferred one.
	 */
	private static final int ENDLESS_TOGGLE_MARGIN_MS = 1000;
	/**
	 * Segment modes are 1-based segment numbers: seekBy sets segmentMode to the segment index plus
	 * one, and START resets it to 0, meaning no segment is known.
	 */
	private static final int SEGMENT_MODE_ONE_SEGMENT = 1;
	private static final int SEGMENT_MODE_TWO_SEGMENT = 2;
	private static final int SEGMENT_MODE_THREE_SEGMENT = 3;
	/**
	 * Indexes into segmentPaths.
	 */
	private static final int SEGMENT_FIRST = 0;
	private static final int SEGMENT_SECOND = 1;
	private static final int SEGMENT_THIRD = 2;

	/**
	 * Current play order. originalPlaylist keeps the unshuffled order so that turning shuffle off
	 * can restore it.
	 */
	ArrayList<MusicItem> playlist;
	private ArrayList<MusicItem> originalPlaylist;
	boolean hasSegments;
	/**
	 * The two owned players. mediaPlayer refers to the one playing and nextMediaPlayer to the one
	 * queued. switchPlayers picks whichever has not advanced as the next one.
	 */
	MediaPlayer firstPlayer = null;
	MediaPlayer secondPlayer = null;
	MediaPlayer mediaPlayer;
	MediaPlayer nextMediaPlayer;
	AudioManager audioManager;
	private ComponentName mediaButtonReceiver;
	boolean isShuffled;
	private boolean repeatAll;
	private boolean repeatOne;
	boolean isFade;
	boolean isLocked;

	RemoteControlClient remoteControlClient;
	AudioManager.OnAudioFocusChangeListener audioFocusListener;
	Timer positionTimer;
	Handler handler = new Handler();
	private MediaSession mediaSession;
	private MediaController mediaController;
	boolean isReleased;
	BusEvent positionEvent = new BusEvent(2, PlaybackAction.ACTION_POSITION_CHANGE);
	boolean isEndless;
	/**
	 * Repeats of the second segment still due. The LOOP_COUNT handler keeps it at 0 or above.
	 */
	int loopsRemaining;
	int playlistIndex;
	/**
	 * Loop number reported to listeners, starting at 1; skipTrack resets it when repeat-all wraps.
	 */
	int currentLoop = 1;
	private NotificationManager notificationManager;
	int playbackState = PlayerState.IDLE;
	int pendingSeekMs;
	boolean isFirstSegment;
	boolean isEnding;
	boolean isChangingTrack;
	/**
	 * Position across all segments of the track, in milliseconds; cancelTimer resets it to 0.
	 */
	int lastPositionMs;
	boolean hasAudioFocus;
	/**
	 * Set when an endless toggle is deferred; while set, the ENDLESS command does not toggle
	 * immediately.
	 */
	boolean isDelayedSwitch;
	int segmentIndex;
	boolean isSkipping;
	int segmentMode;
	String[] segmentPaths;
	/**
	 * True when a user skip happened while paused; play clears it.
	 */
	boolean pendingResume;
	boolean isSpecial;
	/**
	 * Total length of the track across all segments; seekBy skips to the next track past this
	 * point.
	 */
	int durationMs;
	/**
	 * Lengths of the first and second files, used as offsets to turn a segment position into a
	 * track position.
	 */
	int firstFileDuration;
	int secondFileDuration;
	int volumeBeforeDuck;
	boolean isDucked;

	final static String mediaSessionTag = MusicPlayerService.class.getSimpleName();
	/**
	 * One listener instance is set on both players, so completion is handled the same way
	 * whichever player finishes.
	 */
	MediaPlayer.OnCompletionListener completionListener = new TrackCompletionListener(this);

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not supported; control arrives through bus events and start intents.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Registration lets the @Subscribe methods receive bus events. onDestroy unregisters it.
		BusProvider.getBus().register(this);
		// The media session exists only on Lollipop and later. Elsewhere mediaController stays
		// null, so onStartCommand ignores intent actions there.
		if (isLollipopOrLater())
		{
			mediaSession = new MediaSession(this, mediaSessionTag);
			mediaController = new MediaController(this, mediaSession.getSessionToken());
			mediaSession.setCallback(new MediaSessionStopCallback(this));
		}
		// Also requests audio focus, which sets hasAudioFocus when granted.
		registerMediaControls();

		// Announces the connection with the current state, which is IDLE on a fresh service.
		final BusEvent playerStateEvent = new BusEvent(2, PlaybackAction.ACTION_CONNECTED);
		playerStateEvent.playbackState = playbackState;
		BusProvider.getBus().post(playerStateEvent);

		// Signals that the service is alive; onDestroy posts false.
		BooleanHolder playerState = new BooleanHolder(true);
		BusProvider.getBus().post(playerState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// remoteControlClient is nulled at the end of teardown, so a second call, such as the
		// system's after subscribeUnexpectedErrorEvent, returns here without repeating the
		// teardown.
		if (remoteControlClient == null)
		{
			return;
		}
		BusProvider.getBus().unregister(this);
		playbackState = PlayerState.STOPPED;
		// The timer stops before the players are released so that no progress task reads a
		// released player.
		cancelTimer();
		deleteDecryptedFiles();
		releasePlayers();

		remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
		audioManager.abandonAudioFocus(audioFocusListener);
		audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
		mediaButtonReceiver = null;
		audioManager.unregisterRemoteControlClient(remoteControlClient);
		remoteControlClient = null;

		// The notification manager is only created in updateNotification, so it can be null if no
		// notification was shown.
		if (isLollipopOrLater() && (notificationManager != null))
		{
			notificationManager.cancel(NOTY_ID);
		}
		if (isLollipopOrLater())
		{
			mediaSession.release();
		}

		BooleanHolder playerState = new BooleanHolder(false);
		BusProvider.getBus().post(playerState);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// mediaController is non-null only on Lollipop and later, so notification actions are
		// handled only there.
		if ((mediaController != null) && (intent != null) && (intent.getAction() != null))
		{
			final String action = intent.getAction();
			if (action.equalsIgnoreCase(ACTION_PLAY))
			{
				play();
			}
			else if (action.equalsIgnoreCase(ACTION_PAUSE))
			{
				pause();
			}
			else if (action.equalsIgnoreCase(ACTION_PREVIOUS))
			{
				skipPrevious();
			}
			else if (action.equalsIgnoreCase(ACTION_NEXT))
			{
				skipTrack(true, false);
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		super.onTaskRemoved(rootIntent);
		// Removing the app's task stops the service and its playback.
		stopSelf();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public boolean onUnbind(Intent intent)
	{
		mediaSession.release();
		return super.onUnbind(intent);
	}

	@Subscribe
	public void subscribePlayerControl(BusEvent event)
	{
		// The service posts its own events with source 2 and subscribes to the same type; this
		// filter keeps it from reacting to its own posts.
		if ((event.source == 0) || (1 == event.source))
		{
			switch (event.action)
			{
				case PlaybackAction.START:
					// START resets every playback field before the new playlist takes over, so no
					// flag from the previous session leaks in.
					releasePlayers();
					mediaPlayer = null;
					nextMediaPlayer = null;
					playbackState = PlayerState.INITIALIZING;
					isEndless = false;
					isShuffled = false;
					repeatOne = false;
					repeatAll = false;
					isFade = false;
					playlist = null;
					originalPlaylist = null;
					playlistIndex = 0;
					hasSegments = false;
					currentLoop = 1;
					loopsRemaining = 0;
					segmentIndex = 0;
					isFirstSegment = false;
					isEnding = false;
					segmentMode = 0;
					isLocked = false;

					// Decrypted copies are written under this directory by decryptToCache.
					File decDir = new File(getFilesDir()+"/dec/");
					if (!decDir.exists() || !decDir.isDirectory())
					{
						decDir.mkdirs();
					}

					playlistIndex = event.playlistIndex;
					// playlist holds the event's own list, so shuffling reorders that list in
					// place. The copy below is taken first to keep the original order.
					playlist = event.playlist;
					originalPlaylist = new ArrayList<>(playlist);
					if (event.isShuffled)
					{
						toggleShuffle();
					}
					isSpecial = event.isSpecial;

					// The load runs asynchronously, so the state reads LOADING until the prepared
					// callback moves it on.
					loadCurrentTrack();
					playbackState = PlayerState.LOADING;
					break;
				case PlaybackAction.PLAY:
					play();
					break;
				case PlaybackAction.PAUSE:
					pause();
					break;
				case PlaybackAction.NEXT:
					skipTrack(true, false);
					break;
				case PlaybackAction.PREVIOUS:
					skipPrevious();
					break;
				case PlaybackAction.REWIND:
					// Rewind negates the press duration; seekBy then scales it, so a 300 ms press
					// moves back 1500 ms.
					int rewindInterval = (int) event.pressDuration * -1;
					seekBy(rewindInterval);
					break;
				case PlaybackAction.FAST_FORWARD:
					int fastForwardInterval = (int) event.pressDuration;
					seekBy(fastForwardInterval);
					break;
				case PlaybackAction.REPEAT_ONE:
					// Repeat-one and repeat-all exclude each other: turning either on clears the
					// other.
					if (repeatOne)
					{
						repeatOne = false;
					}
					else
					{
						repeatOne = true;
						repeatAll = false;
					}
					break;
				case PlaybackAction.REPEAT_ALL:
					if (repeatAll)
					{
						repeatAll = false;
					}
					else
					{
						repeatOne = false;
						repeatAll = true;
					}
					break;
				case PlaybackAction.ENDLESS:
					// The endless toggle is ignored in the third segment or while locked.
					// mediaPlayer must be non-null here.
					if ((SEGMENT_MODE_THREE_SEGMENT == segmentMode) || isLocked)
					{
						break;
					}
					else if (ENDLESS_TOGGLE_MARGIN_MS < mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition())
					{
						if (!isDelayedSwitch)
						{
							if (isEndless)
							{
								isEndless = false;
							}
							else
							{
								isEndless = true;
							}

							// Requeues the next segment to match the new endless state.
							checkEndOfTrack();
						}
					}
					else
					{
						// Too close to the end of the segment: toggle later
						if (isEndless)
						{
							final Handler handler = new Handler();
							// The runnable fires after the margin, once the current segment has
							// had time to finish.
							handler.postDelayed(new EndlessToggleRunnable(this), ENDLESS_TOGGLE_MARGIN_MS);
							isDelayedSwitch = true;
						}
					}
					break;
				case PlaybackAction.SHUFFLE:
					toggleShuffle();
					break;
				case PlaybackAction.FADE:
					if (isFade)
					{
						isFade = false;
					}
					else
					{
						isFade = true;
					}
					break;
				case PlaybackAction.LOOP_COUNT:
					// Loop-count changes are ignored during a track change or once the last
					// segment plays.
					if (isChangingTrack || (SEGMENT_MODE_THREE_SEGMENT == segmentMode))
					{
						break;
					}

					// The event carries a new repeat count for the current item. Its difference
					// from the stored count shifts loopsRemaining. For example, stored 3 and new
					// 5 gives +2.
					final int newLoopCount = event.loopCount;
					final int loopCountDiff = newLoopCount - playlist.get(playlistIndex).loopCount;
					playlist.get(playlistIndex).loopCount = newLoopCount;

					if (hasSegments)
					{
						// Example: loopsRemaining 1 and diff -2 gives -1, so the last segment is
						// queued and the count is set to 0.
						int newLoopsRemaining = loopsRemaining + loopCountDiff;
						// Reaching zero or less clamps the count to 0 and queues the last
						// segment. Rising from exactly 0 queues the second segment again.
						if (newLoopsRemaining <= 0)
						{
							moveToLastSegment();
							newLoopsRemaining = 0;
						}
						else if ((loopsRemaining == 0) && (newLoopsRemaining > 0))
						{
							advanceSegment();
						}
						loopsRemaining = newLoopsRemaining;
					}
					break;
				case PlaybackAction.RESTORE_STATE:
					// Sends a full snapshot so that a reconnecting screen can rebuild its state.
					final BusEvent sessionEvent = new BusEvent(2, PlaybackAction.ACTION_CONNECTED);
					sessionEvent.playlistIndex = playlistIndex;
					sessionEvent.playbackState = playbackState;
					sessionEvent.playlistIndex = playlistIndex;
					sessionEvent.positionMs = lastPositionMs;
					// While the first segment plays, the loop number is reported as 0.
					sessionEvent.loopCount = (isFirstSegment) ? 0 : currentLoop;
					sessionEvent.isEndless = isEndless;
					sessionEvent.isRepeatOne = repeatOne;
					sessionEvent.isRepeatAll = repeatAll;
					sessionEvent.isFade = isFade;
					sessionEvent.isShuffled = isShuffled;
					sessionEvent.isSpecial = isSpecial;
					// While INITIALIZING the playlist field may still be null, so it is left out.
					if (PlayerState.INITIALIZING != playbackState)
					{
						sessionEvent.playlist = playlist;
					}

					BusProvider.getBus().post(sessionEvent);
					break;
				case PlaybackAction.PLAY_PAUSE:
					// On Lollipop and later, play and pause update only the notification, so the
					// remote control client state is set here as well.
					if (null != mediaPlayer)
					{
						if (mediaPlayer.isPlaying())
						{
							pause();
							remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
						}
						else
						{
							play();
							remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
						}
					}
					break;
				case PlaybackAction.STOP:
					stopSelf();
					break;
			}

			// Every handled event ends with ACTION_COMPLETE, whatever its action.
			final BusEvent completedEvent = new BusEvent(2, PlaybackAction.ACTION_COMPLETE);
			BusProvider.getBus().post(completedEvent);
		}
	}

	@Subscribe
	public void subscribeUnexpectedErrorEvent(UnexpectedErrorEvent event)
	{
		// The process may end right after this event, so the service is torn down now; stopSelf
		// then lets the system destroy it, and that onDestroy finds nothing left to tear down.
		onDestroy();
		stopSelf();
	}

	/**
	 * Puts the reported position at the boundary after the first file as the second segment starts
	 * again.
	 */
	final void onLoopRestart()
	{
		// Reports the position as the end of the first file and the next loop number.
		lastPositionMs = firstFileDuration;
		BusEvent event = new BusEvent(2, PlaybackAction.ACTION_LOOP_RESTART);
		event.loopCount = currentLoop + 1;
		event.positionMs = lastPositionMs;
		BusProvider.getBus().post(event);
	}

	// Converts "mm:ss" or "hh:mm:ss" to milliseconds
	static int parseTimeToMs(String time)
	{
		// Example: "01:02:03" gives 3600000 + 120000 + 3000 = 3723000 ms, and "2:05" gives 120000
		// + 5000 = 125000 ms. Any part count other than three treats the first part as minutes.
		// Parts that are not digits throw NumberFormatException.
		final String[] parts = time.split(":");
		final int leadingMs = (3 == parts.length)
				? Integer.parseInt(parts[0]) * 60 * 60 * 1000 + Integer.parseInt(parts[1]) * 60 * 1000
				: Integer.parseInt(parts[0]) * 60 * 1000;
		return leadingMs + Integer.parseInt(parts[parts.length - 1]) * 1000;
	}

	/**
	 * Example without segments: position 10000 and interval 400 give target 12000. A target past
	 * durationMs skips as a seek past the end, which advances even under repeat-one. A target of 0
	 * or less seeks to the start.
	 */
	private void seekBy(int interval)
	{
		int currentPositionMs;
		if (!hasSegments)
		{
			currentPositionMs = mediaPlayer.getCurrentPosition();
			final int targetPositionMs = currentPositionMs + interval * INTERVAL_OFFSET_MS;

			if (targetPositionMs > 0)
			{
				if (durationMs < targetPositionMs)
				{
					skipTrack(false, true);
				}
				else
				{
					seekTo(targetPositionMs, targetPositionMs);
				}
			}
			else
			{
				seekTo(0, 0);
			}
		}
		else
		{
			// Position across all segments of the track
			switch (segmentMode)
			{
				case SEGMENT_MODE_ONE_SEGMENT:
					currentPositionMs = mediaPlayer.getCurrentPosition();
					break;
				case SEGMENT_MODE_TWO_SEGMENT:
					currentPositionMs = mediaPlayer.getCurrentPosition() + firstFileDuration;
					break;
				case SEGMENT_MODE_THREE_SEGMENT:
					currentPositionMs = mediaPlayer.getCurrentPosition() + firstFileDuration + secondFileDuration;
					break;
				default:
					currentPositionMs = 0;
					break;
			}
			final int targetPositionMs = currentPositionMs + interval * INTERVAL_OFFSET_MS;

			if (targetPositionMs > 0)
			{
				if (durationMs < targetPositionMs)
				{
					skipTrack(false, true);
				}
				else
				{
					// A target that stays inside the playing segment only needs a seek on the
					// current player.
					boolean canSeekWithinSegment;
					switch (segmentMode)
					{
						case SEGMENT_MODE_ONE_SEGMENT:
							canSeekWithinSegment = (targetPositionMs < mediaPlayer.getDuration());
							break;
						case SEGMENT_MODE_TWO_SEGMENT:
							canSeekWithinSegment = (targetPositionMs >= firstFileDuration) && (targetPositionMs < firstFileDuration + secondFileDuration);
							break;
						case SEGMENT_MODE_THREE_SEGMENT:
							canSeekWithinSegment = (targetPositionMs >= firstFileDuration + secondFileDuration);
							break;
						default:
							canSeekWithinSegment = false;
					}

					if (canSeekWithinSegment)
					{
						// Inside the same segment the player position moves by the same amount as
						// the track position.
						final int newPositionMs = mediaPlayer.getCurrentPosition() + interval * INTERVAL_OFFSET_MS;
						seekTo(newPositionMs, targetPositionMs);
					}
					else
					{
						// Example: a target of 26000 with files of 5000 and 20000 lands in the
						// third segment at 1000.
						int targetSegmentPosition;
						int targetSegmentIndex;
						if (targetPositionMs < firstFileDuration)
						{
							targetSegmentPosition = targetPositionMs;
							targetSegmentIndex = SEGMENT_FIRST;
						}
						else if (targetPositionMs < firstFileDuration + secondFileDuration)
						{
							targetSegmentPosition = targetPositionMs - firstFileDuration;
							targetSegmentIndex = SEGMENT_SECOND;
						}
						else
						{
							targetSegmentPosition = targetPositionMs - (firstFileDuration + secondFileDuration);
							targetSegmentIndex = SEGMENT_THIRD;
						}

						if (null != mediaPlayer)
						{
							// The playing player is reset and loaded with the target segment's
							// file. prepare is synchronous, so the seek that follows applies to
							// the new source.
							mediaPlayer.reset();
						}

						prepareSource(mediaPlayer, segmentPaths[targetSegmentIndex]);
						mediaPlayer.setOnCompletionListener(completionListener);
						mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
						try
						{
							mediaPlayer.prepare();
							mediaPlayer.seekTo(targetSegmentPosition);
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}

						// Keeps segmentMode equal to the new segment number for later seeks.
						segmentMode = targetSegmentIndex + 1;
						switch (targetSegmentIndex)
						{
							// Falls through into the second-segment case. The index is moved to
							// SECOND so that the queued file is the second segment, or the third
							// when ending.
							case SEGMENT_FIRST:
								isFirstSegment = true;
								targetSegmentIndex = SEGMENT_SECOND;
							case SEGMENT_SECOND:
								// The third segment is queued only when not endless and
								// loopsRemaining is zero or less. Otherwise the second segment is
								// queued again.
								if (isEndless)
								{
									queueNextSegment(segmentPaths[targetSegmentIndex]);
									isEnding = false;
								}
								else if (loopsRemaining <= 0)
								{
									// The index plus one is the third segment here.
									queueNextSegment(segmentPaths[targetSegmentIndex + 1]);
									segmentIndex = SEGMENT_THIRD;
									isEnding = true;
								}
								else
								{
									queueNextSegment(segmentPaths[targetSegmentIndex]);
									segmentIndex = SEGMENT_SECOND;
									isEnding = false;
								}
								BusProvider.getBus().post(new BusEvent(2, PlaybackAction.ACTION_SEGMENT_START));
								break;
							// The last segment has nothing after it, so nothing is queued.
							case SEGMENT_THIRD:
								segmentIndex = SEGMENT_THIRD;
								isEnding = false;
								BusProvider.getBus().post(new BusEvent(2, PlaybackAction.ACTION_SEGMENT_END));
								break;
						}

						lastPositionMs = targetPositionMs;
					}
				}
			}
			else
			{
				// With segments, seeking to 0 or before reloads the track from its first segment.
				loadCurrentTrack();
				BusProvider.getBus().post(new BusEvent(2, PlaybackAction.ACTION_SEGMENT_START));
			}
		}
	}

	/**
	 * position is within the current player's file; positionMs is the position across the whole
	 * track. Playback always resumes after the seek.
	 */
	private void seekTo(int position, int positionMs)
	{
		mediaPlayer.seekTo(position);
		lastPositionMs = positionMs;

		BusEvent event = new BusEvent(2, PlaybackAction.ACTION_POSITION_CHANGE);
		event.positionMs = lastPositionMs;
		BusProvider.getBus().post(event);
		play();
	}

	/**
	 * Errors are printed, not thrown, so the caller goes on with a player that may have no source.
	 */
	final void prepareSource(MediaPlayer mp, String fileName)
	{
		try
		{
			if (isSpecial)
			{
				mp.setDataSource(fileName);
			}
			else
			{
				mp.setDataSource(fileName);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * User skips are ignored during a track change, and any skip is ignored while one is in
	 * progress. onFirstPlayerPrepared or finishSkip clears isSkipping.
	 */
	final void skipTrack(boolean isUserInitiated, boolean isSeekPastEnd)
	{
		if (!(isUserInitiated && isChangingTrack) && !isSkipping)
		{
			isSkipping = true;
			if (isUserInitiated)
			{
				// Remembers that playback was paused, so the next track can stay paused.
				pendingResume = !mediaPlayer.isPlaying();
			}
			if (hasSegments)
			{
				// Unlinks the queued segment so that completion does not roll into it during the
				// track change.
				mediaPlayer.setNextMediaPlayer(null);
			}

			// Repeat-one reloads the same track only on automatic completion. User skips, and
			// seeks past the end (isSeekPastEnd true), still advance.
			if (repeatOne && !isUserInitiated && repeatOne && !isSeekPastEnd)
			{
				loadCurrentTrack();
				BusEvent event = new BusEvent(2, PlaybackAction.ACTION_SKIP);
				event.playlistIndex = playlistIndex;
				BusProvider.getBus().post(event);
			}
			else if (playlistIndex != playlist.size() - 1)
			{
				playlistIndex++;
				loadCurrentTrack();
				BusEvent event = new BusEvent(2, PlaybackAction.ACTION_SKIP);
				event.playlistIndex = playlistIndex;
				BusProvider.getBus().post(event);
			}
			else if (repeatAll)
			{
				playlistIndex = 0;
				currentLoop = 1;
				loadCurrentTrack();
				BusProvider.getBus().post(new BusEvent(2, PlaybackAction.ACTION_PLAYLIST_END));
			}
			else
			{
				BusProvider.getBus().post(new BusEvent(2, PlaybackAction.ACTION_PLAYLIST_STOP));
				stopSelf();
			}
		}
	}

	/**
	 * Does nothing without a player or when already playing. If focus was not held, it is
	 * requested again and the metadata refreshed.
	 */
	final void play()
	{
		if ((null != mediaPlayer) && !mediaPlayer.isPlaying())
		{
			mediaPlayer.start();
			playbackState = PlayerState.PLAYING;
			BusEvent event = new BusEvent(2, PlaybackAction.ACTION_PLAY);
			BusProvider.getBus().post(event);

			if (isLollipopOrLater())
			{
				updateNotification();
			}
			else
			{
				remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
			}
			pendingResume = false;

			if (!hasAudioFocus)
			{
				registerMediaControls();
				updateMetadata();
			}
		}
	}

	/**
	 * Resets the idle player, loads the file and prepares it synchronously before the completion
	 * listener is attached.
	 */
	final void queueNextSegment(String filePath)
	{
		nextMediaPlayer.reset();
		prepareSource(nextMediaPlayer, filePath);
		nextMediaPlayer.setOnPreparedListener(new NextPlayerLinkListener(this));
		try
		{
			nextMediaPlayer.prepare();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		nextMediaPlayer.setOnCompletionListener(completionListener);
	}

	/**
	 * Reads the whole file into memory in 1024-byte chunks and decrypts it with a key and IV
	 * derived from the stored user id. The result goes to the dec directory under the same file
	 * name. A read failure returns null; a later failure is printed and the path is still
	 * returned.
	 */
	final String decryptToCache(String filePath)
	{
		final String[] splitSource = filePath.split("/");
		final String fileName = splitSource[splitSource.length - 1];
		final String decryptedFilePath = getFilesDir() + "/dec/" + fileName;

		try
		{
			BufferedInputStream inputStream = null;
			int responseByte;
			byte[] data;
			try
			{
				inputStream = new BufferedInputStream(new FileInputStream(new File(filePath)));

				ByteArrayOutputStream buffer = new ByteArrayOutputStream();

				final byte[] bytes = new byte[1024];
				while (-1 != (responseByte = inputStream.read(bytes)))
				{
					buffer.write(bytes, 0, responseByte);
				}

				data = buffer.toByteArray();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return null;
			}
			finally
			{
				if (inputStream != null)
				{
					try
					{
						inputStream.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}

			final String[] keySet = AesCipher.deriveKeyAndIv(PreferenceStore.getString(this, "pref_user_id", "abncefg123"));
			final File stagedCacheFile = new File(decryptedFilePath);
			// FileOutputStream truncates an existing file, so a leftover copy with the same name
			// is overwritten.
			stagedCacheFile.createNewFile();
			try (BufferedOutputStream writeOutputToFile = new BufferedOutputStream(new FileOutputStream(stagedCacheFile)))
			{
				writeOutputToFile.write(AesCipher.decryptAes(data, keySet[0], keySet[1]));
				writeOutputToFile.flush();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return decryptedFilePath;
	}

	/**
	 * Does nothing unless a player exists and is playing.
	 */
	final void pause()
	{
		if ((null != mediaPlayer) && mediaPlayer.isPlaying())
		{
			mediaPlayer.pause();
			playbackState = PlayerState.PAUSED;
			BusEvent event = new BusEvent(2, PlaybackAction.ACTION_PAUSE);
			BusProvider.getBus().post(event);

			if (isLollipopOrLater())
			{
				updateNotification();
			}
			else
			{
				remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
			}
		}
	}

	/* media control actions */

	private PendingIntent createActionIntent(String action)
	{
		final Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
		intent.setAction(action);
		return PendingIntent.getService(getApplicationContext(), 1, intent, 0);
	}

	/**
	 * At index 0 the first track is reloaded. Unlike skipTrack, any track change in progress
	 * blocks it.
	 */
	private void skipPrevious()
	{
		if (!isChangingTrack && !isSkipping)
		{
			isSkipping = true;
			pendingResume = !mediaPlayer.isPlaying();
			mediaPlayer.setNextMediaPlayer(null);
			if (playlistIndex != 0)
			{
				playlistIndex--;
			}
			loadCurrentTrack();
			BusEvent event = new BusEvent(2, PlaybackAction.ACTION_SKIP_PREV);
			BusProvider.getBus().post(event);
		}
	}

	/**
	 * Example: loopCount 3 and currentLoop 2 outside the first segment give loopsPlayed 3; 3 <= 3,
	 * so the last segment is queued.
	 */
	final void checkEndOfTrack()
	{
		if (!isEndless)
		{
			final int loopsPlayed = (isFirstSegment) ? currentLoop : currentLoop + 1;
			if (playlist.get(playlistIndex).loopCount <= loopsPlayed)
			{
				moveToLastSegment();
			}
		}
		else
		{
			// While endless, the second segment is requeued only when no loops remain.
			if (0 == loopsRemaining)
			{
				advanceSegment();
			}
		}

		// Posted whether or not anything was requeued.
		BusProvider.getBus().post(new BusEvent(2, PlaybackAction.ACTION_ENDLESS));
	}

	private void toggleShuffle()
	{
		// Restores the original order and finds the current item by id, taking the first match. If
		// none matches, playlistIndex stays unchanged.
		if (isShuffled)
		{
			isShuffled = false;
			final long selectedId = playlist.get(playlistIndex).id;
			playlist = new ArrayList<>(originalPlaylist);

			for (int i = 0; i < playlist.size(); i++)
			{
				if (selectedId == playlist.get(i).id)
				{
					playlistIndex = i;
					break;
				}
			}
		}
		else
		{
			// Keep the current track first and shuffle the rest
			isShuffled = true;
			// Removing the current item before shuffling keeps it out of the shuffle, so it goes
			// back at index 0.
			MusicItem selectedItem = playlist.get(playlistIndex);
			playlist.remove(playlistIndex);
			Collections.shuffle(playlist);
			playlist.add(0, selectedItem);
			playlistIndex = 0;
		}

		// Listeners get the new order and index.
		BusEvent event = new BusEvent(2, PlaybackAction.ACTION_SHUFFLE);
		event.playlist = playlist;
		event.playlistIndex = playlistIndex;
		BusProvider.getBus().post(event);
	}

	/**
	 * Requeues the second segment as the next file and clears the ending flag.
	 */
	private void advanceSegment()
	{
		isEnding = false;
		mediaPlayer.setNextMediaPlayer(null);
		segmentIndex = SEGMENT_SECOND;
		switchPlayers();
	}

	/**
	 * Queues the last segment as the next file and marks the track as ending.
	 */
	private void moveToLastSegment()
	{
		isEnding = true;
		mediaPlayer.setNextMediaPlayer(null);
		segmentIndex = SEGMENT_THIRD;
		switchPlayers();
	}

	/**
	 * The player still at position 0 is the idle one. If neither has advanced, nextMediaPlayer
	 * keeps its value; if both have, firstPlayer is tested first and secondPlayer is chosen.
	 */
	private void switchPlayers()
	{
		if (firstPlayer.getCurrentPosition() > 0)
		{
			nextMediaPlayer = secondPlayer;
		}
		else if (secondPlayer.getCurrentPosition() > 0)
		{
			nextMediaPlayer = firstPlayer;
		}
		queueNextSegment(segmentPaths[segmentIndex]);
	}

	/**
	 * The loaded track's first player is ready: the track change is over and the position updates
	 * start again.
	 */
	final void onFirstPlayerPrepared()
	{
		isChangingTrack = false;
		isSkipping = false;
		startPositionTimer();
	}

	final void finishSkip()
	{
		isSkipping = false;
	}

	final void resetSegmentState()
	{
		segmentIndex = SEGMENT_FIRST;
	}

	/**
	 * Refreshes the notification or metadata, stops the timer, which also resets lastPositionMs,
	 * and pauses the current player before PlaylistLoadTask runs. isChangingTrack stays set until
	 * onFirstPlayerPrepared.
	 */
	final void loadCurrentTrack()
	{
		MusicItem currentTrack = playlist.get(playlistIndex);

		if (isLollipopOrLater())
		{
			updateNotification();
		}
		else
		{
			updateMetadata();
		}

		cancelTimer();
		isChangingTrack = true;

		if ((null != mediaPlayer) && (PlayerState.PLAYING == playbackState))
		{
			mediaPlayer.pause();
		}

		PlaylistLoadTask playlistTask = new PlaylistLoadTask(this, currentTrack);
		playlistTask.execute();

		BusProvider.getBus().post(new BusEvent(2, PlaybackAction.ACTION_TRACK_CHANGE));
	}

	/**
	 * mediaPlayer and nextMediaPlayer are not cleared here. Callers that reuse the service clear
	 * them, as START does.
	 */
	final void releasePlayers()
	{
		if (null != firstPlayer)
		{
			firstPlayer.release();
			firstPlayer = null;
		}

		if (null != secondPlayer)
		{
			secondPlayer.release();
			secondPlayer = null;
		}
	}

	/**
	 * Called from onCreate and again from play when focus is not held. The remote control client
	 * is registered only if focus is granted.
	 */
	final void registerMediaControls()
	{
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

		mediaButtonReceiver = new ComponentName(getPackageName(), RemoteControlReceiver.class.getName());
		audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);

		Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		mediaButtonIntent.setComponent(mediaButtonReceiver);
		PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);

		remoteControlClient = new RemoteControlClient(mediaPendingIntent);
		// The client starts in the PLAYING state.
		remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
		remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
				| RemoteControlClient.FLAG_KEY_MEDIA_NEXT);

		audioFocusListener = new AudioFocusListener(this);
		int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result)
		{
			audioManager.registerRemoteControlClient(remoteControlClient);
			hasAudioFocus = true;
		}
	}

	/**
	 * The composer goes into the artist key, the title into the album key and the name into the
	 * title key. Artwork is added only when a cached bitmap exists, as an ARGB_4444 copy.
	 */
	final void updateMetadata()
	{
		MusicItem currentTrack = playlist.get(playlistIndex);

		RemoteControlClient.MetadataEditor metadataEditor = remoteControlClient.editMetadata(true);
		metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, currentTrack.composer);
		metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, currentTrack.title);
		metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, currentTrack.name);

		PokeApiClient imageLoader = PokeApiClient.getInstance(this);
		Bitmap bitmap = imageLoader.getCachedBitmap(currentTrack.thumbnail);

		if (bitmap != null)
		{
			metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bitmap.copy(Bitmap.Config.ARGB_4444, false));
		}
		metadataEditor.apply();
	}

	/**
	 * The partial wake lock keeps the CPU running during playback with the screen off.
	 */
	final MediaPlayer createMediaPlayer()
	{
		MediaPlayer player = new MediaPlayer();
		player.reset();
		player.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		return player;
	}

	/**
	 * Cancelling and purging drops any queued progress task, and nulling the field lets
	 * startPositionTimer create a fresh Timer.
	 */
	private void cancelTimer()
	{
		if (positionTimer != null)
		{
			positionTimer.cancel();
			positionTimer.purge();
			positionTimer = null;
		}

		lastPositionMs = 0;
	}

	/**
	 * Removes the decrypted copies that segmentPaths points to.
	 */
	final void deleteDecryptedFiles()
	{
		if (null != segmentPaths)
		{
			for (String filePath : segmentPaths)
			{
				File mediaFile = new File(filePath);
				if (mediaFile.exists())
				{
					mediaFile.delete();
				}
			}
		}
	}

	/**
	 * Rebuilds the notification from the current track and state. The play/pause button sends the
	 * opposite action to the current state. startForeground keeps the service in the foreground
	 * while it shows.
	 */
	final void updateNotification()
	{
		RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.notification_expanded);
		PokeApiClient imageLoader = PokeApiClient.getInstance(this);
		Bitmap bitmap = imageLoader.getCachedBitmap(playlist.get(playlistIndex).thumbnail);

		if (null != bitmap)
		{
			expandedView.setImageViewBitmap(R.id.noty_thumbnail, bitmap);
		}
		else
		{
			expandedView.setImageViewResource(R.id.noty_thumbnail, R.drawable.ic_launcher);
		}

		expandedView.setTextViewText(R.id.noty_music_name, playlist.get(playlistIndex).name);

		String trackName = playlist.get(playlistIndex).title;
		if (!TextUtils.isEmpty(trackName))
		{
			expandedView.setTextViewText(R.id.noty_title, trackName);
		}
		else
		{
			expandedView.setViewVisibility(R.id.noty_title, View.GONE);
		}

		expandedView.setOnClickPendingIntent(R.id.noty_prev, createActionIntent(ACTION_PREVIOUS));
		expandedView.setOnClickPendingIntent(R.id.noty_next, createActionIntent(ACTION_NEXT));

		if (PlayerState.PLAYING == playbackState)
		{
			expandedView.setOnClickPendingIntent(R.id.noty_play_pause, createActionIntent(ACTION_PAUSE));
			expandedView.setImageViewResource(R.id.noty_play_pause, android.R.drawable.ic_media_pause);
		}
		else
		{
			expandedView.setOnClickPendingIntent(R.id.noty_play_pause, createActionIntent(ACTION_PLAY));
			expandedView.setImageViewResource(R.id.noty_play_pause, android.R.drawable.ic_media_play);
		}

		final NotificationCompat.Builder notyBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(getString(R.string.app_name)).setAutoCancel(false)
				.setOngoing(true);

		final Notification notification = notyBuilder.build();
		notification.contentView = expandedView;

		if (null == notificationManager)
		{
			// The manager is kept for the cancel in onDestroy.
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}

		startForeground(NOTY_ID, notification);
	}

	/**
	 * Runs ProgressTimerTask on the timer thread at once and then every 200 ms.
	 */
	private void startPositionTimer()
	{
		positionTimer = new Timer();
		positionTimer.scheduleAtFixedRate(new ProgressTimerTask(this), 0L, 200L);
	}

	private static boolean isLollipopOrLater()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
}
