package com.telvario.india.gpstracker.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.telvario.india.gpstracker.model.GeoCoderItem;

/**
 * The address suggestions of the new-zone screen, one line each (GeoCoderItem.toString gives the
 * place's name).
 */
public class SuggestionAddressAdapter extends ArrayAdapter<GeoCoderItem> {

    public SuggestionAddressAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
