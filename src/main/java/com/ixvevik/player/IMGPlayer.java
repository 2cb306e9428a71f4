/*
 * Declares the player contract together with the integer codes its info events, stuck events and
 * errors use. Codes sit in numeric bands: 1 to 902 for general info, 10001 to 10301 for rendering,
 * connection, recording and quality-switch info, 30000 to 30007 for stuck events, 27000000 and
 * 28000000 for traffic and bitrate requests, and 10000001 upward for errors. The band a code falls
 * in therefore tells its category. The methods cover choosing a source, the prepare, start, pause,
 * seek and stop lifecycle, runtime queries, recording, Dolby setup and quality switching.
 */
package com.ixvevik.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;

import com.ixvevik.player.misc.IMediaDataSource;
import com.ixvevik.player.misc.ITrackInfo;

import java.io.FileDescriptor;
import java.io.IOException;

/*
 * 主要对外播放控制接口：开始、暂停、停止、拉流播放等
 */
public interface IMGPlayer {

    /**
     * Base of the transport protocol band. The two protocol codes below are the base plus one and
     * plus two (70001 and 70002), so subtracting 70000 gives the protocol index.
     */
    public final static int TRANSPROTOCOL = 70000;
    public final static int TRANSPROTOCOL_HTTP = 70001;                            
    public final static int TRANSPROTOCOLRTMP = 70002; 
    /**
     * The Dolby feature codes declared further down, 10001 to 10003, are this base plus one to
     * three, written out as literals.
     */
    public final static int DOLBY = 10000;                      // 杜比效果引擎 (10000~19999)     

    /**
     * STATE_ERROR is the only negative state. The others count up from 0 in the order a playback
     * normally passes through them, from idle through preparing and prepared to playing, paused,
     * stopped and completed.
     */
    public final static int STATE_ERROR              = -1;
    public final static int STATE_IDLE               = 0;
    public final static int STATE_PREPARING          = 1;
    public final static int STATE_PREPARED           = 2;
    public final static int STATE_PLAYING            = 3;
    public final static int STATE_PAUSED             = 4;
    public final static int STATE_STOPPED            = 5;
    /**
     * The highest state value. It follows STOPPED, so it is a state of its own and not a form of
     * stopped.
     */
    public final static int STATE_PLAYBACK_COMPLETED = 6;

    /** @see com.ixvevik.player.MGMediaPlayer.OnInfoListener#onInfo */
    public final static int MEDIA_INFO_UNKNOWN = 1;

    /** @see com.ixvevik.player.MGMediaPlayer.OnInfoListener#onInfo */
    public final static int MEDIA_INFO_STARTED_AS_NEXT = 2;

    /** @see com.ixvevik.player.MGMediaPlayer.OnInfoListener#onInfo */
    public final static int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    /** @see com.ixvevik.player.MGMediaPlayer.OnInfoListener#onInfo */
    public final static int MEDIA_INFO_FIRST_VIDEO_PKT = 4;

    /** @see com.ixvevik.player.MGMediaPlayer.OnInfoListener#onInfo */
    public final static int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;

    /** @see com.ixvevik.player.MGMediaPlayer.OnInfoListener#onInfo */
    public final static int MEDIA_INFO_BUFFERING_START = 701;
    /** @see com.ixvevik.player.MGMediaPlayer.OnInfoListener#onInfo */
    public final static int MEDIA_INFO_BUFFERING_END = 702;

    /** @see com.ixvevik.player.MGMediaPlayer.OnInfoListener#onInfo */
    public final static int MEDIA_INFO_NETWORK_BANDWIDTH = 703;

    /** @see com.ixvevik.player.MGMediaPlayer.OnInfoListener#onInfo */
    public final static int MEDIA_INFO_BAD_INTERLEAVING = 800;

    /** @see com.ixvevik.player.MGMediaPlayer.OnInfoListener#onInfo */
    public final static int MEDIA_INFO_NOT_SEEKABLE = 801;

    /** @see com.ixvevik.player.MGMediaPlayer.OnInfoListener#onInfo */
    public final static int MEDIA_INFO_METADATA_UPDATE = 802;

