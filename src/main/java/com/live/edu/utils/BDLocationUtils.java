/*
 * Holds one AMap location client behind a singleton created when the class loads. initLocation
 * must run before startLocation or stopLocation, since it builds the client, applies the default
 * options and attaches the result listener. destroyLocation releases the client and sets it back
 * to null, after which initLocation is needed again. The options ask for a single high-accuracy
 * fix with address lookup per start. getLocationStr is independent of the client and turns a fix
 * or its error into multi-line Chinese text.
 */
package com.live.edu.utils;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 单例，每次保证只使用一个定位客户端
 * 用法：在activity使用的时候用：
 * BDLocationUtils.getInstance().initLocation()和BDLocationUtils.getInstance().startLocation()启动定位
 * 在不需要使用定位的时候用：BDLocationUtils.getInstance().stopLocation()关闭定位
 * 退出APP的时候调用BDLocationUtils.getInstance().destroyLocation()
 */
public class BDLocationUtils {
    /**
     * Null until initLocation and again after destroyLocation; startLocation and stopLocation
     * dereference it directly.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    private static BDLocationUtils bDLocationUtils = new BDLocationUtils();

    private BDLocationUtils() {
    }

    public static BDLocationUtils getInstance() {
        if (null == bDLocationUtils) {
            bDLocationUtils = new BDLocationUtils();
        }
        return bDLocationUtils;
    }

    /**
     * @param context
     * @param aMapLocationListener 定位结果回调
     */
    public void initLocation(Context context, AMapLocationListener aMapLocationListener) {
        // Each call makes a fresh client and drops the reference to any earlier one, so call
        // destroyLocation first when initialising again.
        locationClient = new AMapLocationClient(context);

        // Options and listener are attached before any start, so the first fix already uses them.
        locationClient.setLocationOption(getDefaultOption());
        //注册监听函数
        locationClient.setLocationListener(aMapLocationListener);
    }


    /**
     * 开启定位
     */
    public void startLocation() {
        locationClient.startLocation();
    }

    /**
     * 关闭定位
     */
    public void stopLocation() {
        locationClient.stopLocation();
    }

    /**
     * 销毁定位客户端，单例模式下使用，在程序退出的时候调用，因为使用单例
     * 保证全局使用的都是同一个定位客户端
     */
    public void destroyLocation() {
        // Once the client is null, repeat calls do nothing.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 默认的定位参数，每两秒定位一次，反地址解析，
     *
     * @return
     */
    private AMapLocationClientOption getDefaultOption() {
        // One-shot mode is switched on below, so each startLocation yields one fix; the 2000 ms
        // interval only governs continuous mode.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        // 10000 ms, i.e. a 10 second network timeout.
        mOption.setHttpTimeOut(10000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(true);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // setLocationProtocol is static, so it sets the protocol for every option object, not just
        // mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        return mOption;
    }

    /**
     * 定位结果的解析方法，把定位结果拼成可读的文字
     *
     * @return
     */
    public static synchronized String getLocationStr(AMapLocation location) {
        // A null fix gives null, not an empty string.
        if (null == location) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // Error code 0 marks success; any other code prints the code, the error info and the
        // detail instead.
        if (location.getErrorCode() == 0) {
            sb.append("定位成功" + "\n");
            sb.append("定位类型: " + location.getLocationType() + "\n");
            sb.append("经    度    : " + location.getLongitude() + "\n");
            sb.append("纬    度    : " + location.getLatitude() + "\n");
            sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
            sb.append("提供者    : " + location.getProvider() + "\n");
            // GPS fixes add speed, bearing and satellite count; other providers add the address
            // fields that setNeedAddress asked for.
            if (location.getProvider().equalsIgnoreCase(
                    LocationManager.GPS_PROVIDER)) {
                // 以下信息只有提供者是GPS时才会有
                sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + location.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : " + location.getSatellites() + "\n");
            } else {
                // 提供者是GPS时是没有以下信息的
                sb.append("国    家    : " + location.getCountry() + "\n");
                sb.append("省            : " + location.getProvince() + "\n");
                sb.append("市            : " + location.getCity() + "\n");
                sb.append("城市编码 : " + location.getCityCode() + "\n");
                sb.append("区            : " + location.getDistrict() + "\n");
                sb.append("区域 码   : " + location.getAdCode() + "\n");
                sb.append("地    址    : " + location.getAddress() + "\n");
                sb.append("兴趣点    : " + location.getPoiName() + "\n");
            }
        } else {
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + location.getErrorCode() + "\n");
            sb.append("错误信息:" + location.getErrorInfo() + "\n");
            sb.append("错误描述:" + location.getLocationDetail() + "\n");
        }
        return sb.toString();

    }

}
