/*
 * Bridges a Flutter app to the WeChat and Alipay SDKs. Dart calls arrive on one method channel,
 * whose handler registers the app with WeChat, launches a WeChat login or payment request, or
 * starts an Alipay payment on a background thread. Outcomes return later: the public WeChat send
 * methods forward results given to them by other native code, while the Alipay thread posts its
 * result map to a Handler that forwards it. Every callback reaches Dart on a second channel and
 * reads the engine field, so attachToEngine must run before any of them.
 */
package com.dorteto.blind_box_z

import android.os.Handler
import android.os.Message
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import java.util.Date

class WxAlipayPlugin(private val activity: FlutterActivity) {

    /**
     * Built lazily on first access, so the WeChat API object does not exist until a channel call
     * or outside code touches it.
     */
    val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(activity, appId, false)
    }

    /**
     * Assigned only by attachToEngine; each send callback method reads it and throws if it is
     * still unset.
     */
    lateinit var engine: FlutterEngine
    private val channelName: String = "com.cox.android.channel"
    private val callbackChannelName: String = "native.to.flutter.channel"
    private val appId: String = "YOUR_WECHAT_APP_ID"
    private val wechatRegisterMethod: String = "wechatRegister"
    private val sendWechatAuthMethod: String = "sendWechatAuth"
    private val sendWechatPayMethod: String = "sendWechatPay"
    private val sendAlipayMethod: String = "sendAlipay"
    private val wechatAuthCallbackMethod: String = "wechatAuthCallback"
    private val wechatPayCallbackMethod: String = "wechatPayCallback"
    private val alipayCallbackMethod: String = "alipayCallback"
    private val payResultHandler: PayResultHandler = PayResultHandler()


    fun attachToEngine(flutterEngine: FlutterEngine) {
        this.engine = flutterEngine
        val binaryMessenger: BinaryMessenger = flutterEngine.dartExecutor.binaryMessenger
        val channel: MethodChannel = MethodChannel(binaryMessenger, channelName)
        channel.setMethodCallHandler { call, result ->
            if (call.method == wechatRegisterMethod) {
                // The boolean from registration is returned to Dart unchanged, so Dart learns
                // whether it succeeded.
                val registered: Boolean = wxApi.registerApp(appId)
                Log.e("plugins", if (registered) "微信注册成功了！" else "微信注册失败！")
                result.success(registered)
            } else if (call.method == sendWechatAuthMethod) {
                // A missing state argument leaves the request's state null.
                val state: String? = call.argument("state")
                val req: SendAuth.Req = SendAuth.Req().also {
                    it.scope = "snsapi_userinfo"
                    it.state = state
                }
                // 调起微信
                result.success(wxApi.sendReq(req))
            } else if (call.method == sendWechatPayMethod) {
                val prepayId: String? = call.argument("prepayId")
                val nonceStr: String? = call.argument("nonceStr")
                val sign: String? = call.argument("sign")
                val partnerId: String? = call.argument("partnerId")
                val request: PayReq = PayReq().also {
                    it.partnerId = partnerId
                    it.prepayId = prepayId
                    // The package value is fixed rather than taken from Dart.
                    it.packageValue = "Sign=WXPay"
                    it.appId = appId
                    it.nonceStr = nonceStr
                    it.sign = sign
                }
                // Converts milliseconds to whole seconds by integer division, e.g. 12,345 ms gives
                // 12, sent as the string "12".
                val timeStamp: Long = Date().time / 1000
                Log.e("plugins", "signTime ------> ${timeStamp}")
                request.timeStamp = timeStamp.toString()

                val res: Boolean = wxApi.sendReq(request)
                result.success(res)

            } else if (call.method == sendAlipayMethod) {
                // Calling toString on a missing argument yields the text "null" instead of
                // failing.
                val orderInfo: String = call.argument<Any>("orderInfo").toString()
                runAlipayPayTask(orderInfo)
                // Dart is answered with null at once; the payment outcome arrives later through
                // the alipayCallback method on the callback channel.
                result.success(null)
            }
        }
    }

    /**
     * Each callback builds a fresh channel on the same name; this one sends a map with the single
     * key errCode.
     */
    fun sendWechatPayCallback(errCode: Int) {
        // 接收到回调的事件
        val binaryMessenger: BinaryMessenger =
            this.engine.dartExecutor.binaryMessenger
        val flutterResultChannel: MethodChannel =
            MethodChannel(binaryMessenger, callbackChannelName)
        Log.e("在plusgin 这里", "接收到微信支付的回调，准备回调给flutter ---> $errCode")
        flutterResultChannel.invokeMethod(wechatPayCallbackMethod, mapOf(Pair("errCode", errCode)))
    }

    /**
     * Sends both errCode and code, so Dart receives the authorization code together with its
     * status.
     */
    fun sendWechatAuthCallback(errCode: Int, code: String) {
        val binaryMessenger: BinaryMessenger =
            this.engine.dartExecutor.binaryMessenger
        val flutterResultChannel: MethodChannel =
            MethodChannel(binaryMessenger, callbackChannelName)
        flutterResultChannel.invokeMethod(
            wechatAuthCallbackMethod, mapOf(
                Pair("errCode", errCode), Pair("code", code)
            )
        )
    }


    /**
     * The Alipay status travels under the key code, beside memo.
     */
    fun sendAlipayCallback(resultStatus: String, memo: String) {
        val binaryMessenger: BinaryMessenger =
            this.engine.dartExecutor.binaryMessenger
        val flutterResultChannel: MethodChannel =
            MethodChannel(binaryMessenger, callbackChannelName)
        flutterResultChannel.invokeMethod(
            alipayCallbackMethod, mapOf(
                Pair("code", resultStatus), Pair("memo", memo)
            )
        )
    }

    private fun runAlipayPayTask(orderInfo: String) {
        // payV2 blocks until the payment ends, so it runs on its own thread and hands its result
        // map to the Handler as message what 1.
        val payRunnable = Runnable {
            val alipay: PayTask = PayTask(activity)
            val result: MutableMap<String, String> = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            payResultHandler.sendMessage(msg)
        }
        val thread = Thread(payRunnable)
        thread.start()
    }


    /**
     * Constructed without a Looper argument while the plugin itself is being built, so it binds to
     * that thread's looper and handleMessage, including sendAlipayCallback, runs there instead of
     * on the payment thread.
     */
    inner class PayResultHandler : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            Log.e("alipay", "支付宝回调了 --------> $msg")
            @Suppress("UNCHECKED_CAST")
            val result: Map<String, Any?> = msg?.obj as Map<String, Any?>
            // A missing or non-string resultStatus or memo makes these casts throw.
            val resultStatus: String = result["resultStatus"] as String
            var memo: String = result["memo"] as String
            // An empty memo is replaced by fixed text, so Dart never receives an empty memo.
            memo = if (memo.isEmpty()) "支付操作完成" else memo

            sendAlipayCallback(resultStatus, memo)
        }
    }

}
