/*
 * Reports the player's version and a fixed JSON description of its features, with private helpers
 * that fetch the codec version and module configuration from native code. Those two native calls
 * go through MGMediaFactory.initSDK() first, ahead of the JNI method. queryPlayerFeatures builds
 * its answer entirely from constants in the method body: feature categories coded in steps of
 * 10000, sub-features numbered upward from their category's code, and every support flag set to
 * true. Its result therefore depends only on sPlayerVer, not on the device or the native library.
 */
package com.ixvevik.player;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MGVersion {
	private final static String TAG = MGVersion.class.getName();

	/**
	 * Returned unchanged by playerVersion() and embedded as the "version" field of the feature
	 * JSON.
	 */
	private final static String sPlayerVer = "v7.2.0.0";
	private final static String sVRVer = "v1.0.0";

	/**
	 * Declared native, so their bodies come from a JNI library; calling them before that library
	 * is loaded throws UnsatisfiedLinkError.
	 */
	private static native String _getMGCodecVersion();
    private static native long _getMGModuleConfig();

    /**
     * Runs MGMediaFactory.initSDK() before the native query so that the SDK setup done there
     * happens first; the long comes straight from native code with no interpretation here.
     */
    private static long getMGModuleConfig() {
        MGMediaFactory.initSDK();
    	return _getMGModuleConfig();
    }

    /**
     * Same order as getMGModuleConfig: SDK initialisation, then the native codec version string.
     */
    private static String libCodecVersion() {
        MGMediaFactory.initSDK();
        return _getMGCodecVersion();
    }

    /**
     * Returns the compiled-in sVRVer constant; no native call is made.
     */
    private static String libVRVersion() {
        return sVRVer;
    }


    public static String playerVersion() {
		return sPlayerVer;
    }
    
    /**
     * Builds a JSON string of the form {"FeatureList":[{"version":..., "platform":"Android",
     * "Features":[...]}]}. Each entry of Features is itself a one-element array wrapping one
     * category object, which has a name, a code and either a support flag or a Subfeatures array
     * of {name, support, code} objects.
     */
    public static String queryPlayerFeatures() {
    	String retStrJson = "";
		try {
			JSONObject retJsonObj = new JSONObject();
			// Category codes are multiples of 10000 and sub-feature codes add 1, 2, 3 and so on to
			// their category; for example Formats is 40000 and its fourth entry, hls, is 40004.
			// New codes belong inside their category's block so the two levels stay consistent.
			final int KFeature_Dolby_Base = 10000;
			final int KFeature_Dolby_DialogEnhancer = 10001;
			final int KFeature_Dolby_Surround = 10002;
			final int KFeature_Dolby_MultiplexedStreams = 10003;
			
			final int KFeature_LiveSource_Base = 20000;
			
			final int KFeature_Encrypt_Base = 30000;
			
			final int KFeature_Formats_Base = 40000;
			final int KFeature_Formats_AAC = 40001;
			final int KFeature_Formats_AC3 = 40002;
			final int KFeature_Formats_FLV = 40003;
			final int KFeature_Formats_HLS = 40004;
			final int KFeature_Formats_MP4 = 40005;
			
			final int KFeature_Codec_Base = 50000;
			final int KFeature_Codec_H264 = 50001;
			final int KFeature_Codec_H265 = 50002;
			final int KFeature_Codec_AAC = 50003;
			final int KFeature_Codec_AC3 = 50004;
			
			final int KFeature_TimeShift_Base = 60000;
			
			final int KFeature_TransProtocol_Base = 70000;
			final int KFeature_TransProtocol_HTTP = 70001;
			final int KFeature_TransProtocol_RTMP = 70002;
			
			final int KFeature_HWCodec_Base = 80000;
			final int KFeature_HWCodec_H264 = 80001;
			final int KFeature_HWCodec_H265 = 80002;

			final int KFeature_VRVideo_Base = 90000;
			final int KFeature_VRVideo_360panoramic = 90001;
			
			// retJsonArray becomes the FeatureList value; playVsnJsonObj is its single element,
			// carrying the version, the platform and the feature groups.
			JSONArray retJsonArray = new JSONArray();
			JSONObject playVsnJsonObj = new JSONObject();
				
			playVsnJsonObj.put("version", playerVersion());
			playVsnJsonObj.put("platform", "Android");

			JSONArray featuresJsonArray = new JSONArray();
			JSONObject dolbyJsonObj = new JSONObject();
			JSONArray dolbyJsonArray = new JSONArray();
			dolbyJsonObj.put("name", "Dolby");
			dolbyJsonObj.put("code", KFeature_Dolby_Base);
			JSONArray dolbySubJsonArray = new JSONArray();
			JSONObject sub1Obj = new JSONObject();
			sub1Obj.put("name", "DialogEnhancer");
			sub1Obj.put("support", true);
			sub1Obj.put("code", KFeature_Dolby_DialogEnhancer);
			JSONObject sub2Obj = new JSONObject();
			sub2Obj.put("name", "Surround");
			sub2Obj.put("support", true);
			sub2Obj.put("code", KFeature_Dolby_Surround);
			JSONObject sub3Obj = new JSONObject();
			sub3Obj.put("name", "MultiplexedStreams");
			sub3Obj.put("support", true);
			sub3Obj.put("code", KFeature_Dolby_MultiplexedStreams);
			dolbySubJsonArray.put(sub1Obj);
			dolbySubJsonArray.put(sub2Obj);
			dolbySubJsonArray.put(sub3Obj);
			dolbyJsonObj.put("Subfeatures", dolbySubJsonArray);
			dolbyJsonArray.put(dolbyJsonObj);
				
			// FFT is reported under the live-source code 20000, as a single category with no
			// sub-features.
			JSONObject FFTJsonObj = new JSONObject();
			JSONArray fftJsonArray = new JSONArray();
			FFTJsonObj.put("name", "FFT");
			FFTJsonObj.put("support", true);
			FFTJsonObj.put("code", KFeature_LiveSource_Base);
			fftJsonArray.put(FFTJsonObj);
				
			// EncryptHls uses the bare category code 30000 and a direct support flag.
			JSONObject encrpytJsonObj = new JSONObject();
			JSONArray encrpytJsonArray = new JSONArray();
			encrpytJsonObj.put("name", "EncryptHls");
			encrpytJsonObj.put("support", true);
			encrpytJsonObj.put("code", KFeature_Encrypt_Base);
			encrpytJsonArray.put(encrpytJsonObj);
				
			// Formats holds five sub-features, aac to mp4, with codes 40001 to 40005 in the order
			// they are appended below.
			JSONObject formatJsonObj = new JSONObject();
			JSONArray formatJsonArray = new JSONArray();
			formatJsonObj.put("name", "Formats");
			formatJsonObj.put("code", KFeature_Formats_Base);
			JSONArray formatsSubJsonArray = new JSONArray();
			JSONObject fmatSub1Obj = new JSONObject();
			fmatSub1Obj.put("name", "aac");
			fmatSub1Obj.put("support", true);
			fmatSub1Obj.put("code", KFeature_Formats_AAC);
			JSONObject fmatSub2Obj = new JSONObject();
			fmatSub2Obj.put("name", "ac3");
			fmatSub2Obj.put("support", true);
			fmatSub2Obj.put("code", KFeature_Formats_AC3);
			JSONObject fmatSub3Obj = new JSONObject();
			fmatSub3Obj.put("name", "flv");
			fmatSub3Obj.put("support", true);
			fmatSub3Obj.put("code", KFeature_Formats_FLV);
			JSONObject fmatSub4Obj = new JSONObject();
			fmatSub4Obj.put("name", "hls");
			fmatSub4Obj.put("support", true);
			fmatSub4Obj.put("code", KFeature_Formats_HLS);
			JSONObject fmatSub5Obj = new JSONObject();
			fmatSub5Obj.put("name", "mp4");
			fmatSub5Obj.put("support", true);
			fmatSub5Obj.put("code", KFeature_Formats_MP4);
			formatsSubJsonArray.put(fmatSub1Obj);
			formatsSubJsonArray.put(fmatSub2Obj);
			formatsSubJsonArray.put(fmatSub3Obj);
			formatsSubJsonArray.put(fmatSub4Obj);
			formatsSubJsonArray.put(fmatSub5Obj);
			formatJsonObj.put("Subfeatures", formatsSubJsonArray);
			formatJsonArray.put(formatJsonObj);
				
			// Codec sub-features run from 50001 to 50004 for h264, h265, aac and ac3.
			JSONObject codecJsonObj = new JSONObject();
			JSONArray codecJsonArray = new JSONArray();
			codecJsonObj.put("name", "Codec");
			codecJsonObj.put("code", KFeature_Codec_Base);
			JSONArray codecsSubJsonArray = new JSONArray();
			JSONObject codecSub1Obj = new JSONObject();
			codecSub1Obj.put("name", "h264");
			codecSub1Obj.put("support", true);
			codecSub1Obj.put("code", KFeature_Codec_H264);
			JSONObject codecSub2Obj = new JSONObject();
			codecSub2Obj.put("name", "h265");
			codecSub2Obj.put("support", true);
			codecSub2Obj.put("code", KFeature_Codec_H265);
			JSONObject codecSub3Obj = new JSONObject();
			codecSub3Obj.put("name", "aac");
			codecSub3Obj.put("support", true);
			codecSub3Obj.put("code", KFeature_Codec_AAC);
			JSONObject codecSub4Obj = new JSONObject();
			codecSub4Obj.put("name", "ac3");
			codecSub4Obj.put("support", true);
			codecSub4Obj.put("code", KFeature_Codec_AC3);
			codecsSubJsonArray.put(codecSub1Obj);
			codecsSubJsonArray.put(codecSub2Obj);
			codecsSubJsonArray.put(codecSub3Obj);
			codecsSubJsonArray.put(codecSub4Obj);
			codecJsonObj.put("Subfeatures", codecsSubJsonArray);
			codecJsonArray.put(codecJsonObj);
				
			// TimeShift, like FFT and EncryptHls, is a flat category whose code equals its base
			// value 60000.
			JSONObject timeShiftJsonObj = new JSONObject();
			JSONArray timeShiftJsonArray = new JSONArray();
			timeShiftJsonObj.put("name", "TimeShift");
			timeShiftJsonObj.put("support", true);
			timeShiftJsonObj.put("code", KFeature_TimeShift_Base);
			timeShiftJsonArray.put(timeShiftJsonObj);
				
			JSONObject tsProtocolJsonObj = new JSONObject();
			JSONArray tsProtocolJsonArray = new JSONArray();
			tsProtocolJsonObj.put("name", "TransProtocol");
			tsProtocolJsonObj.put("code", KFeature_TransProtocol_Base);
			JSONArray tsProtocolsSubJsonArray = new JSONArray();
			JSONObject tsProtocolSub1Obj = new JSONObject();
			tsProtocolSub1Obj.put("name", "HTTP");
			tsProtocolSub1Obj.put("support", true);
			tsProtocolSub1Obj.put("code", KFeature_TransProtocol_HTTP);
			JSONObject tsProtocolSub2Obj = new JSONObject();
			tsProtocolSub2Obj.put("name", "RTMP");
			tsProtocolSub2Obj.put("support", true);
			tsProtocolSub2Obj.put("code", KFeature_TransProtocol_RTMP);
			tsProtocolsSubJsonArray.put(tsProtocolSub1Obj);
			tsProtocolsSubJsonArray.put(tsProtocolSub2Obj);
			tsProtocolJsonObj.put("Subfeatures", tsProtocolsSubJsonArray);
			tsProtocolJsonArray.put(tsProtocolJsonObj);
			
			// Hardware decoding is reported separately from the Codec group, with its own block at
			// 80000 and codes 80001 and 80002.
			JSONObject hwcodecJsonObj = new JSONObject();
			JSONArray hwcodecJsonArray = new JSONArray();
			hwcodecJsonObj.put("name", "HWDecoder");
			hwcodecJsonObj.put("code", KFeature_HWCodec_Base);
			JSONArray hwcodecSubJsonArray = new JSONArray();
			JSONObject hwcodecSub1Obj = new JSONObject();
			hwcodecSub1Obj.put("name", "H264");
			hwcodecSub1Obj.put("support", true);
			hwcodecSub1Obj.put("code", KFeature_HWCodec_H264);
			JSONObject hwcodecSub2Obj = new JSONObject();
			hwcodecSub2Obj.put("name", "H265");
			hwcodecSub2Obj.put("support", true);
			hwcodecSub2Obj.put("code", KFeature_HWCodec_H265);
			hwcodecSubJsonArray.put(hwcodecSub1Obj);
			hwcodecSubJsonArray.put(hwcodecSub2Obj);
			hwcodecJsonObj.put("Subfeatures", hwcodecSubJsonArray);
			hwcodecJsonArray.put(hwcodecJsonObj);
			
			// VRVideo has one sub-feature, 360 panoramic, at 90001.
			JSONObject vrJsonObj = new JSONObject();
			JSONArray vrJsonArray = new JSONArray();
			vrJsonObj.put("name", "VRVideo");
			vrJsonObj.put("code", KFeature_VRVideo_Base);
			JSONArray vrSubJsonArray = new JSONArray();
			JSONObject vrSubJsonObj = new JSONObject();
			vrSubJsonObj.put("name", "360 panoramic");
			vrSubJsonObj.put("support", true);
			vrSubJsonObj.put("code", KFeature_VRVideo_360panoramic);
			vrSubJsonArray.put(vrSubJsonObj);
			vrJsonObj.put("Subfeatures", vrSubJsonArray);
			vrJsonArray.put(vrJsonObj);
				
			// The order of these puts fixes the order of the groups in the output: FFT,
			// EncryptHls, Formats, Codec, TimeShift, TransProtocol, HWDecoder, VRVideo. Each group
			// is appended as its one-element wrapper array, not as the bare object.
			featuresJsonArray.put(fftJsonArray);
			featuresJsonArray.put(encrpytJsonArray);
			featuresJsonArray.put(formatJsonArray);
			featuresJsonArray.put(codecJsonArray);
			featuresJsonArray.put(timeShiftJsonArray);
			featuresJsonArray.put(tsProtocolJsonArray);
			featuresJsonArray.put(hwcodecJsonArray);
			featuresJsonArray.put(vrJsonArray);
			playVsnJsonObj.put("Features", featuresJsonArray);
			retJsonArray.put(playVsnJsonObj);
			retJsonObj.put("FeatureList", retJsonArray);
			// Serialised without indentation; this string is the method's only output.
			retStrJson = retJsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retStrJson;
    }

}
