/*
 * Lets the user choose how many places to buy in each price tier of an activity, apply a coupon,
 * pick WeChat or Alipay and pay. Intent extras fill parallel per-tier arrays, and the adapter's
 * plus and minus callbacks rebuild totalPrice from them after taking off the coupon amount. The
 * pay button asks PayPresenter to create an order. On success the app hands off to the WeChat
 * client through sendPayReq, or to Alipay's PayTask on a background thread. A success code posted
 * to handler or mHandler starts polling through payQuery every four seconds, until the server
 * confirms, a query fails or four unconfirmed replies have come back.
 */
package com.live.edu.ui.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.live.edu.MyApplication;
import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.base.BaseModel;
import com.live.edu.mvp.Presenter.PayPresenter;
import com.live.edu.mvp.View.PayView;
import com.live.edu.ui.mine.CardActivity;
import com.live.edu.ui.mine.bean.CardBean;
import com.live.edu.ui.mine.bean.OrderBean;
import com.live.edu.ui.mine.bean.OrderListBean;
import com.live.edu.ui.mine.bean.PriceGroupBean;
import com.live.edu.ui.pay.adapter.PriceAdapter;
import com.live.edu.ui.pay.ali.AliPayResult;
import com.live.edu.ui.pay.simcpux.MD5Util;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.DialogUtils;
import com.live.edu.utils.NetworkUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * 活动支付页面
 */
public class ActivityPayActivity extends BaseActivity implements PayView {

    private static final int DIALOG_DIALOG = 937;
    private static final int MESSAGE_DIALOG_DISMISS = 936;//关闭支付成功提示框
    private static final int MESSAGE_FAIL_DIALOG_DISMISS = 937;//关闭支付失败提示框
    private static final int MESSAGE_PROGRESS_DISMISS = 935;//查询订单结果
    /**
     * Is posted by the Alipay thread to mHandler, which also receives the 93x codes, so it stays
     * separate from them.
     */
    private static final int SDK_PAY_FLAG = 1;//支付宝支付结果

    @Bind(R.id.tvActivityTitle)
    TextView tvActivityTitle;
    @Bind(R.id.tvActivityTime)
    TextView tvActivityTime;
    @Bind(R.id.tvActivityPlace)
    TextView tvActivityPlace;
    @Bind(R.id.rvPrice)
    RecyclerView rvPrice;
    @Bind(R.id.etName)
    EditText etName;
    @Bind(R.id.etPhone)
    EditText etPhone;
    @Bind(R.id.tvDiscountVoucher)
    TextView tvDiscountVoucher;
    @Bind(R.id.etRemarks)
    EditText etRemarks;
    @Bind(R.id.ivWeChatSelector)
    ImageView ivWeChatSelector;
    @Bind(R.id.ivAlipaySelector)
    ImageView ivAlipaySelector;
    @Bind(R.id.tvMoney)
    TextView tvMoney;

    /**
     * Is created in initPageView and used only by sendPayReq; isWXApp builds its own instance.
     */
    private IWXAPI api;//微信支付IWXAPI(微信支付APPID)

    PayPresenter payPresenter;

    String activityId;//活动id
    String activityName;//活动主题
    String activityTime;//活动时间
    String activityPlace;//活动地点
    ArrayList<PriceGroupBean> Prices;//价格标签数组
    /**
     * Holds price times count for each tier, so the order total is the sum of this array.
     */
    double[] mPrices;//根据价格标签数组获取金额数组
    String[] mParam;//接口参数(如：标签p_1,数量n_1,合成：p_1,n_1)
    String[] mPriceId;//价格标签id数组
    /**
     * mPrices, mParam, mPriceId and mNum are all sized to Prices.size() in initPageView and
     * indexed by adapter position.
     */
    int[] mNum;//价格标签对应的选择数量
    /**
     * Is kept in yuan with the coupon already taken off, and is sent to the server as whole cents.
     */
    double totalPrice = 0;//总金额
    /**
     * Is taken off by setPriceView and added back by setAgainPriceView before another coupon is
     * chosen.
     */
    double cardPrice = 0;//优惠券抵用金额
    PriceAdapter mAdapter;
    String cardId;//优惠券id
    Dialog waitDialog;//支付结果不确定等待提示框
    Dialog paySucceedDialog;//支付成功提示框
    Dialog payFailDialog;//支付失败提示框
    Dialog getIntoDialog;//等待订单验证提示框

