/*
 * Order confirmation screen that shows a course's details, applies an optional coupon, and pays
 * through WeChat or Alipay. Course data arrives as intent extras, the user picks a coupon through
 * CardActivity and one payment method, and the pay button asks PayPresenter for an order whose
 * answers come back through the PayView callbacks. The returned order data launches the chosen
 * SDK. A success result from either path schedules MESSAGE_PROGRESS_DISMISS, which makes
 * onQueryOrder poll payQuery until the server confirms or the retry limit is hit. Shared state
 * (totalPrice, mOrderId, retry, isSuccess, the dialogs) links these steps, and dismissing any
 * dialog after isSuccess is set closes the screen.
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
import android.text.TextUtils;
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
import com.live.edu.ui.pay.ali.AliPayResult;
import com.live.edu.ui.pay.simcpux.MD5Util;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.DialogUtils;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import retrofit.RetrofitError;

public class PayActivity extends BaseActivity implements PayView{

    @Bind(R.id.tvCommodityName)
    TextView tvCommodityName;
    @Bind(R.id.tvLecturer)
    TextView tvLecturer;
    @Bind(R.id.tvLiveDate)
    TextView tvLiveDate;
    @Bind(R.id.tvLiveTime)
    TextView tvLiveTime;
    @Bind(R.id.tvMoney)
    TextView tvMoney;
    @Bind(R.id.tvCoupon)
    TextView tvCoupon;
    @Bind(R.id.etPhone)
    EditText etPhone;
    @Bind(R.id.ivWeChatSelector)
    ImageView ivWeChatSelector;
    @Bind(R.id.ivAlipaySelector)
    ImageView ivAlipaySelector;
    @Bind(R.id.tvTotalMoney)
    TextView tvTotalMoney;

    /**
     * Message codes for mHandler. They must differ from SDK_PAY_FLAG and from the -2, -1, 0 and
     * 800 codes that handler accepts, because MESSAGE_PROGRESS_DISMISS is also handled there to
     * start a query.
     */
    private static final int MESSAGE_PROGRESS_DISMISS = 935;
    private static final int MESSAGE_SUCCEED_DIALOG_DISMISS = 936;
    private static final int MESSAGE_FAIL_DIALOG_DISMISS = 937;


    Activity mContext = this;
    PayPresenter payPresenter;

    /**
     * Created once in setDialog. getIntoDialog covers order creation, waitDialog covers result
     * polling, and the other two show the final outcome.
     */
    Dialog getIntoDialog;
    Dialog waitDialog;
    Dialog paySucceedDialog;
    Dialog payFailDialog;
    String CommodityId;
    String CommodityName;
    String Lecturer;
    String LiveTime;
    double mCoursePrice;   // 课程价格
    double totalPrice;     // 最终支付价格(课程价格 - 优惠(抵用券))
    double cardPrice;      // 优惠(抵用券)
    String cardId;
    /**
     * Counts payment queries that came back without success. onQueryOrder stops polling when it
     * reaches 4, and both that stop and a confirmed payment reset it to 0.
     */
    int retry = 0;
    /**
     * Publishes handler through MyApplication.handler so payment results can be delivered to this
     * screen. initView, and with it dialog creation, runs only when an intent is present. A
     * missing Money extra gives a price of 0, which makes totalPrice 0 and the pay button inert.
     */
    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("确认订单");
        MyApplication.handler = handler;
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        payPresenter = new PayPresenter(this);
        if (getIntent() != null){
            CommodityId = getIntent().getStringExtra("CommodityId");
            CommodityName = getIntent().getStringExtra("CommodityName");
            Lecturer = getIntent().getStringExtra("Lecturer");
            LiveTime = getIntent().getStringExtra("LiveTime");
            mCoursePrice = getIntent().getDoubleExtra("Money",0);
            initView();
        }

    }
    /**
     * setDialog runs first so the dialogs exist before any click or callback can show them.
     */
    private void initView(){
        setDialog();
        if (tvCommodityName != null){
            tvCommodityName.setText(CommodityName);
        }
        if (tvLecturer != null){
            tvLecturer.setText(Lecturer);
        }
        if (tvLiveDate != null){
            tvLiveDate.setText(LiveTime);
        }

        if (tvCommodityName != null){
            tvCommodityName.setText(CommodityName);
        }
        if (tvMoney != null){
            // The course price is shown as the raw double, e.g. 99.9 prints as "99.9", while the
            // total goes through the rounding in onCalculationPrice.
            tvMoney.setText(""+mCoursePrice);
        }

        onCalculationPrice();
    }
    int payType;
    /**
     * Single click handler for the coupon row, both payment rows and the pay button; the two
     * payment rows act as a radio pair that can also be cleared. Example: with Alipay selected,
     * tapping the WeChat row clears Alipay and selects WeChat, and tapping WeChat again leaves
     * neither selected.
     */
    @OnClick({R.id.tvCommodityName,R.id.tvLecturer,R.id.rlCoupon,R.id.rlWechat,R.id.rlAlipay,R.id.TV_Play})
    void clickColletion(View view){
        if (view == null)return;
        switch (view.getId()){
            case R.id.rlCoupon:   //抵用券
                Intent intent = new Intent(this,CardActivity.class);
                intent.putExtra("type",10);
                intent.putExtra("cardId",cardId);
                // Request code 10 is the one onActivityResult checks, and the current cardId goes
                // along as an extra.
                startActivityForResult(intent,10);
                break;
            case R.id.rlWechat:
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
            case R.id.TV_Play:
                // Nothing happens when the coupon brings the total to 0 or below; otherwise a
                // payment method must be chosen before the order request starts.
                if (totalPrice > 0){
                    if (!ivAlipaySelector.isSelected() && !ivWeChatSelector.isSelected()){
                        toastLong("请选择支付方式");
                        return;
                    }
                    getIntoDialog.show();
                    onGetOrder();
                }
                break;
        }
    }

    /**
     * Takes the coupon picked in CardActivity: cardId, name and value come from the result extras.
     * A value of 0, or a missing one since Bundle.getDouble then returns 0.0, resets the label to
     * the prompt. Recalculating afterwards keeps totalPrice and the total label in step with the
     * new cardPrice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && data != null && data.getExtras() != null){
            Bundle bundle = data.getExtras();
            cardId = bundle.getString("cardId");
            String cardName = bundle.getString("cardName");   // 抵用券名称
            cardPrice = bundle.getDouble("Price");
            logger.e("lp, cardId = "+cardId+"，cardName = "+cardName+"，Price = "+cardPrice);
            if (cardPrice > 0){
                if (tvCoupon != null){
                    tvCoupon.setText(cardName+"，可抵用￥"+cardPrice);
                }
            }else {
                if (tvCoupon != null){
                    tvCoupon.setText("请选择优惠券");
                }
            }
            //计算优惠之后最终实际支付价格
            onCalculationPrice();
        }
    }

    /**
     * totalPrice keeps the unrounded difference here; only the label is rounded half up to two
     * places. Example: 99.9 - 10.0 gives a double near 89.9, BigDecimal rounds it to 89.90, and
     * doubleValue prints "￥89.9" without a trailing zero. onGetOrder writes the rounded value back
     * before sending.
     */
    private void onCalculationPrice(){
        totalPrice = mCoursePrice - cardPrice;
        BigDecimal b = new BigDecimal(totalPrice);

        if (tvTotalMoney != null){
            tvTotalMoney.setText("￥"+b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        }
    }

    /**
     * None of the four dialogs closes on an outside touch, so each stays up until the code
     * dismisses it.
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
     * Closes the given dialog. Once a payment is confirmed, it also reports success through
     * MessageTranslated and finishes the activity. onPayQuerySuccess calls this for waitDialog
     * before setting isSuccess, so the success dialog gets its two seconds before the
     * MESSAGE_SUCCEED_DIALOG_DISMISS pass closes the screen.
     */
    private void onCancelDialog(Dialog dialog){
        if (dialog != null){
            dialog.dismiss();
            dialog.cancel();
        }
        if (isSuccess){
            MessageTranslated.getInstance().doPaySuccess(true);
            finish();
        }
    }
    String mOrderId;     // 订单号
    String mOrderInfo;   // 支付宝支付信息

    /**
     * Derives payType from the selectors (1 for WeChat, 2 for Alipay) and sends the amount in
     * hundredths. Example: totalPrice 89.9 stays 89.9 after rounding, 89.9 * 100 is about
     * 8990.000000000001, and Math.round makes it 8990. Rounding instead of truncating avoids
     * losing one unit to binary error.
     */
    private void onGetOrder(){
        if (ivWeChatSelector.isSelected()){
            payType = 1;
        }
        if (ivAlipaySelector.isSelected()){
            payType = 2;
        }
        BigDecimal b = new BigDecimal(totalPrice);
        totalPrice = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        logger.i("lp, totalPrice = "+totalPrice);
        payPresenter.onGetOrder(etPhone.getText().toString(), AppUtils.getUserId(mContext),cardId,2,payType,CommodityId,
                (int)Math.round(totalPrice * 100),null,null,null,
                AppUtils.getAppName(mContext),"1",CommodityName,null,mContext);
    }

    /**
     * Each call either queries the order or, after four unsuccessful answers, gives up with the
     * failure dialog. Trace: the first query runs at 0 s with retry 0, and each non-success bumps
     * retry and reschedules 4 s later. So queries run at 0, 4, 8 and 12 s, and the fifth call at
     * 16 s shows payFailDialog, which closes itself after 5 s.
     */
    private void onQueryOrder(){
        if (retry == 4){
            onCancelDialog(waitDialog);
            retry = 0;
            payFailDialog.show();
            mHandler.sendEmptyMessageDelayed(MESSAGE_FAIL_DIALOG_DISMISS,5000);
        }else {
            logger.e("lp, 查询订单支付结果订单号  orderId ：  "+ mOrderId);
            payPresenter.payQuery(mOrderId,mContext);
        }

    }

    @Override
    public void onGetCardSuccess(CardBean body) {

    }

    @Override
    public void onGetCardFailure(RetrofitError error) {

    }

    /**
     * Closes the entering dialog and branches on which selector is set when the response arrives,
     * not on payType. For WeChat, each field is overwritten only when the server sent it, so an
     * absent value keeps what the field held before, and the request goes out only when the WeChat
     * app is installed. For Alipay, the order id and order string are kept and handed to pay.
     */
    @Override
    public void onGetOrderSuccess(OrderBean body) {
        onCancelDialog(getIntoDialog);
        if (body != null && body.isSuccess() && body.getData() != null){
            if (ivWeChatSelector != null && ivWeChatSelector.isSelected()){
                if (body.getData().getAppid() != null){
                    appId = body.getData().getAppid();
                }
                if (body.getData().getPartnerId() != null){
                    partnerId = body.getData().getPartnerId();
                }
                if (body.getData().getSign() != null){
                    sign_ = body.getData().getSign();
                }
                if (body.getData().getPrepayId() != null){
                    prepayId = body.getData().getPrepayId();
                }
                if (body.getData().getNonceStr() != null){
                    nonceStr = body.getData().getNonceStr();
                }
                if (body.getData().getTimeStamp() != null){
                    timesStamp = body.getData().getTimeStamp();
                }
                if (body.getData().getPackageValue() != null){
                    package_ = body.getData().getPackageValue();
                }
                if (body.getData().getOrder_id() != null){
                    mOrderId = body.getData().getOrder_id();
                }
                if (isWXApp()){
                    sendPayReq();
                }else {
                    toastLong("请先安装微信APP才可微信支付");
                }
            }else if (ivAlipaySelector != null && ivAlipaySelector.isSelected()){
                if (body.getData().getOrder_id() != null){
                    mOrderId = body.getData().getOrder_id();
                }
                if (body.getData().getOrder_info() != null){
                    mOrderInfo = body.getData().getOrder_info();
                }
                pay(mOrderInfo);
            }
        }else {
            toastLong("获取订单失败,请确认信息况");
        }
    }
    /**
     * Order creation failed: the entering dialog is closed, and the toast tells a missing network
     * apart from other errors.
     */
    @Override
    public void onGetOrderFailure(RetrofitError error) {
        logger.e("lp, 获取订单失败   "+error);
        onCancelDialog(getIntoDialog);
        if (!NetworkUtils.isNetworkAvaliable(mContext)){
            toastLong(getString(R.string.not_network));
        }else {
            toastLong("获取订单失败,请确认信息况");
        }

    }

    /**
     * A successful answer ends polling, shows the success dialog and schedules its dismissal in 2
     * s. Any other answer, including a null body, counts one retry and schedules the next query 4
     * s later.
     */
    @Override
    public void onPayQuerySuccess(BaseModel body) {
        if (body != null && body.isSuccess()){
            onCancelDialog(waitDialog);
            retry = 0;
            toastLong("购买成功");
            isSuccess = true;
            paySucceedDialog.show();
            mHandler.sendEmptyMessageDelayed(MESSAGE_SUCCEED_DIALOG_DISMISS,2000);
        }else {
            mHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS_DISMISS,4000);
            retry++;
            logger.e("lp, 查询订单(次数)= "+retry);
        }

    }
    /**
     * A transport error ends polling at once with the failure dialog instead of retrying, and the
     * toast again tells a missing network apart from other errors.
     */
    @Override
    public void onPayQueryFailure(RetrofitError error) {
        logger.e("lp, 查询订单支付结果失败   "+error);
        onCancelDialog(waitDialog);
        payFailDialog.show();
        mHandler.sendEmptyMessageDelayed(MESSAGE_FAIL_DIALOG_DISMISS,5000);
        if (!NetworkUtils.isNetworkAvaliable(mContext)){
            toastLong(getString(R.string.not_network));
        }else {
            toastLong("查询订单异常");
        }
    }
    @Override
    public void onGetOrderListSuccess(OrderListBean body) {

    }

    @Override
    public void onGetOrderListFailure(RetrofitError error) {

    }


    // =========================================================== 支付宝支付开始 ==========================================================================

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created during field initialisation on the main thread, so its messages run there. The
     * Alipay thread posts SDK_PAY_FLAG here, and the polling and dialog timers also go through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // resultStatus comes from the raw SDK result string. A null status is treated
                    // as failure, and any status other than the two checked values as
                    // cancellation.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus != null) {
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 支付完成后查询订单支付结果
                            waitDialog.show();
                            // A zero delay still goes through the queue, so onQueryOrder runs on a
                            // later turn of the main loop after the wait dialog is shown.
                            mHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS_DISMISS,0);
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            toastLong("支付结果确认中");
                        } else {
                            toastLong("支付取消");
                        }
                    } else {
                        toastLong("支付失败");
                    }

                    break;
                }
                case MESSAGE_PROGRESS_DISMISS:
                    onQueryOrder();
                    break;
                case MESSAGE_SUCCEED_DIALOG_DISMISS:
                    onCancelDialog(paySucceedDialog);
                    break;
                case MESSAGE_FAIL_DIALOG_DISMISS:
                    onCancelDialog(payFailDialog);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 支付宝支付业务
     * @param orderInfo
     */
    public void pay(final String orderInfo) {
        // An empty order string stops here with a toast. PayTask.pay blocks until the user
        // finishes the Alipay flow, so it runs on a new thread, and its result string is posted
        // back to mHandler as SDK_PAY_FLAG for handling on the main thread.
        if (TextUtils.equals(orderInfo,"")){
            toastLong("订单错误，请确认");
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(orderInfo,true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread  payThread = new Thread(payRunnable);
        payThread.start();
    }

    // =========================================================== 支付宝支付结束 ==========================================================================

    // =========================================================== 微信支付开始 ==========================================================================
    private IWXAPI api;
    /**
     * Filled by onGetOrderSuccess from the server's WeChat order data and read by sendPayReq;
     * sign_ is only logged there.
     */
    String appId;
    String partnerId;
    String prepayId;
    String nonceStr;
    String timesStamp;
    String package_;
    String sign_;
    /**
     * Set once a query confirms payment; from then on every onCancelDialog call finishes the
     * screen.
     */
    private boolean isSuccess;
    /**
     * Receives result codes for the WeChat path. Per the logs, -2 is cancel, -1 is failure, and 0
     * is success, which starts polling just as the Alipay path does; 800 is only logged. The
     * callback returns false, so Handler's own handleMessage still runs after it.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case -2:
                    logger.e("lp, 取消支付 返回-2");
                    toastLong("支付取消");
                    break;
                case -1:
                    logger.e("lp, 支付失败  返回-1 ");
                    toastLong("支付失败");
                    break;
                case 0:
                    logger.e("lp, 支付成功 ");
                    waitDialog.show();
                    mHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS_DISMISS,0);
                    break;
                case MESSAGE_PROGRESS_DISMISS:
                    logger.e("lp, 开始查询订单状态 ");
                    onQueryOrder();
                    break;
                case 800:
                    logger.e("lp, 商户订单号重复或生成错误 返回800");
                    break;
            }

            return false;
        }
    });
    /**
     * Builds the WeChat request from the stored order fields and signs it locally. The parameters
     * are joined in alphabetical key order, the key parameter is appended, and the MD5 digest is
     * upper-cased. The server-supplied sign_ is printed next to it, but the local value is the one
     * sent.
     */
    private void sendPayReq() {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = package_;
        req.nonceStr  = nonceStr;
        req.timeStamp = timesStamp;
        String stringA = "appid="+ appId +
                "&noncestr="+nonceStr +
                "&package="+package_ +
                "&partnerid="+partnerId +
                "&prepayid="+prepayId +
                "&timestamp="+timesStamp ;

        logger.e("lp, (排序) = "+stringA);
        String stringSignTemp = stringA+"&key=YOUR_WECHAT_API_KEY";
        req.sign = MD5Util.MD5Encode(stringSignTemp, "UTF-8").toUpperCase();
        logger.e("lp, appId = "+appId);
        logger.e("lp, partnerId = "+partnerId);
        logger.e("lp, prepayId = "+prepayId);
        logger.e("lp, package_ = "+package_);
        logger.e("lp, nonceStr = "+nonceStr);
        logger.e("lp, timesStamp = "+timesStamp);
        logger.e("lp, sign_(本地生成) = "+req.sign);
        logger.e("lp, sign_(后台生成) = "+sign_);
        api.sendReq(req);
    }

    /**
     * Uses a separate API instance registered on the spot and reports only whether the WeChat app
     * is installed.
     */
    private boolean isWXApp(){
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this,null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled();
        return sIsWXAppInstalledAndSupported;
    }
    // =========================================================== 微信支付结束 ==========================================================================

    @Override protected int initPageLayoutID() {
        return R.layout.activity_pay;
    }
    @Override protected void process(Bundle savedInstanceState) {
    }
    @Override protected int setStatusBarTintResource() {
        return 0;
    }

    /**
     * 打开支付页面
     *
     * @param context
     * @param CommodityId   课程
     * @param CommodityName 课程名
     * @param Lecturer      讲师
     * @param LiveTime      时间
     * @param Money         课程价格
     */
    public static void startActivity(Context context, String CommodityId,
                                     String CommodityName, String Lecturer, String LiveTime, double Money) {
        // The extra keys here must match those read in initPageView; Money travels as a double and
        // reads back as 0 when absent.
        Intent intentLiveDetails = new Intent(context, PayActivity.class);
        intentLiveDetails.putExtra("CommodityId", CommodityId);
        intentLiveDetails.putExtra("CommodityName", CommodityName);
        intentLiveDetails.putExtra("Lecturer", Lecturer);
        intentLiveDetails.putExtra("LiveTime", LiveTime);
        intentLiveDetails.putExtra("Money", Money);
        context.startActivity(intentLiveDetails);
    }
}
