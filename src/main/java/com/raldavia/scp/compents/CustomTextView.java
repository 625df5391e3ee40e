/*
 * Row view that shows a time and an address. The constructor flag picks one of two layouts, and
 * the AttributeSet constructors always use the default one. Each instance inflates its layout once
 * in init and adds it as its only child. The setters then write into the inflated text views.
 */
package com.raldavia.scp.compents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldavia.scp.R;

public class CustomTextView extends RelativeLayout {

    private TextView time, address;
    private ImageView status_img;
    /**
     * Java runs this initializer before the constructor body, so the flag is set by the time init
     * is called from the boolean constructor.
     */
    private boolean isBlue = false;
    private RelativeLayout convertView;

    public CustomTextView(Context context, boolean isBlue) {
        super(context);
        this.isBlue = isBlue;
        init();
    }

    /**
     * When inflated from XML, isBlue stays false, so the plain custom_textview layout is used.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public View getRootView() {
        return convertView;
    }

    public void init() {

        if (!isBlue) {
            convertView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.custom_textview, null, false);
        } else {
            convertView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.custom_textview_select, null, false);
        }
        time = convertView.findViewById(R.id.time);
        address = convertView.findViewById(R.id.address);
        status_img = convertView.findViewById(R.id.status_img);
        // The status icon gets a fixed integer tag that code elsewhere can read back from the
        // view.
        status_img.setTag(11);
        addView(convertView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTime(String time) {
        this.time.setText(time);
    }

    public void setAddress(String address) {
        this.address.setText(address);
    }

}
