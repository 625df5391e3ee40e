package com.raldavia.scp;

import android.widget.TextView;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.RxActivity;

/**
 * Base of the app's screens: the title bar of the layout, toasts, and bindToLifecycle from
 * RxActivity for the screens' timers.
 */
public class BaseActivity extends RxActivity {

    /**
     * Sets the text of the layout's title bar (the view with id title).
     */
    protected void initTitle(String title) {
        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
