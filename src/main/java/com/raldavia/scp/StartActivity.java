/*
 * Shows a splash layout for one second, then opens NavActivity on first launch or MainActivity
 * otherwise, and closes itself. A one-second RxJava timer delivers on the main thread and is bound
 * to the activity lifecycle. isNav picks the target from a flag kept in this activity's own
 * preferences.
 */
package com.raldavia.scp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class StartActivity extends BaseActivity {
    private static final String key = "is_nav";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_start);
        Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Intent intent;
                        if (isNav()) {
                            intent = new Intent(StartActivity.this, NavActivity.class);
                        } else {
                            intent = new Intent(StartActivity.this, MainActivity.class);
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.alpha, R.anim.alpha_no);
                        finish();
                    }
                });
    }

    /**
     * Returns true only when the key is absent, and then stores "1" under it, so every later call
     * returns false. Only the key's presence is checked, never its value.
     */
    private boolean isNav() {
        SharedPreferences sp;
        boolean isNav = false;
        sp = getPreferences(Context.MODE_PRIVATE);
        if (!sp.contains(key)) {
            isNav = true;
        }
        if (isNav) {
            // commit writes synchronously, so the flag is saved before navigation starts.
            sp.edit().putString(key, "1").commit();
        }
        return isNav;
    }
}
