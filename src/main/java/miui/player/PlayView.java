/*
 * A video widget that wraps an ExoPlayer PlayerView, builds a new SimpleExoPlayer for each URL
 * over an OkHttp-backed disk cache, and turns the player's state changes into calls on a
 * PlayListener. startPlayback releases any previous player, builds and starts a new one, and
 * registers this view as its listener. onPlayerStateChanged then drives the overlay through
 * setPlayerState, audio focus, the keep-screen-on window flag, the PlayTimer and the 100 ms
 * progressChecker loop. Flags such as playStarted, paused, wasStopped, stopRequested and
 * initNotified carry state between callbacks and are reset when a player is built or playback
 * ends. The end and error overlays call back into onReplay and onRetry, which restart from
 * videoData.url.
 */
package miui.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.mi.globalminusscreen.R;

import java.io.File;
import java.lang.reflect.Field;

import miui.player.image.ImageLoader;
import okhttp3.OkHttpClient;
import tasks.PlayViewTask;

public class PlayView extends FrameLayout implements Player.Listener, PlayerEndView.EndViewCallbackListener, PlayerErrorView.ErrorViewCallbackListener, PlayerEventListener {
    public static final int DEFAULT_STATE = 0;
    /**
     * When true, requestAudioFocus2 asks for transient audio focus instead of permanent focus.
     */
    public boolean checkTransientFocus;
    /**
     * Counts loop-backs detected by progressChecker; set back to 0 each time playback first starts
     * on a new player.
     */
    public int replayCount = 0;
    public PlayerControlView.VisibilityListener controllerVisibilityListener = new PlayerControlView.VisibilityListener() {

        @Override
        public final void onVisibilityChange(int visibility) {
        }
    };
    /**
     * When true, scheduleStateUpdate posts nothing and a non-positive controller timeout is set,
     * so the controls are not hidden on a timer.
     */
    public boolean controllerAlwaysDisplay;
    /**
     * Field initializers run after the FrameLayout super constructor returns, so getContext() is
     * already set here, before initView runs.
     */
    public AudioFocusHelper audioFocusHelper = new AudioFocusHelper(getContext());
    /**
     * Guards onVideoInit so it fires at most once per player; cleared when a player is built and
     * when playback ends.
     */
    public boolean initNotified;
    public boolean loopPlaying;
    public boolean muted;
    public boolean needUpdateVideo;
    public boolean paused;
    /**
     * -1 means no pending seek; any other value makes the next READY-while-playing callback seek
     * to this window and resumePosition instead of reporting a resume.
     */
    public int pendingWindowIndex;
    /**
     * Accumulates watched wall-clock time; startTime above 0 means a run is in progress,
     * elapsedTime holds earlier runs.
     */
    public PlayTimer playTimer = new PlayTimer();
    public PlayerView playerView;
    public View playPauseLayout;
    public PlayListener playerWorkStateListener;
    public boolean playStarted;
    public SimpleExoPlayer player;
    public boolean showLoadingUI = false;
    /**
     * Silences the player during a phone call and restores full volume afterwards.
     */
    public ListenPhoneStateUtils.CallStateListener phoneStateCallback = new ListenPhoneStateUtils.CallStateListener() {

        @Override
        public final void onCallStateChanged(boolean inCall) {
            PlayView playView = PlayView.this;
            // A muted view keeps its zero volume, so a call ending never unmutes it.
            if (!playView.muted) {
                float volume = inCall ? 0.0f : 1.0f;
                SimpleExoPlayer simpleExoPlayer = playView.player;
                if (simpleExoPlayer != null) {
                    simpleExoPlayer.setVolume(volume);
                }
            }
        }
    };
    public ListenPhoneStateUtils phoneStateUtils = new ListenPhoneStateUtils(getContext(), phoneStateCallback);
    /**
     * Self-reposting poll, run every 100 ms while a player exists, that reports near-end progress
     * and detects loop-backs from the played percentage.
     */
    public Runnable progressChecker = new Runnable() {
        public boolean highRate;

        @Override
        public final void run() {
            if (PlayView.this.player != null) {
                // getPlayRate returns a percentage from 0 to 100, not a fraction.
                double rate = (double) PlayView.this.getPlayRate();
                // onVideoNearEnd fires on every tick past 80%, not once, so a listener sees
                // repeated calls until the video ends or loops.
                if (rate > 80.0d) {
                    this.highRate = true;
                    PlayView playView = PlayView.this;
                    PlayListener listener = playView.playerWorkStateListener;
                    if (listener != null) {
                        listener.onVideoNearEnd(playView.player.getCurrentPosition(), rate);
                    }
                }
                // A loop-back is a drop from above 80% to below 20%, e.g. 97.5% followed by 0.4%
                // after a repeat; highRate is cleared so the same loop counts once.
                if (this.highRate && rate < 20.0d) {
                    this.highRate = false;
                    PlayView playView2 = PlayView.this;
                    int count = ++playView2.replayCount;
                    PlayListener listener = playView2.playerWorkStateListener;
                    if (listener != null) {
                        listener.onVideoReplay(count);
                    }
                }
                PlayView playView3 = PlayView.this;
                // Reposting only while player is non-null means releasePlayer ends the loop on its
                // next tick; removeCallbacks elsewhere ends it at once.
                playView3.postDelayed(playView3.progressChecker, 100);
            }
        }
    };
    /**
     * Holds C.TIME_UNSET (-9223372036854775807) once a pending seek has been used or playback has
     * started.
     */
    public long resumePosition;
    /**
     * Both request flags are cleared after each READY callback; stopRequested is also cleared
     * after each BUFFERING callback.
     */
    public boolean resumeRequested;
    public boolean stopRequested;
    /**
     * Created once from the first SurfaceTexture and reused by every later player built in this
     * view.
     */
    public Surface surface;
    public boolean useErrorView = true;
    public boolean usePlayEndView = true;
    public boolean wasStopped;
    public VideoData videoData;