    /** @see com.ixvevik.player.MGMediaPlayer.OnInfoListener#onInfo */
    public final static int MEDIA_INFO_TIMED_TEXT_ERROR = 900;

    /** @see com.ixvevik.player.MGMediaPlayer.OnInfoListener#onInfo */
    public final static int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;

    /** @see com.ixvevik.player.MGMediaPlayer.OnInfoListener#onInfo */
    public final static int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

    /********************************************************************************/
    public final static int MEDIA_INFO_VIDEO_ROTATION_CHANGED	    = 10001;
	/**
	 * Together with MEDIA_INFO_VIDEO_ROTATION_CHANGED this opens a 10000-range info band that is
	 * separate from the small codes above. It is the audio counterpart of
	 * MEDIA_INFO_VIDEO_RENDERING_START, which is 3.
	 */
	public final static int MEDIA_INFO_AUDIO_RENDERING_START        = 10002;
	
	/********************************************************************************/
	public final static int MEDIA_INFO_CONNEC_UNKNOWN               = 10100;		
	/**
	 * The connection progress codes step up by one from the 10100 base: DNS 10101, REDIRECT 10102,
	 * HIT 10103, PLAYLIST 10104.
	 */
	public final static int MEDIA_INFO_CONNEC_DNS                   = 10101;		
	public final static int MEDIA_INFO_CONNEC_REDIRECT		        = 10102;	
	public final static int MEDIA_INFO_CONNEC_HIT			        = 10103;	
	public final static int MEDIA_INFO_CONNEC_PLAYLIST		        = 10104;
    /**
     * The HLS download byte and speed reports continue the same 10100 sequence at 10105 and 10106.
     */
    public final static int MEDIA_INFO_HLSDOWNLOAD_BYTES            = 10105;
    public final static int MEDIA_INFO_HLSDOWNLOAD_SPEED            = 10106;
    /**
     * The TCP codes run from 10108 to 10110. The value 10107 is not assigned in this list.
     */
    public final static int MEDIA_INFO_TCP_OPEN                     = 10108;
    public final static int MEDIA_INFO_TCP_READ                     = 10109;
    public final static int MEDIA_INFO_TCP_TIMEOUT                  = 10110;
    /************************************************************************************/
    public final static int MEDIA_INFO_RECORD_COMPLETE              = 10201;
    /**
     * Part of the 10200 band. RECORD_COMPLETE (10201) is the event name that matches
     * startRecording and stopRecording below.
     */
    public final static int MEDIA_INFO_HLS_STOP_SEQ                 = 10202;

    /************************************************************************************/
    public final static int MEDIA_INFO_QUALITY_SWITCH_COMPLETE      = 10301;

    /************************************************************************************/
    public final static int MGEVENT_STUCK_CLIENT_SLOWBANDWIDTH      = 30000;	//卡顿事件：设备带宽较低
    /**
     * The stuck events form one contiguous band from 30000 to 30007. SLOWBANDWIDTH holds the base
     * value.
     */
    public final static int MGEVENT_STUCK_M3U8_NOT_UPDATE           = 30002;	//卡顿事件：m3u8文件不更新
    public final static int MGEVENT_STUCK_PLANTFORM_ERROR           = 30003;	//卡顿事件：m3u8文件对应ts切片不存在
    public final static int MGEVENT_STUCK_VOD_SEEK                  = 30004;	//卡顿事件：vod快速拖动seek
    public final static int MGEVENT_STUCK_HLS_CHANGE_QUALITY        = 30005;	//卡顿事件：切流卡顿
    public final static int MGEVENT_STUCK_START_PLAY                = 30006;	//卡顿事件：起播卡顿（barrage消息）
    /**
     * In HLS, EXT-X-ENDLIST is the playlist tag saying no more segments will be added. This event
     * covers a playlist that lacks it even though the video file is absent.
     */
    public final static int MGEVENT_STUCK_VOD_BUTNO_ENDLIST         = 30007;	//卡顿事件：视频文件不存在，但是请求的m3u8文件没有#EXT-X-ENDLIST

