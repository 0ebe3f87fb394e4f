package com.renvibex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renvibex.R;

import cymerio.com.blm.business.wing.WingActivity;

import unnamed.IntentHandler;
import unnamed.WeChatLaunchHandler;

/**
 * The main screen: a container for the map and one for the annotation and page views above it.
 * An intent it is started or brought back with goes to the launch handler.
 */
public class NewMapActivity extends WingActivity {
    private final IntentHandler launchHandler = new WeChatLaunchHandler();

    @Override
    public void onWingCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_map);
        launchHandler.handleIntent(getIntent());
    }

    @Override
    public void onWingNewIntent(Intent intent) {
        setIntent(intent);
        launchHandler.handleIntent(intent);
    }
}
