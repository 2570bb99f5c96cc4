// Stand-in for the photo picker library's core settings (GalleryFinal). Not the real library.
package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * The context the picker writes its pictures with, plus the loader, theme and function settings.
 */
public class CoreConfig {

    private Context context;
    private ImageLoader imageLoader;
    private ThemeConfig themeConfig;
    private FunctionConfig functionConfig;
    private boolean noAnimcation;

    private CoreConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        themeConfig = builder.themeConfig;
        functionConfig = builder.functionConfig;
        noAnimcation = builder.noAnimcation;
    }

    Context getContext() {
        return context;
    }

    FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public static class Builder {
        private Context context;
        private ImageLoader imageLoader;
        private ThemeConfig themeConfig;
        private FunctionConfig functionConfig;
        private boolean noAnimcation;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimcation) {
            this.noAnimcation = noAnimcation;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
