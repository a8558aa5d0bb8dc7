/*
 * Shows a full-screen, title-less screen with centred white wait text for the number of
 * milliseconds passed in the "dallas" long extra, then finishes with RESULT_OK.
 * declare.showWithWait starts it for a result, and that OK result lets declare.onWaitResult show
 * the loaded ad.
 */
package com.car.wallpaper.carwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class lighter extends Activity {

    Bundle extras;
    /**
     * Wait in milliseconds; it is 0 when no extras were given, and getLong also yields 0 when
     * extras exist but lack the key.
     */
    long duration;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // read the wait duration from the extras
        extras = getIntent().getExtras();

        if(extras==null) {
            duration = 0;
        }else {
            duration = extras.getLong("dallas");
        }

        // requestWindowFeature must run before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout layout = new RelativeLayout(this);
        TextView textview = new TextView(this);

        RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParameters);

        textview.setText("Please wait, ad is loading...");
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        textview.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams centerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centerParameters.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);

        layout.addView(textview,centerParameters);
        setContentView(layout);

        // The interval equals the total, so onFinish fires once after duration milliseconds; for
        // example 3000 closes the screen after about three seconds, and 0 closes it almost at
        // once.
        new CountDownTimer(duration,duration) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Intent intent = new Intent();
                intent.putExtra("result","");
                // RESULT_OK is what declare.onWaitResult checks before showing the ad; the empty
                // "result" extra is not read there.
                setResult(RESULT_OK,intent);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
