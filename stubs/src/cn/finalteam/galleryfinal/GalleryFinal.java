// Stand-in for the GalleryFinal picker: the "gallery" is the image
// files of the folder a run sets in photoDir, and the "camera" writes a new JPEG there. Results
// come on the main looper, as they would when the picker screen closes.
package cn.finalteam.galleryfinal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GalleryFinal {

    /** The picture folder of the device. */
    public static File photoDir;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        File dir = photoDir;
        if (dir == null || !dir.isDirectory()) {
            fail(requestCode, "相册不可用", callback);
            return;
        }
        File[] files = dir.listFiles();
        List<PhotoInfo> result = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (result.size() >= maxSize) {
                    break;
                }
                PhotoInfo info = toPhotoInfo(f);
                if (info != null) {
                    result.add(info);
                }
            }
        }
        if (result.isEmpty()) {
            fail(requestCode, "没有可选的图片", callback);
        } else {
            succeed(requestCode, result, callback);
        }
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        File dir = photoDir;
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            fail(requestCode, "相机不可用", callback);
            return;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The picture is a fixed 64 by 48 bitmap of one colour, where the library instead takes a
        // photo with the device camera.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(90, 140, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            fail(requestCode, "拍照失败", callback);
            return;
        } finally {
            bitmap.recycle();
        }
        List<PhotoInfo> result = new ArrayList<>();
        result.add(toPhotoInfo(file));
        succeed(requestCode, result, callback);
    }

    /** Null when the file is not an image. */
    private static PhotoInfo toPhotoInfo(File f) {
        String name = f.getName().toLowerCase(Locale.ROOT);
        if (!f.isFile() || !name.matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
        PhotoInfo info = new PhotoInfo();
        info.setPhotoId(f.getAbsolutePath().hashCode() & 0x7fffffff);
        info.setPhotoPath(f.getAbsolutePath());
        info.setWidth(opts.outWidth);
        info.setHeight(opts.outHeight);
        return info;
    }

    private static void succeed(final int requestCode, final List<PhotoInfo> result, final OnHanlderResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderSuccess(requestCode, result);
            }
        });
    }

    private static void fail(final int requestCode, final String msg, final OnHanlderResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderFailure(requestCode, msg);
            }
        });
    }
}