    /**
     * Declared after 30007 but numerically second in the band, so source order does not match
     * value order here.
     */
    public final static int MGEVENT_STUCK_CLIENT_NOCONNECTION       = 30001;	//卡顿事件：无网络请求数量过多
    /*****************************************************************************************/
    public final static int MGEVENT_TRAFFIC_STATISTICS              = 27000000;	//开始流量统计事件
    /**
     * The statistics fields are numbered 27000010 to 27000018, one step per field, after the
     * 27000000 start code. Values 27000001 to 27000009 are not assigned here.
     */
    public final static int MGEVENT_TRAFFIC_SESSIONID               = 27000010;	//流量统计事件 - sessionId
    public final static int MGEVENT_TRAFFIC_SUD_SESSIONID           = 27000011;	//流量统计事件 - sud sessionId
    public final static int MGEVENT_TRAFFIC_DATAUSUAGE              = 27000012;	//流量统计事件 - 流量消费
    public final static int MGEVENT_TRAFFIC_BEGINTIME               = 27000013;	//流量统计事件 - 开始时间
    public final static int MGEVENT_TRAFFIC_ENDTIME                 = 27000014;	//流量统计事件 - 结束时间
    public final static int MGEVENT_TRAFFIC_NETTYPE                 = 27000015;	//流量统计事件 - 网络类型
    public final static int MGEVENT_TRAFFIC_PLAYDUR                 = 27000016;	//流量统计事件 - 播放时长
    public final static int MGEVENT_TRAFFIC_HOSTIP                  = 27000017;	//流量统计事件 - HOSTIP
    public final static int MGEVENT_TRAFFIC_ACTION                  = 27000018;	//流量统计事件 - action 0为buffering事件，1为http close，2为player close
    /*****************************************************************************************/
    public final static int MG_MEDIA_REQ_BITRATECHANGE              = 28000000;//切流
    /**
     * Same pattern as other bands: the base 28000000 is the generic request, and the direction is
     * base plus one for higher and base plus two for lower.
     */
    public final static int MG_MEDIA_REQ_BITRATECHANGE_HIGHER       = 28000001;//切换到高流
    public final static int MG_MEDIA_REQ_BITRATECHANGE_LOWER        = 28000002;//切换到低流

    //切流模式
    public enum MGChangeQualityMode{		
    	/**
    	 * The integer given to each mode is the one getValue reports. AUTO is 0, PROGRESS is 1 and
    	 * INSTANT is 2.
    	 */
    	MG_SWITCH_AUTO(0), 
    	MG_SWITCH_PROGRESS(1),
    	MG_SWITCH_INSTANT(2);
    	/**
    	 * Each value equals the constant's declaration position, so getValue and ordinal agree for
    	 * all three. Reordering the constants breaks that match, while the explicit value stays
    	 * put.
    	 */
    	private int value;    	
    	MGChangeQualityMode(int value){
    		this.value =  value;
    	}
    	/**
    	 * Gives the integer form of the mode. For example, MG_SWITCH_INSTANT.getValue() returns 2
    	 * no matter how the enum is ordered.
    	 */
    	public int getValue(){
    		return value;
    	}
    }

    /********************************************************************************/
    public final static int FFT = 20000;                        //fft(20000~29999)    

    /********************************************************************************/
    public final static int TIME_SHIFT = 60000;                 //时移

    /********************************************************************************/
    public final static int ENCRYP_HLS = 30000;                 //HLS 加密                                   

    /********************************************************************************/
    public final static int FORMATS = 40000;                    //格式(40000~49999)
    /**
     * The format codes are the FORMATS base plus one to five: AAC 40001, AC3 40002, FLV 40003, HLS
     * 40004, MP4 40005.
     */
    public final static int FORMATS_AAC = 40001;
    public final static int FORMATS_AC3 = 40002;
    public final static int FORMATS_FLV = 40003;
    public final static int FORMATS_HLS = 40004;
    public final static int FORMATS_MP4 = 40005;

