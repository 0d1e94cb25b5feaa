package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name while the app open ad gets its chance, then opens MainActivity.
 */
public final class Splash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        ((App) getApplication()).showAdIfAvailable(this, () -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
