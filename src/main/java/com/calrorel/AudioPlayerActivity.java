/*
 * Shows one podcast episode, received as a serialized InterViewList, and drives
 * MyMediaPlayerService by sending it start-service intents that carry flag extras. The service's
 * static mAlbumList records which episode it holds, and this screen compares it with its own
 * episode by id, ignoring case. Progress arrives as local "my-event" broadcasts, handled only
 * between onResume and onPause, which update the time labels, seek bar and play/pause icon. When
 * the service holds another episode, or a completion broadcast arrives, the UI resets to "0:0" and
 * zero. Destroying the screen always sends a stop intent.
 */
package com.calrorel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.calrorel.model.InterViewList;
import com.calrorel.server.ApiClient;
import com.calrorel.service.MyMediaPlayerService;
import com.calrorel.utils.ConstantFunctions;
import com.calrorel.utils.LocaleHelper;
import com.calrorel.utils.Logger;

public class AudioPlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    private Context mContext;
    /**
     * The episode shown here; its id is matched against the service's static mAlbumList before any
     * broadcast, seek or reset applies to this screen.
     */
    private InterViewList mAlbumList;
    private static final String TAG = "AudioPlayerActivity";
    private SeekBar songProgressBar;
    private ImageView converImage;
    private LinearLayout audio_back, audio_goahead;
    private TextView duration_total, duration_progress;
    /**
     * Its image is swapped between the pause and play drawables only by incoming broadcasts, never
     * by its own click handler.
     */
    private ImageView play_paush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        LocaleHelper.setLocale(this, "gr");
        setContentView(R.layout.activity_audioplay);
        ButterKnife.bind(this);
        // The status bar colour is set only on API 21 and up, where setStatusBarColor exists; the
        // translucent flag is cleared and the system-bar-background flag added so the colour is
        // drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.dark_blue));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.Podcasts));
        LocaleHelper.setLocale(mContext, "gr");
        // Precondition: the launching intent must carry a bundle named "extra" holding a
        // Serializable under "objects", or this line throws before the UI is built.
        mAlbumList = (InterViewList) getIntent().getBundleExtra("extra").getSerializable("objects");
        initUi();
    }

    /**
     * Binds the views, fills in the text and cover image, reconciles the service's current episode
     * with this one, then wires the buttons.
     */
    private void initUi() {
        songProgressBar = findViewById(R.id.songProgressBar);
        duration_total = findViewById(R.id.duration_total);
        duration_progress = findViewById(R.id.duration_progress);
        play_paush = findViewById(R.id.play_paush);
        converImage = findViewById(R.id.converImage);
        audio_back = findViewById(R.id.audio_back);
        audio_goahead = findViewById(R.id.audio_goahead);
        songProgressBar.setOnSeekBarChangeListener(this);
        TextView shorttext = findViewById(R.id.shorttext);
        TextView book_author = findViewById(R.id.book_author);
        shorttext.setText(mAlbumList.getShot_text());
        book_author.setText(mAlbumList.getAuthor_name());

        // The image URL is ApiClient.MAINURL with the episode's author image path appended.
        ConstantFunctions.loadImageNomal(ApiClient.MAINURL + mAlbumList.getAuthor_image(), converImage);
        try {
            // Stop whatever the service plays if it is another episode
            if (MyMediaPlayerService.mAlbumList != null) {
                // There are three cases: a different id sends a stop and clears the static slot;
                // no episode claims the slot for this one; the same id changes nothing, so
                // playback continues and broadcasts keep updating this screen.
                if (!MyMediaPlayerService.mAlbumList.getId().equalsIgnoreCase(mAlbumList.getId())) {

                    Intent i = new Intent(mContext, MyMediaPlayerService.class);
                    i.putExtra(MyMediaPlayerService.STOPP_LAY, true);
                    // The extra key is used exactly as spelled here, in playOrPause and in
                    // onDestroy.
                    i.putExtra("postion", 0);
                    startService(i);
                    MyMediaPlayerService.mAlbumList = null;
                }
            } else {
                MyMediaPlayerService.mAlbumList = mAlbumList;
            }


            // Back and forward send only a flag, with no id check, so they act on whatever episode
            // the service holds; the step size is left to the service.
            audio_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mContext, MyMediaPlayerService.class);
                    i.putExtra(MyMediaPlayerService.PLAY_BaCKWARD, true);
                    startService(i);
                }
            });
            audio_goahead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mContext, MyMediaPlayerService.class);
                    i.putExtra(MyMediaPlayerService.PLAY_FORWARD, true);
                    startService(i);
                }
            });

            play_paush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While playing, a tap sends the stop intent rather than a pause; otherwise it
                    // claims the service slot for this episode and requests playback. The icon
                    // changes only when the next broadcast arrives.
                    if (MyMediaPlayerService.mAlbumList != null && MyMediaPlayerService.isPlaying()) {

                        Intent i = new Intent(mContext, MyMediaPlayerService.class);
                        i.putExtra(MyMediaPlayerService.STOPP_LAY, true);
                        i.putExtra("postion", 0);
                        startService(i);
                    }
                    else {

                        MyMediaPlayerService.mAlbumList = mAlbumList;
                        playOrPause();
                    }
                }
            });
        } catch (Exception e) {
            // Any exception here is only logged, so listeners after the failing step stay unset.
            Logger.debugLog("Exception", e.getMessage());
        }

    }

    /**
     * Whatever its name suggests, it always sends START_PLAY with position 0 and never a pause.
     */
    private void playOrPause() {
        Intent i = new Intent(mContext, MyMediaPlayerService.class);
        i.putExtra(MyMediaPlayerService.START_PLAY, true);
        i.putExtra("postion", 0);
        startService(i);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while visible and unregistered in onPause, so updates received in the
        // background never touch the views.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, new IntentFilter("my-event"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Left empty: seeks are sent only when a touch starts or ends, not on every progress step.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    /*
     * Triggers actions on TrackingTouch of the seek bar:
     * when the slider is tapped.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // A seek is sent only if the service holds this episode; it carries the current bar
        // position with seekTuch set to true.
        if (MyMediaPlayerService.mAlbumList != null && MyMediaPlayerService.mAlbumList.getId().equalsIgnoreCase(mAlbumList.getId())) {
            Intent i = new Intent(mContext, MyMediaPlayerService.class);
            i.putExtra(MyMediaPlayerService.SEEK_TO, true);
            i.putExtra("seek", seekBar.getProgress());
            i.putExtra("seekTuch", true);
            startService(i);
        }

    }

    /*
     * Triggers actions on TrackingTouch of the seek bar:
     * when the slider tap is ended.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release the final position is sent with seekTuch set to false; if the service holds
        // no episode or another one, the bar snaps back to 0 and the labels reset, so dragging
        // never starts playback.
        if (MyMediaPlayerService.mAlbumList != null) {
            if (MyMediaPlayerService.mAlbumList.getId().equalsIgnoreCase(mAlbumList.getId())) {
                Intent i = new Intent(mContext, MyMediaPlayerService.class);
                i.putExtra(MyMediaPlayerService.SEEK_TO, true);
                i.putExtra("seek", seekBar.getProgress());
                i.putExtra("seekTuch", false);
                startService(i);
            } else {
                duration_total.setText("0:0");
                duration_progress.setText("0:0");
                songProgressBar.setProgress(0);
            }
        } else {
            duration_total.setText("0:0");
            duration_progress.setText("0:0");
            songProgressBar.setProgress(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing leads to onDestroy, which stops playback.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the extras completeSongs, isplay, currentDuration, totalDuration and progress from
     * each "my-event" broadcast.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean completeSongs = intent.getBooleanExtra("completeSongs", false);
            Log.e("completeSongs", "are" + completeSongs);
            // A completion resets the UI whichever episode the service holds.
            if (completeSongs) {
                duration_total.setText("0:0");
                duration_progress.setText("0:0");
                songProgressBar.setProgress(0);

            } else {
                if (MyMediaPlayerService.mAlbumList != null
                        && MyMediaPlayerService.mAlbumList.getId().equalsIgnoreCase(mAlbumList.getId())) {
                    boolean isplay = intent.getBooleanExtra("isplay", false);
                    String currentDuration = intent.getStringExtra("currentDuration");
                    String totalDuration = intent.getStringExtra("totalDuration");
                    int progress = intent.getIntExtra("progress", 0);
                    duration_total.setText("" + totalDuration);
                    duration_progress.setText("" + currentDuration);
                    // When isplay is true the pause drawable is shown, as the action a tap would
                    // take; otherwise the play drawable is shown.
                    if (isplay) {
                        play_paush.setVisibility(View.VISIBLE);
                        play_paush.setImageResource(R.drawable.pause);
                    } else {
                        play_paush.setVisibility(View.VISIBLE);
                        play_paush.setImageResource(R.drawable.play);
                    }
                    songProgressBar.setProgress(progress);
                } else {
                    duration_total.setText("0:0");
                    duration_progress.setText("0:0");
                    songProgressBar.setProgress(0);

                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback does not outlive this screen: destroying it sends the same stop intent used
        // elsewhere.
        Intent i = new Intent(mContext, MyMediaPlayerService.class);
        i.putExtra(MyMediaPlayerService.STOPP_LAY, true);
        i.putExtra("postion", 0);
        startService(i);
    }
}
