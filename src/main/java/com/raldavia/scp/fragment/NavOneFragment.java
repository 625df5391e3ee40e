/*
 * Inflates a static layout for one welcome page, with attachToRoot false because the fragment
 * manager itself adds the returned view to the container.
 */
package com.raldavia.scp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldavia.scp.R;

/**
 * Welcome page one of NavActivity.
 */
public class NavOneFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nav_one, container, false);
    }
}
