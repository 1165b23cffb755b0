/*
 * Lets the user pick a top-up amount and a payment channel, charges it through WeChat Pay or
 * Alipay, and hands the outcome to a result screen. Clicks set the shared moneyValue and
 * paymentType fields. The pay button posts an order request to a cloud server with OkHttp, and the
 * reply becomes either a WeChat PayReq or a signed Alipay order string. Alipay's result comes back
 * as handler message 1 in messageDeal, and WeChat's comes back as a "weChatPayOk" broadcast in
 * onMyReceive. Both paths end in openResultPage, which reads the fields at that moment and closes
 * this screen.
 */
package com.sylarex.smartPartner.more.phoneAlarm

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.sylarex.old.data.Global
import com.sylarex.old.view.CommonToolbar
import com.sylarex.smartPartner.BaseActivity
import com.sylarex.smartPartner.more.UserFeedbackActivity
import com.gl.CompanyType
import com.jiale.home.R
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.util.ToastUtil
import app.util5.DeviceConfig
import app.util5.SessionUtils
import check.AlipayChecker
import pay.PayParamsBuilder
import pay.PayResult

import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import app.json.JsonUtils2

class PhoneAlarmChargeActivity : BaseActivity() {
    private lateinit var payBtn: Button
    private lateinit var value200: LinearLayout
    private lateinit var value100: LinearLayout
    private lateinit var value50: LinearLayout
    private lateinit var value20: LinearLayout
    private lateinit var value1: LinearLayout
    private lateinit var type1: ImageView
    private lateinit var type2: ImageView
    /**
     * Selected amount in yuan, always one of 200, 100, 50, 20 or 0.01 once onCreate has set the
     * default of 20. It goes to Alipay as moneyValue.toString(), so 20.0 is sent as "20.0", and to
     * WeChat as the "value" form field.
     */
    private var moneyValue = 0.0
    /**
     * 1 means WeChat and 2 means Alipay. The pay branch only tests for 1, so any other value takes
     * the Alipay path.
     */
    private var paymentType = 0
    /**
     * Created once in onCreate and used only to send the PayReq. The instance built in onClick
     * serves only for the install check.
     */
    private var wxApi: IWXAPI? = null
    /**
     * Written on the main thread before the Alipay request is sent, then read in the network
     * callback to build the final pay string.
     */
    private var orderInfo: String? = null
    /**
     * Holds the "data" field of the Alipay order reply, which is used as the signature.
     */
    private var sign_data: String? = null


    /**
     * Binds the views and routes every clickable row, icon and the pay button to onClick through
     * this activity.
     */
    override fun initView() {
        val titleBar = findViewById<CommonToolbar>(R.id.title)
        value200 = findViewById(R.id.rl_choose_200)
        value100 = findViewById(R.id.rl_choose_100)
        value50 = findViewById(R.id.rl_choose_50)
        value20 = findViewById(R.id.rl_choose_20)
        value1 = findViewById(R.id.rl_choose_1)
        type2 = findViewById(R.id.payment_type_2)
        type1 = findViewById(R.id.payment_type_1)
        payBtn = findViewById(R.id.btn_pay)

        val alarm_protocol_checkBox = findViewById<CheckBox>(R.id.alarm_protocol_checkBox)

        value200.setOnClickListener(this)
        value100.setOnClickListener(this)
        value50.setOnClickListener(this)
        value20.setOnClickListener(this)
        value1.setOnClickListener(this)
        type1.setOnClickListener(this)
        type2.setOnClickListener(this)
        findViewById<View>(R.id.rl_payment_type_1).setOnClickListener(this)
        findViewById<View>(R.id.rl_payment_type_2).setOnClickListener(this)
        findViewById<View>(R.id.alarm_protocol_rl).setOnClickListener(this)
        payBtn.setOnClickListener(this)
        // The agreement checkbox gates payment: while it is unchecked, payBtn is not clickable, so
        // onClick never receives btn_pay.
        alarm_protocol_checkBox.setOnCheckedChangeListener { buttonView, isChecked -> payBtn.setClickable(isChecked) }

        // Starts checked so the pay button is usable on open. The listener fires only if this call
        // changes the state.
        alarm_protocol_checkBox.setChecked(true)


    }

