// Stand-in for Banner 1.4's ImageLoader, which no registry serves: the base class the app's loader extends.
package com.youth.banner.loader;

public abstract class ImageLoader implements ImageLoaderInterface {
}
