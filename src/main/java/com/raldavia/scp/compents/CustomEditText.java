/*
 * A horizontal row that holds an up icon, a single-line EditText on a transparent background
 * filling the spare width, and a down icon. Text, hint, colours and enabled state are passed
 * through to the inner EditText, and either icon can be hidden for rows at the ends of a list.
 */
package com.raldavia.scp.compents;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldavia.scp.R;

/**
 * 途经点输入行: 左边上移按钮, 中间输入框, 右边下移按钮.
 * The up/down listeners get the row itself, so v.getTag() is the row's tag.
 */
public class CustomEditText extends LinearLayout {

    private ImageView up;
    private ImageView down;
    private EditText editText;

    public CustomEditText(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        up = new ImageView(context);
        up.setImageResource(R.mipmap.shrink_icon);
        editText = new EditText(context);
        editText.setBackgroundResource(R.color.transpont);
        editText.setSingleLine(true);
        down = new ImageView(context);
        down.setImageResource(R.mipmap.expand_icon);
        // The edit text gets width 0 and weight 1, so it takes whatever width the two icons leave;
        // the icons stretch to the row's height.
        addView(up, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(editText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(down, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * GONE rather than INVISIBLE, so the weighted edit text widens into the freed space.
     */
    public void hideLeft() {
        up.setVisibility(View.GONE);
    }

    public void hideRight() {
        down.setVisibility(View.GONE);
    }

    /**
     * Each call replaces any earlier listener on this icon; the up and down listeners are set
     * separately and do not affect each other.
     */
    public void setUpOnclickListener(final OnClickListener listener) {
        up.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(CustomEditText.this);
            }
        });
    }

    public void setDownOnclickListener(final OnClickListener listener) {
        down.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(CustomEditText.this);
            }
        });
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /**
     * Returns the field's live Editable, not a copy, so call toString to keep a snapshot of the
     * text.
     */
    public CharSequence getText() {
        return editText.getText();
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    /**
     * Disabling the row also stops typing, but the icons keep their own state and still react to
     * clicks.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }
}
