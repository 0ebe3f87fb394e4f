package com.renvibex.activity;

import android.os.Bundle;

import com.renvibex.R;

import cymerio.com.blm.business.wing.WingActivity;

/**
 * The main screen: a container for the map and one for the annotation and page views above it.
 */
public class NewMapActivity extends WingActivity {

    @Override
    public void onWingCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_map);
    }
}
