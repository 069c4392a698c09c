/*
 * Runs one media player inside an Android bound service and exposes its controls to other
 * components through an IMediaService binder. onCreate records the application context and the
 * subclass's player type. A client then hands over a Surface, which triggers the subclass's
 * onSurfaceReady. openVideo builds either the system player or an ijkplayer for the stored uri and
 * starts asynchronous preparation. Listeners attached to each player that openVideo creates keep
 * the shared currentState code up to date, forward events to optional outer listeners, and on
 * prepare apply any pending seek and start playback, while the MediaPlayerControl methods check
 * isInPlaybackState before touching the player.
 */
package com.ralredor.player.ijkwidget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.widget.MediaController;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import core.IMediaCallback;
import core.IMediaService;
import app.core.MemoryStats;

/**
 * IjkMediaPlayer、AndroidMediaPlayer
 *
 */

public abstract class MediaService extends Service implements MediaController.MediaPlayerControl
{
	/**
	 * Media source for openVideo; it and surface must both be set or openVideo returns without
	 * doing anything, and createPlayer also returns null when its string form is empty.
	 */
	public Uri 						uri;
	/**
	 * Request headers handed unchanged to setDataSource together with uri.
	 */
	public Map<String, String>			headers;
	/**
	 * Output surface set through the binder; openVideo attaches each new player to it.
	 */
	public Surface 					surface;

	// -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 playback completed
	public int 						currentState = 0;
	/**
	 * Null before the first openVideo and after releasePlayer or stopPlayback; most controls check
	 * it through isInPlaybackState.
	 */
	public IMediaPlayer 				mediaPlayer = null;

	/**
	 * Kept separately so a volume set before any player exists is applied by openVideo to the next
	 * one, with the same value for left and right.
	 */
	public float						volume = 1f;

	/**
	 * Last percentage from the buffering listener, reset to 0 when openVideo creates a player.
	 */
	public int 						bufferPercentage;
	public int 						seekWhenPrepared; // recording the seek position while preparing
	/**
	 * 0 selects the system player in createPlayer, 1 an ijkplayer with hardware AVC decoding, and
	 * any other value an ijkplayer with software AVC decoding.
	 */
	public int                       playerType;

	/**
	 * Application context from initialize, used for audio focus and setDataSource; null until
	 * onCreate runs.
	 */
	public Context 					appContext;

	public IMediaPlayer.OnPreparedListener     preparedListener;
	/**
	 * Marks the player prepared, notifies the outer listener, applies a seek requested during
	 * preparation, then starts playback.
	 */
	public IMediaPlayer.OnPreparedListener 	internalPreparedListener = new IMediaPlayer.OnPreparedListener()
	{
		@Override
		public void onPrepared(final IMediaPlayer mp)
		{
			// Must come before seekTo and start, which check isInPlaybackState; state 2 is the
			// first value that passes that check.
			MediaService.this.currentState = 2; // prepared

			// mSeekWhenPrepared may be changed after seekTo() call
			if (preparedListener != null)
				preparedListener.onPrepared(mediaPlayer);

			// With the state now 2, seekTo below seeks directly and resets seekWhenPrepared to 0.
			int seekToPosition = seekWhenPrepared;
			if (seekToPosition != 0)
				seekTo(seekToPosition);

			// Playback therefore begins on prepare without the client calling start.
			MediaService.this.start();
		}
	};

	public IMediaPlayer.OnCompletionListener   completionListener;
	/**
	 * Records completion as state 5, which still passes isInPlaybackState, so start and seekTo
	 * keep working afterwards.
	 */
	public final IMediaPlayer.OnCompletionListener internalCompletionListener = new IMediaPlayer.OnCompletionListener()
	{
		@Override
		public void onCompletion(final IMediaPlayer mp)
		{
			MediaService.this.currentState = 5; // playback completed
			if (completionListener != null)
				completionListener.onCompletion(mediaPlayer);
		}
	};