    /**
     * Is set in onGetOrder: 1 when the WeChat selector is on, 2 when the Alipay selector is on.
     */
    int payType;//支付方式
    String mOrderId;//订单Id

    /**
     * 微信支付和支付宝支付所需的字段
     **/
    String appId;//appId
    String partnerId;//商户号
    String prepayId;//预支付交易会话ID
    String package_;//扩展字段
    String nonceStr;//随机字符串（商家）
    String timesStamp;//时间戳
    String sign_;
    String mOrderInfo;//支付宝专用，支付字符串

    /**
     * Is set to null in onDestroy.
     */
    Activity mContext = this;
    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_write_order;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    /**
     * 开启页面
     * @param context
     */
    public static void startActivity(Context context,String activityId,String activityName,String activityTime, String activityPlace,ArrayList<PriceGroupBean> Prices) {
        // Prices must not be null: it is printed here, and initPageView sizes every per-tier array
        // from it.
        context.startActivity(new Intent(context, ActivityPayActivity.class)
                .putExtra("activityId",activityId)
                .putExtra("activityName", activityName)
                .putExtra("activityTime",activityTime)
                .putExtra("activityPlace", activityPlace)
                .putParcelableArrayListExtra("Prices", Prices));
        Log.i("dev", "activityName = " + activityName + ",activityTime = " + activityTime
        +",activityPlace = " + activityPlace + ",Prices = " + Prices.toString());
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("填写订单");
        payPresenter = new PayPresenter(this);

        // Stores the WeChat result handler in a static field of the application class, so codes
        // posted from outside this activity reach it.
        MyApplication.handler = handler;
        api = WXAPIFactory.createWXAPI(ActivityPayActivity.this, "YOUR_WECHAT_APP_ID");
        if (getIntent() != null) {
            activityId = getIntent().getStringExtra("activityId");
            activityName = getIntent().getStringExtra("activityName");
            activityTime = getIntent().getStringExtra("activityTime");
            activityPlace = getIntent().getStringExtra("activityPlace");
            Prices = getIntent().getParcelableArrayListExtra("Prices");
            // The arrays are created only after Prices is read, and setPriceId then fills in tier
            // ids and sets every count to zero.
            mPrices = new double[Prices.size()];
            mPriceId = new String[Prices.size()];
            mNum = new int[Prices.size()];
            mParam = new String[Prices.size()];
            setPriceId();

        }
        // Runs after the extras are read, so the labels and the adapter get this activity's data.
        initView();
    }

