/*
 * Callbacks for the channel-creation request: a start notice, the parsed reply, or a failure text.
 */
package com.zendarel.migulive.interfaces;

import com.zendarel.migulive.bean.CreateChannelInfo;

public interface CreateLiveListener {

    void onStart();

    void onSuccess(CreateChannelInfo respons);

    void onFailure(String respons);
}
