/*
 * Wraps the user-account network requests: profile lookup and edit, password change, picture
 * upload and a teacher's course list. Each method creates a UserApi client for a base URL from
 * Config, fires one asynchronous Retrofit call, and relays its success or failure to the
 * UserPresenter.CallbackListener supplied at construction. The upload method first derives a file
 * name from the path and wraps the file as multipart data. No state is kept between calls apart
 * from the listener.
 */
package com.live.edu.mvp.Model;

import android.content.Context;
import android.util.Log;

import com.live.edu.base.BaseModel;
import com.live.edu.common.Config;
import com.live.edu.mvp.Presenter.UserPresenter;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.UserApi;
import com.live.edu.ui.mine.bean.TeacherCourseBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.ui.mine.bean.UserInfoBean;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class UserModel {
    /**
     * Set only by the constructor; every callback checks it for null before forwarding, so a null
     * listener makes results vanish without error.
     */
    private UserPresenter.CallbackListener mListener;

    public UserModel(UserPresenter.CallbackListener listener) {
        mListener = listener;
    }

    public void getUserInfo(String muserId, String mfriendId, Context context) {
        // Profile lookup, profile edit and password change use Config.USERINFO_URL, while upload
        // and teacher courses use Config.COLLECTION_URL.
        UserApi userApi = RestAdapterUtils.getRestAPI(Config.USERINFO_URL, UserApi.class, context, false);
        userApi.getUserInfo(muserId, mfriendId, new Callback<UserInfoBean>() {
            @Override
            public void success(UserInfoBean userInfoBean, Response response) {
                if (mListener != null) {
                    mListener.onGetUserInfoSuccess(userInfoBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onGetUserInfoFailure(error);
                }
            }
        });
    }
    /**
     * All nine profile values are strings passed through untouched in the order given, so any
     * formatting of sex, age or birthday must already be done by the caller.
     */
    public void changeUserInfo(String muserId, String mfacepath, String mnickname, String mcity, String
            msex, String meduAge, String mbirthday, String memail, String mlocation, Context context) {
        UserApi userApi = RestAdapterUtils.getRestAPI(Config.USERINFO_URL, UserApi.class, context, false);
        userApi.changeUserInfo(muserId,mfacepath, mnickname, mcity, msex, meduAge, mbirthday, memail, mlocation, new
                Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseBean, Response response) {
                if (mListener != null) {
                    mListener.onChangeUserInfoSuccess(baseBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onChangeUserInfoFailure(error);
                }
            }
        });
    }

    public void updatePwd(String muserId, String moldPass, String mnewPass, Context context) {
        UserApi userApi = RestAdapterUtils.getRestAPI(Config.USERINFO_URL, UserApi.class, context, false);
        // Old and new passwords are forwarded exactly as received; no comparison or encoding
        // happens in this method.
        userApi.updatePassWord(muserId, moldPass, mnewPass, new Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseBean, Response response) {
                if (mListener != null) {
                    mListener.onUpdatePwdSuccess(baseBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onUpdatePwdFailure(error);
                }
            }
        });
    }

    /**
     * filePath must be non-null, since it is split before anything else.
     */
    public void UploadPicture(String filePath, Context context) {
        // The name is the text after the last slash, for example "/sdcard/DCIM/a.jpg" splits into
        // "", "sdcard", "DCIM", "a.jpg", giving "a.jpg"; a path with no slash is used whole.
        String[] strings = filePath.split("/");
        String name = strings[strings.length - 1];
        Log.i("lp", "照片名字 = " + name);
        UserApi userApi = RestAdapterUtils.getRestAPI(Config.COLLECTION_URL, UserApi.class, context, false);
        // The File is only wrapped here, not opened; its contents are read when Retrofit writes
        // the request body, so a missing file surfaces through failure.
        TypedFile typedFile = new TypedFile("multipart/form-data", new File(filePath));
        // The derived name travels as a separate argument beside the file part.
        userApi.upLoadImage(typedFile, name, new Callback<UploadImgBean>() {
            @Override
            public void success(UploadImgBean baseBean, Response response) {
                if (mListener != null) {
                    mListener.onUploadPictureSuccess(baseBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onUploadPictureFoFailure(error);
                }
            }
        });
    }
    /**
     * Boxed page and pageSize may be null and are passed on unchanged with the teacher id.
     */
    public void getTeacherCourse(String teacherId, Integer page, Integer pageSize,Context context) {
        UserApi userApi = RestAdapterUtils.getRestAPI(Config.COLLECTION_URL, UserApi.class, context, false);
        userApi.getTeacherCourse(teacherId, page, pageSize, new Callback<TeacherCourseBean>() {
            @Override
            public void success(TeacherCourseBean teacherCourseBean, Response response) {
                if(mListener!=null){
                    mListener.onGetTeacherCourseSuccess(teacherCourseBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(mListener!=null){
                    mListener.onGetTeacherCourseFoFailure(error);
                }
            }
        });
    }
}
