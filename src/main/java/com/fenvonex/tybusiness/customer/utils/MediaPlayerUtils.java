/*
 * Plays a bundled voice prompt through one lazily created MediaPlayer shared as a singleton.
 */
package com.fenvonex.tybusiness.customer.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.prilenix.biz.R;

/**
 * 播放影音类
 */
public class MediaPlayerUtils
{
    private static MediaPlayerUtils instance = null;

    private MediaPlayer mediaPlayer;

    private MediaPlayerUtils(Context context)
    {
        mediaPlayer = MediaPlayer.create(context, R.raw.voice);
    }

    /**
     * Only the first call's context is used to create the player; later contexts are ignored.
     */
    public static MediaPlayerUtils getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new MediaPlayerUtils(context);
        }
        return instance;
    }

    /**
     * 播放语音提示
     */
    public void startPlay()
    {
        // A call made while the clip is playing does nothing, so repeated prompts neither overlap
        // nor restart it.
        if (!mediaPlayer.isPlaying())
        {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
    }
}
