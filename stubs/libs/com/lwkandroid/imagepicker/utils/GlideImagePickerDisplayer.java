// Stand-in for lwkandroid ImagePicker's GlideImagePickerDisplayer, which no registry serves: nothing is shown, as no picker screen exists.
package com.lwkandroid.imagepicker.utils;

public class GlideImagePickerDisplayer implements IImagePickerDisplayer {
}
