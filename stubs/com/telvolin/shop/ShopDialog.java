package com.telvolin.shop;

/**
 * Stand-in for the store's billing dialog, which is not rebuilt here. Asked to sell gold, it
 * sells nothing: the purchase stays unpaid.
 */
public final class ShopDialog {

    public static void show() {
    }
}