    /**
     * 设置整个页面的内容
     */
    private void initView(){
        // The dialogs are built first, because the payment paths show them without a null check.
        setDialog();//设置对话框
        if (tvActivityTitle != null){
            tvActivityTitle.setText(activityName);
        }
        if (tvActivityTime != null){
            tvActivityTime.setText(activityTime);
        }
        if (tvActivityPlace != null){
            tvActivityPlace.setText(activityPlace);
        }
        if (tvMoney != null){
            // On first entry totalPrice is 0, so the label reads "￥0.0".
            tvMoney.setText("￥" + totalPrice);
        }
        if (etName != null){
            etName.setText(AppUtils.getUserNick(mContext));
        }
        if (rvPrice != null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvPrice.setLayoutManager(layoutManager);
            if (mAdapter == null){
                mAdapter = new PriceAdapter(mContext);
            }
            mAdapter.setData(Prices);
            rvPrice.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new PriceAdapter.OnItemClickListener() {
                @Override
                public void onReduceClick(int position, double price, int num, String priceId) {
                    // Both callbacks clear the total so that setPrice sums every tier again rather
                    // than adding to the old total.
                    totalPrice = 0;//当选择数量时，都需要重新取一遍总的金额(意义：即减小总金额后为修改后的金额)
                    setPrice(position,price,num);
                }

                @Override
                public void onPlusClick(int position, double price, int num, String priceId) {
                    totalPrice = 0;
                    setPrice(position,price,num);
                }
            });
        }
    }

    /**
     * 设置每条价格标签后面的数量，同时设置总金额
     * @param position
     * @param price
     * @param num
     */
    private void setPrice(int position,double price,int num){
        // Only the tapped tier is updated; the other tiers keep their stored amounts. Example:
        // tiers of 50 and 80 with counts 2 and 1 give mPrices {100, 80}, a sum of 180, and with a
        // coupon of 30 setPriceView shows 150.0.
        for (int i = 0;i<Prices.size();i++){
            if (position == i){
                mPrices[i] = num * price;
                mNum[i] = num;
            }
            totalPrice += mPrices[i];
        }
        setPriceView();
    }
    /**
     * 设置总金额(减法，选择优惠券以后)
     */
    private void setPriceView(){
        totalPrice -= cardPrice;//从总金额中减去优惠券抵用金额
        // new BigDecimal(double) keeps the exact binary value, and rounding to two places with
        // HALF_UP changes only the displayed text, not totalPrice. Example: 0.1 + 0.2 is stored as
        // 0.30000000000000004 and shown as "￥0.3".
        BigDecimal b = new BigDecimal(totalPrice);
        if (tvMoney != null){
            tvMoney.setText("￥" + b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());

        }
    }

    /**
     * 设置总金额(加法，重新选择优惠券前加回抵用金额)
     */
    private void setAgainPriceView(){
        // Puts the coupon amount back into the total and clears cardPrice, so later recalculations
        // take nothing off until a new coupon is returned.
        totalPrice += cardPrice;
        BigDecimal b = new BigDecimal(totalPrice);
        if (tvMoney != null){
            tvMoney.setText("￥" + b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());

        }
        cardPrice = 0;
    }

    /**
     * 初始化价格标签id和选择数量
     */
    private void setPriceId(){
        // Reads tier ids in list order, so index i in every array refers to the same tier.
        for (int i = 0;i<Prices.size();i++){
            mPriceId[i] = Prices.get(i).getId();
            mNum[i] = 0;
        }
    }
    String mParams = "";
    /**
     * 拼接接口参数(价格标签id#数量，以逗号分隔)
     */
    private String setParam() {
        // Every tier is included, even with a count of zero. Example: ids A and B with counts 2
        // and 0 give "A#2,B#0".
        mParams = "";
        for (int i = 0;i<Prices.size();i++){
            mParam[i] = mPriceId[i] + "," + mNum[i];
            if (i == Prices.size()-1){
                mParams += mPriceId[i] + "#" + mNum[i];
            }else {
                mParams += mPriceId[i] + "#" + mNum[i] + ",";
            }
        }
        return mParams;
    }

    /**
     * Each dialog is built once per screen, and none of them closes when the user touches outside
     * it.
     */
    private void setDialog(){
        getIntoDialog = DialogUtils.enterPayDialog(mContext,"正在进入支付...");
        getIntoDialog.setCanceledOnTouchOutside(false);
        waitDialog = DialogUtils.enterPayDialog(mContext,"稍等...");
        waitDialog.setCanceledOnTouchOutside(false);
        paySucceedDialog = DialogUtils.paySucceedDialog(mContext,"支付成功",true);
        paySucceedDialog.setCanceledOnTouchOutside(false);
        payFailDialog = DialogUtils.paySucceedDialog(mContext,"支付失败",false);
        payFailDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 关闭对话框
     * @param dialog
     */
    private void onCancelDialog(Dialog dialog){
        // Does nothing when the dialog is null, so callers need no check of their own.
        if (dialog != null){
            dialog.dismiss();
            dialog.cancel();
        }
    }

    @OnClick({R.id.rlWechat,R.id.rlAlipay,R.id.rlCoupon,R.id.tvPlay})
    void clickColletion(View view){
        if (view != null){
            Intent mIntent;
            switch (view.getId()){
                case R.id.rlWechat:
                    // Keeps the two payment methods mutually exclusive; tapping the method that is
                    // already selected clears it and leaves no method chosen.
                    if (ivAlipaySelector.isSelected()){
                        ivAlipaySelector.setSelected(false);
                    }
                    if (ivWeChatSelector.isSelected()){
                        ivWeChatSelector.setSelected(false);
                    }else {
                        ivWeChatSelector.setSelected(true);
                    }
                    break;
                case R.id.rlAlipay:
                    if (ivWeChatSelector.isSelected()){
                        ivWeChatSelector.setSelected(false);
                    }
                    if (ivAlipaySelector.isSelected()){
                        ivAlipaySelector.setSelected(false);
                    }else {
                        ivAlipaySelector.setSelected(true);
                    }
                    break;
                case R.id.rlCoupon:
                    // The total goes back to its pre-coupon value before the chooser opens, and
                    // the current cardId is put in the intent before it is cleared. Request code
                    // 20 is the one onActivityResult checks for.
                    setAgainPriceView();
                    mIntent = new Intent(this, CardActivity.class);
                    mIntent.putExtra("type", 20);
                    mIntent.putExtra("cardId",cardId);
                    startActivityForResult(mIntent, 20);
                    cardId = null;
                    if (tvDiscountVoucher != null){
                        tvDiscountVoucher.setText("请选择优惠券");
                    }
                    break;
                case R.id.tvPlay:
                    // The check uses the total after the coupon, so a coupon that covers the whole
                    // sum also shows the head-count message. The entry dialog shown here is closed
                    // in onGetOrderSuccess or onGetOrderFailure.
                    if (totalPrice > 0){
                        if (ivAlipaySelector.isSelected()
                                || ivWeChatSelector.isSelected()){
                            getIntoDialog.show();
                            onGetOrder();
                        }else {
                            toastLong("请选择支付方式");
                        }
                    }else {
                        toastLong("请选择报名人数");
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 20 is handled. Bundle.getDouble returns 0 when "Price" is missing, and
        // setPriceView then takes off nothing from the total that setAgainPriceView already
        // restored.
        switch (requestCode){
            case 20:
                if (data != null){
                    if (data.getExtras() != null){
                        //处理返回的优惠券信息
                        Bundle bundle = data.getExtras();
                        cardId = bundle.getString("cardId");
                        String cardName = bundle.getString("cardName");
                        cardPrice = bundle.getDouble("Price");
                        logger.e("dev, cardId = " + cardId + "，cardName = " + cardName
                                + "，Price = " + cardPrice);
                        if (cardPrice > 0){
                            if (tvDiscountVoucher != null){
                                tvDiscountVoucher.setText(cardName + "，可抵用￥" + cardPrice);
                            }
                        }else {
                            if (tvDiscountVoucher != null){
                                tvDiscountVoucher.setText("请选择优惠券");
                            }
                        }
                        setPriceView();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed messages, such as dialog dismissals and the next order query, so
        // none of them runs after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        mContext = null;
    }
    //=======================================下单和支付事件==================================================
    /**
     * 下单
     */
    private void onGetOrder(){
        // Alipay is checked last, but clickColletion never leaves both selectors on.
        if (ivWeChatSelector.isSelected()){
            payType = 1;
        }
        if (ivAlipaySelector.isSelected()){
            payType = 2;
        }
        //保留后两位
        BigDecimal b = new BigDecimal(totalPrice);
        totalPrice = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        payPresenter.onGetOrder("",
                AppUtils.getUserId(mContext),
                cardId,
                1,
                payType,
                "",
                (int) Math.round(totalPrice * 100),
                setParam(),
                etName.getText().toString(),
                etPhone.getText().toString(),
                AppUtils.getAppName(mContext),
                "1",
                activityName,//活动名
                activityId,//活动id
                mContext);
    }

    /**
     * Counts query replies that did not confirm payment; it is reset on success and when
     * onQueryOrder gives up.
     */
    int retry = 0;

    @Override
    public void onGetCardSuccess(CardBean cardResult) {

    }

    @Override
    public void onGetCardFailure(RetrofitError error) {

    }

    /**
     * The payment path is chosen by which selector is on when the reply arrives. Each field is
     * copied only when the reply carries a value for it.
     */
    @Override
    public void onGetOrderSuccess(OrderBean cardResult) {
        onCancelDialog(getIntoDialog);
        if (cardResult != null && cardResult.isSuccess() && cardResult.getData() != null){
            if (ivWeChatSelector != null && ivWeChatSelector.isSelected()){

                if (cardResult.getData().getAppid() != null)
                    appId = cardResult.getData().getAppid();
                if (cardResult.getData().getPartnerId() != null)
                    partnerId = cardResult.getData().getPartnerId();
                if (cardResult.getData().getSign() != null)
                    sign_ = cardResult.getData().getSign();
                if (cardResult.getData().getPrepayId() != null)
                    prepayId = cardResult.getData().getPrepayId();
                if (cardResult.getData().getNonceStr() != null)
                    nonceStr = cardResult.getData().getNonceStr();
                if (cardResult.getData().getTimeStamp() != null)
                    timesStamp = cardResult.getData().getTimeStamp();
                if (cardResult.getData().getPackageValue() != null)
                    package_ = cardResult.getData().getPackageValue();
                if (cardResult.getData().getOrder_id() != null)
                    mOrderId = cardResult.getData().getOrder_id();
                // Installation is checked before sendPayReq, so without the client only a toast is
                // shown.
                if (isWXApp()) {
                    sendPayReq();
                } else {
                    toastLong("请先安装微信APP才可微信支付");
                }
            }else if (ivAlipaySelector != null && ivAlipaySelector.isSelected()){
                if (cardResult.getData().getOrder_id() != null)
                    mOrderId = cardResult.getData().getOrder_id();
                if (cardResult.getData().getOrder_info() != null)
                    mOrderInfo = cardResult.getData().getOrder_info();
                pay(mOrderInfo);
            }

        }else {
            toastLong("获取订单失败,请确认信息况");
        }
    }

    /**
     * Closes the entry dialog and tells an offline device apart from a rejected order.
     */
    @Override
    public void onGetOrderFailure(RetrofitError error) {
        logger.e("dev, 获取订单失败   " + error);
        onCancelDialog(getIntoDialog);
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong("获取订单失败,请确认信息况");
        }
    }

    @Override
    public void onPayQuerySuccess(BaseModel myOrder) {
        if (myOrder != null && myOrder.isSuccess()){
            onCancelDialog(waitDialog);
            retry = 0;
            toastLong("购买成功");
            paySucceedDialog.show();

            // The success dialog closes itself two seconds later through mHandler.
            mHandler.sendEmptyMessageDelayed(MESSAGE_DIALOG_DISMISS,2000);

        }else {//未交易/交易取消/未支付
            mHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS_DISMISS,4000);
            retry++;
            logger.e("dev, 查询订单(次数)= " + retry);
        }
    }

    @Override
    public void onPayQueryFailure(RetrofitError error) {
        logger.e("dev, 查询订单支付结果失败   " + error);
        onCancelDialog(waitDialog);
        payFailDialog.show();

        mHandler.sendEmptyMessageDelayed(MESSAGE_FAIL_DIALOG_DISMISS,5000);

        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong("查询订单异常");
        }
    }
    /**
     * 查询订单支付结果(用于第三方支付后的结果查询和不确定结果的查询)
     */
    private void onQueryOrder(){
        // Is called from both handlers under MESSAGE_PROGRESS_DISMISS, and each unconfirmed reply
        // schedules the next call through onPayQuerySuccess.
        if (retry == 4){
            onCancelDialog(waitDialog);
            retry = 0;
            payFailDialog.show();
            mHandler.sendEmptyMessageDelayed(MESSAGE_FAIL_DIALOG_DISMISS,5000);
        }else {

            logger.e("dev, 查询订单支付结果订单号  orderId ：  " + mOrderId);
            payPresenter.payQuery(mOrderId,mContext);
        }
    }

    @Override
    public void onGetOrderListSuccess(OrderListBean myOrder) {

    }

    @Override
    public void onGetOrderListFailure(RetrofitError error) {

    }
//=======支付宝支付参考代码=================================================================================================
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created on the main thread, so the Alipay result posted from the
            // payment thread, and every delayed message, is handled on the UI thread.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw result string returned by PayTask.pay.
                    AliPayResult aliPayResult = new AliPayResult((String) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    aliPayResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = aliPayResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (resultStatus != null) {
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Even on success the outcome comes from the server query, which
                            // starts at once behind the wait dialog.
                            waitDialog.show();
                            mHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS_DISMISS, 0);
                        }else if(TextUtils.equals(resultStatus, "8000")){
                            //支付结果确认中
                            toastLong("支付结果确认中");
                        }else {
                            // 其他值就可以判断为支付失败，包含用户主动取消支付，或者系统返回的错误
                            toastLong("支付取消");
                        }
                    }else{
                        toastLong("支付失败");
                    }
                    break;
                }
                case MESSAGE_PROGRESS_DISMISS: {
                    //查询订单结果
                    onQueryOrder();

                    break;
                }
                case MESSAGE_DIALOG_DISMISS: {
                    onCancelDialog(paySucceedDialog);
                    break;
                }
                case MESSAGE_FAIL_DIALOG_DISMISS: {
                    onCancelDialog(payFailDialog);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 微信支付结果回调
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Handles codes posted as msg.what: 0 starts the same order polling as Alipay, -1 and
            // -2 only show a toast, and 800 is only logged.
            switch (msg.what) {
                case -2:
                    logger.e("dev, 取消支付 返回-2");
                    toastLong("支付取消");
                    break;
                case -1:
                    logger.e("dev, 支付失败  返回-1 ");
                    toastLong("支付失败");
                    break;
                case 0: {
                    logger.e("dev, 支付成功 ");
                    waitDialog.show();
                    mHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS_DISMISS, 0);
                    break;
                }
                case 800:
                    logger.e("dev, 商户订单号重复或生成错误 返回800");
                    break;
                case MESSAGE_PROGRESS_DISMISS:
                    logger.e("dev, 开始查询订单状态 ");
                    onQueryOrder();
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run after the callback; a plain Handler
            // does nothing there.
            return false;
        }
    });

    /**
     * 支付宝支付
     * @param orderInfo 订单信息
     */
    public void pay(final String orderInfo) {
        // An empty order string is rejected before the SDK is called. PayTask.pay blocks until the
        // user finishes, so it runs on a new thread and posts its result to mHandler.
        if (TextUtils.equals(orderInfo,"")){
            toastLong("订单错误，请确认");
        }else {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(mContext);
                    String result = alipay.pay(orderInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

    }
//=====================================微信支付参考代码================================================================================================

    /**
     * 调用微信支付
     */
    private void sendPayReq() {
        // Copies the fields saved from the order reply into the request, then signs it on the
        // device.
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = package_;
        req.nonceStr = nonceStr;
        req.timeStamp = timesStamp;

        // Keys are joined in ascending ASCII order, and "&key=" is added before MD5 hashing of the
        // UTF-8 bytes and conversion to upper case. The sign sent by the server is only logged
        // beside the local one.
        String stringA = "appid=" + appId +
                "&noncestr=" + nonceStr +
                "&package=" + package_ +
                "&partnerid=" + partnerId +
                "&prepayid=" + prepayId +
                "&timestamp=" + timesStamp;

        logger.e("dev, (排序) = " + stringA);
        String stringSignTemp = stringA + "&key="+ "YOUR_WECHAT_API_KEY";
        req.sign = MD5Util.MD5Encode(stringSignTemp, "UTF-8").toUpperCase();

        logger.e("dev, appId = " + appId);
        logger.e("dev, partnerId = " + partnerId);
        logger.e("dev, prepayId = " + prepayId);
        logger.e("dev, package_ = " + package_);
        logger.e("dev, nonceStr = " + nonceStr);
        logger.e("dev, timesStamp = " + timesStamp);
        logger.e("dev, sign_(本地生成) = " + req.sign);
        logger.e("dev, sign_(后台生成) = " + sign_);
        // sendReq does not return the payment outcome here; the next step depends on codes that
        // later arrive at handler.
        api.sendReq(req);
    }

    /**
     * 判断微信客户端是否安装
     * @return
     */
    private boolean isWXApp() {
        // Uses a separate IWXAPI instance, registered with the app id before it asks whether the
        // client is installed.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled();
        return sIsWXAppInstalledAndSupported;
    }


}
