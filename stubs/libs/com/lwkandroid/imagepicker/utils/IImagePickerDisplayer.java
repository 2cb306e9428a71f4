// Stand-in for lwkandroid ImagePicker's displayer interface, which no registry serves: the picker that would show images is not rebuilt.
package com.lwkandroid.imagepicker.utils;

public interface IImagePickerDisplayer {
}
