package com.mi.globalminusscreen.service.top.shortcuts.card;

import android.app.Activity;

/**
 * The shortcuts card's activity. The DAU trackers list it among the activities whose starts they
 * ignore; nothing else in the tree refers to it.
 */
public class CabActivity extends Activity {
}
