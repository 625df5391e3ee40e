/*
 * Text-to-speech contract that reports playback completion through an ICallBack.
 */
package com.raldavia.scp.common;

public interface TTS {
    void init();

    void playText(String text);

    void stopSpeak();

    boolean isPlaying();

    void destroy();

    void setCallback(ICallBack call);
}
