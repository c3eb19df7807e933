/*
 * Activity that asks at runtime for the storage-read and audio-settings permissions together and
 * shows a toast with the result. request() checks both and, if either is missing, asks for both
 * under one request code. onRequestPermissionsResult handles that code and passes any other code
 * to the superclass.
 */
package com.dorredor.radio.musicplayer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permission_class extends AppCompatActivity {

    /**
     * Links the request in request() to its result in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 12;


    public void request(){
        // Asks when READ_EXTERNAL_STORAGE or MODIFY_AUDIO_SETTINGS is not granted. If both are
        // granted, nothing is requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS) !=
                PackageManager.PERMISSION_GRANTED ) {

            // Both permissions are requested unless both are flagged for a rationale. In that case
            // nothing is requested and no rationale is shown.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
                // grantResults follow this array's order: READ_EXTERNAL_STORAGE first,
                // MODIFY_AUDIO_SETTINGS second.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {

                // Granted only when both entries are granted. If the request is interrupted,
                // grantResults is empty, and the length check treats that as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] ==
                        PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getBaseContext(), "Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
            }
            // Leaves the method so the default branch is not run.
            return;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
