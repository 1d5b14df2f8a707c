/**
 * Stand-in for the Gensee live SDK (com.gensee.common), which no registry serves: the kind of
 * Gensee site a room belongs to.
 */
package com.gensee.common;

public enum ServiceType {
    TRAINING
}
