// Stand-in for the photo picker library's image-loader interface (GalleryFinal). Not the real library.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads pictures for the picker's screens. The stand-in picker shows no screens, so nothing here
 * is called by it; the app hands an implementation in through CoreConfig.Builder.
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
