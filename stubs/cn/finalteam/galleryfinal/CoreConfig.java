// Stand-in for the photo picker library's core settings (GalleryFinal). Not the real library.
package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * The context the picker writes its pictures with, and the function settings. The stand-in shows
 * no screens, so the loader, theme and animation settings are not kept.
 */
public class CoreConfig {

    private Context context;
    private FunctionConfig functionConfig;

    Context getContext() {
        return context;
    }

    FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public static class Builder {
        private final CoreConfig config = new CoreConfig();

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            config.context = context;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            config.functionConfig = functionConfig;
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimcation) {
            return this;
        }

        public CoreConfig build() {
            return config;
        }
    }
}
