package com.telvolin.platform;

/**
 * Stand-in for the store and ad service's hooks, which are not rebuilt here. Told of too little
 * gold it offers nothing to buy, and a shown screen brings no ad: nothing is paid for.
 */
public final class PlatformBridge {

    public static void onNotEnoughGold() {
    }

    public static void onScreenShown() {
    }
}
