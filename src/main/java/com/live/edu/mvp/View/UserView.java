/*
 * Receives the five account results relayed by UserPresenter's listener: one success and one
 * failure method per operation, each called with the argument unchanged.
 */
package com.live.edu.mvp.View;

import com.live.edu.base.BaseModel;
import com.live.edu.ui.mine.bean.TeacherCourseBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.ui.mine.bean.UserInfoBean;

import retrofit.RetrofitError;

public interface UserView {
    void onGetUserInfoSuccess(UserInfoBean userInfoBean);

    void onGetUserInfoFailure(RetrofitError error);

    void onChangeUserInfoSuccess(BaseModel baseBean);

    void onChangeUserInfoFailure(RetrofitError error);

    void onUpdatePwdSuccess(BaseModel baseBean);

    void onUpdatePwdFailure(RetrofitError error);

    void onUploadPictureSuccess(UploadImgBean baseBean);

    /**
     * The spelling of this name and of onGetTeacherCourseFoFailure must match UserPresenter's
     * calls exactly, or those calls stop compiling.
     */
    void onUploadPictureFoFailure(RetrofitError error);

    void onGetTeacherCourseSuccess(TeacherCourseBean teacherCourseBean);

    void onGetTeacherCourseFoFailure(RetrofitError error);

}
