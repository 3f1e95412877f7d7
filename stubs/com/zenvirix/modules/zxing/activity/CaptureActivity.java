package com.zenvirix.modules.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the kit's camera QR scanner (a camera device, not rebuilt here): the screen opens,
 * says that no camera is available and closes on a tap, scanning nothing.
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("No camera available to scan a QR code");
        textView.setOnClickListener(v -> finish());
        setContentView(textView);
    }
}