    /********************************************************************************/
    public final static int CODEC                         = 50000;         //解码器(50000~59999)
    /**
     * Derived from CODEC, so H264 is 50001, H265 50002, AAC 50003 and AC3 50004. Changing the base
     * shifts all four together.
     */
    public final static int CODEC_H264                    = CODEC+1;
    public final static int CODEC_H265                    = CODEC+2;
    public final static int CODEC_AAC                     = CODEC+3;
    public final static int CODEC_AC3                     = CODEC+4;

    /********************************************************************************/
    public final static int VRVIDEO = 90000;                    //VR视频(90000-99999)
    /**
     * VRVIDEO plus one, which is 90001.
     */
    public final static int VRVIDEO_360 = VRVIDEO+1;

    /********************************************************************************/
    public final static int HWDECODER = 80000;                  //硬解(80000-89999)
    /**
     * The hardware decoder codes keep the same offsets as the codec codes: H264 is base plus one
     * (80001) and H265 is base plus two (80002).
     */
    public final static int HWDECODER_H264 = HWDECODER+1;
    public final static int HWDECODER_H265 = HWDECODER+2;


    /**
     * These three codes lie inside the DOLBY band: base plus one, two and three.
     */
    public final static int DOLBY_DIALOG_ENHANCER           = 10001;                                	//杜比 dialog-enhancement
    public final static int DOLBY_SURROUND                  = 10002;                                 	//杜比 surround
    public final static int DOLBY_MULTIPLEXED_STREAMS       = 10003;                                    //杜比 杜比复用

    /**
     * Levels for setDolbyDialogEnhancementGain. HIGH equals the maximum of 12 documented on that
     * setter, and MEDIUM (6) is half of it.
     */
    public final static int DLB_DECODE_DIALOG_ENHANCEMENT_OFF       = 0;
    public final static int DLB_DECODE_DIALOG_ENHANCEMENT_DEFAULT   = 1;
    public final static int DLB_DECODE_DIALOG_ENHANCEMENT_MEDIUM    = 6;
    public final static int DLB_DECODE_DIALOG_ENHANCEMENT_HIGH      = 12;

    /**
     * The off and on values that setDolbyDapOnoff takes.
     */
    public final static int DLB_DECODE_DAP_OFF       = 0;
    public final static int DLB_DECODE_DAP_ON        = 1;

    /**
     * The addresses setDolbyEndpoint takes, matching its documented 1 for a speaker and 2 for
     * headphones.
     */
    public final static int DLB_DECODE_ENDP_STEREO_SPEAKER        = 1;
    public final static int DLB_DECODE_ENDP_STEREO_HEADPHONE      = 2;




    /********************************************************************************/
    public final static int MG_FEATURELIST_CONFIG_DOLBY = 1;   
    /**
     * Feature list config identifiers: Dolby is 1 and PW is 2.
     */
    public final static int MG_FEATURELIST_CONFIG_PW = 2; 
    
    /********************************************************************************/      
    public final static int MG_MEDIA_ERROR_IO = 10000001;                               // 主动请求失败 

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_TIMED_OUT = 10000002;            // 超时

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_UNKNOWN = 10000003;              // 未知错误

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_UNSUPPORTED = 10000004;          // 不支持
    
    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_DEMUXER = 10000009;            // 媒体封装格式错误

