/*
 * Static wrapper that hands the string to MD5Utils.getMD5String and returns that digest unchanged.
 */
package com.live.edu.ui.pay.simcpux;

import com.live.edu.utils.MD5Utils;

/**
 * 微信支付签名用的MD5（32位小写十六进制），由MD5Utils计算；调用方传入的字符集都是UTF-8，与MD5Utils一致
 */
public class MD5Util {

    public static String MD5Encode(String origin, String charsetname) {
        return MD5Utils.getMD5String(origin);
    }
}