	public IMediaPlayer.OnInfoListener         infoListener;
	/**
	 * Forwards every info event to the outer listener first, then logs the known codes; other
	 * codes fall through the switch without output.
	 */
	public final IMediaPlayer.OnInfoListener internalInfoListener = new IMediaPlayer.OnInfoListener()
	{
		@Override
		public boolean onInfo(IMediaPlayer mp, int arg1, int arg2)
		{
			if (infoListener != null)
				infoListener.onInfo(mp, arg1, arg2);

			switch (arg1)
			{
				case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
					Log.d("SurfacePlay", "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
					break;
				case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
					Log.d("SurfacePlay", "MEDIA_INFO_VIDEO_RENDERING_START:");
					break;
				case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
					Log.d("SurfacePlay", "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + arg2);
					break;
				case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
					Log.d("SurfacePlay", "MEDIA_INFO_AUDIO_RENDERING_START:");
					break;
				case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
					Log.d("SurfacePlay", "MEDIA_INFO_BUFFERING_START:");
					break;
				case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
					Log.d("SurfacePlay", "MEDIA_INFO_BUFFERING_END:");
					break;
				case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
					Log.d("SurfacePlay", "MEDIA_INFO_NETWORK_BANDWIDTH: " + arg2);
					break;
				case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
					Log.d("SurfacePlay", "MEDIA_INFO_BAD_INTERLEAVING:");
					break;
				case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
					Log.d("SurfacePlay", "MEDIA_INFO_NOT_SEEKABLE:");
					break;
				case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
					Log.d("SurfacePlay", "MEDIA_INFO_METADATA_UPDATE:");
					break;
				case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
					Log.d("SurfacePlay", "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
					break;
				case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
					Log.d("SurfacePlay", "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
					break;
			}

			// Reports the event as handled whatever the outer listener returned.
			return true;
		}
	};

	public IMediaPlayer.OnErrorListener errorListener;
	/**
	 * Logs both error codes and moves to state -1 so isInPlaybackState fails, then forwards the
	 * error to the outer listener.
	 */
	public final IMediaPlayer.OnErrorListener internalErrorListener = new IMediaPlayer.OnErrorListener()
	{
		@Override
		public boolean onError(IMediaPlayer mp, int framework_err, int impl_err)
		{
			Log.d("SurfacePlay", "Error: " + framework_err + "," + impl_err);
			MediaService.this.currentState = -1; // error
			if (errorListener != null)
				errorListener.onError(mediaPlayer, framework_err, impl_err);

			// Returning true reports the error as handled, regardless of the outer listener's
			// answer.
			return true;
		}
	};

	/**
	 * Only stores the latest percentage, which getBufferPercentage reads.
	 */
	public final IMediaPlayer.OnBufferingUpdateListener internalBufferingListener = new IMediaPlayer.OnBufferingUpdateListener()
	{
		@Override
		public void onBufferingUpdate(IMediaPlayer mp, int percent)
		{
			bufferPercentage = percent;
		}
	};

	/**
	 * Holds client callbacks registered through the binder; RemoteCallbackList drops entries whose
	 * process dies.
	 */
	public final RemoteCallbackList<IMediaCallback> callbacks = new RemoteCallbackList<IMediaCallback>();

	/**
	 * Binder returned from onBind; each method delegates to the service, with stop mapped to
	 * stopPlayback and release to releasePlayer.
	 */
	public final Binder binder = new IMediaService.Stub()
	{
		@Override
		public void setSurface(Surface surface)
		{
			// Stored before onSurfaceReady so that the subclass can call openVideo from that hook
			// and find the surface set.
			MediaService.this.surface = surface;
			onSurfaceReady();
		}

		@Override
		public void reopenVideo()
		{
			MediaService.this.reopenVideo();
		}

		@Override
		public int getCurrentState()
		{
			return currentState;
		}

		@Override
		public void setVolume(float val)
		{
			MediaService.this.setVolume(val);
		}

		@Override
		public void start()
		{
			MediaService.this.start();
		}

		@Override
		public void pause()
		{
			MediaService.this.pause();
		}

		@Override
		public void stop()
		{
			MediaService.this.stopPlayback();
		}

		@Override
		public void release()
		{
			MediaService.this.releasePlayer();
		}

		@Override
		public void register(IMediaCallback callback)
		{
			callbacks.register(callback);
		}

		@Override
		public void unregister(IMediaCallback callback)
		{
			callbacks.unregister(callback);
		}
	};

	/**
	 * Read once in onCreate; see playerType for how the value picks the player.
	 */
	public abstract int getPlayerType();

	@Override
	public void onCreate()
	{
		// Sets appContext and playerType, which openVideo and createPlayer depend on.
		initialize(this, getPlayerType());
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	/**
	 * Called from the binder after the new surface is stored; the subclass decides what to do with
	 * it.
	 */
	public abstract void onSurfaceReady();

	/**
	 * 判断是否已经初始化完毕(regular check if the player is ready)
	 *
	 * @return boolean
	 */
	public final boolean isInPlaybackState()
	{
		// not error, idle or preparing
		return !(mediaPlayer == null || currentState == -1 || currentState == 0 || currentState == 1);
	}

	/**
	 * 是否有足够的内存（普通手机）
	 *
	 * @return boolean
	 */
	public final boolean hasSufficientResources()
	{
		// Both limits are in bytes: 104857600 is 100 × 1024 × 1024 and 52428800 is 50 × 1024 ×
		// 1024, and failing either one returns false.
		long max_memory = MemoryStats.maxMemory2();
		long cur_memory = MemoryStats.availableMemory();

		// 100 MB / 50 MB
		if (max_memory < 104857600L || cur_memory < 52428800L)
			return false;
		return true;
	}

	/**
	 * Does nothing until both uri and surface are set; otherwise it discards any current player,
	 * takes audio focus and starts preparing a fresh one, which completes later in
	 * internalPreparedListener.
	 */
	public final void openVideo()
	{
		if (uri == null || surface == null)
			return;

		// Releasing first makes a repeat call replace the old player, and it resets currentState
		// to 0.
		releasePlayer();

		// request audio focus for playback
		AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		// Requested with no listener; releasePlayer and stopPlayback abandon it with the same null
		// listener.
		am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		try
		{
			mediaPlayer = createPlayer();
			// createPlayer returns null for an empty uri, and the state then stays at 0 from
			// releasePlayer.
			if (mediaPlayer == null)
				return;

			// Listeners go on before setDataSource and prepareAsync so that callbacks from
			// preparation reach them.
			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnInfoListener(internalInfoListener);
			mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);

			bufferPercentage = 0;

			mediaPlayer.setDataSource(appContext, uri, headers);
			mediaPlayer.setSurface(surface);
			mediaPlayer.setVolume(volume, volume);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// prepareAsync returns at once; state 1 lasts until the prepared listener sets 2 or
			// the error listener sets -1.
			mediaPlayer.prepareAsync();
			currentState = 1; // preparing

		} catch (IOException | SecurityException | IllegalArgumentException | IllegalStateException ex)
		{
			Log.w("SurfacePlay", "Unable to open content: " + uri, ex);
			currentState = -1; // error
			// Routed through the internal listener so that the outer errorListener hears about
			// open failures the same way as playback errors.
			internalErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * Resets and then releases the player, ignores an IllegalStateException from release, and
	 * returns to idle with audio focus abandoned; with no player it does nothing.
	 */
	public void releasePlayer()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.reset();
			try
			{
				mediaPlayer.release();
			} catch (IllegalStateException ignored)
			{
			}
			mediaPlayer = null;
			currentState = 0; // idle
			AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
			am.abandonAudioFocus(null);
		}
	}

	/**
	 * Opens the current uri and surface again; openVideo releases the existing player itself.
	 */
	public void reopenVideo()
	{
		openVideo();
	}

	public void initialize(Context context, int playerType)
	{
		// openVideo uses this context for audio focus and setDataSource.
		appContext = context.getApplicationContext();
		this.playerType = playerType;
		currentState = 0; // idle
	}

	public void setVolume(float volume)
	{
		this.volume = volume;
		// With no player the value waits in volume for the next openVideo.
		if (mediaPlayer != null)
			mediaPlayer.setVolume(volume, volume);
	}

	@Override
	public void start()
	{
		// Only states 2 to 5 with a player can start; in idle, preparing or error the call is
		// ignored, and the prepared listener starts playback later.
		if (isInPlaybackState())
			try
			{
				mediaPlayer.start();
				currentState = 3; // playing
			} catch (IllegalStateException e)
			{
				// A player that rejects start is marked as errored so later controls skip it.
				currentState = -1; // error
			}
	}

	@Override
	public void pause()
	{
		// When the player is not playing, for example when it is already paused or completed, this
		// does nothing and leaves the state unchanged.
		if (isInPlaybackState() && mediaPlayer.isPlaying())
			try
			{
				mediaPlayer.pause();
				currentState = 4; // paused
			} catch (IllegalStateException e)
			{
				currentState = -1; // error
			}
	}

	/**
	 * Stops the player instead of resetting it before release; exceptions from stop are swallowed
	 * so that release and the state reset still run.
	 */
	public void stopPlayback()
	{
		if (mediaPlayer != null)
		{
			try
			{
				mediaPlayer.stop();
			} catch (IllegalStateException ignored)
			{
			} catch (NullPointerException ignored)
			{
			}
			try
			{
				mediaPlayer.release();
			} catch (IllegalStateException ignored)
			{
			}
			mediaPlayer = null;
			currentState = 0; // idle
			AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
			am.abandonAudioFocus(null);
		}
	}

	@Override
	public int getDuration()
	{
		// -1 marks an unknown duration outside a playback state; the player's long value is
		// narrowed to int.
		if (isInPlaybackState())
			return (int) mediaPlayer.getDuration();
		return -1;
	}

	@Override
	public int getCurrentPosition()
	{
		// Reports 0 before preparation finishes or after release.
		if (isInPlaybackState())
			return (int) mediaPlayer.getCurrentPosition();
		return 0;
	}

	@Override
	public void seekTo(int position)
	{
		// Outside a playback state the position is only stored for the prepared listener; for
		// example, seekTo(30000) while preparing sets seekWhenPrepared to 30000.
		if (isInPlaybackState())
		{
			try
			{
				mediaPlayer.seekTo(position);
			} catch (IllegalStateException e)
			{
				currentState = -1; // error
			}
			// Cleared even when the seek throws, so the prepared listener does not reapply an old
			// position.
			seekWhenPrepared = 0;
		} else
			seekWhenPrepared = position;
	}

	@Override
	public boolean isPlaying()
	{
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage()
	{
		// Returns the last reported value as long as a player exists, even before it is prepared.
		if (mediaPlayer != null)
			return bufferPercentage;
		return 0;
	}

	@Override
	public boolean canPause()
	{
		// Pausing and seeking in both directions are reported as allowed, whatever the media.
		return true;
	}

	@Override
	public boolean canSeekBackward()
	{
		return true;
	}

	@Override
	public boolean canSeekForward()
	{
		return true;
	}

	@Override
	public int getAudioSessionId()
	{
			// Returns 0 whatever player is in use.
			return 0;
	}

	/**
	 * Builds a player for playerType without listeners or data; openVideo adds both and starts
	 * preparation.
	 */
	public final IMediaPlayer createPlayer()
	{
		if (uri == null || TextUtils.isEmpty(uri.toString()))
			return null;

		Log.i("SurfacePlay", "***** Current Player: " + playerType + " *****");

		// player type 0 uses the system player, any other type uses ijkplayer
		if (playerType == 0)
		{
			// Type 0 gets the system player with no extra options.
			AndroidMediaPlayer mMediaPlayer = new AndroidMediaPlayer();
			return mMediaPlayer;
		}

		IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
		// Limits native ijkplayer logging to errors.
		IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);

		// Example: type 1 gets hardware AVC, auto-rotation and resolution-change handling; type 2
		// gets all three off, while HEVC hardware decoding stays on for both.
		boolean useHwMediaCodec = (playerType == 1);
		// Example: type 2 on a device failing hasSufficientResources gets framedrop 5, skip_frame
		// 8 and skip_loop_filter 48, while type 1, or any type with enough memory, gets 1, 0 and
		// 0.
		boolean enoughResouces = hasSufficientResources();

		// hardware acceleration
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-avc", useHwMediaCodec ? 1 : 0);
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", useHwMediaCodec ? 1 : 0);
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", useHwMediaCodec ? 1 : 0);

		// audio output
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

		// drop frame
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", useHwMediaCodec || enoughResouces ? 1 : 5);

		// buffer
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);

		// accurate seek
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);

		// decoder
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", useHwMediaCodec || enoughResouces ? 0 : 8);
		// 	0 (default) 画面细腻,卡顿
		// 48 (all)     画面模糊,流畅
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", useHwMediaCodec || enoughResouces ? 0 : 48);

		// flush
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "addrinfo_timeout", 2000000);	// in microseconds
		// These format options apply to every ijkplayer stream; the 2000000 microsecond lookup
		// timeout above equals 2 seconds.
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fpsprobesize", 0);
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);

		// getScheme is null for a URI without a scheme, which the null check skips; startsWith
		// matches rtsp and any scheme that begins with it, such as rtsps.
		String scheme = uri.getScheme();
		if (scheme != null && scheme.startsWith("rtsp")) {
			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
			// RTSP streams are read over TCP with packet buffering turned off.
			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
			ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");
		}
		return ijkMediaPlayer;
	}
}
