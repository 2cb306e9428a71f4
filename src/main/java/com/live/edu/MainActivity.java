/*
 * Runs the four-tab main screen. initPageView wires the radio group so that checking a button
 * calls selectTab, then starts the client page request; until that request succeeds, pageListBean
 * is null and a selected tab is only remembered in wantedTab. Once the page ids arrive,
 * checkTab(wantedTab) shows that tab, and selectTab hides the current fragment and shows or lazily
 * adds the chosen one in a single transaction. The activity also listens on MessageTranslated for
 * course purchase requests, which switch to the study tab, and handles the re-entry intent sent
 * after a show upload.
 */
package com.live.edu;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.live.edu.base.BaseActivity;
import com.live.edu.model.ContentListBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.model.PageListBean;
import com.live.edu.mvp.Presenter.PageCompPresenter;
import com.live.edu.mvp.View.PageCompView;
import com.live.edu.ui.home.Bean.ClientPageBean;
import com.live.edu.ui.home.HomeFragment;
import com.live.edu.ui.mine.MineFragment;
import com.live.edu.ui.show.ShowFragment;
import com.live.edu.ui.study.StudyFragment;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;

import retrofit.RetrofitError;

/**
 * The launcher: four tabs (首页, 学习, 秀, 我的) whose fragments are shown and hidden in one
 * container. The home, study and show page ids come from the client page call; a tab's fragment
 * is created the first time the tab is chosen.
 */
public class MainActivity extends BaseActivity implements PageCompView, MessageTranslated.OnPayCourseListener {

    /**
     * Client id sent with every client page request.
     */
    private static final String CLIENT_ID = "1";
    private static final int TAB_HOME = 0;
    private static final int TAB_STUDY = 1;
    private static final int TAB_SHOW = 2;
    /**
     * Indexed by the TAB_ constants; index 3 is the mine tab, which has no constant and needs no
     * page id.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_study, R.id.main_tab_show, R.id.main_tab_mine};

    /**
     * One slot per tab, filled on first selection and then reused through hide/show, so a tab's
     * fragment keeps its state while another tab is shown.
     */
    private final Fragment[] fragments = new Fragment[4];
    private RadioGroup tabGroup;
    private PageCompPresenter pageCompPresenter;
    private PageListBean pageListBean;
    /**
     * Set while a client page request is in flight, so a repeated selectTab does not start a
     * second one.
     */
    private boolean loadingPages;
    /**
     * -1 means no tab has been shown yet, so the first selectTab has nothing to hide.
     */
    private int currentTab = -1;
    /**
     * The tab to show once the page ids have arrived.
     */
    private int wantedTab = TAB_HOME;

    /**
     * After a login: a new main screen in a task cleared of the old one, so each tab reads the
     * login state when it is created.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * The tabs are built again from the client page, so no fragment is restored from a saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        // The checked state is listed first because a ColorStateList uses the first matching
        // entry; the empty state set matches every other state.
        ColorStateList tabText = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{getResources().getColor(R.color.core_tab_text_checked), getResources().getColor(R.color.core_tab_text)});
        for (int id : TAB_IDS) {
            ((RadioButton) findViewById(id)).setTextColor(tabText);
        }
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id back to its tab index.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        selectTab(i);
                    }
                }
            }
        });
        MessageTranslated.getInstance().setOnPayCourseListener(this);
        pageCompPresenter = new PageCompPresenter(this);
        loadClientPage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // UploadShowActivity comes back here after a show was posted from the show tab.
        if (intent.getBooleanExtra("isUploadShow", false)) {
            checkTab(TAB_SHOW);
            MessageTranslated.getInstance().doUploadShow(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if still registered to this instance: after startActivity with CLEAR_TASK,
        // a new MainActivity may register before this one is destroyed.
        if (MessageTranslated.getInstance().onPayCourseListener == this) {
            MessageTranslated.getInstance().setOnPayCourseListener(null);
        }
        super.onDestroy();
    }

    private void loadClientPage() {
        if (!loadingPages) {
            loadingPages = true;
            showCircleProgressDialog();
            pageCompPresenter.getClientPage(CLIENT_ID, this);
        }
    }

    /**
     * Checks the tab's button, which shows the tab through the group's listener.
     */
    private void checkTab(int index) {
        // RadioGroup.check does not call the listener for a button that is already checked, so
        // that case calls selectTab directly.
        if (tabGroup.getCheckedRadioButtonId() == TAB_IDS[index]) {
            selectTab(index);
        } else {
            tabGroup.check(TAB_IDS[index]);
        }
    }

    private void selectTab(int index) {
        // Before the page ids arrive, the choice is kept and a load is started. For example,
        // tapping 学习 while loading sets wantedTab to 1, and the pending request later opens the
        // study tab through checkTab.
        if (pageListBean == null) {
            wantedTab = index;
            loadClientPage();
            return;
        }
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            // Added with the tag "tab" plus the index, e.g. "tab2" for the show tab.
            transaction.add(R.id.main_container, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // Allows a commit after the state has been saved, e.g. when the page response arrives
        // while the activity is in the background; fragments are not restored anyway, since
        // onCreate passes null.
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }

    private Fragment createTab(int index) {
        switch (index) {
            case TAB_HOME:
                // Home and show take their page id in the constructor, while study gets it as the
                // "pageId" argument.
                return new HomeFragment(pageListBean.getHomePageId());
            case TAB_STUDY:
                StudyFragment studyFragment = new StudyFragment();
                Bundle bundle = new Bundle();
                bundle.putString("pageId", pageListBean.getStudyPageId());
                studyFragment.setArguments(bundle);
                return studyFragment;
            case TAB_SHOW:
                return new ShowFragment(pageListBean.getShowPageId());
            // Index 3, the mine tab.
            default:
                return new MineFragment();
        }
    }

    @Override
    public void onGetClientPageSuccess(ClientPageBean clientPageBean) {
        // The flag and the dialog are reset before the finishing check, so a later loadClientPage
        // is not blocked.
        loadingPages = false;
        dismissCircleProgressDialog();
        if (isFinishing()) {
            return;
        }
        if (clientPageBean != null && clientPageBean.isSuccess() && clientPageBean.getData() != null) {
            pageListBean = clientPageBean.getData();
            checkTab(wantedTab);
        } else {
            // Shows the server's message when there is one, otherwise the generic failure text.
            toastLong(clientPageBean != null && clientPageBean.getMessage() != null ? clientPageBean.getMessage() : getString(R.string.get_data_fail));
        }
    }

    @Override
    public void onGetClientPageFailure(RetrofitError error) {
        loadingPages = false;
        dismissCircleProgressDialog();
        logger.e("getClientPage failed: " + error);
        // No retry is scheduled; the next tab selection calls loadClientPage again because
        // pageListBean is still null.
        toastLong(getString(NetworkUtils.isNetworkAvaliable(this) ? R.string.get_data_fail : R.string.not_network));
    }

    /**
     * A "buy" button of the home page opens the study tab.
     */
    @Override
    public void payCourseRequest() {
        checkTab(TAB_STUDY);
    }

    @Override
    public void onGetPageSuccess(MainPageBean mainPageBean) {
    }

    @Override
    public void onGetPageFailure(RetrofitError error) {
    }

    @Override
    public void onGetContentListSuccess(ContentListBean contentListBean) {
    }

    @Override
    public void onGetContentListFailure(RetrofitError error) {
    }
}
