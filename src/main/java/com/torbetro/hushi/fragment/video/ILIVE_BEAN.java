/*
 * A typed live item exposing image URL, title, teacher name and time.
 */
package com.torbetro.hushi.fragment.video;

public interface ILIVE_BEAN extends ITYPE{
    String getImageUrl();

    String getTitle();

    String getTeacherName();

    String getTime();
}
