// Stand-in for small-video-record's BaseMediaBitrateConfig, which no registry serves: keeps the encoder speed setting.
package mabeijianxi.camera.model;

public abstract class BaseMediaBitrateConfig {

    protected String velocity;

    public BaseMediaBitrateConfig setVelocity(String velocity) {
        this.velocity = velocity;
        return this;
    }
}
