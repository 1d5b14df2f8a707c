package com.torbetro.hushi.activity.learn_circle;

/**
 * Emoji chooser of the reply box. StudyCircleDetailActivity2 keeps a field of this type but never
 * builds one, and the app ships no emoji images, so it has no members.
 */
public class SelectFaceHelper {
}
