/**
 * Stand-in for the Gensee live SDK (com.gensee.player), which no registry serves: the video
 * quality to receive.
 */
package com.gensee.player;

public enum VideoRate {
    RATE_LOW,
    RATE_NORMAL
}
