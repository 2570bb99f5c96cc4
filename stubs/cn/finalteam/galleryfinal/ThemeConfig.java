// Stand-in for the photo picker library's theme settings (GalleryFinal). Not the real library.
package cn.finalteam.galleryfinal;

/**
 * Colours and icons of the picker's screens. The stand-in has no screens, so the values are only
 * kept.
 */
public class ThemeConfig {

    private int titleBarBgColor;
    private int titleBarTextColor;
    private int titleBarIconColor;
    private int fabNornalColor;
    private int fabPressedColor;
    private int checkNornalColor;
    private int checkSelectedColor;
    private int iconBack;

    private ThemeConfig(Builder builder) {
        titleBarBgColor = builder.titleBarBgColor;
        titleBarTextColor = builder.titleBarTextColor;
        titleBarIconColor = builder.titleBarIconColor;
        fabNornalColor = builder.fabNornalColor;
        fabPressedColor = builder.fabPressedColor;
        checkNornalColor = builder.checkNornalColor;
        checkSelectedColor = builder.checkSelectedColor;
        iconBack = builder.iconBack;
    }

    public static class Builder {
        private int titleBarBgColor;
        private int titleBarTextColor;
        private int titleBarIconColor;
        private int fabNornalColor;
        private int fabPressedColor;
        private int checkNornalColor;
        private int checkSelectedColor;
        private int iconBack;

        public Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        public Builder setTitleBarTextColor(int color) {
            titleBarTextColor = color;
            return this;
        }

        public Builder setTitleBarIconColor(int color) {
            titleBarIconColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            fabNornalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            fabPressedColor = color;
            return this;
        }

        public Builder setCheckNornalColor(int color) {
            checkNornalColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            checkSelectedColor = color;
            return this;
        }

        public Builder setIconBack(int resId) {
            iconBack = resId;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
