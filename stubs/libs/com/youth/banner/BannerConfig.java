// Stand-in for Banner 1.4's BannerConfig, which no registry serves: the indicator style and gravity the app sets.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int RIGHT = 7;
}
