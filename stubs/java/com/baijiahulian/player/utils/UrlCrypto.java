/**
 * Stand-in for the Baijiayun downloader's URL cipher (com.baijiahulian.player.utils, a second copy
 * of com.baijiahulian.player.util.UrlCrypto), which no registry serves: decrypt returns the text
 * unchanged, as that one does.
 */
package com.baijiahulian.player.utils;

public class UrlCrypto {

    private UrlCrypto() {
    }

    public static String decrypt(String text) {
        return com.baijiahulian.player.util.UrlCrypto.decrypt(text);
    }
}
