// Stand-in for the photo picker library's function settings (GalleryFinal). Not the real library.
package cn.finalteam.galleryfinal;

/**
 * What the picker may do. The stand-in honours the crop size (the pictures it writes get that
 * size) and keeps the other flags.
 */
public class FunctionConfig {

    private int cropWidth;
    private int cropHeight;
    private boolean enableCrop;
    private boolean forceCropEdit;
    private boolean enableCamera;
    private boolean enableEdit;
    private boolean enablePreview;
    private boolean forceCrop;
    private boolean cropSquare;

    private FunctionConfig(Builder builder) {
        cropWidth = builder.cropWidth;
        cropHeight = builder.cropHeight;
        enableCrop = builder.enableCrop;
        forceCropEdit = builder.forceCropEdit;
        enableCamera = builder.enableCamera;
        enableEdit = builder.enableEdit;
        enablePreview = builder.enablePreview;
        forceCrop = builder.forceCrop;
        cropSquare = builder.cropSquare;
    }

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
        private int cropWidth;
        private int cropHeight;
        private boolean enableCrop;
        private boolean forceCropEdit;
        private boolean enableCamera;
        private boolean enableEdit;
        private boolean enablePreview;
        private boolean forceCrop;
        private boolean cropSquare;

        public Builder setCropWidth(int width) {
            cropWidth = width;
            return this;
        }

        public Builder setCropHeight(int height) {
            cropHeight = height;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            enableCrop = enable;
            return this;
        }

        public Builder setForceCropEdit(boolean force) {
            forceCropEdit = force;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            enableCamera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            enableEdit = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            enablePreview = enable;
            return this;
        }

        public Builder setForceCrop(boolean force) {
            forceCrop = force;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            cropSquare = square;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
