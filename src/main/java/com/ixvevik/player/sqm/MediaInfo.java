/*
 * Describes the media being played: its type, url and video and audio track details, each set and
 * read through plain accessors with no checks. MediaInfoKey names the entries these values go
 * under, and getKey returns each constant's name unchanged. Video values are strings, while audio
 * sample rate and channel count are ints, so unset audio values read 0 rather than null.
 */
package com.ixvevik.player.sqm;

/**
 * What is played: type ("Audio", "Video" or "AV"), url and the codecs of its tracks.
 */
public class MediaInfo {

    /**
     * Key text is the constant name itself, e.g. MG_MSG_MEDIA_INFO_AUDIO_CHANNELS, so renaming a
     * constant changes the key.
     */
    public enum MediaInfoKey {
        MG_MSG_PROGRAM_URL,
        MG_MSG_MEDIA_INFO_TYPE,
        MG_MSG_MEDIA_INFO_VIDEO_CODEC,
        MG_MSG_MEDIA_INFO_VIDEO_RESOLUTION,
        MG_MSG_MEDIA_INFO_VIDEO_FRAMERATE,
        MG_MSG_MEDIA_INFO_VIDEO_BITRATE,
        MG_MSG_MEDIA_INFO_AUDIO_CODEC,
        MG_MSG_MEDIA_INFO_AUDIO_CHANNELS,
        MG_MSG_MEDIA_INFO_AUDIO_SAMPLERATE;

        public String getKey() {
            return name();
        }
    }

    private String type;
    private String programUrl;
    /**
     * Bitrate is held as text like the other video values; no unit is set here.
     */
    private String videoBitrate;
    private String videoCodec;
    private String videoResolution;
    private String videoFrameRate;
    private String audioCodec;
    /**
     * Both default to 0 until set, which reads the same as a real zero.
     */
    private int audioSampleRate;
    private int audioChannels;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProgramUrl() {
        return programUrl;
    }

    public void setProgramUrl(String programUrl) {
        this.programUrl = programUrl;
    }

    public String getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(String videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public String getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }

    public String getVideoFrameRate() {
        return videoFrameRate;
    }

    public void setVideoFrameRate(String videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public void setAudioChannels(int audioChannels) {
        this.audioChannels = audioChannels;
    }
}
