/*
 * Callbacks for the channel list request: a start notice, the parsed page reply, or a failure
 * text.
 */
package com.zendarel.migulive.interfaces;

import com.zendarel.migulive.bean.LiveListInfo.LiveListResponse;

public interface GetLiveListUrlListener {

    void onStart();

    void onSuccess(LiveListResponse respons);

    void onFailure(String respons);
}
