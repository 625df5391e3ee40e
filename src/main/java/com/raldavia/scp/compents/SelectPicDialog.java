package com.raldavia.scp.compents;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.raldavia.scp.R;

import java.util.List;

/**
 * 异常上报的选图对话框：相册/拍照的结果交给SubExceDialog.addPic，相册最多选剩余的张数，不显示文件一栏
 */
public class SelectPicDialog extends SelectPicOrCameraDialog {

    private SubExceDialog subExceDialog;
    private GalleryFinal.OnHanlderResultCallback callback;

    public SelectPicDialog(@NonNull Context context, int themeResId, SubExceDialog subExceDialog) {
        this(context, themeResId, subExceDialog, toDialog(context, subExceDialog));
    }

    private SelectPicDialog(Context context, int themeResId, SubExceDialog subExceDialog, GalleryFinal.OnHanlderResultCallback callback) {
        super(context, themeResId, callback, null);
        this.subExceDialog = subExceDialog;
        this.callback = callback;
    }

    private static GalleryFinal.OnHanlderResultCallback toDialog(final Context context, final SubExceDialog subExceDialog) {
        return new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                subExceDialog.addPic(resultList);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.files).setVisibility(View.GONE);
        findViewById(R.id.photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryFinal.openGalleryMuti(1001, subExceDialog.getEnable_count(), callback);
                dismiss();
            }
        });
    }
}