    /**
     * The error codes from 10000009 to 10000028 cover demuxing, decoding, filtering and option
     * failures. Codes 10000005 to 10000008 are not assigned here, and from 10000029 the list
     * switches to errno names in alphabetical order.
     */
    public final static int MG_MEDIA_ERROR_INVALIDDATA = 10000010;           // 无效数据

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_NOMEM = 10000011;                // 程序内存申请不足
    
    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_BSF = 10000012;                  // 视频解码处理

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_BUFFER_TOO_SMALL = 10000013;     // 缓冲区太小

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EOF = 10000014;                  // eof

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EXIT = 10000015;                 // 程序退出

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_FILTER = 10000016;               // 滤镜

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_OPTION = 10000017;               // 选项问题

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_PATCHWELCOME = 10000018;         // Patch Welcome

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_PROTOCOL = 10000019;             // 协议问题

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_STREAM = 10000020;               // 码流Stream错误

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_INPUT_CHANGED = 10000021;        // 输入源变换

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_OUTPUT_CHANGED = 10000022;       // 输出源变换

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_AMEDIACODEC = 10000023;          // 硬解码

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_BUG = 10000024;                  // BUG

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_NO_DECODER = 10000025;           // 无解码器

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_NO_ENCODER = 10000026;           // 无编码器

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_NO_MUXER = 10000027;             // 无复用器

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EXTERNAL = 10000028;             // 外部错误

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_E2BIG = 10000029;                // Argument list too long

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EACCES = 10000030;               // Permission denied

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EADDRINUSE = 10000031;           // Address already in use

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EADDRNOTAVAIL = 10000032;        // Cannot assign requested address

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EAFNOSUPPORT = 10000033;         // Address family not supported by protocol

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EAGAIN = 10000034;               // Resource temporarily unavailable

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EALREADY = 10000035;             // Operation already in progress

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EBADF = 10000036;                // Invalid file descriptor

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EBUSY = 10000037;                // Device or resource busy

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ECANCELED = 10000038;            // Operation canceled

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ECHILD = 10000039;               // No child processes

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ECONNABORTED = 10000040;         // Software caused connection abort

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ECONNREFUSED = 10000041;         // Connection refused

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ECONNRESET = 10000042;           // Connection reset by peer

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EDEADLK = 10000043;              // Resource deadlock avoided

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EDESTADDRREQ = 10000044;         // Destination address required

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EDOM = 10000045;                 // Numerical argument out of domain

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EDQUOT = 10000046;               // Disk quota exceeded

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EEXIST = 10000047;               // File exists

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EFAULT = 10000048;               // Bad address

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EFBIG = 10000049;                // File too large

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EHOSTDOWN = 10000050;            // Host is down

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EHOSTUNREACH = 10000051;         // No route to host

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EIDRM = 10000052;                // Identifier removed

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EILSEQ = 10000053;               // Invalid or incomplete multibyte or wide character

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EINPROGRESS = 10000054;          // Operation now in progress

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EINTR = 10000055;                // Interrupted system call

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EINVAL = 10000056;               // Invalid argument

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EIO = 10000057;                  // Input/output error

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EISCONN = 10000058;              // Transport endpoint is already connected

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EISDIR = 10000059;               // Is a directory

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ELOOP = 10000060;                // Too many levels of symbolic links

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EMFILE = 10000061;               // Too many open files

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EMLINK = 10000062;               // Too many links

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EMSGSIZE = 10000063;             // Message too long

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENAMETOOLONG = 10000064;         // File name too long

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENETDOWN = 10000065;             // Network is down

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENETRESET = 10000066;            // Network dropped connection on reset

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENETUNREACH = 10000067;          // Network is unreachable

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENFILE = 10000068;                // Too many open files in system

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENOBUFS = 10000069;              // No buffer space available

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENODEV = 10000070;               // No such device

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENOENT = 10000071;               // File not exist

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENOEXEC = 10000072;              // Exec format error

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENOLCK = 10000073;               // No locks available

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENOMEM = 10000074;                // Not enough space

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENOMSG = 10000075;               // No message of desired type

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENOPROTOOPT = 10000076;          // Protocol not available

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENOSPC = 10000077;               // No space left on device

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENOSYS = 10000078;               // Function not implemented

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENOTBLK = 10000079;              // Block device required

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENOTCONN = 10000080;              // Transport endpoint is not connected

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENOTDIR = 10000081;              // Not a directory

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENOTEMPTY = 10000082;                // Directory not empty

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENOTSOCK = 10000083;                 // Socket operation on non-socket

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENOTSUP = 10000084;                  // Operation not supported

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENOTTY = 10000085;                   // Inappropriate I/O control operation

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ENXIO = 10000086;                    // No such device or address

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EOPNOTSUPP = 10000087;               // Operation not supported

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EOVERFLOW = 10000088;                // Value too large for defined data type

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EPERM = 10000089;                // Operation not permitted

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EPFNOSUPPORT = 10000090;         // Protocol family not supported

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EPIPE = 10000091;                // Broken pipe

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EPROTONOSUPPORT = 10000092;      // Protocol not supported

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EPROTOTYPE = 10000093;           // Protocol wrong type for socket

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ERANGE = 10000094;               // Numerical result out of range

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EREMOTE = 10000095;              // Too many levels of remote in path

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EROFS = 10000096;                // Read-only file system

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ESHUTDOWN = 10000097;            // Cannot send after transport endpoint shutdown

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ESOCKTNOSUPPORT = 10000098;          // Socket type not supported

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ESPIPE = 10000099;                   // Illegal seek

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ESRCH = 10000100;                    //No such process

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ESTALE = 10000101;                   // Stale file handle

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ETIMEDOUT = 10000102;                //Connection timed out

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ETOOMANYREFS = 10000103;             // Too many references: cannot splice

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_ETXTBSY = 10000104;                  // Text file busy

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EUSERS = 10000105;                   //Too many users

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EWOULDBLOCK = 10000106;              // Operation would block

