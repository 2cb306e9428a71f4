/*
 * Connects a user-account screen to UserModel. It forwards requests for user info, profile
 * changes, password updates, picture uploads and teacher courses unchanged to the model. mListener
 * relays each success payload or RetrofitError back to the UserView method of the same name. The
 * view and model are set once in the constructor, and the listener is the only path from model
 * results to the view in this class.
 */
package com.live.edu.mvp.Presenter;

import android.content.Context;

import com.live.edu.base.BaseModel;
import com.live.edu.mvp.Model.UserModel;
import com.live.edu.mvp.View.UserView;
import com.live.edu.ui.mine.bean.TeacherCourseBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.ui.mine.bean.UserInfoBean;

import retrofit.RetrofitError;

public class UserPresenter {
    private UserView mView;
    private UserModel mUserModel;

    /**
     * Field initializers run before this body, so mListener is already built when it is handed to
     * the new UserModel. A null view is accepted, and results are then dropped by the listener's
     * null checks.
     */
    public UserPresenter(UserView view) {
        mView = view;
        mUserModel = new UserModel(mListener);
    }

    /**
     * Each override forwards its argument unchanged to UserView, skipping the call when mView is
     * null instead of throwing.
     */
    private CallbackListener mListener = new CallbackListener() {
        @Override
        public void onGetUserInfoSuccess(UserInfoBean userInfoBean) {
            if (mView != null) {
                mView.onGetUserInfoSuccess(userInfoBean);
            }
        }

        @Override
        public void onGetUserInfoFailure(RetrofitError error) {
            if (mView != null) {
                mView.onGetUserInfoFailure(error);
            }
        }

        @Override
        public void onChangeUserInfoSuccess(BaseModel baseBean) {
            if (mView != null) {
                mView.onChangeUserInfoSuccess(baseBean);
            }
        }

        @Override
        public void onChangeUserInfoFailure(RetrofitError error) {
            if (mView != null) {
                mView.onChangeUserInfoFailure(error);
            }
        }

        @Override
        public void onUpdatePwdSuccess(BaseModel baseBean) {
            if (mView != null) {
                mView.onUpdatePwdSuccess(baseBean);
            }
        }

        @Override
        public void onUpdatePwdFailure(RetrofitError error) {
            if (mView != null) {
                mView.onUpdatePwdFailure(error);
            }
        }

        @Override
        public void onUploadPictureSuccess(UploadImgBean baseBean) {
            if (mView != null) {
                mView.onUploadPictureSuccess(baseBean);
            }
        }

        // The name must match UserView's onUploadPictureFoFailure exactly; renaming only one side
        // breaks this forwarding call.
        @Override
        public void onUploadPictureFoFailure(RetrofitError error) {
            if (mView != null) {
                mView.onUploadPictureFoFailure(error);
            }
        }

        @Override
        public void onGetTeacherCourseSuccess(TeacherCourseBean teacherCourseBean) {
            if (mView != null) {
                mView.onGetTeacherCourseSuccess(teacherCourseBean);
            }
        }

        @Override
        public void onGetTeacherCourseFoFailure(RetrofitError error) {
            if (mView != null) {
                mView.onGetTeacherCourseFoFailure(error);
            }
        }


    };

    /**
     * Takes the file as a String and hands it to the model unchanged; the result reaches the view
     * only via onUploadPictureSuccess or onUploadPictureFoFailure.
     */
    public void UploadPicture(String file, Context context) {
        if (mUserModel != null) {
            mUserModel.UploadPicture(file, context);
        }
    }

    public void getUserInfo(String userId, String friendId, Context context) {
        if (mUserModel != null) {
            mUserModel.getUserInfo(userId, friendId, context);
        }
    }

    /**
     * All nine profile values are Strings and are forwarded in this exact order. Swapping two
     * arguments would still compile but would send the wrong field to the model.
     */
    public void changeUserInfo(String id, String facepath, String nick, String city, String gender,
                               String eduAge, String birthday, String email, String location, Context context) {
        if (mUserModel != null) {
            mUserModel.changeUserInfo(id, facepath, nick, city, gender, eduAge, birthday, email, location, context);
        }
    }

    /**
     * Both passwords are passed through as given, with no comparison or validation in the
     * presenter.
     */
    public void updatePwd(String userId, String oldPwd, String newPwd, Context context) {
        if (mUserModel != null) {
            mUserModel.updatePwd(userId, oldPwd, newPwd, context);
        }
    }

    /**
     * page and size are boxed Integers, so null is forwarded without being unboxed here.
     */
    public void getTeacherCourse(String teacherId, Integer page, Integer size, Context context) {
        if (mUserModel != null) {
            mUserModel.getTeacherCourse(teacherId, page, size, context);
        }
    }

    /**
     * Non-static inner class needing an enclosing UserPresenter. It pairs a success and a failure
     * method for each of the five model operations, matching UserView name for name.
     */
    public abstract class CallbackListener {
        public abstract void onGetUserInfoSuccess(UserInfoBean userInfoBean);

        public abstract void onGetUserInfoFailure(RetrofitError error);

        public abstract void onChangeUserInfoSuccess(BaseModel baseBean);

        public abstract void onChangeUserInfoFailure(RetrofitError error);

        public abstract void onUpdatePwdSuccess(BaseModel baseBean);

        public abstract void onUpdatePwdFailure(RetrofitError error);

        public abstract void onUploadPictureSuccess(UploadImgBean baseBean);

        public abstract void onUploadPictureFoFailure(RetrofitError error);

        public abstract void onGetTeacherCourseSuccess(TeacherCourseBean teacherCourseBean);

        public abstract void onGetTeacherCourseFoFailure(RetrofitError error);

    }
}
