/*
 * Shows an activation screen with a code field and three buttons. The request button sends a
 * pre-filled email, or opens a web page through a chooser if no mail app accepts it. OK accepts
 * only one fixed code: it stores that code in the private "PromoCode" preferences file under a key
 * of the same name and returns RESULT_OK. Otherwise it shows a toast. Cancel closes the screen
 * without setting a result.
 */
package com.zenteria.android.tvonpc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ActivationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);

        final EditText promoCodeText = findViewById(R.id.TxtPromoCode);
        final Button reqCodeBtn = findViewById(R.id.ReqCode);
        final Button okBtn = findViewById(R.id.BtnOK);
        final Button cancelBtn = findViewById(R.id.BtnCancel);

        reqCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type message/rfc822 limits the targets to apps that handle email. If none
                // exists, startActivity throws ActivityNotFoundException, which the catch below
                // handles.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@vendor.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.MsgTitle));
                i.putExtra(Intent.EXTRA_TEXT   , getString(R.string.MsgContent));
                i.setType("message/rfc822");
                try {
                    startActivity(i);
                } catch (Exception e) {
                    Log.e("Send Email", e.toString());
                    // Fallback when no mail app is available: the product page opens in a chooser
                    // titled by the OpenURL string, so the user can still reach the vendor.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/product.html"));
                    startActivity(Intent.createChooser(browserIntent, getString(R.string.OpenURL)));
                }
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole text must match exactly. Leading or trailing spaces, or any other
                // characters, lead to the invalid-code toast.
                if (promoCodeText.getText().toString().equals("301"))
                {
                    SharedPreferences.Editor editor = getSharedPreferences("PromoCode",
                            Context.MODE_PRIVATE).edit();
                    editor.putString("PromoCode", promoCodeText.getText().toString());
                    // apply() writes asynchronously, so finish() can run right away without
                    // waiting for the disk write.
                    editor.apply();
                    // The result must be set before finish(). On the Cancel path nothing is set,
                    // so the caller receives the default RESULT_CANCELED.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.InvalidCode), Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
