/**
 * Stand-in for the Baijiayun player SDK's URL cipher (com.baijiahulian.player.util), which no
 * registry serves. Encrypted URLs only come from the Baijiayun video service, which is not
 * reachable here, and the cipher is not known: decrypt returns the text unchanged.
 */
package com.baijiahulian.player.util;

public class UrlCrypto {

    private UrlCrypto() {
    }

    public static String decrypt(String text) {
        return text;
    }
}
