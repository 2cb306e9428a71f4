/*
 * Supplies a single relative directory name, "download/", to the base class through getDirStrings.
 */
package com.android.wondervolley.http;

import android.content.Context;

/**
 * 获取下载文件的存储目录
 */
public class MyDirData extends MyBaseDirData {

    public MyDirData(Context context) {
        super(context);
    }
    
    
    public static final String DOWNLOAD = "download/";

    @Override
    public String[] getDirStrings() {
        return new String[]{
            DOWNLOAD
        };
    }
    
}
