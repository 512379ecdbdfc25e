/*
 * Requests or releases audio focus for the music stream so that other players pause while this app
 * plays. Calls are static, and the class cannot be instantiated.
 */
package com.galnedex.utlis;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;

public class MediaUtils { 
	 /**
	  * Throwing here also blocks construction through reflection, not only through normal code.
	  */
	 private MediaUtils() { 
	        throw new UnsupportedOperationException("cannot be instantiated"); 
	}
	    
    /** 
     * 请求与释放音频焦点，让其它的音乐播放器暂停播放
     * @param context 
     * @param bMute true对音频设备独占，false释放 
     * @return 是否成功 
     */ 
    @TargetApi(8) 
     public static boolean muteAudioFocus(Context context, boolean bMute) 
     { 
        boolean bool = false; 
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); 
        if (bMute) { 
            // The transient gain asks other apps to pause only for a short time. No listener is
            // passed, so this code is never told when focus is lost. Returns true only if the
            // request was granted.
            int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT); 
            bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED; 
        } else { 
            int result = am.abandonAudioFocus(null); 
            bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED; 
        } 
        return bool; 
    } 

}
