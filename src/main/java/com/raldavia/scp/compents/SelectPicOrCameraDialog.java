/*
 * Bottom-anchored dialog offering camera, gallery, file and cancel entries. The camera and gallery
 * entries open GalleryFinal with the callback and request code given at construction, so results
 * arrive there, not in the dialog. The file entry calls the supplied click listener and then
 * closes the dialog. Changes to the file entry's visibility, and the close after a file pick, go
 * through a Handler. Views exist only after onCreate, which runs when the dialog is first shown.
 */
package com.raldavia.scp.compents;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.raldavia.scp.R;

public class SelectPicOrCameraDialog extends Dialog {

    private TextView files, cancel, photograph, photos;
    private GalleryFinal.OnHanlderResultCallback callback;
    private View.OnClickListener fileCallBack;

    public SelectPicOrCameraDialog(@NonNull Context context, int themeResId, GalleryFinal.OnHanlderResultCallback callback, View.OnClickListener fileCallBack) {
        super(context, themeResId);
        this.callback = callback;
        this.fileCallBack = fileCallBack;
    }

    // 1: show the files entry, 2: hide it, 3: close the dialog
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Before onCreate, files is still null, so a show or hide request is dropped
                    // rather than remembered.
                    if (files != null)
                        files.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    if (files != null)
                        files.setVisibility(View.GONE);
                    break;
                case 3:
                    dismiss();
                    break;
            }
            return true;
        }
    });

    /**
     * Posts rather than touching the view directly, so callers on other threads still get the
     * change applied on the handler's thread.
     */
    public void filesShow() {
        handler.sendEmptyMessage(1);
    }

    public void filesHide() {
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.select_pic, null);
        setContentView(view);
        // A tap anywhere on the sheet outside the entries also closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectPicOrCameraDialog.this.dismiss();
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.main_menu_animStyle);
        // Full width and content height make the window a bottom sheet.
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        photograph = view.findViewById(R.id.photograph);
        photos = view.findViewById(R.id.photos);
        files = view.findViewById(R.id.files);
        cancel = view.findViewById(R.id.cancel);
        files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileCallBack.onClick(view);
                // The close goes through the handler, so it runs after fileCallBack returns.
                handler.sendEmptyMessage(3);

            }
        });
        photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryFinal.openGalleryMuti(1001, 1, callback);
                dismiss();
            }
        });
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryFinal.openCamera(1001, callback);
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
