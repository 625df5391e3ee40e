/*
 * Declares an activity whose onCreate only calls the base class and sets no layout.
 */
package com.raldavia.scp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class TraceActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
