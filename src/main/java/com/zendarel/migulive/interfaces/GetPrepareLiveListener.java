/*
 * Callbacks for the prepare request: a start notice, the parsed push-details reply, or a failure
 * text.
 */
package com.zendarel.migulive.interfaces;

import com.zendarel.migulive.bean.PrepareLiveInfos.PrepareLiveResponse;

public interface GetPrepareLiveListener {

    void onStart();

    void onSuccess(PrepareLiveResponse respons);

    void onFailure(String respons);
}