    /********************************************************************************/
    public final static int MG_MEDIA_ERROR_EXDEV = 10000107;                    // Invalid cross-device link

    // internal error for player, error for jni
    public final static int MG_MEDIA_ERROR_HTTP_CONNECT_INTERRUPT = 10001000;   // socket timeout occur or socket host or refuse
    /**
     * HTTP failures are 10001000 plus the status code. For example, HTTP 401 becomes 10001401 and
     * HTTP 404 becomes 10001404.
     */
    public final static int MG_MEDIA_ERROR_HTTP_UNAUTHORIZED = 10001401;        // Unauthorized
    public final static int MG_MEDIA_ERROR_HTTP_BAD_REQUEST = 10001400;         // Bad Request
    public final static int MG_MEDIA_ERROR_HTTP_FORBIDDEN = 10001403;           // Forbidden
    public final static int MG_MEDIA_ERROR_HTTP_NOT_FOUND = 10001404;           // Not Found
    /**
     * Status codes without their own constant fall into a catch-all per class: 10001499 for other
     * 4xx codes and 10001599 for server errors.
     */
    public final static int MG_MEDIA_ERROR_HTTP_OTHER_4XX = 10001499;           // 4xx others
    public final static int MG_MEDIA_ERROR_HTTP_SERVER_ERROR = 10001599;        // Server Error

    /********************************************* hls *************************************************/
    public final static int MG_MEDIA_ERROR_M3U8_UPDATE = 10000200;                            // m3u8 更新失败
    /**
     * The HLS failures use their own 10000200 sub-band, between the errno block and the HTTP
     * block.
     */
    public final static int MG_MEDIA_ERROR_TS_DOWNLOAD = 10000201;                            // ts 下载失败

    /********************************************* slow bandwidth **************************************/
    // note: try not to add error message under category of [20000000, 20100000]
    //  to avoid conflicts when we need add some more infomation
    public final static int MG_MEDIA_INFO_SLOW_BANDWIDTH = 20000001;                           // 网络速度慢

    /**
     * Info codes in the 20000000 band, as opposed to the 1000xxxx error codes. The note above
     * reserves the space around them.
     */
    public final static int MG_MEDIA_INFO_TS_DOWNLOAD_DONE = 20000002;                         // ts下载完成
    /**
     * Together with the next code this forms a 10002000 band: 10002000 is the access-right refusal
     * and 10002001 is the failed seek.
     */
    public final static int MG_MEDIA_SEEK_FAILED = 10002001; //seek_fail

    public final static int MG_ACCESS_RIGHT_FAILED = 10002000;                               //实名制所拒绝！

    /***************************************************************************************************/

    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * The source can be given as a path string, a Context with a Uri, an open FileDescriptor or an
     * IMediaDataSource.
     */
    public void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Unlike the path and Uri forms, this overload does not declare SecurityException.
     */
    public void setDataSource(FileDescriptor fd)
            throws IOException, IllegalArgumentException, IllegalStateException;

