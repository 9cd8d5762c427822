/*
 * Entry activity that launches the splash screen and finishes itself right away without showing
 * content of its own.
 */
package com.obrivex.gravida;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.obrivex.gravida.ui.activity.SplashActivity;

import org.jetbrains.annotations.Nullable;

public final class FirstActivity extends AppCompatActivity {

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      SplashActivity.Companion.start(FirstActivity.this);
      // Finishing here keeps back navigation from returning to this empty screen.
      this.finish();
   }
}
