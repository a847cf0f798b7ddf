package net.elnelix.dexpress.delivery.views.activities;

import android.os.Bundle;
import android.os.Handler;

import net.elnelix.dexpress.delivery.R;
import net.elnelix.dexpress.delivery.business.core.ApplicationActivity;
import net.elnelix.dexpress.delivery.business.utilities.Constants;

public class SplashScreenActivity extends ApplicationActivity {

    Handler splashHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // The splash uses a white status bar.
        changeStatusBarColor(getResources().getColor(R.color.White));

        prefManager = getPreferenceManager(this);

        // After 3000 ms, opens the login screen, unless the splash was destroyed before. finish()
        // removes the splash, so Back does not return to it.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                launchLoginActivity(SplashScreenActivity.this);
                finish();
            }
        }, Constants.SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Back during the delay destroys the splash: the login screen is then not opened.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
