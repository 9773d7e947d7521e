/*
 * Shows the splash layout for SPLASH_TIME_OUT milliseconds, then routes by the saved login flag:
 * signed-out users go to HomeActivity and signed-in users to TodayPriceActivity.
 */
package com.example.jarvis.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.example.jarvis.customer.utils.Preferences;

public class SplashScreenActivity extends BaseActivity {
    ImageView imgViewSplash;
    /**
     * A delay of 1000 ms keeps the splash on screen for about one second.
     */
    private static int SPLASH_TIME_OUT = 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        imgViewSplash = (ImageView) findViewById(R.id.imageView);

        // The Handler is created in onCreate on the UI thread, so the delayed Runnable runs there
        // and can start activities directly.
        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer.
             */

            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Open the next screen and close this activity
                if(!Preferences.getIsUserLoggedIn()){
                    Intent i = new Intent(SplashScreenActivity.this, HomeActivity.class);
                    startActivity(i);
                }else{
                    Intent i = new Intent(SplashScreenActivity.this, TodayPriceActivity.class);
                    startActivity(i);
                }

                // Finishing removes the splash from the back stack, so pressing Back on the next
                // screen does not return here.
                finish();
            }
        }, SPLASH_TIME_OUT);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
