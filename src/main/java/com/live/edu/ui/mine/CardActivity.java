/*
 * Lists the user's card coupons page by page and, in choose mode, returns the chosen card to a
 * payment screen. initPageView reads type and cardId from the intent, asks PayPresenter for page 1
 * and sets up the pull-to-refresh list. The presenter then calls onGetCardSuccess or
 * onGetCardFailure, which replace or extend mList and the adapter and switch between the loading,
 * empty and content states. type selects the query kind and the screen that gets the result. The
 * refresh, load-more and retry paths all share page and isLoading.
 */
package com.live.edu.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.base.BaseModel;
import com.live.edu.mvp.Presenter.PayPresenter;
import com.live.edu.mvp.View.PayView;
import com.live.edu.ui.mine.adapter.CardAdapter;
import com.live.edu.ui.mine.bean.CardBean;
import com.live.edu.ui.mine.bean.OrderBean;
import com.live.edu.ui.mine.bean.OrderListBean;
import com.live.edu.ui.pay.ActivityPayActivity;
import com.live.edu.ui.pay.PayActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class CardActivity extends BaseActivity implements PayView {

    @Nullable
    @Bind(android.R.id.empty)
    RelativeLayout emptyText;
    @Bind(R.id.empty_text)
    @Nullable
    TextView empty_text;
    @Nullable
    @Bind(R.id.empty_button)
    LinearLayout empty_button;
    @Nullable
    @Bind(R.id.empty_load)
    LinearLayout empty_load;
    @Nullable
    @Bind(R.id.tv_error_title)
    TextView tvErrorTitle;

    @Nullable
    @Bind(R.id.XRecycleView)
    XRecyclerView XRecycleView;
    @Nullable
    @Bind(R.id.butUse)
    Button butUse;

    /**
     * Only read in this class: the back and confirm paths return the selection only when it is 0.
     * It starts at -1, so nothing counts as valid until outside code assigns it.
     */
    public int vaildFlag = -1;
    Activity mContext = this;
    CardAdapter mAdapter;
    /**
     * True while the latest request is a load-more. The callbacks use it to choose between the
     * full empty screen and a toast, and to decide whether to step page back.
     */
    boolean isLoading;
    /**
     * The card id the caller had already chosen, read from the "cardId" extra. It is null when the
     * extra is absent, which TextUtils.isEmpty treats as empty.
     */
    String cardId = "";

    /**
     * The rows loaded so far; setView and the back handler search it by index and by user coupon
     * id.
     */
    List<CardBean.DataBean> mList = new ArrayList<>();

    /**
     * 0 is browse mode. 10 returns the choice to PayActivity and 20 returns it to
     * ActivityPayActivity. The same value also becomes the result code.
     */
    int type;
    /**
     * Page number sent to the presenter, starting at 1, with a fixed page size of 10.
     */
    Integer page = 1;

    /**
     * The current selection. Apart from clearing isChoice, this class never assigns these four
     * fields, so they are set from outside it.
     */
    public String mCardId;
    public String mCardName;
    public double mPrice;
    public boolean isChoice;

    PayPresenter payPresenter;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_card;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, CardActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Passes the mode as the "type" extra; the overload without it leaves type at its default of
     * 0, browse mode.
     */
    public static void startActivity(Context mContext, int type) {
        Intent intent = new Intent(mContext, CardActivity.class).putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("我的卡券");

        // The loading state stays up until a callback swaps in content or the empty screen.
        showLoading();

        // Created before getCards, which calls through it.
        payPresenter = new PayPresenter(this);

        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            cardId = getIntent().getStringExtra("cardId");
        }

        getCards();

        initView();
    }

    private void initView() {
        // With a size of 0, setView hides the right action and the use button in every mode.
        setView(0);

        if (null != XRecycleView) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            XRecycleView.setLayoutManager(layoutManager);

            if (null == mAdapter) {
                // Created only once, so later calls keep the same adapter and its rows.
                mAdapter = new CardAdapter(this, type);
            }
            XRecycleView.setAdapter(mAdapter);
            XRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {

                    // Both refresh and load-more wait 1000 ms before requesting, and do nothing if
                    // the list field has been cleared by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (null != XRecycleView) {
                                // A refresh drops the selection, clears the load-more flag and
                                // restarts from page 1.
                                isChoice = false;
                                if (isLoading)
                                    isLoading = !isLoading;

                                page = 1;
                                getCards();
                            }
                        }
                    }, 1000);


                }

                @Override
                public void onLoadMore() {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (null != XRecycleView) {
                                // A load-more also drops the selection, but it marks the request
                                // as a load-more so that failures step page back.
                                isChoice = false;
                                if (!isLoading)
                                    isLoading = !isLoading;

                                // Advances one page. If that load fails, the callbacks step it
                                // back, e.g. a failed page 3 returns page to 2, so the next
                                // load-more asks for 3 again.
                                page += 1;

                                getCards();
                            }
                        }
                    }, 1000);


                }
            });
        }
    }

    @OnClick({R.id.btn_go_back, R.id.tvRightCustom, R.id.empty_button, R.id.butUse})
    void clickColletion(View view) {
        Intent intent = null;
        if (view != null) {
            switch (view.getId()) {
                case R.id.btn_go_back:
                    //返回
                    if (type == 0) {
                        mContext.finish();
                    } else if (isChoice) {
                        if (TextUtils.isEmpty(cardId)) {
                            mContext.finish();
                        } else {
                            //以前的卡券id不一样，添加新的卡券
                            if (!cardId.equals(mCardId)) {
                                for (int i = 0; i < mList.size(); i++) {
                                    if (cardId.equals(mList.get(i).getUserCouponId())) {
                                        setResultPayActivity(intent,mList.get(i).getUserCouponId(), mList.get(i).getName(), mList.get(i).getPrice());
                                        break;
                                    }
                                }
                            }

                            // A valid selection is returned; otherwise the screen closes without a
                            // new result.
                            if (vaildFlag == 0) { //有效卡券
                                setResultPayActivity(intent, mCardId, mCardName, mPrice);
                            } else { //无效卡券
                                mContext.finish();
                            }
                        }
                    } else {
                        mContext.finish();
                    }
                    break;
                case R.id.tvRightCustom:
                    logger.e("lp, mCardId = "+mCardId);
                    logger.e("lp, mCardName = "+mCardName);
                    logger.e("lp, mPrice = "+mPrice);
                    // In browse mode this does nothing. In choose mode it returns only a valid
                    // selection and otherwise shows an error toast naming the problem.
                    if (type != 0) {
                        if (isChoice) {
                            if (vaildFlag == 0)  { //有效卡券
                                setResultPayActivity(intent, mCardId, mCardName, mPrice);
                            } else { // 无效卡券
                                toastError("此卡券无效");
                            }
                        } else {
                            toastError("您还没有选择卡券");
                        }
                    }
                    break;
                case R.id.butUse:
                    // Returns an empty id, an empty name and a price of 0, so the caller gets a
                    // result that carries no card.
                    setResultPayActivity(intent, "", "", 0);
                    break;
                case R.id.empty_button:
                    // Retry from the empty screen shows loading again and restarts at page 1 as a
                    // fresh load.
                    showLoading();
                    if (isLoading)
                        isLoading = !isLoading;
                    page = 1;

                    getCards();
                    break;
            }
        }
    }

    /**
     * The intent passed in from clickColletion is always null and is replaced here by one for
     * PayActivity (type 10) or ActivityPayActivity (type 20). The choice travels as "cardId",
     * "cardName" and "Price" extras, type is used as the result code, and then the screen
     * finishes.
     */
    private void setResultPayActivity(Intent intent, String caId, String caName, double mPri) {
        if (type == 10) {
            intent = new Intent(mContext, PayActivity.class);
        } else if (type == 20) {
            intent = new Intent(mContext, ActivityPayActivity.class);
        }

        Bundle bundle = new Bundle();
        bundle.putString("cardId", caId);
        bundle.putString("cardName", caName);
        bundle.putDouble("Price", mPri);

        intent.putExtras(bundle);

        setResult(type, intent);

        mContext.finish();
    }

    /**
     * Shows the right action and the use button only in choose mode with at least one row in the
     * latest page. The preselect loop walks mList indexes 0 to size-1, so after a load-more that
     * returns 4 cards only the first 4 entries are checked against cardId.
     */
    private void setView(int size) {
        if (null != tvRightCustom) {
            if (type == 0) {
                tvRightCustom.setVisibility(View.GONE);
            } else {
                if (size > 0) {
                    tvRightCustom.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(cardId)) {
                        for (int i = 0; i < size; i++) {
                            if (cardId.equals(mList.get(i).getUserCouponId())) {
                                mList.get(i).setChoice(true);
                            }
                        }
                    }
                } else
                    tvRightCustom.setVisibility(View.GONE);
            }

        }

        //设置底部button
        if (null != butUse) {
            if (type == 0) {
                butUse.setVisibility(View.GONE);
            } else {
                if (size > 0) {
                    butUse.setVisibility(View.VISIBLE);
                } else {
                    butUse.setVisibility(View.GONE);
                }
            }
        }


    }

    private void getCards() {
        // type 0 asks for query kind 1 and every other type for kind 2. Each request is for 10
        // rows of the current page for the stored user id.
        if (type == 0) {
            payPresenter.getCard(AppUtils.getUserId(mContext), 1, page, 10, mContext);
        } else {
            payPresenter.getCard(AppUtils.getUserId(mContext), 2, page, 10, mContext);
        }
    }

    @Override
    public void onGetCardSuccess(CardBean cardBean) {
        // The bean is logged through string concatenation, so a null cardBean is printed as "null".
        logger.e("lp，获取卡券成功 = "+cardBean);
        if (cardBean != null && cardBean.isSuccess()) {
            if (cardBean.getData() != null && cardBean.getData().size() > 0) {
                /** 显示recycleView */
                showContent();

                if (null != XRecycleView) {

                    //更新
                    if (!XRecycleView.isLoadMore()) {
                        mList = new ArrayList<>(cardBean.getData());
                        if (null != mAdapter)
                            mAdapter.setData(cardBean.getData());
                    } else {
                        //加载更多
                        if (null != mList) {
                            mList.addAll(cardBean.getData());
                        }

                        if (null != mAdapter) {
                            mAdapter.addData(cardBean.getData());
                        }
                    }
                    // Reports the number of rows received against the page size of 10 to the list
                    // view.
                    XRecycleView.getDataComplete(cardBean.getData().size(), 10);
                }
                setView(cardBean.getData().size());
            } else {

                // An empty page on a first load shows the empty screen. On a load-more it only
                // shows a toast that there is nothing new.
                if (!isLoading) {
                    /** 未获取到数据 */
                    showEmptyData();
                } else {
                    toastLong(getString(R.string.not_new_data));
                }

                if (null != XRecycleView) {
                    XRecycleView.getDataComplete(0, 10);
                }
            }
        } else {
            // For a null or unsuccessful response, a first load shows the empty screen with the
            // failure text as the error title. A load-more instead steps page back by one so the
            // same page is requested next time.
            if (!isLoading) {
                /** 未获取到数据 */
                showEmptyData();
                toastLong(getString(R.string.get_data_fail));
                if (tvErrorTitle != null) {
                    tvErrorTitle.setText(getString(R.string.get_data_fail));
                }
            } else {
                page -= 1;
                toastLong(getString(R.string.load_data_fail));
            }
            if (null != XRecycleView) {
                XRecycleView.getDataComplete(0, 10);
            }
        }
    }

    @Override
    public void onGetCardFailure(RetrofitError error) {
        logger.e("lp，获取卡券失败 = "+error.toString());
        // A network failure also dismisses the progress dialog. The message tells no network apart
        // from other failures: a first load shows it both as a toast and as the error title, a
        // load-more only as a toast.
        dismissCircleProgressDialog();

        if (!isLoading) {
            /** 未获取到数据 */
            showEmptyData();
            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
                if (tvErrorTitle != null) {
                    tvErrorTitle.setText(getString(R.string.not_network));
                }
            } else {
                toastLong(getString(R.string.get_data_fail));
                if (tvErrorTitle != null) {
                    tvErrorTitle.setText(getString(R.string.get_data_fail));
                }
            }
        } else {
            page -= 1;
            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
            } else {
                toastLong(getString(R.string.load_data_fail));
            }
        }

        if (null != XRecycleView) {
            XRecycleView.getDataComplete(0, 10);
        }
    }

    /**
     * The order, pay query and order list callbacks of PayView have no use on this screen and are
     * empty.
     */
    @Override
    public void onGetOrderSuccess(OrderBean orderBean) {

    }

    @Override
    public void onGetOrderFailure(RetrofitError error) {

    }

    @Override
    public void onPayQuerySuccess(BaseModel baseModel) {

    }

    @Override
    public void onPayQueryFailure(RetrofitError error) {

    }

    @Override
    public void onGetOrderListSuccess(OrderListBean orderListBean) {

    }

    @Override
    public void onGetOrderListFailure(RetrofitError error) {

    }

    //RecycleView 填充数据为空
    private void showEmptyData() {
        // Each state helper differs only in which of emptyText, the loading row, the retry button
        // and the list are visible, and skips any field left null by the binder.
        if (null != emptyText) {
            emptyText.setVisibility(View.VISIBLE);
        }
        if (null != empty_load) {
            empty_load.setVisibility(View.GONE);
        }
        if (null != empty_button) {
            empty_button.setVisibility(View.VISIBLE);
        }

        if (null != XRecycleView) {
            XRecycleView.setVisibility(View.GONE);
        }
    }

    /**
     * Loading state: the container and the loading row are visible, while the retry button and the
     * list are hidden.
     */
    private void showLoading() {
        if (null != emptyText) {
            emptyText.setVisibility(View.VISIBLE);
        }
        if (null != empty_load) {
            empty_load.setVisibility(View.VISIBLE);
        }
        if (null != empty_button) {
            empty_button.setVisibility(View.GONE);
        }
        if (null != XRecycleView) {
            XRecycleView.setVisibility(View.GONE);
        }
    }

    /**
     * Content state: every empty-state view is hidden and only the list is shown.
     */
    private void showContent() {
        if (null != emptyText) {
            emptyText.setVisibility(View.GONE);
        }
        if (null != empty_load) {
            empty_load.setVisibility(View.GONE);
        }
        if (null != empty_button) {
            empty_button.setVisibility(View.GONE);
        }
        if (null != XRecycleView) {
            XRecycleView.setVisibility(View.VISIBLE);
        }
    }
}