    public PlayView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setCheckTransientFocus(boolean checkTransientFocus2) {
        this.checkTransientFocus = checkTransientFocus2;
    }

    public void setControllerAlwaysDisplay(boolean controllerAlwaysDisplay2) {
        this.controllerAlwaysDisplay = controllerAlwaysDisplay2;
        PlayerView playerView2 = this.playerView;
        // Only a true value changes the view; setting false later does not restore a hiding
        // timeout.
        if (playerView2 != null && controllerAlwaysDisplay2) {
            playerView2.setControllerShowTimeoutMs(-1);
        }
    }

    public void setLoopPlaying(boolean loopPlaying2) {
        this.loopPlaying = loopPlaying2;
        SimpleExoPlayer simpleExoPlayer = this.player;
        if (simpleExoPlayer != null) {
            // ExoPlayer repeat mode 2 is REPEAT_MODE_ALL and 0 is REPEAT_MODE_OFF; startPlayback
            // reapplies looping to each new player.
            simpleExoPlayer.setRepeatMode(loopPlaying2 ? 2 : 0);
        }
    }

    /**
     * Only stored; the volume is set to zero when startPlayback builds the next player, and
     * releaseAudioFocus and the call listener skip restoring volume while it is set.
     */
    public void setMuteMode(boolean mutePlay) {
        this.muted = mutePlay;
    }

    public void setNeedUpdateVideo(boolean needUpdateVideo2) {
        this.needUpdateVideo = needUpdateVideo2;
    }

    public void setPlayListener(PlayListener listener) {
        this.playerWorkStateListener = listener;
    }

