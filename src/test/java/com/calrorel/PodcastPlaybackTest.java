/*
 * Plays Interviews podcasts through AudioPlayerActivity and MyMediaPlayerService under
 * Robolectric. The setup registers media info for two podcast files and creates the service,
 * player opens a podcast row, and deliver hands each service command the app started to that
 * service's startCommand. The tests advance the main looper with play so playback time passes,
 * then check the controls, the times shown and the service's static playing state. The teardown
 * destroys the service and clears its static album so no test sees another test's episode.
 */
package com.calrorel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrorel.server.ApiClient;
import com.calrorel.service.MyMediaPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The podcast rows of Interviews, played through AudioPlayerActivity and MyMediaPlayerService. */
public class PodcastPlaybackTest extends ServerBackedScreens {
    private ServiceController<MyMediaPlayerService> service;
    /**
     * Counts the delivered commands so each one gets a new start id, as the system would give.
     */
    private int startId;

    @Before
    public void episodes() {
        // What a device would find at the podcasts' URLs: one minute and 45 seconds of audio.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiClient.MAINURL + "files/podcast1.wav"),
                new ShadowMediaPlayer.MediaInfo(60_000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiClient.MAINURL + "files/podcast2.wav"),
                new ShadowMediaPlayer.MediaInfo(45_000, 100));
        // Created fresh for each test; commands reach it only through deliver.
        service = Robolectric.buildService(MyMediaPlayerService.class).create();
    }

    @After
    public void releasePlayer() {
        service.destroy();
        // mAlbumList is static and would otherwise carry the last episode into the next test.
        MyMediaPlayerService.mAlbumList = null;
    }

    /** Opens the podcast of the given Interviews row. */
    private ActivityController<AudioPlayerActivity> player(int row) {
        Fragment interviews = open(startHome(), R.id.nav_interviews);
        Intent intent = readMore(interviews, row);
        // setup takes the activity to resumed; the commands it sent on the way are handed to the
        // service at once.
        ActivityController<AudioPlayerActivity> controller = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup();
        deliver();
        return controller;
    }

    /** Hands every command that the app sent to the service, as Android would. */
    private void deliver() {
        Intent command;
        // Drains the queue of started services, one startCommand per Intent, and then calls idle
        // so the work these commands post can run.
        while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.withIntent(command).startCommand(0, ++startId);
        }
        idle();
    }

    private static void play(long millis) {
        // Advances the main looper clock by the given time and runs the tasks that fall due within
        // it, which also moves the media player's position on.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(AudioPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the play/pause drawable was created from, so the icon can be
     * compared with R.drawable ids.
     */
    private static int icon(AudioPlayerActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.play_paush)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playShowsPauseAndRunningTimesAndASecondTapStops() {
        AudioPlayerActivity activity = player(1).get();
        activity.findViewById(R.id.play_paush).performClick();
        deliver();
        // After about 2 s of the 60 s episode the total reads 1:0 and the progress 0:2, seconds
        // unpadded, and the bar, which runs in percent, reads 3.
        play(2100);
        assertTrue(MyMediaPlayerService.isPlaying());
        assertEquals(R.drawable.pause, icon(activity));
        assertEquals("1:0", text(activity, R.id.duration_total));
        assertEquals("0:2", text(activity, R.id.duration_progress));
        assertEquals(3, ((SeekBar) activity.findViewById(R.id.songProgressBar)).getProgress());

        // A second tap pauses: the service stops playing and the icon goes back to play.
        activity.findViewById(R.id.play_paush).performClick();
        deliver();
        assertFalse(MyMediaPlayerService.isPlaying());
        assertEquals(R.drawable.play, icon(activity));
    }

    @Test
    public void forwardBackAndSeekMoveThePosition() {
        AudioPlayerActivity activity = player(1).get();
        activity.findViewById(R.id.play_paush).performClick();
        deliver();
        play(1100);
        // At about 1 s forward jumps to 0:11; two backs then bring the time to 0:0.
        activity.findViewById(R.id.audio_goahead).performClick();
        deliver();
        assertEquals("0:11", text(activity, R.id.duration_progress));
        activity.findViewById(R.id.audio_back).performClick();
        activity.findViewById(R.id.audio_back).performClick();
        deliver();
        assertEquals("0:0", text(activity, R.id.duration_progress));

        SeekBar seekBar = activity.findViewById(R.id.songProgressBar);
        // While the thumb is held, playback goes on for a second but the bar keeps the dragged 50;
        // only on release does the player move to 50 percent of 60 s, 0:30, and keep playing.
        activity.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        deliver();
        play(1000);
        assertEquals(50, seekBar.getProgress());
        activity.onStopTrackingTouch(seekBar);
        deliver();
        assertEquals("0:30", text(activity, R.id.duration_progress));
        assertTrue(MyMediaPlayerService.isPlaying());
    }

    @Test
    public void anotherEpisodeOrLeavingTheScreenStopsPlayback() {
        // Stopping the first player's screen and opening another episode must leave nothing
        // playing until play is tapped; the second row's item has id 3 and a 45 s file, shown as
        // 0:45.
        ActivityController<AudioPlayerActivity> first = player(1);
        first.get().findViewById(R.id.play_paush).performClick();
        deliver();
        play(500);
        assertTrue(MyMediaPlayerService.isPlaying());
        first.pause().stop();

        ActivityController<AudioPlayerActivity> second = player(2);
        assertFalse(MyMediaPlayerService.isPlaying());
        second.get().findViewById(R.id.play_paush).performClick();
        deliver();
        play(500);
        assertTrue(MyMediaPlayerService.isPlaying());
        assertEquals("3", MyMediaPlayerService.mAlbumList.getId());
        assertEquals("0:45", text(second.get(), R.id.duration_total));

        // Leaving the screen for good stops playback once the commands it sent have been
        // delivered.
        second.pause().stop().destroy();
        deliver();
        assertFalse(MyMediaPlayerService.isPlaying());
    }

    @Test
    public void theEndOfTheEpisodeResetsTheDisplay() {
        AudioPlayerActivity activity = player(2).get();
        activity.findViewById(R.id.play_paush).performClick();
        deliver();
        // At 44.5 s of the 45 s file the progress reads 0:44; one more second passes the end,
        // playback stops, and both times and the bar return to zero.
        play(44_500);
        assertEquals("0:44", text(activity, R.id.duration_progress));
        play(1000);
        assertFalse(MyMediaPlayerService.isPlaying());
        assertEquals("0:0", text(activity, R.id.duration_progress));
        assertEquals("0:0", text(activity, R.id.duration_total));
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.songProgressBar)).getProgress());
    }
}
