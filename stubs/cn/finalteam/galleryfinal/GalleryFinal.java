// Stand-in for the photo picker library's entry point (GalleryFinal). Not the real library.
package cn.finalteam.galleryfinal;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * There is no camera or album here: each "taken" or "picked" picture is a small solid-colour PNG
 * that this class writes into the cache dir of the context given in CoreConfig. The result goes
 * to the callback on the main thread.
 */
public class GalleryFinal {

    /**
     * Side of a picture when the function settings give no crop size.
     */
    private static final int DEFAULT_SIZE = 200;

    private static CoreConfig coreConfig;

    /**
     * Counts the pictures written, so each one gets its own file name and colour.
     */
    private static int pictureCount;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /**
     * "Takes" one picture, sized by the given function settings.
     */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        deliver(requestCode, config, 1, "camera", callback);
    }

    /**
     * "Picks" one picture from the album, sized by the given function settings.
     */
    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        deliver(requestCode, config, 1, "gallery", callback);
    }

    /**
     * "Picks" maxSize pictures (at least one), sized by the function settings of CoreConfig.
     */
    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        FunctionConfig config = coreConfig == null ? null : coreConfig.getFunctionConfig();
        deliver(requestCode, config, Math.max(maxSize, 1), "gallery", callback);
    }

    private static void deliver(final int requestCode, final FunctionConfig config, final int count,
                                final String source, final OnHanlderResultCallback callback) {
        if (callback == null) {
            return;
        }
        final CoreConfig core = coreConfig;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (core == null || core.getContext() == null) {
                    callback.onHanlderFailure(requestCode, "GalleryFinal is not initialised");
                    return;
                }
                List<PhotoInfo> result = new ArrayList<>();
                try {
                    for (int i = 0; i < count; i++) {
                        File file = writePicture(new File(core.getContext().getCacheDir(), "galleryfinal"), config, source);
                        result.add(new PhotoInfo(file.getAbsolutePath()));
                    }
                } catch (IOException e) {
                    callback.onHanlderFailure(requestCode, "图片保存失败: " + e.getMessage());
                    return;
                }
                callback.onHanlderSuccess(requestCode, result);
            }
        });
    }

    private static File writePicture(File dir, FunctionConfig config, String source) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        int width = config == null ? 0 : config.getPictureWidth();
        int height = config == null ? 0 : config.getPictureHeight();
        if (width <= 0) {
            width = height > 0 ? height : DEFAULT_SIZE;
        }
        if (height <= 0) {
            height = width;
        }

        int number = ++pictureCount;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.HSVToColor(new float[]{(number * 47) % 360, 0.5f, 0.9f}));
        File file = new File(dir, source + "_" + System.currentTimeMillis() + "_" + number + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot encode " + file);
            }
        } finally {
            out.close();
            bitmap.recycle();
        }
        return file;
    }

    public interface OnHanlderResultCallback {

        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