    /**
     * The only setDataSource form that declares no checked exception.
     */
    public void setDataSource(IMediaDataSource mediaDataSource);

    public String getDataSource();

    public void release();

    public void reset();

    public void setAudioStreamType(int streamtype);

    /**
     * Takes separate float volumes for the left and right channel.
     */
    public void setVolume(float leftVolumn, float rightVolumn);

    /**
     * The Async suffix and the distinct PREPARING and PREPARED states show that this call can
     * return while preparation is still running.
     */
    public void prepareAsync() throws IllegalStateException;

    /**
     * start, stop, pause and seekTo all declare IllegalStateException for calls made in a state
     * that does not allow them.
     */
    public void start() throws IllegalStateException;

    public void stop() throws IllegalStateException;

    public void pause() throws IllegalStateException;

    /**
     * Takes its position as a long in milliseconds.
     */
    public void seekTo(long msec) throws IllegalStateException;

    public long getCurrentPosition();

    public long getDuration();

    public int getVideoWidth();

    public int getVideoHeight();

    /**
     * The numerator and denominator of the sample aspect ratio. The display width is the video
     * width times num over den, so a width of 720 with 4/3 shows as 960.
     */
    public int getVideoSarNum();

    public int getVideoSarDen();

    public boolean isPlaying();

    /**
     * A separate query from isPlaying, so it can report true while playback is paused.
     */
    public boolean isPlayable();

    public int getBufferingPercentage();                //return 0 ~ 100;

    public boolean isLooping();

    public void setMutePlay(boolean mute);              //包括播放声卡 和 录音

    /**
     * Takes a millisecond offset, in the same unit as seekTo.
     */
    public void setSeekAtStart(long msec);

    public void setReconnectTimeout(int timeout);       //断流重连的超时时间

    public int getDownloadSpeed();                      //KB/s 

    public void setBandWidthCaclFreq(int interval, int sampleCount);

    public void setBufferingTimeLimit(long timeLimit);  //缓存最大2M数据约所占用时间               

    public Bundle getTrafficDataStat();

    public void setEnableHWDecoder(boolean enable);

    public void httpKeepAlive(int interval);

    /**
     * Both return float frame rates, one for display and one for decoding, so they can be compared
     * directly.
     */
    public float getDisplayFPS();

    public float getDecoderFPS();

    public float getAVDiff();                           //音视频时间差值/s
    
    public float getWatchedDur();                          //当前播放时长/s
	
	/**
	 * Returns an int status for the given output file name. stopRecording ends the recording, and
	 * MEDIA_INFO_RECORD_COMPLETE (10201) is the matching event code.
	 */
	public int startRecording(String filename);
	public void stopRecording();
	public void setIsLiveSeek(boolean islive);
    /********************** DRM**********************************/
    public void setHLSKeyPath(String url);

    /**
     * Takes the IP address as a string.
     */
    public void setDnsCache(String strIP);

    public int getCurDispSeqNo();

    /********************** Graphics**********************************/
    public void setSurface(Surface surface);

    /**
     * The caller chooses the width and height of the returned Bitmap.
     */
    public Bitmap getCurrentSnapshot(int width, int height);


    /********************** Sysoperation **********************************/
    public void setBrightness(Context context, float brightness);               //修改播放器内部亮度

    /**
     * Registers the listener that receives the codes declared above.
     */
    public void setPlayerEventLisenter(IMGPlayerListener playerEventListener);

    /**
     * The video and audio tracks are returned as separate ITrackInfo arrays.
     */
    public ITrackInfo[] getVideoTracks();

    public ITrackInfo[] getAudioTracks();


    /********************** time shift **********************************/
    /*
  * MPPLUS_TRACK_TIMESHIFT_CURTS       = 0    开始播放ts
  * MPPLUS_TRACK_TIMESHIFT_ORIGINTS    = 1    时移开始播放ts（暂时没有）
  * MPPLUS_TRACK_TIMESHIFT_HEAD        = 2    播放优先级列表一些辅助文件，比如moof
  */
    public int enableTrack(int playUrlType, int streamType, boolean bl);