    /**
     * State codes: 0 and 1 clear the overlay, 2 shows the end view, 3 the loading layout, 4 the
     * error view, 5 loads the cover image, 6 shows an empty overlay; other values do nothing.
     */
    public void setPlayerState(int state) {
        FrameLayout overLayoutView = getOverLayoutView();
        if (overLayoutView == null) {
            return;
        }
        switch (state) {
            case 0:
                clearOverlay(overLayoutView);
                break;
            case 1:
                clearOverlay(overLayoutView);
                break;
            case 2:
                clearOverlay(overLayoutView);
                // The end view needs both usePlayEndView and useErrorView; otherwise the overlay
                // stays cleared and hidden.
                if (this.usePlayEndView && this.useErrorView) {
                    overLayoutView.setVisibility(0);
                    PlayerEndView endView = new PlayerEndView(getContext());
                    endView.setEndViewCallbackListener(this);
                    overLayoutView.addView(endView);
                }
                scheduleStateUpdate();
                break;
            case 3: {
                // With showLoadingUI false the overlay is cleared and set to GONE, so the loading
                // layout inflated below is added but not seen.
                if (this.showLoadingUI) {
                    overLayoutView.setVisibility(0);
                } else {
                    clearOverlay(overLayoutView);
                }
                LayoutInflater.from(overLayoutView.getContext()).inflate(R.layout.layout_loadding, overLayoutView);
                break;
            }
            case 4:
                clearOverlay(overLayoutView);
                if (this.useErrorView) {
                    overLayoutView.setVisibility(0);
                    PlayerErrorView errorView = new PlayerErrorView(getContext());
                    errorView.setErrorViewCallbackRetryListener(this);
                    overLayoutView.addView(errorView);
                }
                scheduleStateUpdate();
                break;
            case 5:
                // The cover branch returns early, so only when videoData is null or error views
                // are off does state 5 reach scheduleStateUpdate; the overlay is left as it was.
                if (this.videoData != null && this.useErrorView) {
                    ImageView coverView = getCoverView();
                    if (coverView != null && !TextUtils.isEmpty(this.videoData.coverUrl)) {
                        ImageLoader.INSTANCE.load(coverView, this.videoData.coverUrl);
                    }
                    return;
                }
                scheduleStateUpdate();
                break;
            case 6:
                // Visibility 0 is View.VISIBLE and 8 is View.GONE, so this leaves an empty visible
                // overlay over the video.
                clearOverlay(overLayoutView);
                overLayoutView.setVisibility(0);
                scheduleStateUpdate();
                break;
            default:
                break;
        }
    }

    public void setResizeMode(int resizeMode) {
        PlayerView playerView2 = this.playerView;
        if (playerView2 != null) {
            playerView2.setResizeMode(resizeMode);
        }
    }

    public void setResumePosition(long currentPosition) {
        this.resumePosition = currentPosition;
        // Clearing the window index means this position alone does not trigger the seek in
        // onPlayerStateChanged.
        this.pendingWindowIndex = -1;
    }

    public void setShowLoadingUI(boolean showLoadingUI2) {
        this.showLoadingUI = showLoadingUI2;
    }

    public void setUseController(boolean useController) {
        // playerView is set by initView in every constructor, so it is non-null once the view
        // exists.
        this.playerView.setUseController(useController);
    }

    public void setUsePlayEndView(boolean usePlayEndView2) {
        this.usePlayEndView = usePlayEndView2;
    }

    public void setVideoData(VideoData videoData2) {
        this.videoData = videoData2;
    }

    @Override
    public TextureView getTextureView() {
        // Relies on initView having placed a PlayerTextureView at index 0 of the content frame;
        // any other first child would fail this cast.
        return (TextureView) ((ViewGroup) this.playerView.findViewById(R.id.exo_content_frame)).getChildAt(0);
    }

    public void setCustomOverView(CustomOverViewProvider customOverView2) {
    }

    public void setFullScreenController(FullScreenController fullScreenController) {
    }

    public AspectRatioFrameLayout getContentFrameView() {
        PlayerView playerView2 = this.playerView;
        if (playerView2 != null) {
            return (AspectRatioFrameLayout) playerView2.findViewById(R.id.exo_content_frame);
        }
        return null;
    }

    public ImageView getCoverView() {
        PlayerView playerView2 = this.playerView;
        if (playerView2 != null) {
            // The ExoPlayer shutter is used as the cover ImageView that state 5 fills from
            // videoData.coverUrl.
            return (ImageView) playerView2.findViewById(R.id.exo_shutter);
        }
        return null;
    }

    public long getDuration() {
        SimpleExoPlayer simpleExoPlayer = this.player;
        if (simpleExoPlayer != null) {
            // ExoPlayer reports C.TIME_UNSET, a negative value, while the duration is unknown; 0
            // is returned only when there is no player.
            return simpleExoPlayer.getDuration();
        }
        return 0;
    }

