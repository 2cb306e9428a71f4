// Stand-in for small-video-record's MediaRecorderConfig, which no registry serves: the recording settings, built by Buidler (the library's spelling).
package mabeijianxi.camera.model;

public class MediaRecorderConfig {

    /**
     * Every setter ignores its argument and build returns a blank config; the library's builder
     * keeps each setting.
     */
    public static class Buidler {

        private final MediaRecorderConfig config = new MediaRecorderConfig();

        public Buidler doH264Compress(BaseMediaBitrateConfig compressConfig) {
            return this;
        }

        public Buidler setMediaBitrateConfig(BaseMediaBitrateConfig recordConfig) {
            return this;
        }

        public Buidler smallVideoWidth(int width) {
            return this;
        }

        public Buidler smallVideoHeight(int height) {
            return this;
        }

        public Buidler recordTimeMax(int ms) {
            return this;
        }

        public Buidler maxFrameRate(int fps) {
            return this;
        }

        public Buidler captureThumbnailsTime(int seconds) {
            return this;
        }

        public Buidler recordTimeMin(int ms) {
            return this;
        }

        public MediaRecorderConfig build() {
            return config;
        }
    }
}
