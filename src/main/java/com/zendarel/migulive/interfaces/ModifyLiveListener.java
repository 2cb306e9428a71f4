/*
 * Callbacks for the channel-change request: the parsed reply or a failure text, with no start
 * notice.
 */
package com.zendarel.migulive.interfaces;

import com.zendarel.migulive.bean.ModifyChannelInfo;

public interface ModifyLiveListener {

    void onSuccess(ModifyChannelInfo respons);

    void onFailure(String respons);
}
