/*
 * Collects the recovery answer and serves two flows chosen by intent extras. With flagtype 1 it
 * completes setting a lock: the passcode and locktype extras are saved with the typed answer,
 * marking the app locked, and the settings screen opens. Otherwise it checks the typed answer
 * against the saved one. A match clears the lock and reopens LockActivity, so a new lock can be
 * set.
 */
package com.ds.lockerwa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class ResetActivity extends Activity {

    SharedPreference sharedPreferences = new SharedPreference();
    EditText answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        answer = findViewById(R.id.answer);
    }

    public void onSubmit(View view) {
        // Trimming makes a blank entry such as " " count as empty, so it only shows a toast and
        // the activity stays open.
        String text = answer.getText().toString().trim();
        Intent intent = getIntent();
        if (text.isEmpty()) {
            Toast.makeText(this, "Please enter the answer", Toast.LENGTH_LONG).show();
        } else if (intent.getIntExtra("flagtype", 0) == 1) {
            // A missing locktype is saved as 2 (PIN); a missing passcode is put as null, which
            // SharedPreferences treats as removing the key.
            sharedPreferences.saveLock(this, intent.getStringExtra("passcode"), intent.getIntExtra("locktype", 2), text);
            startActivity(new Intent(this, SettingActivity.class));
            finish();
        } else if (text.equals(sharedPreferences.getAnswer(this))) {
            // clearLock only turns the locked flag off; the old passcode and answer stay stored
            // until the next saveLock.
            sharedPreferences.clearLock(this);
            startActivity(new Intent(this, LockActivity.class));
            finish();
        } else {
            Toast.makeText(this, "Wrong answer", Toast.LENGTH_LONG).show();
        }
    }
}
