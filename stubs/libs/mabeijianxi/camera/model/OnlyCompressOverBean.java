// Stand-in for small-video-record's OnlyCompressOverBean, which no registry serves: used only as a field type.
package mabeijianxi.camera.model;

public class OnlyCompressOverBean {
}
