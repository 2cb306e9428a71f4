// Stand-in for small-video-record's LocalMediaConfig, which no registry serves: used only as a field type.
package mabeijianxi.camera.model;

public class LocalMediaConfig {
}
