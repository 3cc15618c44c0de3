package com.telvario.india.gpstracker.fragment;

import android.support.v4.app.ListFragment;

/**
 * The zone list of activity_alerts. ZoneAlertsActivity gives it its adapter and empty text.
 */
public class ZoneListFragment extends ListFragment {
}
