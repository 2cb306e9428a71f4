/*
 * Shows the lessons of one course in a pull-to-refresh list and reports a tapped lesson to the
 * registered OnPlayAddressSwitchListener. onViewCreated binds the views, sets up the list and
 * adapter, then fetches the lessons for the courseId from the arguments; a pull-down fetches again
 * after a one-second delay. Each successful reply replaces the adapter's data and registers the
 * click listener again, which forwards the lesson's sn, video status, lesson id and room id.
 * Whenever the activity is still present, both the success and failure paths end the refresh
 * state, so the list can be pulled again.
 */
package com.live.edu.ui.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment;
import com.live.edu.model.GetCourseHourByCourseIdBean;
import com.live.edu.net.api.ApiUtils;
import com.live.edu.net.api.CourseApi;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class CoursePlaylistFragment extends BaseFragment {

    @Nullable
    @Bind(R.id.rvCommonView)
    XRecyclerView rvCommonView;

    private String courseId;

    private boolean hidden;

    private CoursePlaylistRvAdapter rvAdapter;

    private CourseApi courseApi;


    private OnPlayAddressSwitchListener onPlayAddressSwitchListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_recyclerview_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because rvCommonView is used a few lines below.
        ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        // Hides the layout's empty-state view, and this fragment does not show it again.
        view.findViewById(android.R.id.empty).setVisibility(View.GONE);
        if (arguments != null) {
            courseId = arguments.getString("courseId");
            logger.e("courseId=" + courseId);
        }
        courseApi = ApiUtils.getCourseApi(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCommonView.setLayoutManager(layoutManager);
        rvAdapter = new CoursePlaylistRvAdapter(getActivity());
        rvCommonView.setAdapter(rvAdapter);
        // Only pull-to-refresh is used; loading more is turned off, so onLoadMore is left empty.
        rvCommonView.setLoadingMoreEnabled(false);

        rvCommonView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The fetch runs one second after the pull, on the thread that called onRefresh,
                // and is skipped if the views have been unbound by then.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (rvCommonView != null) {
                            GetCourseHourByCourseId();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
            }
        });

        GetCourseHourByCourseId();
    }

    /**
     * 获取课时
     */
    private void GetCourseHourByCourseId() {
        // courseId may be null when no arguments were passed; it is sent as it is.
        courseApi.getCourseHourByCourseId(courseId, new retrofit.Callback<GetCourseHourByCourseIdBean>() {
            @Override
            public void success(GetCourseHourByCourseIdBean getCourseHourByCourseIdBean, Response response) {
                if (getActivity() == null) {
                    return;
                }
                if (getCourseHourByCourseIdBean != null && getCourseHourByCourseIdBean.isSuccess()) {
                    //请求成功
                    if (rvAdapter != null) {
                        rvAdapter.setData(getCourseHourByCourseIdBean.getData());
                    }
                    if (rvAdapter != null) {
                        // The listener is replaced on every successful load, so refreshing does
                        // not add extra listeners.
                        rvAdapter.setOnItemClickListener(new CoursePlaylistRvAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(String sn, String videoStatus, String courseHourId, String roomId) {
                                // The field is read at tap time, so taps are dropped while no
                                // OnPlayAddressSwitchListener is set.
                                if (onPlayAddressSwitchListener != null) {
                                    onPlayAddressSwitchListener.onPlayAddressSwitch(sn, videoStatus, courseHourId, roomId);
                                }
                            }
                        });
                    }


                } else {
                    toastError("获取课时失败");
                }
                // Runs for both a failed status and a successful one, so the pull indicator always
                // stops after a reply.
                if (rvCommonView != null) {
                    rvCommonView.refreshComplete();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                if (rvCommonView != null) {
                    rvCommonView.refreshComplete();
                }
                // Only one toast is shown: the no-network message when offline, otherwise the load
                // error.
                if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastError("获取课时失败");
                }

            }
        });
    }


    /**
     * Stores each show or hide change, but the value only affects logging in onResume.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        logger.e("====== hidden: " + hidden);
        this.hidden = hidden;
    }

    @Override
    public void onResume() {
        logger.i("MineFragment-onResume");

        if (!this.hidden) {
            logger.i("MineFragment-hidden");
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * May be set before or after the first load, because the adapter's listener reads this field
     * only when a lesson is tapped.
     */
    public void setOnPlayAddressSwitchListener(OnPlayAddressSwitchListener onPlayAddressSwitchListener) {
        this.onPlayAddressSwitchListener = onPlayAddressSwitchListener;
    }

    public interface OnPlayAddressSwitchListener {
        void onPlayAddressSwitch(String sn, String videoStatus, String courseHourId, String roomId);
    }
}
