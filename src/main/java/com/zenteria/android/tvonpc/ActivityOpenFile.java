/*
 * Collects a playlist URL and a choice between two radio options, then returns both to the calling
 * activity as a result intent. The URL goes under "FileUrl", and "FileType" is true when the M3U
 * option is checked. An invalid URL keeps the screen open, shows a toast and clears the field.
 */
package com.zenteria.android.tvonpc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

public class ActivityOpenFile extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_file);

        final EditText urlTxt = findViewById(R.id.UrlTxt);
        final Button openBtn = findViewById(R.id.btnOpen);
        final RadioButton btnM3u = findViewById(R.id.btnM3u);
        final RadioButton btnTV = findViewById(R.id.btnTV);

        try {
            // For right-to-left layouts the radio labels are aligned to the end. The lookup sits
            // inside try because a missing resource throws, and the gravity then simply stays at
            // its default.
            if (getResources().getBoolean(R.bool.isRTL)) {
                btnM3u.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                btnTV.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            }
        } catch (Exception e) {
            Log.e("ActivityOpenFile", e.toString());
        }

        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URLUtil.isValidUrl(urlTxt.getText().toString())) {
                    Intent returnIntent = new Intent(getApplicationContext(), ChannelsActivity.class);
                    returnIntent.putExtra("FileUrl", urlTxt.getText().toString());
                    // Stores true only when the M3U button is checked. If the TV option is
                    // selected, or neither is, the value is false.
                    returnIntent.putExtra("FileType", btnM3u.isChecked());
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.InvalidUrl), Toast.LENGTH_SHORT).show();
                    // Clearing the field lets the user type a new address without first deleting
                    // the rejected one.
                    urlTxt.setText(null);
                }
            }
        });
    }
}
