/*
 * Activity base class whose creation step calls the superclass first and then enables edge-to-edge
 * drawing of its window.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.base;

import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

/**
 * @Desc: Base activity.
 *
 */
public class BaseActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EdgeToEdge.enable(this);
  }
}
