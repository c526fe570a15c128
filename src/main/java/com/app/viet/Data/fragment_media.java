package com.app.viet.Data;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.app.viet.pronunciation.R;
import com.app.viet.pronunciation.appInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * A simple {@link Fragment} subclass.
 */
public class fragment_media  extends Fragment {
    //Load từ URL và play
    private ImageButton imgPlay, imgClosed;
    private boolean AutoPlay = false;
    private String url = "";
    private boolean isFirstTime = true;
    private ProgressDialog mediaPlayerLoadingBar;
    private TextProgressBar progressBar;
    private SeekBar seekBar;
    private MediaPlayer player;
    private double startTime = 0;
    private double finalTime = 0;
    /**
     * 0 until the first play() sets up the seek bar, then 1, so the max and the listener are set
     * only once.
     */
    private int oneTimeOnly = 0;
    private String audioFileName;
    private int seekBarMaxValue = 100;
    private int seekBarDraggableMaxValue = seekBarMaxValue/2;
    private Handler myHandler = new Handler();
    private AsyncTask<String, String, String> streamingTask;
    public static final int progress_bar_type = 0;
    private boolean paused = true;
    private boolean prepared = false;

    /** Used by Android to rebuild the fragment; onCreate takes the url back from the arguments. */
    public fragment_media() { }

    /**
     * Keeps the audio source url in the arguments, where onCreate reads it, so a rebuilt fragment
     * has it too; AutoPlay starts playback as soon as the view is created.
     */
    public fragment_media(String url, boolean AutoPlay)
    {
        this.AutoPlay = AutoPlay;
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //có nghĩa là bật quảng cáo
        appInfo.save_Adv_Flag(getContext(), 1);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_media, container, false);

