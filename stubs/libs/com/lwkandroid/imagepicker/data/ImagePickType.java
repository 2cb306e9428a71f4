// Stand-in for lwkandroid ImagePicker's ImagePickType, which no registry serves: the pick modes the app asks for.
package com.lwkandroid.imagepicker.data;

public enum ImagePickType {
    ONLY_CAMERA, MUTIL
}
