// Stand-in for small-video-record's BaseMediaBitrateConfig, which no registry serves: takes the encoder speed setting.
package mabeijianxi.camera.model;

public abstract class BaseMediaBitrateConfig {

    /**
     * The velocity is ignored here, while the library keeps it on the config.
     */
    public BaseMediaBitrateConfig setVelocity(String velocity) {
        return this;
    }
}
