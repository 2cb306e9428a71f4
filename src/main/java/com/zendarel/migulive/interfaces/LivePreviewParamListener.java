/*
 * Callbacks for the preview request: a start notice, the parsed reply, or a failure text.
 */
package com.zendarel.migulive.interfaces;

import com.zendarel.migulive.bean.PreviewInfo;

public interface LivePreviewParamListener {

    void onStart();

    void onSuccess(PreviewInfo respons);

    void onFailure(String respons);
}
