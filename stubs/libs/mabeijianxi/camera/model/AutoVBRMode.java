// Stand-in for small-video-record's AutoVBRMode, which no registry serves.
package mabeijianxi.camera.model;

public class AutoVBRMode extends BaseMediaBitrateConfig {
}
