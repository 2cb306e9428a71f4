/*
 * Sends the live-channel requests to the cloud service and turns each reply into one success or
 * failure callback. The constructor reads uid and token once from the default preferences, and
 * every request method copies them into a parameter map. List, preview, prepare and token checks
 * go out as query strings, while create and modify send a JSON body. A reply is accepted only when
 * its ret field equals "0", and most success branches also require a non-null result; otherwise
 * the listener gets the ret code, the reply's msg, or a fixed failure text. A null listener or
 * missing input makes most methods show a toast and send nothing, while verifyToken just returns.
 */
package com.zendarel.migulive;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.wondervolley.http.HttpUtil;
import com.android.wondervolley.http.listener.JsonHttpListener;
import com.zendarel.migulive.bean.CommomRespons;
import com.zendarel.migulive.bean.CreateChannelInfo;
import com.zendarel.migulive.bean.LiveListInfo.LiveListResponse;
import com.zendarel.migulive.bean.ModifyChannelInfo;
import com.zendarel.migulive.bean.PrepareLiveInfos.PrepareLiveResponse;
import com.zendarel.migulive.bean.PreviewCameraList;
import com.zendarel.migulive.bean.PreviewInfo;
import com.zendarel.migulive.bean.TransListInfo;
import com.zendarel.migulive.bean.params.CreateLiveParam;
import com.zendarel.migulive.bean.params.ModifyChannelParam;
import com.zendarel.migulive.interfaces.CreateLiveListener;
import com.zendarel.migulive.interfaces.GetLiveListUrlListener;
import com.zendarel.migulive.interfaces.GetPrepareLiveListener;
import com.zendarel.migulive.interfaces.LivePreviewParamListener;
import com.zendarel.migulive.interfaces.ModifyLiveListener;
import com.zendarel.migulive.interfaces.VerifyTokenListener;
import com.zendarel.migulive.tools.ParamsTool;
import com.zendarel.migulive.tools.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shell class is responsible for encapsulating various direct access to the
 * flow will have the implementation of the method of implementation
 */
class LiveFlowList {

    private static final String TAG = "LiveFlowList";

    /**
     * Static, so every instance shares one application context and each constructor call replaces
     * it; pref() reads through it.
     */
    private static Context mContext;

    /**
     * Fixed at construction: later changes to the stored uid or token are seen only by a new
     * instance, which is why MiguCloud_Live.inits commits them before creating one.
     */
    private String mUid;
    private String token;

