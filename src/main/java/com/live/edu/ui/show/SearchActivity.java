/*
 * Search screen that swaps one fragment in a single container as the user types: empty text shows
 * a hot-and-history fragment, and other text shows a new editor-search fragment that receives the
 * text. Two inputs, the plain edit field and the platform SearchView, both write the shared
 * tvSearch field. Submitting from the SearchView or tapping the search button opens
 * SearchDetailActivity with the query and records it through AppUtils.
 */
package com.live.edu.ui.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.ScreenUtils;

import java.lang.reflect.Field;

/**
 * 首页_搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Self reference used as the Context for launches and footprint updates; back, cancel and
     * destroy set it to null.
     */
    SearchActivity mContext = this;

    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.tv_search)
    TextView tv_search;
    @Bind(R.id.tv_search_cancel)
    TextView tv_search_cancel;

    @Bind(R.id.searchView)
    SearchView searchView;


    /**
     * Latest query from either input; null until the first text change, and an empty string once
     * the SearchView is cleared.
     */
    private String tvSearch;

    private HotAndHistoryFragment hotAndHistoryFragment;
    private EditorSearchFragment editorSearchFragment;

    /**
     * The context must be an Activity, because the fade transition is applied through a cast after
     * the launch call.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_search;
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
        // initView attaches the text listeners, initFragment puts the hot-and-history list up as
        // the starting content, and inlistener wires the search button.
        initView();
        initFragment();
        inlistener();
    }

    private void initView() {
        // SearchView 内部控件通过反射调整
        Class<?> aClass = searchView.getClass();
        // getDeclaredField sees only fields declared on the exact runtime class; any failure is
        // printed and skips the rest of this block, leaving the plate and close button unstyled.
        try {
            Field mSearchPlate = aClass.getDeclaredField("mSearchPlate");
            mSearchPlate.setAccessible(true);
            View andSaveButtonView = (View) mSearchPlate.get(searchView);
            // Wrap-content params with an 8dp top margin replace the plate's own, and its
            // background becomes transparent.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = ScreenUtils.dp2px(8);
            andSaveButtonView.setLayoutParams(layoutParams);
            andSaveButtonView.setBackgroundResource(R.color.transparent);

            //修改右侧关闭按钮的位置
            Field mCloseButton = aClass.getDeclaredField("mCloseButton");
            mCloseButton.setAccessible(true);
            ImageView mButton = (ImageView) mCloseButton.get(searchView);
            // A negative 8dp top padding moves the close icon up, the opposite of the plate's 8dp
            // margin.
            mButton.setPadding(0,ScreenUtils.dp2px(-8),0,0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (searchView != null) {
            // The query text view is found through the framework id name resolved at runtime, then
            // given an 8dp top pad, 14sp text, black text and a gray hint.
            int id = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            TextView textView = (TextView) searchView.findViewById(id);
            textView.setPadding(0, ScreenUtils.dp2px(8), 0, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setHintTextColor(getResources().getColor(R.color.gray));

            //监听输入框的变化
            observerTextChangedListener(et_search);
            observerTextSearchChangedListener(searchView);
        }
    }

    private void observerTextSearchChangedListener(SearchView searchView) {
        // Both callbacks return false, so the SearchView also runs its default handling after
        // them.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //提交
                SearchDetailActivity.startActivity(mContext, query);
                AppUtils.upDateFootPrint(mContext, query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //输入改变
                tvSearch = newText;
                // Typing "ab" and then deleting both letters builds editor fragments for "a", "ab"
                // and "a", then one hot-and-history fragment.
                if (!TextUtils.isEmpty(newText)) {
                    initEditorSearchFragment();
                    setIntentData(newText);
                } else {
                    initFragment();

                }
                return false;

            }
        });
    }

    private void inlistener() {
        tv_search.setOnClickListener(this);
    }

    private void observerTextChangedListener(EditText etText) {
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvSearch = s.toString();
                if (tvSearch.length() != 0) {
                    initEditorSearchFragment();
                    setIntentData(tvSearch);
                }
            }
        });
    }

    /**
     * Each call creates a new fragment. replace clears the container, the hide calls cover both
     * tracked fragments including the new one, and show makes the new one visible again within the
     * same transaction.
     */
    private void initFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hotAndHistoryFragment = new HotAndHistoryFragment();
        fragmentTransaction.replace(R.id.fl_container, hotAndHistoryFragment);
        hideFragment(fragmentTransaction);
        fragmentTransaction.show(hotAndHistoryFragment);
        //提交事务
        fragmentTransaction.commit();
    }

    public void initEditorSearchFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        editorSearchFragment = new EditorSearchFragment();
        fragmentTransaction.replace(R.id.fl_container, editorSearchFragment);
        hideFragment(fragmentTransaction);
        fragmentTransaction.show(editorSearchFragment);
        //提交事务
        fragmentTransaction.commit();
    }

    /**
     * The null checks cover the time before the other fragment has been created.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (hotAndHistoryFragment != null) {
            fragmentTransaction.hide(hotAndHistoryFragment);
        }
        if (editorSearchFragment != null) {
            fragmentTransaction.hide(editorSearchFragment);
        }
    }

    @OnClick(R.id.iv_go_back)
    void back(View view) {
        mContext = null;
        finish();
    }

    @OnClick(R.id.tv_search_cancel)
    void goBack(View view) {
        mContext = null;
        finish();

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing screen fades, as it did when it opened.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // tvSearch is null only before any text change, so an empty string left by
                // clearing still launches a search.
                if (tvSearch != null) {
                    SearchDetailActivity.startActivity(mContext, tvSearch);
                    AppUtils.upDateFootPrint(mContext, tvSearch);
                }

                break;


        }
    }


    /**
     * The text reaches the editor-search fragment only if one has been created; otherwise it is
     * dropped.
     */
    public void setIntentData(String tvSearch) {
        //界面的两个fragment交互
        if (editorSearchFragment != null) {
            editorSearchFragment.setEditData(tvSearch);
        }

    }
}
