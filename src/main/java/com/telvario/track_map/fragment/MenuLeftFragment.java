/*
 * Left menu that maps the localized labels of five known entries to icons, with command and SMS
 * command sharing one. Labels must equal those resource strings exactly to get their icon.
 */
package com.telvario.track_map.fragment;

import android.content.Context;
import android.content.res.Resources;

import com.telvario.track_no_map.R;

import java.util.HashMap;

public class MenuLeftFragment extends MenuFragment {

    public MenuLeftFragment(Context context) {
        super(context);
        menuIcon = new HashMap<>();
        Resources resources = ctx.getResources();
        menuIcon.put(resources.getString(R.string.track), R.drawable.organization_icon2);
        menuIcon.put(resources.getString(R.string.history), R.drawable.menu_history);
        menuIcon.put(resources.getString(R.string.command), R.drawable.menu_command);
        menuIcon.put(resources.getString(R.string.smsCommand), R.drawable.menu_command);
        menuIcon.put(resources.getString(R.string.log), R.drawable.menu_log);
    }

    @Override
    protected int getImageRouces(String label) {
        // For a label equal to the log string this gives menu_log; any other label, e.g. an
        // unknown title, falls back to tjj_elefence.
        return menuIcon.containsKey(label) ? menuIcon.get(label) : R.drawable.tjj_elefence;
    }
}
