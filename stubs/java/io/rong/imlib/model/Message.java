/**
 * Stand-in for the RongCloud IM lib 2.x message type (io.rong.imlib.model.Message), which no registry serves.
 * The app only receives it in a listener and reads nothing from it; with no IM server none arrive.
 */
package io.rong.imlib.model;

public class Message {
}
