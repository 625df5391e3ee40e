/*
 * Builds a picture dialog whose picker callback is fixed at construction: the whole result list,
 * whatever the request code, goes to the given report dialog, and a failure is shown as a short
 * toast of the picker's message.
 */
package com.raldavia.scp.compents;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

/**
 * 异常上报的选图对话框：相册/拍照的结果交给SubExceDialog.addPic，不显示文件一栏
 */
public class SelectPicDialog extends SelectPicOrCameraDialog {

    public SelectPicDialog(@NonNull final Context context, int themeResId, final SubExceDialog subExceDialog) {
        super(context, themeResId, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                subExceDialog.addPic(resultList);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, null);
    }
}