    /**
     * Switches the audio render data callback on or off.
     */
    public void setAudioRenderDataCallbackEnable(boolean bl);

    /*
     *  音频输出：0 - 输出全部原始的pcm, 各路听到的效果一样的, 1 - 输出两路混音过的pcm, 主作为主路输出左声道，静音Aux 作为辅路输出右声道（音量为pri/2)
    */
    public void mixAudioTracks(int streamTypePri, int streamTypeAux, int mode);

    /**
     * Passes the image as width, height and an int array of pixels.
     */
    public void sendBmpDataToNative(int width, int height, int[] pixelArray);

    public boolean isUsingDolbyCodec();

    /**
     * The video and audio bitrates are reported separately as ints.
     */
    public int getVideoBitrate();

    public int getAudioBitrate();

    /**
     * The video and audio cached durations are reported separately as longs.
     */
    public long getVideoCachedDuration();

    public long getAudioCachedDuration();

    /**
     * The buffer is described by used, total and available sizes, plus the available time in
     * milliseconds from getBufferAvailMSec.
     */
    public long getBufferUsedSize();

    public long getBufferTotalSize();
    
    public long getBufferAvailSize();

    public long getBufferAvailMSec();


    /**
     * A boolean switch for IPv6 support.
     */
    public void setIPV6Support(boolean ipv6Supported);

    @Deprecated
    public void setHlsAutoGslb(boolean enable); //自动gslb切到备份流地址 default : false : disabled, true : enabled

    public int getAudioSession();               // 当前音频服务端SESSION号

    /**
     * Returns the dropped frame count as a long.
     */
    public long getFrameDropped();


    /*************** Dolby ************************************************************************/
    /**
     * @param addr Endpoint address (1: Stereo speaker, 2: Stereo headphone)
     */
    public void setDolbyEndpoint(int addr);

    /**
     * @param index Associated stream index (common dialog)
     */
    public void setDolbyAssociatedIndex(int index);

    /**
     * @param index Main stream index (main mix event)
     */
    public void setDolbyMainIndex(int index);

    /**
     * @param pref Main/Associate preference control
     *             0: No preference (default)
     *             1: Adjust volume to make more of the main
     *             2: Adjust volume to make more of the associate
     */
    public void setDolbyMainAssoPref(int pref);

    /**
     * @param pref Main/Associate mixer control
     *             0: Mixer off (default)
     *             1: Mixer on, amount of main = 0.707, amount of associated = 0.707
     *             2: Mixer on, amount of main = 0.707, amount of associated = 1.000
     *             3: Mixer on, amount of main = 1.000, amount of associated = 0.707
     *             4: Mixer on, amount of main = 1.000, amount of associated = 1.000
     */
    public void setDolbyMixerSwitch(int pref);

    /**
     * @param level Dialog enhancement level
     *              0: off
     *              1: default level of dialog enhancer
     *              12: maximum level of dialog enhancer
     */
    public void setDolbyDialogEnhancementGain(int level);

    /**
     * @param dapOnOff DAP on/off
     *                 0: off
     *                 1: on
     */
    public void setDolbyDapOnoff(int dapOnOff);

    /**
     * @param wave Stream to be output to wave
     *             0x1: decoder core input
     */
    public void setDolbyOutputWave(String wave);
    /***********************************************************************************************/

    /** @deprecated
     */
    @Deprecated
    public void setRtmpLowLatencyEnable(boolean bl);

    /**
     * Switches to the given URL in one of three MGChangeQualityMode ways.
     * MEDIA_INFO_QUALITY_SWITCH_COMPLETE (10301) is the code named for the end of a switch.
     */
    public void playQuality(String url, MGChangeQualityMode mode);

    public void setHlsQuickStartEnable(boolean bl);

    /**
     * The boolean parameter is named isVOD, although the setter refers to live play.
     */
    public void setLivePlaySeekable(boolean isVOD);		//后台服务端直播,支持时移

    /**
     * Takes the FLV probe size as an int.
     */
    public void setFlvProbeSize(int size);

}
