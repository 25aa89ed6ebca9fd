package com.ixnerex.polaris;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class PolarisBaseAppCompatActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With the resource flag set, keep the current orientation; otherwise lock to portrait
        if (PolarisApp.getAppContext().getResources().getBoolean(R.bool.portrait_only)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Sets the orientation of the Activity to landscape
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                Log.i("j", "LANDSCAPE ORIENTATION SET................");
            } else {
                // Sets the orientation of the Activity to portrait
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                Log.i("j", "PORTRAIT ORIENTATION SET................");
            }
        } else {
            // Lock the Activity's orientation to portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("j", "PORTRAIT ORIENTATION SET................");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        isTaskRoot();
    }
}
