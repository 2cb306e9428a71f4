// Stand-in for small-video-record's MediaRecorderConfig, which no registry serves: the recording settings, built by Buidler (the library's spelling).
package mabeijianxi.camera.model;

public class MediaRecorderConfig {

    private BaseMediaBitrateConfig compressConfig;
    private BaseMediaBitrateConfig recordConfig;
    private int smallVideoWidth;
    private int smallVideoHeight;
    private int recordTimeMax;
    private int recordTimeMin;
    private int maxFrameRate;
    private int captureThumbnailsTime;

    public static class Buidler {

        private final MediaRecorderConfig config = new MediaRecorderConfig();

        public Buidler doH264Compress(BaseMediaBitrateConfig compressConfig) {
            config.compressConfig = compressConfig;
            return this;
        }

        public Buidler setMediaBitrateConfig(BaseMediaBitrateConfig recordConfig) {
            config.recordConfig = recordConfig;
            return this;
        }

        public Buidler smallVideoWidth(int width) {
            config.smallVideoWidth = width;
            return this;
        }

        public Buidler smallVideoHeight(int height) {
            config.smallVideoHeight = height;
            return this;
        }

        public Buidler recordTimeMax(int ms) {
            config.recordTimeMax = ms;
            return this;
        }

        public Buidler maxFrameRate(int fps) {
            config.maxFrameRate = fps;
            return this;
        }

        public Buidler captureThumbnailsTime(int seconds) {
            config.captureThumbnailsTime = seconds;
            return this;
        }

        public Buidler recordTimeMin(int ms) {
            config.recordTimeMin = ms;
            return this;
        }

        public MediaRecorderConfig build() {
            return config;
        }
    }
}
