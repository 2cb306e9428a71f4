package com.live.edu.model;

/**
 * Third-party login response; status is compared as a String. On "200" data is the bound account,
 * the same as ThirdRegisterBean's.
 */
public class ThirdLoginBean {

    private String status;
    /**
     * Shares ThirdRegisterBean.DataBean, so the account is read the same way after a third-party
     * login as after a bind.
     */
    private ThirdRegisterBean.DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ThirdRegisterBean.DataBean getData() {
        return data;
    }

    public void setData(ThirdRegisterBean.DataBean data) {
        this.data = data;
    }
}