    public long getPlayCurrent() {
        SimpleExoPlayer simpleExoPlayer = this.player;
        if (simpleExoPlayer != null) {
            return simpleExoPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getPlayDuration() {
        PlayTimer timer = this.playTimer;
        long duration;
        // While running, the current run is added to earlier runs: startTime two seconds ago with
        // elapsedTime 5000 gives about 7000 ms.
        if (timer.startTime > 0L) {
            duration = System.currentTimeMillis() - timer.startTime + timer.elapsedTime;
        } else {
            duration = timer.elapsedTime;
        }
        return duration;
    }

    /** Returns the played percentage of the video, rounded to two decimals. */
    public float getPlayRate() {
        SimpleExoPlayer simpleExoPlayer = this.player;
        // The <= 0 check also covers the negative C.TIME_UNSET duration, so the division never
        // runs on an unknown length.
        if (simpleExoPlayer == null || simpleExoPlayer.getDuration() <= 0) {
            return 0.0f;
        }
        // Example: position 45678 ms of 120000 ms gives 38.065%, times 100 is 3806.5, Math.round
        // gives 3807, divided by 100 is 38.07.
        return ((float) Math.round(((((float) this.player.getCurrentPosition()) * 100.0f) / ((float) this.player.getDuration())) * 100.0f)) / 100.0f;
    }

    public final void initView() {
        // Inflates with attachToRoot true, so root is this view and all lookups below search the
        // inflated layout.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_play_view, this, true);
        this.playerView = (PlayerView) root.findViewById(R.id.simple_exo_play_view);
        this.playerView.setControllerVisibilityListener(this.controllerVisibilityListener);
        ViewGroup contentFrame = (ViewGroup) this.playerView.findViewById(R.id.exo_content_frame);
        // The texture view is added only once, at index 0, which getTextureView depends on.
        if (!(contentFrame.getChildAt(0) instanceof PlayerTextureView)) {
            // -1 is MATCH_PARENT for both width and height, so the texture fills the content
            // frame.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
            PlayerTextureView textureView = new PlayerTextureView(getContext(), this);
            textureView.setLayoutParams(layoutParams);
            contentFrame.addView(textureView, 0);
        }
        RelativeLayout fullScreenView = (RelativeLayout) root.findViewById(R.id.layout_full_screen);
        if (fullScreenView != null) {
            fullScreenView.setOnClickListener(new FullScreenClickListener(this));
        }
        this.playPauseLayout = root.findViewById(R.id.layout_play_pause);
        ImageView fullScreenImageView = (ImageView) root.findViewById(R.id.full_screen_img);
        // Registers for call-state changes once; listening guards against a second registration
        // from another constructor path on the same helper.
        ListenPhoneStateUtils listenPhoneStateUtils = this.phoneStateUtils;
        if (listenPhoneStateUtils != null) {
            if (!listenPhoneStateUtils.listening) {
                TelephonyManager telephonyManager = (TelephonyManager) listenPhoneStateUtils.context.getSystemService("phone");
                ListenPhoneStateUtils.MyPhoneStateListener phoneStateListener = listenPhoneStateUtils.phoneStateListener;
                // The listener's last state is reset to -1 before registering so the first
                // reported call state is taken as a change.
                phoneStateListener.state = -1;
                try {
                    // 32 = PhoneStateListener.LISTEN_CALL_STATE
                    telephonyManager.listen(phoneStateListener, 32);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // listening is set even when listen threw, so a failed registration is not retried.
            listenPhoneStateUtils.listening = true;
        }
    }

    private FrameLayout getOverLayoutView() {
        PlayerView playerView2 = this.playerView;
        return playerView2 != null ? playerView2.getOverlayFrameLayout() : null;
    }

    /**
     * Removes every overlay child and sets it GONE; states 0 to 4 and 6 start from this so old
     * end, error or loading views never stack.
     */
    public static void clearOverlay(FrameLayout overlay) {
        overlay.removeAllViews();
        overlay.setVisibility(8);
    }

    /**
     * Replay from the end view clears the overlay and rebuilds the player from the same URL rather
     * than seeking back.
     */
    @Override
    public final void onReplay() {
        setPlayerState(1);
        VideoData videoData2 = this.videoData;
        if (videoData2 != null) {
            startPlayback(videoData2.url);
        }
    }

    @Override
    public final void onRetry() {
        // Retry from the error view follows the same path as replay: clear the overlay, then a
        // fresh startPlayback.
        setPlayerState(1);
        VideoData videoData2 = this.videoData;
        if (videoData2 != null) {
            startPlayback(videoData2.url);
        }
    }

    public final void requestAudioFocus2() {
        AudioFocusHelper audioFocusHelper2 = this.audioFocusHelper;
        if (audioFocusHelper2 != null) {
            // When checkTransientFocus is true the request uses AUDIOFOCUS_GAIN_TRANSIENT (2),
            // otherwise AUDIOFOCUS_GAIN (1), on STREAM_MUSIC (3).
            boolean z = this.checkTransientFocus;
            boolean granted = audioFocusHelper2.focusGranted;
            // Any earlier focus is abandoned first so repeated start and resume callbacks do not
            // pile up requests.
            if (granted) {
                if (granted && audioFocusHelper2.focusListener != null) {
                    ((AudioManager) audioFocusHelper2.context.getSystemService("audio")).abandonAudioFocus(audioFocusHelper2.focusListener);
                }
                audioFocusHelper2.focusGranted = false;
            }
            // The focus-change listener is created lazily once and reused for every later request
            // and abandon.
            if (audioFocusHelper2.focusListener == null) {
                audioFocusHelper2.focusListener = new AudioFocusChangeListener();
            }
            ((AudioManager) audioFocusHelper2.context.getSystemService("audio")).requestAudioFocus(audioFocusHelper2.focusListener, 3, z ? 2 : 1);
            audioFocusHelper2.focusGranted = true;
        }
    }

    /**
     * Toggles FLAG_KEEP_SCREEN_ON (128) on the host window; a context that is not an Activity
     * throws ClassCastException, which is swallowed, so nothing happens.
     */
    private void setViewKeepScreenOn(boolean keep) {
        try {
            if (keep) {
                ((Activity) getContext()).getWindow().addFlags(128);
            } else {
                ((Activity) getContext()).getWindow().clearFlags(128);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shared end-of-run step for stop paths: pauses the timer, lets the screen sleep, notifies
     * onVideoStop and stops the progress poll.
     */
    public final void notifyVideoStop() {
        Log.d("ExoPlayerView", "notifyVideoStop");
        this.playTimer.pause();
        setViewKeepScreenOn(false);
        PlayListener listener = this.playerWorkStateListener;
        if (listener != null) {
            listener.onVideoStop();
        }
        removeCallbacks(this.progressChecker);
    }

    /**
     * A null or empty URL leaves the current player and view untouched.
     */
    public final void startPlayback(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            // Any existing player is released first, so each call builds a fresh player and never
            // reuses one.
            releasePlayer();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(getContext());
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getContext().getApplicationContext()).setExtensionRendererMode(0);
            Context cacheContext = getContext();
            // Lazily creates the shared PlayerCacheManager with double-checked locking, so every
            // PlayView uses the same instance.
            if (PlayerCacheManager.instance == null) {
                synchronized (PlayerCacheManager.class) {
                    if (PlayerCacheManager.instance == null) {
                        PlayerCacheManager.instance = new PlayerCacheManager(cacheContext);
                    }
                }
            }
            PlayerCacheManager cacheManager = PlayerCacheManager.instance;
            Context managerContext = cacheManager.context;
            OkHttpClient okHttpClient = cacheManager.okHttpClient;
            String userAgent = cacheManager.userAgent;
            OkHttpDataSourceFactory httpDataSourceFactory = new OkHttpDataSourceFactory(okHttpClient, userAgent);
            DefaultDataSourceFactory upstreamFactory = new DefaultDataSourceFactory(managerContext, httpDataSourceFactory);
            SimpleCache cache;
            // Locking on the manager ensures only one SimpleCache is ever created for the
            // directory, which later calls then share.
            synchronized (cacheManager) {
                if (cacheManager.cache == null) {
                    // Falls back to a browser_video folder under the manager's cache root when
                    // external storage is unavailable and getExternalFilesDir returns null.
                    File cacheDir = cacheManager.context.getExternalFilesDir("browser_video");
                    if (cacheDir == null) {
                        File rootDir = cacheManager.getCacheRootDir();
                        cacheDir = new File(rootDir, "browser_video");
                    }
                    // 209715200 bytes is 200 MiB; least recently used entries are evicted once the
                    // cache grows past that.
                    LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(209715200L);
                    DatabaseProvider databaseProvider = cacheManager.getDatabaseProvider(cacheManager.context);
                    cacheManager.cache = new SimpleCache(cacheDir, evictor, databaseProvider);
                }
                cache = cacheManager.cache;
            }
            // Flag 2 is CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, so a cache read error falls
            // back to network instead of failing playback.
            CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory().setCache(cache)
                    .setUpstreamDataSourceFactory(upstreamFactory).setFlags(2);
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(cacheDataSourceFactory);
            // Minimum and maximum buffer are both 50 s; playback starts after 1 s buffered, or 2 s
            // after a rebuffer.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(50000, 50000, 1000, 2000).build();
            // Flags are reset before the player is built so callbacks from the new player start
            // from a clean state.
            this.playStarted = false;
            this.paused = false;
            this.initNotified = false;
            this.wasStopped = false;
            this.player = new SimpleExoPlayer.Builder(getContext(), renderersFactory).setMediaSourceFactory(mediaSourceFactory).setLoadControl(loadControl).setTrackSelector(trackSelector).build();
            if (this.loopPlaying) {
                this.player.setRepeatMode(2);
            }
            if (this.muted) {
                this.player.setVolume(0.0f);
            }
            // Binding to the PlayerView before prepare lets its controller and shutter track this
            // player from its first state.
            this.playerView.setPlayer(this.player);
            scheduleStateUpdate();
            TextureView textureView = getTextureView();
            // Attaches the video surface now if the texture is already available; otherwise
            // updateVideoSurface must be called once the texture exists.
            if (!(textureView == null || textureView.getSurfaceTexture() == null)) {
                updateVideoSurface(textureView.getSurfaceTexture());
            }
            // This view is registered before prepare so the IDLE-to-BUFFERING-to-READY callbacks
            // reach onPlayerStateChanged.
            this.player.addListener(this);
            // playWhenReady true makes the first READY callback take the start branch and notify
            // onVideoStart and onVideoPlay.
            this.player.setPlayWhenReady(true);
            this.player.setPriorityTaskManager(PriorityTaskHolder.PLAYBACK_TASK);
            MediaItem mediaitem = MediaItem.fromUri(videoUrl);
            this.player.setMediaItem(mediaitem);
            this.player.prepare();
            this.player.play();
        }
    }

    /**
     * Detaches this view as listener first, so no state callback from release reaches
     * onPlayerStateChanged, then releases and clears the player.
     */
    public final void releasePlayer() {
        if (this.player != null) {
            this.player.removeListener(this);
            SimpleExoPlayer simpleExoPlayer = this.player;
            // Reads private fields of SimpleExoPlayer by name to unhook its analytics collector; a
            // missing field or null throws and is only logged, and release still runs.
            try {
                // Detach the analytics collector from the player's internal event sources.
                Class<?> playerClass = simpleExoPlayer.getClass();
                Field bandwidthMeterField = playerClass.getDeclaredField("bandwidthMeter");
                bandwidthMeterField.setAccessible(true);
                BandwidthMeter bandwidthMeter = (BandwidthMeter) bandwidthMeterField.get(simpleExoPlayer);
                Field mediaSourceField = playerClass.getDeclaredField("mediaSource");
                mediaSourceField.setAccessible(true);
                MediaSource mediaSource = (MediaSource) mediaSourceField.get(simpleExoPlayer);
                Field analyticsCollectorField = playerClass.getDeclaredField("analyticsCollector");
                analyticsCollectorField.setAccessible(true);
                AnalyticsCollector analyticsCollector = (AnalyticsCollector) analyticsCollectorField.get(simpleExoPlayer);
                if (mediaSource != null) {
                    mediaSource.removeEventListener(analyticsCollector);
                }
                if (bandwidthMeter != null) {
                    bandwidthMeter.removeEventListener(analyticsCollector);
                }
            } catch (NoSuchFieldException | IllegalAccessException | NullPointerException e) {
                e.printStackTrace();
            }
            // player is nulled after release, which also stops progressChecker at its next tick.
            this.player.release();
            this.player = null;
        }
        // The PlayerView is unbound even when there was no player, leaving it with no player.
        PlayerView playerView2 = this.playerView;
        if (playerView2 != null) {
            playerView2.setPlayer(null);
        }
    }

    /**
     * Abandons focus only if it is held, then always marks it released.
     */
    public final void releaseAudioFocus() {
        AudioFocusHelper audioFocusHelper2 = this.audioFocusHelper;
        if (audioFocusHelper2 != null) {
            if (audioFocusHelper2.focusGranted && audioFocusHelper2.focusListener != null) {
                ((AudioManager) audioFocusHelper2.context.getSystemService("audio")).abandonAudioFocus(audioFocusHelper2.focusListener);
            }
            audioFocusHelper2.focusGranted = false;
        }
        // Restores full volume unless muted, undoing a call-time silence.
        if (!this.muted) {
            SimpleExoPlayer simpleExoPlayer = this.player;
            if (simpleExoPlayer != null) {
                simpleExoPlayer.setVolume(1.0f);
            }
        }
    }

    /**
     * Shows the error overlay, whose retry button calls onRetry, and gives up focus and the
     * screen-on flag before notifying the listener.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        error.printStackTrace();
        setPlayerState(4);
        releaseAudioFocus();
        setViewKeepScreenOn(false);
        PlayListener listener = this.playerWorkStateListener;
        if (listener != null) {
            listener.onVideoError(error);
        }
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // ExoPlayer states: 1 IDLE, 2 BUFFERING, 3 READY, 4 ENDED.
        if (playbackState != 1) {
            if (playbackState != 2) {
                if (playbackState != 3) {
                    // ENDED is handled only after playback has started, so an end reached before
                    // any start is ignored; with looping on, ExoPlayer does not report ENDED.
                    if (playbackState == 4 && this.playStarted) {
                        this.initNotified = false;
                        this.playStarted = false;
                        this.paused = false;
                        this.wasStopped = false;
                        this.stopRequested = false;
                        this.resumeRequested = false;
                        setPlayerState(2);
                        Log.d("ExoPlayerView", "notifyVideoFinish");
                        releaseAudioFocus();
                        this.playTimer.pause();
                        setViewKeepScreenOn(false);
                        PlayListener listener = this.playerWorkStateListener;
                        if (listener != null) {
                            listener.onVideoComplete();
                        }
                        removeCallbacks(this.progressChecker);
                    }
                } else {
                    // Entering READY always clears the overlay, removing the loading layout shown
                    // in BUFFERING.
                    setPlayerState(0);
                    if (playWhenReady) {
                        // First READY while playing on this player: fires onVideoStart then
                        // onVideoPlay, takes focus, starts the timer and the progress poll.
                        if (!this.playStarted) {
                            this.playStarted = true;
                            PlayListener listener = this.playerWorkStateListener;
                            if (listener != null) {
                                listener.onVideoStart();
                            }
                            Log.d("ExoPlayerView", "notifyVideoPlay");
                            requestAudioFocus2();
                            PlayTimer timer = this.playTimer;
                            // The timer is started only when not already running, so a start time
                            // from an earlier run is kept.
                            if (timer.startTime <= 0L) {
                                timer.startTime = System.currentTimeMillis();
                            }
                            setViewKeepScreenOn(true);
                            PlayListener listener2 = this.playerWorkStateListener;
                            if (listener2 != null) {
                                listener2.onVideoPlay();
                            }
                            this.replayCount = 0;
                            postDelayed(this.progressChecker, 100);
                            this.pendingWindowIndex = -1;
                            // Any pending resume is dropped once playback has started through this
                            // branch.
                            this.resumePosition = -9223372036854775807L;
                        } else {
                            boolean z3 = this.resumeRequested;
                            int i = this.pendingWindowIndex;
                            // A pending window index turns this READY into a seek; the seek will
                            // lead to another BUFFERING and READY, which then reports resume.
                            if (i != -1) {
                                if (i != -1) {
                                    this.player.seekTo(i, this.resumePosition);
                                } else {
                                    this.player.seekTo(this.resumePosition);
                                }
                                this.pendingWindowIndex = -1;
                                this.resumePosition = -9223372036854775807L;
                            } else {
                                // Without a pending seek, a later READY while playing counts as
                                // both buffering end and resume.
                                Log.d("ExoPlayerView", "notifyVideoBufferingEnd");
                                PlayListener listener = this.playerWorkStateListener;
                                if (listener != null) {
                                    listener.onVideoBufferingEnd();
                                }
                                Log.d("ExoPlayerView", "notifyVideoResume");
                                requestAudioFocus2();
                                PlayTimer timer = this.playTimer;
                                if (timer.startTime <= 0L) {
                                    timer.startTime = System.currentTimeMillis();
                                }
                                setViewKeepScreenOn(true);
                                PlayListener listener2 = this.playerWorkStateListener;
                                if (listener2 != null) {
                                    listener2.onVideoResume();
                                }
                                // Removing before posting keeps a single progressChecker in the
                                // queue.
                                removeCallbacks(this.progressChecker);
                                postDelayed(this.progressChecker, 100);
                            }
                        }
                        this.paused = false;
                        this.wasStopped = false;
                    } else if (this.stopRequested) {
                        this.wasStopped = true;
                        this.paused = false;
                        notifyVideoStop();
                    } else {
                        this.paused = true;
                        this.wasStopped = false;
                        Log.d("ExoPlayerView", "notifyVideoPause");
                        releaseAudioFocus();
                        this.playTimer.pause();
                        setViewKeepScreenOn(false);
                        PlayListener listener = this.playerWorkStateListener;
                        if (listener != null) {
                            listener.onVideoPause();
                        }
                        removeCallbacks(this.progressChecker);
                    }
                    // Both request flags are one-shot and are cleared after every READY callback.
                    this.stopRequested = false;
                    this.resumeRequested = false;
                }
            } else {
                // BUFFERING shows the loading overlay, then reports stop, rebuffering or first
                // load depending on the flags.
                setPlayerState(3);
                if (this.stopRequested) {
                    this.wasStopped = true;
                    this.paused = false;
                    notifyVideoStop();
                } else if (this.playStarted) {
                    Log.d("ExoPlayerView", "notifyVideoBuffering");
                    this.playTimer.pause();
                    setViewKeepScreenOn(true);
                    PlayListener listener = this.playerWorkStateListener;
                    if (listener != null) {
                        listener.onVideoBuffering();
                    }
                } else {
                    Log.d("ExoPlayerView", "notifyVideoLoad");
                    PlayListener listener = this.playerWorkStateListener;
                    if (listener != null) {
                        listener.onVideoLoad();
                    }
                }
                this.stopRequested = false;
            }
        } else {
            // IDLE reports onVideoInit once per player until initNotified is cleared.
            scheduleStateUpdate();
            Log.d("ExoPlayerView", "notifyVideoDestroy");
            if (!this.initNotified) {
                Log.d("ExoPlayerView", "notifyVideoInit");
                this.playTimer.pause();
                setViewKeepScreenOn(false);
                PlayListener listener = this.playerWorkStateListener;
                if (listener != null) {
                    listener.onVideoInit();
                }
                this.initNotified = true;
            }
        }
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onSeekProcessed() {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    /**
     * Posts a PlayViewTask with argument 3 on the PlayerView after 100 ms, unless the controller
     * is pinned on screen.
     */
    public final void scheduleStateUpdate() {
        if (!this.controllerAlwaysDisplay) {
            this.playerView.postDelayed(new PlayViewTask(this, 3), 100);
        }
    }

    /**
     * The first SurfaceTexture creates a Surface; after that the cached surface is reused and the
     * argument is ignored.
     */
    public final void updateVideoSurface(SurfaceTexture surfaceTexture) {
        if (this.player != null) {
            Surface surface2 = this.surface;
            if (surface2 != null) {
                this.player.setVideoSurface(surface2);
                return;
            }
            // A null texture leaves surface null and clears the player's video output.
            if (surfaceTexture == null) {
                surface2 = null;
            } else {
                surface2 = new Surface(surfaceTexture);
            }
            this.surface = surface2;
            this.player.setVideoSurface(surface2);
        }
    }

    /**
     * Supplies end and error views through getEndView and getErrorView.
     */
    public interface CustomOverViewProvider {
        PlayerEndView getEndView();

        PlayerErrorView getErrorView();
    }
}
