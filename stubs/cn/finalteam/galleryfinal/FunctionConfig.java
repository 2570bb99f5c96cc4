// Stand-in for the photo picker library's function settings (GalleryFinal). Not the real library.
package cn.finalteam.galleryfinal;

/**
 * What the picker may do. The stand-in honours the crop size (the pictures it writes get that
 * size); it has no screens, so the other flags are not kept.
 */
public class FunctionConfig {

    private int cropWidth;
    private int cropHeight;
    private boolean enableCrop;
    private boolean cropSquare;

    /**
     * Width of a picked picture: the crop width when cropping is on and a width is set, else 0.
     */
    int getPictureWidth() {
        return enableCrop && cropWidth > 0 ? cropWidth : 0;
    }

    /**
     * Height of a picked picture: the width when the crop is square, the crop height when cropping
     * is on and a height is set, else 0.
     */
    int getPictureHeight() {
        if (enableCrop && cropSquare && cropWidth > 0) {
            return cropWidth;
        }
        return enableCrop && cropHeight > 0 ? cropHeight : 0;
    }

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setCropWidth(int width) {
            config.cropWidth = width;
            return this;
        }

        public Builder setCropHeight(int height) {
            config.cropHeight = height;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            config.enableCrop = enable;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            config.cropSquare = square;
            return this;
        }

        public Builder setForceCropEdit(boolean force) {
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public Builder setForceCrop(boolean force) {
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
