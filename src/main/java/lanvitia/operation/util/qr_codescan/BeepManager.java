/*
 * Holds at most one prepared MediaPlayer for the scan beep. updatePrefs creates it or releases it
 * to match the current ringer mode and can be called again to follow a new mode. close frees the
 * player.
 */
package lanvitia.operation.util.qr_codescan;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

import lanvitia.operation.util.LogUtil;

/**
 * Loads the scan beep (a raw resource) into a MediaPlayer, but only while the phone's ringer is in
 * normal mode; in silent or vibrate mode no sound is prepared.
 */
public class BeepManager
{
    /**
     * Player gain from 0 to 1, applied on top of the music stream volume, so 0.10 plays the beep
     * at a tenth of that stream's level.
     */
    private static final float BEEP_VOLUME = 0.10f;

    private final Activity mActivity;
    private MediaPlayer mMediaPlayer;

    public BeepManager(Activity activity, int rawResId)
    {
        mActivity = activity;
        updatePrefs(rawResId);
    }

    public synchronized void updatePrefs(int rawResId)
    {
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Activity.AUDIO_SERVICE);
        // With no audio service the beep is kept on rather than silenced.
        boolean playBeep = audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (playBeep && mMediaPlayer == null)
        {
            // The hardware volume keys on this screen then adjust the music stream, the same
            // stream the player uses.
            mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mMediaPlayer = buildMediaPlayer(rawResId);
        }
        else if (!playBeep && mMediaPlayer != null)
        {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public synchronized void close()
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private MediaPlayer buildMediaPlayer(int rawResId)
    {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try
        {
            AssetFileDescriptor file = mActivity.getResources().openRawResourceFd(rawResId);
            try
            {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            }
            finally
            {
                // The descriptor only has to last until setDataSource has used it, so it is closed
                // right after, even when that call fails.
                file.close();
            }
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build());
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            mediaPlayer.prepare();
            return mediaPlayer;
        }
        catch (IOException | RuntimeException e)
        {
            LogUtil.e(true, "BeepManager: " + e);
            mediaPlayer.release();
            // A null return leaves mMediaPlayer null, so the next updatePrefs call in normal mode
            // tries to build the player again.
            return null;
        }
    }
}
