// Stand-in for the WeChat app (a sign-in and payment service, not rebuilt here). It installs the
// package com.tencent.mm in Robolectric's package manager, so that the real Open SDK sends requests
// to it, and answers each request as WeChat does, in the SDK's own message format: a SendAuth.Resp
// to the app's wxapi.WXEntryActivity, a PayResp to its wxapi.WXPayEntryActivity. A payment is not
// paid (errCode -2) unless a test sets payErrCode; a sign-in is denied (errCode -4, no code) unless
// a test grants it an authCode.
package com.tencent.mm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;

public final class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";

    private final Application application = RuntimeEnvironment.getApplication();
    /** The last request that reached WeChat, as the SDK put it in its intent's extras. */
    public Bundle request;
    public int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    public String authCode;

    public WeChatApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                PACKAGE + ".plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(this.application.getPackageManager()).installPackage(info);
    }

    /** Answers the request that the SDK started; gives the intent of the wxapi activity that WeChat starts. */
    public Intent answer(Intent requestIntent) {
        this.request = requestIntent.getExtras();
        BaseResp resp;
        String entry;
        // Any command but pay is answered as a sign-in, whereas WeChat answers sharing and other
        // commands with their own response types.
        if (this.request.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_PAY_BY_WX) {
            resp = new PayResp();
            resp.errCode = this.payErrCode;
            entry = ".wxapi.WXPayEntryActivity";
        } else {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.state = new SendAuth.Req(this.request).state;
            auth.code = this.authCode;
            auth.errCode = this.authCode == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
            resp = auth;
            entry = ".wxapi.WXEntryActivity";
        }
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = this.request.getString(ConstantsAPI.APP_PACKAGE);
        args.targetClassName = args.targetPkgName + entry;
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(this.application, args);
        Intent answer = shadowOf(this.application).getNextStartedActivity();
        return answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }
}
