/*
 * Asks the user once to accept the user agreement and privacy policy, storing the answer under
 * "isFirstAgreeProtocol" with StoreUtils. showProtocol checks that flag: if already true, it
 * reports agreement at once with no UI; otherwise it shows a 300dp-wide dialog whose built-in HTML
 * gets its placeholder hrefs swapped for the configured URLs. The static protocolShowing flag,
 * shared by all instances, stops a second dialog while one is open, and only dismiss clears it.
 * Tapping a link opens ProtocolDialog2 with that URL instead of navigating, and the buttons report
 * to ProtocolListener.
 */
package com.zalterix.game.sdk.ui.activities.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.common.utils.StoreUtils;

public class ProtocolDialog {

    public interface ProtocolListener {
        void onCancel();
        void onAgree();
    }
    /**
     * Static, so it is shared by every instance; set when the dialog is shown and reset only in
     * dismiss.
     */
    public static boolean protocolShowing = false;
    public AlertDialog dialog;
    public Activity activity;
    public WebView webView;
    public ProtocolListener listener;
    public Boolean agreed;
    /**
     * The href values userAgreementUrl and privacyAgreementUrl are placeholders swapped for real
     * URLs in showProtocol.
     */
    public String protocolHtml = "<header><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'></header>" +
        "<div style='color: #000;font-size: 16px;font-weight: bold;text-align: center;'>用户服务协议与隐私政策</div>" +
        "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>" +
        "感谢您选择并使用本游戏。我们重视您的隐私和个人信息安全，特此向您说明在使用我们的服务时，我们将如何收集、使用、存储和分享您的个人信息，以及您如何管理和保护您的个人隐私。" +
        "在使用本游戏之前，请您仔细阅读并充分理解<a href='userAgreementUrl' style='color:#037EC1;'>《用户服务协议》</a>和<a href='privacyAgreementUrl' style='color:#037EC1;text-decoration: underline;'>《隐私政策》</a>。" +
        "点击同意即表示您已同意并接受这些条款和条件。如果您不同意，将可能影响使用本产品及服务。" +
        "</div>";

    public ProtocolDialog(Activity act) {
        activity = act;
        dialog = new AlertDialog.Builder(activity).create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 300dp gives 300 * 1.5 + 0.5 = 450.5, truncated
     * to 450.
     */
    public final int dpToPx(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    public void dismiss() {
        protocolShowing = false;
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(ProtocolListener listener) {
        this.listener = listener;
    }

    // 显示隐私协议
    public void showProtocol(boolean canCancel, boolean autoCloseOnAgree) {
        // Defaults to false, so a fresh install reaches the dialog branch.
        agreed = StoreUtils.getBoolean(activity, "isFirstAgreeProtocol", false);
        // With agreement already stored, no dialog is shown and onAgree is called synchronously.
        if (agreed) {
            if (listener != null) {
                listener.onAgree();
            }
        } else if(!protocolShowing){
            protocolShowing = true;
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);   // 点击外面区域不会让dialog消失
            dialog.setCancelable(false);   // 按返回键也不消失
            // 设置dialog内容
            Window window = dialog.getWindow();    // 得到对话框窗口
            if (window != null) {
                // 设置窗口大小
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The width is fixed at 300dp in pixels while the height follows the content.
                layoutParams.width = dpToPx(300);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);

                // 设置弹窗内容
                window.setContentView(View.inflate(activity, ResourceUtils.getResourceID(activity, "R.layout.yxt_layout_protocol_confirm_dialog"), null));
            }
            webView = (WebView) ResourceUtils.getViewByWindow(window, "R.id.yxt_protocol_content");
            //获取控件
            Button cancel = (Button) ResourceUtils.getViewByWindow(window, "R.id.yxt_confirm_cancel");
            Button ok = (Button) ResourceUtils.getViewByWindow(window, "R.id.yxt_confirm_ok");
            if (canCancel) {
                cancel.setVisibility(View.VISIBLE);
            } else {
                cancel.setVisibility(View.GONE);
            }
            // Cancel stores false and notifies the listener but does not dismiss the dialog
            // itself.
            cancel.setOnClickListener(view -> {
                StoreUtils.putBoolean(activity, "isFirstAgreeProtocol", false);
                if (listener != null) {
                    listener.onCancel();
                }
            });
            //确定按钮被点击了的处理
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is saved before the listener runs, so a showProtocol call from
                    // onAgree already sees true; with autoCloseOnAgree false the dialog stays open
                    // and protocolShowing stays true.
                    StoreUtils.putBoolean(activity, "isFirstAgreeProtocol", true);
                    if (autoCloseOnAgree) {
                        dismiss();
                    }
                    if (listener != null) {
                        listener.onAgree();
                    }
                }
            });

            // Each placeholder is replaced only when its URL is configured. The field itself is
            // rewritten, so on a later show from the same instance no placeholder remains to
            // replace.
            if (!GlobalConfig.getInstance().getPrivacyProtocolURL().equals("")) {
                protocolHtml = protocolHtml.replace("privacyAgreementUrl", GlobalConfig.getInstance().getPrivacyProtocolURL());
            }
            if (!GlobalConfig.getInstance().getUserProtocolURL().equals("")) {
                protocolHtml = protocolHtml.replace("userAgreementUrl", GlobalConfig.getInstance().getUserProtocolURL());
            }
            webView.loadDataWithBaseURL(null, protocolHtml, "text/html", "utf-8", null);

            // 字体大小不随手机系统设置的字体大小变化而变化
            WebSettings setting = webView.getSettings();
            // Fixed 100% text zoom keeps the text from following the system font-size setting.
            setting.setTextZoom(100);

            webView.setVerticalScrollBarEnabled(false);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    Log.d("TSDK", "url:" + url);
                    if (!GlobalConfig.getInstance().getPrivacyProtocolURL().equals("") && url.contains(GlobalConfig.getInstance().getPrivacyProtocolURL())) {
                        ProtocolDialog2.show(activity, ResourceUtils.getString(activity, "R.string.yxt_protocol_private"), url);
                    } else if (url.contains(GlobalConfig.getInstance().getUserProtocolURL())) {
                        ProtocolDialog2.show(activity, ResourceUtils.getString(activity, "R.string.yxt_protocol_user"), url);
                    }
                    return true;
                }
            });
        }
    }

    public void showDefault() {
        // Default use allows cancelling and closes the dialog on agreement.
        showProtocol(true, true);
    }

}
