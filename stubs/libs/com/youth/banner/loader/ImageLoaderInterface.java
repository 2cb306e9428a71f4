// Stand-in for Banner 1.4's ImageLoaderInterface, which no registry serves: shows one banner image in a view.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoaderInterface {
    void displayImage(Context context, Object path, ImageView imageView);
}