        imgClosed = view.findViewById(R.id.imgClosed);
        imgClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Reset on every view creation, so the first click after that goes through loadFirstAudio
        // again instead of resuming, and the first play sets up the new seek bar.
        isFirstTime = true;
        oneTimeOnly = 0;
        progressBar = view.findViewById(R.id.progressBar1);
        seekBar = view.findViewById(R.id.seekBar1);
        imgPlay = view.findViewById(R.id.imgPlay);
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClick();
            }
        });
        progressBar.setVisibility(View.GONE);
        prepared = false;
        progressBar.setMax(100);
        progressBar.setIndeterminate(false);
        player = new MediaPlayer();
        player.setLooping(false);
        player.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                imgPlay.setImageResource(R.drawable.app_play);
                paused = true;
            }
        });
        // STREAM_MUSIC is set only for streaming; the download path plays a local file with the
        // default stream.
        if (appInfo.USING_STREAMING_AUDIO) {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        mediaPlayerLoadingBar = new ProgressDialog(getActivity());
        // Cancelling the dialog cancels streamingTask with interruption;
        // PreparingAudio.onCancelled then undoes the click state.
        mediaPlayerLoadingBar.setCancelable(true);
        mediaPlayerLoadingBar.setMessage("Loading Audio. Please wait...");
        mediaPlayerLoadingBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (streamingTask != null) {
                    streamingTask.cancel(true);
                }
            }
        });

        ImageView downloadedImage = view.findViewById(R.id.imgDownloaded);
        //ẩn hiện ổ đĩa
        String fileName = appInfo.getFileName(url);
        // The drive icon shows only when a local copy exists, the url is not blank, and streaming
        // is off.
        if (new File(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH + "/" + fileName).exists() && !url.trim().equals("")
                && appInfo.USING_STREAMING_AUDIO == false)
            downloadedImage.setVisibility(View.VISIBLE);
        else
            downloadedImage.setVisibility(View.GONE);

        //tự động play khi load
        if (AutoPlay)
            playClick();

        return view;
    }

    public void close()
    {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    public void playClick() {
        // Toggled first; everything below reads the new value, so paused == false here means the
        // user just asked to play.
        paused = !paused;

        // When not streaming, the audio file is first downloaded to
        // external storage and then played locally from there.
        if (!appInfo.USING_STREAMING_AUDIO) {
            if (!paused) {
                imgPlay.setImageResource(R.drawable.app_pause);
                // The first play either downloads the file or prepares the local copy; later
                // clicks only resume the already prepared player.
                if (isFirstTime) {
                    isFirstTime = false;
                    loadFirstAudio(url);
                } else {
                    play();
                }
            }
            else
            {
                imgPlay.setImageResource(R.drawable.app_play);
                pause();
            }
        } else {
            if (!paused) {
                imgPlay.setImageResource(R.drawable.app_pause);
                playStreaming(url);
            }
            else
            {
                imgPlay.setImageResource(R.drawable.app_play);
                pause();
            }
        }
    }

    private void pause() {
        player.pause();
    }

    private void loadFirstAudio(String url_audio) {

        // Get the name of the audio file from the path
        audioFileName = appInfo.getFileName(url_audio);

        // A new File() linked to the audio file being played locally.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH + "/" + audioFileName);

        // If the audio file is not existing, then download it.
        if (!appInfo.USING_STREAMING_AUDIO) {
            // A missing file starts the download; the button stays disabled until onPostExecute.
            if (!file.exists()) {
                progressBar.setVisibility(View.VISIBLE);
                imgPlay.setEnabled(false);
                new DownloadFileFromURL().execute(url_audio);
            } else {
                progressBar.setVisibility(View.GONE);
                try {
                    // Swaps in a fresh idle MediaPlayer, because setDataSource is accepted only in
                    // the idle state.
                    stopPlaying();
                    player.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH + "/" + audioFileName);
                        player.prepare();
                    play();
                } catch (IOException e) {
                    undoFirstClick();
                    Toast.makeText(getActivity().getApplicationContext(), "Audio Play Error!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /** Back to the state before the first click, so the next one loads the audio again. */
    private void undoFirstClick() {
        paused = true;
        isFirstTime = true;
        imgPlay.setImageResource(R.drawable.app_play);
    }

    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Lock the controls while downloading.
            seekBar.setEnabled(false);
            // Returns the player to idle so onPostExecute can call setDataSource on it.
            player.reset();
            imgPlay.setEnabled(false);
            Toast.makeText(getActivity().getApplicationContext(), "Please wait for downloading audio file...", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... url_f) {
            int count;
            try {
                URL url = new URL(url_f[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // Get the length of the file to be downloaded.
                int lengthOfFile = connection.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Get the name of the audio file from the path
                audioFileName = appInfo.getFileName(url_f[0]);

                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH + "/" + audioFileName);

                byte data[] = new byte[1024];

                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent is computed in long, so total * 100 cannot overflow an int. Example:
                    // 512000 of 1024000 bytes gives 50. A content length of 0 throws
                    // ArithmeticException, which is caught below.
                    publishProgress("" + (int) ((total * 100) / lengthOfFile), "" + total, "" + lengthOfFile);
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // A partly written file would later be played as complete.
                new File(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH + "/" + audioFileName).delete();
                // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the error
                // toast shows and playback is not attempted.
                cancel(false);
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // progress[0] is the percent; [1] and [2] are the bytes so far and the total, shown as
            // "512000 / 1024000".
            progressBar.setProgress(Integer.parseInt(progress[0]));
            progressBar.setText(progress[1] + " / " + progress[2]);
        }

        @Override
        protected void onCancelled() {
            // The bar may have been closed while the download ran.
            if (!isAdded()) return;
            progressBar.setVisibility(View.GONE);
            imgPlay.setEnabled(true);
            undoFirstClick();

            Toast.makeText(getActivity().getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();

        }

        @Override
        protected void onPostExecute(String file_url) {
            // The bar may have been closed while the download ran; the file is kept for later plays.
            if (!isAdded()) return;

            progressBar.setVisibility(View.GONE);
            imgPlay.setEnabled(true);

            Toast.makeText(getActivity().getApplicationContext(), "Audio Downloaded. Now let's get started.", Toast.LENGTH_LONG).show();

            try {
                if (player != null){
                    player.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH + "/" + audioFileName);
                    player.prepare();
                }
                play();
            } catch (IllegalArgumentException e) {
            } catch (SecurityException e) {
            } catch (IllegalStateException e) {
            } catch (IOException e) {
                Toast.makeText(getActivity().getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Replaces the player rather than reusing it; this listener also re-enables imgPlay, which the
     * one set in onCreateView does not.
     */
    private void stopPlaying() {

        // If player is not null, then reset it.
        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.release();
            player = new MediaPlayer();
            player.setLooping(false);
            if (appInfo.USING_STREAMING_AUDIO) {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            // The player should listen to an OnCompletion so that it can do an action
            // after the audio playback completes.
            player.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    paused = true;
                    imgPlay.setImageResource(R.drawable.app_play);
                    imgPlay.setEnabled(true);
                }
            });
        }
    }

    /**
     * Duration and position are in milliseconds, so the seek bar's max and progress use
     * milliseconds too.
     */
    private void play() {
        imgPlay.setImageResource(R.drawable.app_pause);
        player.start();
        finalTime = player.getDuration();
        startTime = player.getCurrentPosition();

        if (oneTimeOnly == 0) {
            seekBar.setMax((int) finalTime);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek; the setProgress calls from UpdateAudioTime report
                    // fromUser false and do not loop back into seekTo.
                    if (player != null && fromUser) {
                        player.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }
            });

            oneTimeOnly = 1;

        }
        seekBar.setEnabled(true);
        seekBar.setProgress((int) startTime);

        // Starts the 100 ms loop that moves the seek bar along with playback.
        myHandler.postDelayed(UpdateAudioTime, 100);
    }

    /**
     * Prepares a remote url off the main thread, since prepare() blocks until enough data is
     * buffered.
     */
    class PreparingAudio extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Display a progress dialog.
            mediaPlayerLoadingBar.show();
        }

        @Override
        protected String doInBackground(String... url_f) {
            try {
                // Skips preparation if the dialog was cancelled before the background work began.
                if (isCancelled() == false) {
                    player.setDataSource(url_f[0]);
                    player.prepare();
                }
            } catch (Exception e) {
                // onCancelled then dismisses the dialog, undoes the click and gives a fresh player,
                // on the main thread, instead of onPostExecute starting a player that is not prepared.
                cancel(false);
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            // The screen may have been rebuilt while the url was prepared.
            if (!isAdded()) return;
            mediaPlayerLoadingBar.dismiss();
            prepared = false;
            // Undoes playClick's toggle; prepared stays false, so the next click prepares again on
            // the fresh player from resetPlayer.
            paused = !paused;
            resetPlayer();
        }

        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String file_url) {
            // The screen may have been rebuilt while the url was prepared.
            if (!isAdded()) return;
            mediaPlayerLoadingBar.dismiss();
            // From now on streaming clicks call play() directly and skip preparation.
            prepared = true;
            play();
        }
    }

    private void playStreaming(String url_audio) {
        if (!prepared) {
            streamingTask = new PreparingAudio();
            streamingTask.execute(url_audio);
        } else play();
    }

    /**
     * Releases the player and gives an idle one with no completion listener, unlike the one built
     * in stopPlaying.
     */
    private void resetPlayer() {
        if (player != null) player.release();
        player = new MediaPlayer();
        player.setLooping(false);
        if (appInfo.USING_STREAMING_AUDIO) {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public void onPause() {
        if (player != null) {
            // Marks the state as paused so the next click resumes playback instead of pausing.
            paused = true;
            player.pause();
            imgPlay.setImageResource(R.drawable.app_play);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            // The update loop restarts only if the player is still running when the fragment
            // returns.
            if (player.isPlaying()) {
                seekBar.setProgress((int) startTime);
                myHandler.postDelayed(UpdateAudioTime, 100);
            }
        }
    }

    private Runnable UpdateAudioTime = new Runnable() {
        public void run() {
            // Reposts itself every 100 ms while a player exists; onDestroy sets player to null,
            // which ends the loop on its next run.
            if (player != null) {
                startTime = player.getCurrentPosition();
                seekBar.setProgress((int) startTime);
                myHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public void onDestroy() {
        seekBar = null;
        if (player != null) {
            if (player.isPlaying()) {
                // Stopped before release so the native resources are freed from a stopped state.
                player.stop();
            }
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
