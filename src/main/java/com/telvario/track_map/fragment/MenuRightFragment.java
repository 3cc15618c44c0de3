/*
 * Right menu with the base menu behaviour, so every row gets the default icon.
 */
package com.telvario.track_map.fragment;

import android.content.Context;

public class MenuRightFragment extends MenuFragment {

    public MenuRightFragment(Context context) {
        super(context);
    }
}