    public LiveFlowList(Context mContext) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held by the static field.
        this.mContext = mContext.getApplicationContext();
        // These reads must follow the assignment above, since pref() goes through the static
        // context; an absent key yields an empty string, which is then placed in every request as
        // it is.
        mUid = pref().getString(MiguCloud_Live.PREFS_LIVE_URL, "");
        token = pref().getString(MiguCloud_Live.PREFS_LIVE_TOKEN, "");

    }

    public SharedPreferences pref() {
        return GetSharedPreferences.prefs(mContext.getApplicationContext());
    }

    /**
     * Queries one page of channels: limit and offset are passed straight through and
     * condition_status filters by status, with no range checks here. The Context argument shadows
     * the static field and is used only for the toast when listener is null, in which case no
     * request is made.
     */
    public void getLiveListUrl(final Context mContext, int condition_status, int limit, int offset, final GetLiveListUrlListener listener) {
        if (listener != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", mUid);
            params.put("token", token);
            params.put("limit", limit);
            params.put("offset", offset);
            params.put("condition_status", condition_status);

            String url = ParamsTool.getParams("http://www.migucloud.com/l1/live/query_channel_list", params);
            // Only this method sets the JSON Content-Type header on HttpUtil before sending; the
            // other query-string requests do not.
            HttpUtil.addHeader("Content-Type", "application/json");
            HttpUtil.exec(url, new JsonHttpListener<LiveListResponse>() {
                @Override
                protected void onSuccess(int statusCode, Map<String, String> headers, LiveListResponse respons, JSONObject cookieObj, boolean fromCache) {
                    // Outcomes for a parsed reply: ret "0" with a result gives onSuccess; ret "0"
                    // without a result but with a non-empty msg gives onFailure("0"); any other
                    // non-empty ret becomes the failure text; a null reply, an empty ret, or ret
                    // "0" with neither result nor msg falls through to the fixed failure text
                    // below.
                    if (respons != null && !TextUtils.isEmpty(respons.getRet())) {
                        if (respons.getRet().equals("0")) {
                            if (respons.getResult() != null) {
                                listener.onSuccess(respons);
                                return;
                            } else {
                                if (!TextUtils.isEmpty(respons.getMsg())) {
                                    // Reports the ret code, which is "0" on this path, rather than
                                    // the msg; appending an empty string leaves the text
                                    // unchanged.
                                    listener.onFailure(respons.getRet() + "");
                                    return;
                                }
                            }
                        } else {
                            listener.onFailure(respons.getRet());
                            return;
                        }
                    }
                    // Reached by every success-callback path that did not return earlier, so each
                    // parsed reply leads to exactly one listener call.
                    listener.onFailure("获取失败");
                }

                @Override
                protected void onFailure(Throwable throwable, LiveListResponse respons) {
                    // On the library's failure callback, a non-empty msg from the reply, if one
                    // was parsed, is reported instead of the fixed text.
                    if (respons != null && !TextUtils.isEmpty(respons.getMsg())) {
                        listener.onFailure(respons.getMsg());
                    } else {
                        listener.onFailure("获取失败");
                    }
                }
            });
        } else {
            // With no listener there is no caller to notify, so the toast is the only feedback,
            // and only when a context was given.
            if (mContext != null) {
                Tools.showToast(mContext, "数据错误");
            }
        }
    }

    /**
     * 直播-获取预览参数
     *
     * @param channel_id 频道ID
     */
    public void getLivePreview(final Context mContext, String channel_id, final LivePreviewParamListener listener) {
        // An empty or null channel_id only toasts; no listener callback fires, not even onStart.
        if (TextUtils.isEmpty(channel_id)) {
            if (mContext != null) {
                Tools.showToast(mContext, "数据错误");
            }

        } else {
            if (listener != null) {
                // onStart is sent before the request is built, and only this method sends it;
                // every later path ends with one onSuccess or onFailure.
                listener.onStart();
                HashMap<String, Object> params = new HashMap<>();
                params.put("uid", mUid);
                params.put("token", token);
                params.put("channel_id", channel_id);
                String url = ParamsTool.getParams("http://www.migucloud.com/l1/live/preview", params);
                HttpUtil.exec(url, new JsonHttpListener<PreviewInfo>() {

                    @Override
                    protected void onSuccess(int statusCode, Map<String, String> headers, PreviewInfo respons, JSONObject cookieObj, boolean fromCache) {
                        if (respons != null && !TextUtils.isEmpty(respons.getRet())) {
                            if (respons.getRet().equals("0")) {
                                // If result or camera_list is null this block is skipped and the
                                // fixed failure text below is sent.
                                if (respons.getResult() != null && respons.getResult().getCamera_list() != null) {

                                    // keep only the first camera whose first transcode stream is live
                                    for (PreviewCameraList cameraList : respons.getResult().getCamera_list()) {
                                        // A camera qualifies only if its trans_list is non-empty,
                                        // its first entry is non-null and that entry's status is
                                        // "1"; later entries are not looked at. Example: cameras A
                                        // (first status "0"), B (first status "1") and C (first
                                        // status "1") leave the list as [B].
                                        if (cameraList.getTrans_list() != null
                                                && !cameraList.getTrans_list().isEmpty()
                                                && cameraList.getTrans_list().get(0) != null
                                                && "1".equals(((TransListInfo) cameraList.getTrans_list().get(0)).getStatus())) {

                                            // Rewrites the reply's own list in place so the
                                            // listener receives exactly the chosen camera; the
                                            // loop variable still holds it after clear().
                                            respons.getResult().getCamera_list().clear();
                                            respons.getResult().getCamera_list().add(cameraList);
                                            listener.onSuccess(respons);
                                            // Returning right after changing the list is required,
                                            // since letting the for-each go on over a list
                                            // modified mid-iteration would throw
                                            // ConcurrentModificationException for the standard
                                            // list types.
                                            return;
                                        }
                                    }
                                    // No camera qualified, which includes an empty camera_list.
                                    listener.onFailure("获取失败");
                                    return;
                                }
                            } else {
                                // A ret other than "0" is handed over as the failure text, so the
                                // listener sees a code rather than a message.
                                listener.onFailure(respons.getRet());
                                return;
                            }
                        }
                        listener.onFailure("获取失败");
                    }

                    @Override
                    protected void onFailure(Throwable throwable, PreviewInfo respons) {
                        // The msg is used only when present and non-empty; a null reply gets the
                        // fixed text.
                        if (respons != null && !TextUtils.isEmpty(respons.getMsg())) {
                            listener.onFailure(respons.getMsg());
                        } else {
                            listener.onFailure("获取失败");
                        }
                    }
                });
            } else {
                if (mContext != null) {
                    Tools.showToast(mContext, "数据错误");
                }
            }
        }
    }

    /**
     * 直播-获取开播参数
     *
     * @param channel_id 频道ID
     */
    public void getPrepareLive(final Context mContext, String channel_id, final GetPrepareLiveListener listener) {
        // Same input rules as getLivePreview, but no onStart is sent before the request.
        if (TextUtils.isEmpty(channel_id)) {
            if (mContext != null) {
                Tools.showToast(mContext, "数据错误");
            }

        } else {
            if (listener != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("uid", mUid);
                params.put("token", token);
                params.put("channel_id", channel_id);
                String url = ParamsTool.getParams("http://www.migucloud.com/l1/live/prepare_living", params);
                HttpUtil.exec(url, new JsonHttpListener<PrepareLiveResponse>() {
                    @Override
                    protected void onSuccess(int statusCode, Map<String, String> headers, PrepareLiveResponse respons, JSONObject cookieObj, boolean fromCache) {
                        if (respons != null && !TextUtils.isEmpty(respons.getRet())) {
                            if (respons.getRet().equals("0")) {
                                // ret "0" with a null result counts as failure and falls through
                                // to the fixed text; unlike getLiveListUrl, msg is not consulted
                                // here.
                                if (respons.getResult() != null) {
                                    listener.onSuccess(respons);
                                    return;
                                }
                            } else {
                                listener.onFailure(respons.getRet());
                                return;
                            }
                        }
                        listener.onFailure("获取失败");
                    }

                    @Override
                    protected void onFailure(Throwable throwable, PrepareLiveResponse respons) {
                        if (respons != null && !TextUtils.isEmpty(respons.getMsg())) {
                            listener.onFailure(respons.getMsg());
                        } else {
                            listener.onFailure("获取失败");
                        }
                    }
                });
            } else {
                if (mContext != null) {
                    Tools.showToast(mContext, "数据错误");
                }
            }
        }
    }

    /**
     * Same query_channel_list request as getLiveListUrl with the status filter fixed, but the
     * argument order is offset then limit, the reverse of getLiveListUrl, and no Content-Type
     * header is set.
     */
    public void getPushChannelID(final Context mContext, int offset, int limit, final GetLiveListUrlListener listener) {
        // Fixed filter value; callers cannot request another status through this method.
        int condition_status = 1;

        if (listener != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", mUid);
            params.put("token", token);
            params.put("limit", limit);
            params.put("offset", offset);
            params.put("condition_status", condition_status);

            String url = ParamsTool.getParams("http://www.migucloud.com/l1/live/query_channel_list", params);
            HttpUtil.exec(url, new JsonHttpListener<LiveListResponse>() {
                @Override
                protected void onSuccess(int statusCode, Map<String, String> headers, LiveListResponse respons, JSONObject cookieObj, boolean fromCache) {
                    if (respons != null && !TextUtils.isEmpty(respons.getRet())) {
                        if (respons.getRet().equals("0")) {
                            // A null result with ret "0" goes to the fixed failure text; the
                            // msg-based branch of getLiveListUrl is not repeated here.
                            if (respons.getResult() != null) {

                                listener.onSuccess(respons);
                                return;
                            }
                        } else {
                            listener.onFailure(respons.getRet());
                            return;
                        }
                    }
                    listener.onFailure("获取失败");
                }

                @Override
                protected void onFailure(Throwable throwable, LiveListResponse respons) {
                    if (respons != null && !TextUtils.isEmpty(respons.getMsg())) {
                        listener.onFailure(respons.getMsg());
                    } else {
                        listener.onFailure("获取失败");
                    }
                }
            });
        } else {
            if (mContext != null) {
                Tools.showToast(mContext, "数据错误");
            }
        }
    }

    @Override
    public String toString() {
        // Gives the same text as Object.toString; no fields are included.
        return super.toString();
    }

    /**
     * 创建直播频道接口
     *
     * @param createLiveParam
     * @param listener
     */
    protected void getCreateLive(final Context mContext, CreateLiveParam createLiveParam, final CreateLiveListener listener) {
        // Both the parameter object and the listener must be non-null for a request; otherwise
        // only a toast is shown.
        if (createLiveParam != null) {
            if (listener != null) {

                // Each field of createLiveParam is copied under the server's field name, with no
                // validation or defaults here; values such as start_time and end_time go exactly
                // as the bean returns them.
                HashMap<String, Object> params = new HashMap<>();
                params.put("token", token);
                params.put("uid", mUid);

                params.put("channel_title", createLiveParam.getChannel_title());
                params.put("start_time", createLiveParam.getStart_time());
                params.put("end_time", createLiveParam.getEnd_time());
                params.put("timeshift_on", createLiveParam.getTimeshift_on());
                params.put("subject", createLiveParam.getSubject());
                params.put("description", createLiveParam.getDescription());
                params.put("img_url", createLiveParam.getImg_url());
                params.put("video_type", createLiveParam.getVideo_type());
                params.put("camera_num", createLiveParam.getCamera_num());
                params.put("record_on", createLiveParam.getRecord_on());
                params.put("play_mode", createLiveParam.getPlay_mode());
                params.put("delay_time", createLiveParam.getDelay_time());
                params.put("live_type", createLiveParam.getLive_type());
                params.put("demand_on", createLiveParam.getDemand_on());
                params.put("transcode_on", createLiveParam.getTranscode_on());

                // Unlike the query-string methods, this one serialises the map to a JSON string
                // and passes it to HttpUtil.exec together with the URL.
                String param = ParamsTool.getJsonParam(params);
                HttpUtil.exec("http://www.migucloud.com/l1/live/create_channel", param, new JsonHttpListener<CreateChannelInfo>() {
                    @Override
                    protected void onSuccess(int statusCode, Map<String, String> headers, CreateChannelInfo respons, JSONObject cookieObj, boolean fromCache) {
                        // Any non-null reply with ret "0" succeeds, with no check on its result;
                        // ret is compared without an empty check, so this path expects it to be
                        // present.
                        if (respons != null) {
                            if (respons.getRet().equals("0")) {
                                listener.onSuccess(respons);
                            } else {
                                listener.onFailure(respons.getRet());
                            }
                        } else {
                            // Create and modify use a different fixed failure text from the read
                            // methods.
                            listener.onFailure("编辑失败");
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable, CreateChannelInfo respons) {
                        if (respons != null && !TextUtils.isEmpty(respons.getMsg())) {
                            listener.onFailure(respons.getMsg());
                        } else {
                            listener.onFailure("编辑失败");
                        }
                    }
                });
            } else {
                if (mContext != null) {
                    Tools.showToast(mContext, "数据错误");
                }
            }
        } else {
            if (mContext != null) {
                Tools.showToast(mContext, "数据错误");
            }
        }
    }

    /**
     * 修改直播频道接口
     *
     * @param modifyChannelParam
     * @param listener
     */
    protected void getModifyLive(final Context mContext, ModifyChannelParam modifyChannelParam, final ModifyLiveListener listener) {
        // Same checks and body building as getCreateLive, with channel_id added to pick the
        // channel and alter_channel as the endpoint.
        if (modifyChannelParam != null) {
            if (listener != null) {

                HashMap<String, Object> params = new HashMap<>();
                params.put("token", token);
                params.put("uid", mUid);
                params.put("channel_title", modifyChannelParam.getChannel_title());
                params.put("channel_id", modifyChannelParam.getChannel_id());
                params.put("start_time", modifyChannelParam.getStart_time());
                params.put("end_time", modifyChannelParam.getEnd_time());
                params.put("timeshift_on", modifyChannelParam.getTimeshift_on());

                params.put("subject", modifyChannelParam.getSubject());
                params.put("description", modifyChannelParam.getDescription());
                params.put("img_url", modifyChannelParam.getImg_url());
                params.put("video_type", modifyChannelParam.getVideo_type());
                params.put("camera_num", modifyChannelParam.getCamera_num());
                params.put("record_on", modifyChannelParam.getRecord_on());

                params.put("play_mode", modifyChannelParam.getPlay_mode());
                params.put("delay_time", modifyChannelParam.getDelay_time());
                params.put("live_type", modifyChannelParam.getLive_type());
                params.put("demand_on", modifyChannelParam.getDemand_on());
                params.put("transcode_on", modifyChannelParam.getTranscode_on());
                String param = ParamsTool.getJsonParam(params);
                HttpUtil.exec("http://www.migucloud.com/l1/live/alter_channel", param, new JsonHttpListener<ModifyChannelInfo>() {
                    @Override
                    protected void onSuccess(int statusCode, Map<String, String> headers, ModifyChannelInfo respons, JSONObject cookieObj, boolean fromCache) {
                        if (respons != null) {
                            if (respons.getRet().equals("0")) {
                                listener.onSuccess(respons);
                            } else {
                                listener.onFailure(respons.getRet());
                            }
                        } else {
                            listener.onFailure("编辑失败");
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable, ModifyChannelInfo respons) {
                        if (respons != null && !TextUtils.isEmpty(respons.getMsg())) {
                            listener.onFailure(respons.getMsg());
                        } else {
                            listener.onFailure("编辑失败");
                        }
                    }
                });
            } else {
                if (mContext != null) {
                    Tools.showToast(mContext, "数据错误");
                }
            }
        } else {
            if (mContext != null) {
                Tools.showToast(mContext, "数据错误");
            }
        }
    }

    /**
     * 验证token是否有效接口
     */
    protected void verifyToken(final VerifyTokenListener listener) {
        // With no listener nothing is sent and no toast is shown, since this method takes no
        // context.
        if (listener != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("uid", mUid);
            // The token goes under the key atoken here, not token as in the other requests.
            map.put("atoken", token);

            String url = ParamsTool.getParams("http://www.migucloud.com/a0/user/atoken/verify", map);

            HttpUtil.exec(url, new JsonHttpListener<CommomRespons>() {
                @Override
                protected void onSuccess(int statusCode, Map<String, String> headers, CommomRespons respons, JSONObject cookieObj, boolean fromCache) {
                    if (respons != null) {
                        // Reports true only when ret is "0"; any other ret, or no reply, reports
                        // false, and the reply or null is passed along so the caller can read its
                        // code.
                        if (respons.getRet().equals("0")) {
                            listener.result(true, respons);
                        } else {
                            listener.result(false, respons);
                        }
                    } else {
                        listener.result(false, null);
                    }
                }

                @Override
                protected void onFailure(Throwable throwable, CommomRespons respons) {
                    // This failure callback never reports true, whatever the reply holds.
                    if (respons != null) {
                        listener.result(false, respons);
                    } else {
                        listener.result(false, null);
                    }
                }
            });
        }
    }

}
