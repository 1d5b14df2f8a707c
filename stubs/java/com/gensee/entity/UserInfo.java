/**
 * Stand-in for the Gensee live SDK (com.gensee.entity), which no registry serves: a user in a live
 * room. The stand-in never joins a room, so none is ever reported.
 */
package com.gensee.entity;

public class UserInfo {
}
