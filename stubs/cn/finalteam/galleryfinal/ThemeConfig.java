// Stand-in for the photo picker library's theme settings (GalleryFinal). Not the real library.
package cn.finalteam.galleryfinal;

/**
 * Colours and icons of the picker's screens. The stand-in has no screens, so the values are not
 * kept.
 */
public class ThemeConfig {

    public static class Builder {

        public Builder setTitleBarBgColor(int color) {
            return this;
        }

        public Builder setTitleBarTextColor(int color) {
            return this;
        }

        public Builder setTitleBarIconColor(int color) {
            return this;
        }

        public Builder setFabNornalColor(int color) {
            return this;
        }

        public Builder setFabPressedColor(int color) {
            return this;
        }

        public Builder setCheckNornalColor(int color) {
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            return this;
        }

        public Builder setIconBack(int resId) {
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
