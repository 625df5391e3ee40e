package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the ZLoading library's loading dialog: a plain Dialog with a spinner and a hint text.
 * show() and setHintText() may be called from any thread, as Dialog.dismiss() may: they run on the thread that built it.
 */
public class ZLoadingDialog extends Dialog {

    private final ProgressBar spinner;
    private final TextView hint;
    private final Handler handler = new Handler();

    public ZLoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        spinner = new ProgressBar(context);
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        layout.addView(spinner);
        layout.addView(hint);
        setContentView(layout);
    }

    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        spinner.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        hint.setTextColor(color);
        return this;
    }

    public ZLoadingDialog setHintText(final String text) {
        onOwnThread(new Runnable() {
            @Override
            public void run() {
                hint.setText(text);
            }
        });
        return this;
    }

    @Override
    public void show() {
        onOwnThread(new Runnable() {
            @Override
            public void run() {
                ZLoadingDialog.super.show();
            }
        });
    }

    private void onOwnThread(Runnable action) {
        if (Looper.myLooper() == handler.getLooper()) {
            action.run();
        } else {
            handler.post(action);
        }
    }
}
