/*
 * Runs at most one MediaPlayer, held in static fields so isPlaying can be asked without a service
 * instance. Commands arrive as boolean extras on start Intents and are checked in a fixed order,
 * so stop wins if several are set. Once preparation ends, a main-thread Handler reposts updater
 * every second, and each run broadcasts position, duration and percent until stopPlayer removes
 * it.
 */
package com.calrorel.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calrorel.model.InterViewList;
import com.calrorel.server.ApiClient;
import com.calrorel.utils.Logger;

import java.io.IOException;

/**
 * Plays the podcast of the episode in mAlbumList from the server, on the commands that
 * AudioPlayerActivity sends, and reports its state about once a second as "my-event" broadcasts
 * (isplay, currentDuration, totalDuration, progress on a 0-100 scale; completeSongs at the end).
 */
public class MyMediaPlayerService extends Service {
    /**
     * Keys of boolean extras; the one set to true on the Intent picks the command.
     */
    public static final String START_PLAY = "START_PLAY";
    public static final String STOPP_LAY = "STOPP_LAY";
    public static final String PLAY_FORWARD = "PLAY_FORWARD";
    public static final String PLAY_BaCKWARD = "PLAY_BaCKWARD";
    public static final String SEEK_TO = "SEEK_TO";
    /** Forward and back jump this far. */
    public static final int SKIP_MS = 10000;
    private static final long UPDATE_MS = 1000;

    /** The episode the service holds, or null when it holds none. */
    public static InterViewList mAlbumList;
    /**
     * prepared says whether calls that need a prepared player, such as getDuration or seekTo, may
     * be made.
     */
    private static MediaPlayer mediaPlayer;
    private static boolean prepared;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** While the seek bar is dragged, no progress is sent, so the thumb stays under the finger. */
    private boolean seeking;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                sendProgress();
                handler.postDelayed(this, UPDATE_MS);
            }
        }
    };

    public static boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service only takes commands as it is
        // started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing to do without an Intent; START_NOT_STICKY keeps the system from recreating the
        // service after it is killed.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        if (intent.getBooleanExtra(STOPP_LAY, false)) {
            stopPlayer();
            sendState(false, 0, 0);
        } else if (intent.getBooleanExtra(START_PLAY, false)) {
            // postion is the start point in ms, applied by seekTo once the player is prepared.
            startPlayer(intent.getIntExtra("postion", 0));
        } else if (intent.getBooleanExtra(PLAY_FORWARD, false)) {
            skip(SKIP_MS);
        } else if (intent.getBooleanExtra(PLAY_BaCKWARD, false)) {
            skip(-SKIP_MS);
        } else if (intent.getBooleanExtra(SEEK_TO, false)) {
            // seekTuch true marks a drag in progress and only pauses the progress reports; on
            // release it is false and the seek happens.
            seeking = intent.getBooleanExtra("seekTuch", false);
            if (!seeking && mediaPlayer != null && prepared) {
                int progress = intent.getIntExtra("seek", 0);
                // Maps 0-100 to ms in long arithmetic to avoid int overflow: duration 200000 and
                // progress 25 give 50000.
                mediaPlayer.seekTo((int) ((long) mediaPlayer.getDuration() * progress / 100));
            }
        }
        return START_NOT_STICKY;
    }

    private void startPlayer(final int position) {
        // Releases any earlier player first, so a new episode never plays over the old one.
        stopPlayer();
        if (mAlbumList == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The start position is applied here because a player cannot seek before it is
                // prepared.
                mp.seekTo(position);
                mp.start();
                handler.post(updater);
            }
        });
        // A seek ends later than seekTo returns; the new position is reported then.
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (prepared) {
                    sendProgress();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releases the player before the broadcast, so isPlaying is already false when
                // completeSongs goes out.
                stopPlayer();
                Intent intent = new Intent("my-event");
                intent.putExtra("completeSongs", true);
                LocalBroadcastManager.getInstance(MyMediaPlayerService.this).sendBroadcast(intent);
            }
        });
        try {
            // podcast is a path relative to MAINURL; prepareAsync returns at once, and onPrepared
            // follows later.
            mediaPlayer.setDataSource(ApiClient.MAINURL + mAlbumList.getPodcast());
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Logger.debugLog("MyMediaPlayerService", e.getMessage());
            stopPlayer();
        }
    }

    private void skip(int deltaMs) {
        if (mediaPlayer != null && prepared) {
            // Clamps to 0 through duration: at 5000 ms, going back 10000 lands on 0.
            int target = Math.max(0, Math.min(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition() + deltaMs));
            mediaPlayer.seekTo(target);
        }
    }

    private void stopPlayer() {
        handler.removeCallbacks(updater);
        if (mediaPlayer != null) {
            // stop is called only on a prepared player; one still preparing is just released.
            if (prepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        // Cleared so that a drag cut short by a stop does not silence the reports of the next
        // episode.
        seeking = false;
    }

    private void sendProgress() {
        if (!seeking) {
            sendState(mediaPlayer.isPlaying(), mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
        }
    }

    private void sendState(boolean playing, int positionMs, int durationMs) {
        Intent intent = new Intent("my-event");
        intent.putExtra("isplay", playing);
        intent.putExtra("currentDuration", minutesSeconds(positionMs));
        intent.putExtra("totalDuration", minutesSeconds(durationMs));
        // Percent in long arithmetic: 30000 of 120000 gives 25, and a zero duration gives 0
        // instead of dividing by zero.
        intent.putExtra("progress", durationMs > 0 ? (int) ((long) positionMs * 100 / durationMs) : 0);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /** "m:s", as the screen's own "0:0". */
    static String minutesSeconds(int ms) {
        // No zero padding: 65000 ms becomes 1:5 and 600000 ms becomes 10:0.
        int seconds = ms / 1000;
        return (seconds / 60) + ":" + (seconds % 60);
    }

    @Override
    public void onDestroy() {
        // Stops the updates and releases the player when the service ends.
        stopPlayer();
        super.onDestroy();
    }
}