    /**
     * Only what == 1 is handled. It is posted by the Alipay thread in requestAlipayOrder, and
     * msg.obj is the map returned by payV2.
     */
    override fun messageDeal(msg: Message) {
        super.messageDeal(msg)
        when (msg.what) {
            1 -> {
                val payResult = msg.obj as Map<String?, String?>
                val pay = PayResult(payResult)
                val resultInfo = pay.resultInfo
                val resultStatus = pay.resultStatus
                Log.e("payDemo", " resultInfo:$resultInfo")

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // On success, the balance call runs before the result page opens. Its
                    // arguments are fixed and do not depend on moneyValue.
                    Global.soLib.userHandle.voiceAlarmBalance(true, 50, 1.toByte())
                    openResultPage(true, moneyValue, paymentType)
                } else {
                    // 其他值判断为支付失败
                    openResultPage(false, moneyValue, paymentType)
                }
            }
        }
    }

    /**
     * WeChat's outcome arrives through the receiver registered in onCreate. A resultCode of 0
     * counts as success; a missing extra defaults to -1 and counts as failure.
     */
    override fun onMyReceive(intent: Intent) {
        super.onMyReceive(intent)
        if ("weChatPayOk" == intent.getAction()) {
            openResultPage(intent.getIntExtra("resultCode", -1) == 0, moneyValue, paymentType)
        }
    }

    /**
     * Channel clicks only flip the two selection icons. Amount clicks compare against the current
     * value first, so tapping the option that is already selected does nothing.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        val id = v.id
        if (id == R.id.payment_type_1 || id == R.id.rl_payment_type_1) { //微信支付
            if (paymentType != 1) {
                paymentType = 1
                type2.isSelected = false
                type1.isSelected = true
            }
        } else if (id == R.id.payment_type_2 || id == R.id.rl_payment_type_2) { //支付宝支付
            if (paymentType != 2) {
                paymentType = 2
                type2.isSelected = true
                type1.isSelected = false
            }
        } else if (id == R.id.rl_choose_200) { //200元
            if (moneyValue != 200.0) {
                moneyValue = 200.0
                resetChooseStatus()
                value200.isSelected = true
            }
        } else if (id == R.id.rl_choose_100) { //100元
            if (moneyValue != 100.0) {
                moneyValue = 100.0
                resetChooseStatus()
                value100.isSelected = true
            }
        } else if (id == R.id.rl_choose_50) { //50元
            if (moneyValue != 50.0) {
                moneyValue = 50.0
                resetChooseStatus()
                value50.isSelected = true
            }
        } else if (id == R.id.rl_choose_20) { //20元
            if (moneyValue != 20.0) {
                moneyValue = 20.0
                resetChooseStatus()
                value20.isSelected = true
            }
        } else if (id == R.id.rl_choose_1) { //0.01元
            // The != test on a double is reliable here because the same literal 0.01 is both
            // assigned and compared.
            if (moneyValue != 0.01) {
                moneyValue = 0.01
                resetChooseStatus()
                value1.isSelected = true
            }
        } else if (id == R.id.btn_pay) {
            // Any type other than 1 goes to Alipay. There, params are built from moneyValue, the
            // encoded orderInfo is kept for later, and the unencoded params go to the server as
            // "data" to be signed.
            if (paymentType == 1) { // 微信支付
                // The order is requested only when the WeChat app is present; otherwise only a
                // toast is shown.
                val msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
                if (!msgApi.isWXAppInstalled()) {
                    ToastUtil.showToastRes(this, R.string.text_wechat_not_installed)
                } else {
                    Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show()
                    requestWechatOrder()
                }
            } else {
                // 支付宝支付,有安装支付宝才能调用
                if (AlipayChecker.isInstalled(this)) {
                    //构造支付订单参数列表
                    val params = PayParamsBuilder.buildParams("YOUR_ALIPAY_APP_ID",
                        true,
                        "YOUR_ALIPAY_PARTNER_ID",
                        "pay_test",
                        moneyValue.toString())
                    //构造支付订单参数信息
                    orderInfo = PayParamsBuilder.buildOrderString(params)
                    //构造未编码的支付订单参数
                    val unencodedParams = PayParamsBuilder.getUncodePamra(params)
                    //将订单信息发送给服务器
                    requestAlipayOrder(unencodedParams)
                } else {
                    ToastUtil.showToastRes(this, R.string.text_alipay_not_installed)
                }
            }
        } else if (id == R.id.alarm_protocol_rl) { //打开使用链接
            // Opens the service agreement in UserFeedbackActivity, passing a title and a WEB_URL
            // whose host depends on the company type.
            val feedbackIntent = Intent()
            feedbackIntent.setClass(this, UserFeedbackActivity::class.java)
            feedbackIntent.putExtra("TITLE", getString(R.string.text_phone_alarm_protoco_tv1))
            if (DeviceConfig.getCompanyType() === CompanyType.JIALE) {
                feedbackIntent.putExtra("WEB_URL", "https://portal.partner-cloud.example/" + "thinker/voiceAlarm.html")
            } else {
                feedbackIntent.putExtra("WEB_URL", "https://www.vendor-cloud.example/" + "thinker/voiceAlarm.html")
            }

            startActivity(feedbackIntent)
        }
    }

    /**
     * Clears all five amount rows. Callers then select the new one, so exactly one row stays
     * highlighted.
     */
    private fun resetChooseStatus() {
        value1.isSelected = false
        value20.isSelected = false
        value50.isSelected = false
        value100.isSelected = false
        value200.isSelected = false
    }

    /**
     * setContentView must come before initView, and initView before the defaults below, because
     * the defaults touch lateinit views. wxApi and the receiver are set up before any pay click
     * can happen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_alarm_charge_layout)
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        registerReceiver(IntentFilter("weChatPayOk"))
        initView()

        //初始化数据
        paymentType = 1 //默认微信
        type1.isSelected = true
        type2.isSelected = false
        moneyValue = 20.0 //默认20
        resetChooseStatus()
        value20.isSelected = true
    }

    /**
     * 通知服务器 获取 订单 签名
     * 然后拉起支付宝支付
     */
    private fun requestAlipayOrder(data: String) {
        var url: String
        if (DeviceConfig.getCompanyType() === CompanyType.JIALE) {
            url = "https://portal.partner-cloud.example/"
        } else {
            url = "https://www.vendor-cloud.example/"
        }

        // A "cloud.server" system property replaces the base chosen above. If it is unset, the
        // company-type host plus the alicharge path is used.
        url = System.getProperty("cloud.server", url) + "thinker/payment/npv2/mobile/alicharge.php"
        val builder = FormBody.Builder()
        // The form carries username, session, the unencoded params as data, and the order id read
        // from PayParamsBuilder.
        val session = SessionUtils.session(Global.soLib.userHandle.getUserServerLoginSession())
        val username = Global.soLib.mApi.getCurUsername()
        builder.add("username", username)
        builder.add("session", session)
        builder.add("data", data)
        val orderId = PayParamsBuilder.orderId
        builder.add("order_id", orderId)

        val body = builder.build()
        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()

        // A new client is built for each request, with a 5-second connect timeout. enqueue calls
        // back on a background thread, which is why the toasts are wrapped in runOnUiThread.
        val call = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .build()
            .newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    Toast.makeText(this@PhoneAlarmChargeActivity,
                        "服务器请求错误:\n" + e.localizedMessage + ")",
                        Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body()
                // A null body ends the flow silently, with no toast and no result page.
                if (responseBody != null) {
                    try {
                        // A reply that is not JSON, or that lacks "data", throws here. The user
                        // sees a toast, and the return stops before any payment starts.
                        val jsonObject = JSONObject(responseBody.string())
                        sign_data = jsonObject.getString("data")
                    } catch (e: JSONException) {
                        runOnUiThread {
                            Toast.makeText(this@PhoneAlarmChargeActivity,
                                "返回错误" + e.localizedMessage,
                                Toast.LENGTH_SHORT).show()
                        }
                        return
                    }
                    // The signature is URL-encoded as UTF-8 and appended to orderInfo. For
                    // example, "a=1&b=2" with signature "x+y" becomes "a=1&b=2&sign=x%2By".
                    val sign = "sign=" + URLEncoder.encode(sign_data, "UTF-8")
                    val payInfo = "${this@PhoneAlarmChargeActivity.orderInfo}&$sign"
                    //开启支付
                    val payRun = Runnable {
                        val alipay = PayTask(this@PhoneAlarmChargeActivity)
                        val result = alipay.payV2(payInfo, true)
                        val msg = Message()
                        msg.what = 1
                        msg.obj = result
                        handler.sendMessage(msg)
                    }
                    Thread(payRun).start()
                }
            }
        })
    }

    /**
     * 通知服务器 获取 订单 信息
     * 然后拉起微信支付
     */
    fun requestWechatOrder() {
        // Posts the amount, session and username to the WeChat charge endpoint. On success it
        // launches WeChat with the returned prepay fields.
        var url: String
        if (DeviceConfig.getCompanyType() === CompanyType.JIALE) {
            url = "https://portal.partner-cloud.example/"
        } else {
            url = "https://www.vendor-cloud.example/"
        }

        // The base URL is resolved the same way as for Alipay, with the wxchargev2 path appended.
        url = System.getProperty("cloud.server", url) + "thinker/payment/npv2/mobile/wxchargev2.php"
        val builder = FormBody.Builder()
        val session = SessionUtils.session(Global.soLib.userHandle.getUserServerLoginSession())
        builder.add("value", "" + moneyValue)
        builder.add("session", session)
        val username = Global.soLib.mApi.getCurUsername()
        builder.add("username", username)
        val body = builder.build()
        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()
        val client = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    Toast.makeText(this@PhoneAlarmChargeActivity,
                        "服务器请求错误:\n" + e.localizedMessage + ")",
                        Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body()
                if (responseBody != null) {
                    try {
                    val jsonObject =
                        JSONObject(responseBody.string())
                    // The presence of "retcode" marks an error reply, and its "retmsg" is shown.
                    // Any other reply is treated as prepay data.
                    if (jsonObject.has("retcode")) {
                        //有 code错误信息
                        val retmsg = jsonObject.getString("retmsg")
                        runOnUiThread {
                            Toast.makeText(this@PhoneAlarmChargeActivity,
                                "返回错误" + retmsg,
                                Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        val req = PayReq()
                        // Every key below is read with getString, so a single missing field throws
                        // JSONException. The catch below turns that into a toast, and no request
                        // is sent.
                        req.appId = jsonObject.getString("appid")
                        req.partnerId = jsonObject.getString("partnerid")
                        req.prepayId = jsonObject.getString("prepayid")
                        req.nonceStr = jsonObject.getString("noncestr")
                        req.timeStamp = jsonObject.getString("timestamp")
                        req.packageValue = jsonObject.getString("package")
                        req.sign = jsonObject.getString("sign")
                        req.extData = "app data"
                        Log.e("WXPayEntryActivity", "req:" + JsonUtils2.toJson(req))
                        // sendReq hands the order to the WeChat app. The outcome returns later as
                        // the "weChatPayOk" broadcast, not here.
                        wxApi!!.sendReq(req)
                    }
                    } catch (e: JSONException) {
                        runOnUiThread {
                            Toast.makeText(this@PhoneAlarmChargeActivity,
                                "返回错误" + e.localizedMessage,
                                Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        })
    }

    /**
     * 关闭原界面，跳转至充值结果界面
     */
    private fun openResultPage(isSuccess: Boolean, money: Double, type: Int) {
        // The extras PAY_SUCCESS, PAY_MONEY and PAY_TYPE carry the outcome to
        // ChargeExpensesResultAty. finish removes this screen, so going back does not return to
        // the charge form.
        val intent = Intent(this, ChargeExpensesResultAty::class.java)
        intent.putExtra("PAY_SUCCESS", isSuccess)
        intent.putExtra("PAY_MONEY", money)
        intent.putExtra("PAY_TYPE", type)
        startActivity(intent)
        finish()
    }
}
