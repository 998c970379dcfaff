/*
 * Full-screen dialog for a new privacy version. onCreate applies the update_privacy style,
 * onDialogCreate builds the title, the web page and the button row, and onStart stretches the
 * window to fill the screen. The page address is read from the "url" argument, so setArguments
 * must run before the dialog is shown. setmPrivacyListener must be called before a button is
 * pressed, or the choice is not reported.
 */
package com.talrovio.onesdk.view.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovio.onesdk.R;

/**
 * Shows the updated privacy page (argument "url") full screen with "not agree" and "agree"
 * buttons. Either button reports to the listener and closes it; back does not.
 */
public class UpdatePrivacyDialog extends BaseDialog {

    /**
     * A plain field, not kept in the arguments Bundle; it holds only what setmPrivacyListener set
     * on this instance.
     */
    private PrivacyListener mPrivacyListener;

    public void setmPrivacyListener(PrivacyListener privacyListener) {
        this.mPrivacyListener = privacyListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because setStyle only takes effect if it is called before
        // the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.update_privacy);
    }

    @Override
    public View onDialogCreate() {
        setCancelable(false);
        // getDimension already returns pixels, so no dp conversion is needed; the same value pads
        // both the title and the button row.
        int padding = (int) mContext.getResources().getDimension(R.dimen.common_dimen_dp20);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.shape_user_protocol);

        TextView title = new TextView(mContext);
        title.setText(R.string.user_privacy_policy);
        title.setTextColor(Color.parseColor(mTitleColor));
        title.setGravity(Gravity.CENTER);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title);

        WebView webView = new WebView(mContext);
        // Setting a plain WebViewClient keeps link navigation inside this WebView rather than
        // handing it to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        // Height 0 with weight 1 makes the page take all the space left between the title and the
        // buttons.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(padding, padding, padding, padding);
        buttons.addView(getButton(R.string.not_agree, R.drawable.shape_cancel, false));
        buttons.addView(getButton(R.string.agree_enter, R.drawable.shape_agree, true));
        root.addView(buttons);
        return root;
    }

    /**
     * isAgree is final so the click handler can capture it: "not agree" passes false and "agree"
     * passes true.
     */
    private Button getButton(int text, int background, final boolean isAgree) {
        Button button = new Button(mContext);
        button.setText(text);
        button.setTextColor(Color.parseColor(mBtnLightColor));
        button.setBackgroundResource(background);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) mContext.getResources().getDimension(R.dimen.common_dimen_dp150),
                (int) mContext.getResources().getDimension(R.dimen.common_dimen_dp35));
        // 4 dp on each side of both buttons leaves 8 dp between them.
        int gap = (int) mContext.getResources().getDimension(R.dimen.common_dimen_dp4);
        params.setMargins(gap, 0, gap, 0);
        button.setLayoutParams(params);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // Without a listener, a press only closes the dialog.
                if (mPrivacyListener != null) {
                    mPrivacyListener.onClickResult(isAgree);
                }
            }
        });
        return button;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // onStart runs on every start, so the full-screen size is applied again each time the
            // fragment becomes visible.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
}
