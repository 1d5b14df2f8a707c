/*
 * Holds six default avatar drawables and picks one of them at random.
 */
package com.torbetro.hushi.tab5_my;

import com.torbetro.hushi.R;

import java.util.Random;

public class UserDefaultAvatars {


    public static final int[] avatars = {
            R.drawable.user_defalult_avata01,
            R.drawable.user_defalult_avata02,
            R.drawable.user_defalult_avata03,
            R.drawable.user_defalult_avata04,
            R.drawable.user_defalult_avata05,
            R.drawable.user_defalult_avata06,
    };


    /**
     * Returns an index, not a drawable ID: nextInt(6) yields 0 to 5, to be looked up in avatars.
     */
    public static int generateRandomAvataPosition(){
        Random random = new Random();
        return random.nextInt(avatars.length);
    }
}
