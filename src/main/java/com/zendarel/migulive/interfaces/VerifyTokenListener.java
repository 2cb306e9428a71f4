package com.zendarel.migulive.interfaces;

import com.zendarel.migulive.bean.CommomRespons;

/**
 * A single callback serves success and failure, told apart by ok.
 */
public interface VerifyTokenListener {

    /**
     * ok is true when the server answered ret "0"; respons is null when nothing could be read.
     */
    void result(boolean ok, CommomRespons respons);
}
