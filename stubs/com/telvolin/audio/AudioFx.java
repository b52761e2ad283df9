package com.telvolin.audio;

/**
 * Stand-in for the ad service's start and stop calls (made as a round starts and on a refused
 * purchase), which is not rebuilt here. Both do nothing, and nothing is paid for.
 */
public final class AudioFx {

    public static void start() {
    }

    public static void stop() {
    }
}
