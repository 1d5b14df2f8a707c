/*
 * Packs values into a fresh Bundle and sets it as a Fragment's arguments, or reads a string back.
 * Each put method replaces any existing arguments, so calling putString after putSerializable
 * discards the first bundle.
 */
package com.torbetro.hushi.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public class FragmentUtil {

    public static void putSerializable(Fragment fragment, String key1,
                                       Serializable content, String key2, String settings) {
        Bundle data = new Bundle();
        data.putSerializable(key1, content);
        data.putString(key2, settings);
        fragment.setArguments(data);
    }

    public static void putString(Fragment fragment, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        fragment.setArguments(bundle);
    }
    
    public static String getString(Fragment fragment, String key) {
		Bundle bundle = fragment.getArguments();
		return bundle.getString(key);
	}
}
