// Stand-in for lwkandroid ImagePicker, which no registry serves: picking is a device's part, so start() opens nothing; a run or test supplies the activity result (extra "ImageBeans").
package com.lwkandroid.imagepicker;

import android.app.Activity;

import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.IImagePickerDisplayer;

public class ImagePicker {

    public void start(Activity activity, int requestCode, int resultCode) {
    }

    public static class Builder {

        /**
         * Builder settings are dropped, and build() returns this one picker whatever was set; the
         * real builder keeps its options for the picking screen.
         */
        private final ImagePicker picker = new ImagePicker();

        public Builder pickType(ImagePickType pickType) {
            return this;
        }

        public Builder maxNum(int maxNum) {
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public Builder cachePath(String cachePath) {
            return this;
        }

        // Crop ratio and output size; there is no crop step here.
        public Builder doCrop(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public Builder displayer(IImagePickerDisplayer displayer) {
            return this;
        }

        public ImagePicker build() {
            return picker;
        }
    }
}
