package com.raldavia.scp.compents;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldavia.scp.R;

/**
 * Image tile with a delete button, built from the custom_imageview layout.
 */
public class CustomImageView extends RelativeLayout {

    private View.OnClickListener deleteListener;
    private RelativeLayout convertView;
    private ImageView deleteBtn;
    private ImageView img;

    /**
     * The listener must be stored before init runs, because init attaches it to the delete button.
     */
    public CustomImageView(Context context,View.OnClickListener deleteListener) {
        super(context);
        this.deleteListener=deleteListener;
        init();
    }

    @Override
    public View getRootView() {
        return convertView;
    }

    public void init() {
        convertView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.custom_imageview, null, false);
        deleteBtn = convertView.findViewById(R.id.deleteBtn);
        img = convertView.findViewById(R.id.img);
        addView(convertView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        deleteBtn.setOnClickListener(deleteListener);
        // Tagging the button with this tile lets one listener shared by many tiles read which tile
        // was clicked.
        deleteBtn.setTag(this);
    }

    public void setImageBitmap(Bitmap bitmap){
        img.setImageBitmap(bitmap);
    }

    public void setScaleType(ImageView.ScaleType scaleType){
        img.setScaleType(scaleType);
    }
}
