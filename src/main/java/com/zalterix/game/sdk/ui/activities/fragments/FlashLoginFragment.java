/*
 * Builds a flash-login screen that shows a phone number, a logo, a user-agreement line with
 * tappable links, and buttons that hand each tap to a LoginActionListener. The setters can be
 * called before or after the view exists: they store the value in a field, and they also update
 * the view only once it has been inflated. onCreateView then applies the stored back/close flags,
 * and onResume applies the stored phone number. Whether other login types are shown, the logo URL
 * and the two agreement URLs all come from GlobalConfig.
 */
package com.zalterix.game.sdk.ui.activities.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.ui.activities.dialog.ProtocolDialog2;
import com.zalterix.game.sdk.ui.base.BaseFragment;

public class FlashLoginFragment extends BaseFragment {

    /**
     * Callbacks the host supplies; every tap handler checks for a null listener, so taps before
     * setListener are ignored.
     */
    public interface LoginActionListener {
        void onPhoneLoginClick(boolean isNewUser);

        void onPasswordLoginClick();

        void onBackClick();

        void onCloseClick();
    }

    public TextView passwordLoginView;  //密码登录
    public TextView phoneLoginView;    //手机号登录
    public LinearLayout otherLoginTypesLayout;
    public ImageView backButton;
    public ImageView closeButton;
    /**
     * Back starts hidden and close starts visible until the setters change them.
     */
    public boolean backHidden = true;
    public boolean closeHidden = false;
    public TextView phoneNumText;
    public String phoneNumber;
    public ImageView logoView;
    public CheckBox protocolCheck;
    public TextView protocolText;
    public Button loginButton;

    public LoginActionListener listener;

    public void setListener(LoginActionListener lis){
        this.listener = lis;
    }

    /**
     * Safe to call before onCreateView: the number is kept in phoneNumber and shown later by
     * onResume.
     */
    public void setPhoneNumber(String num){
        this.phoneNumber = num;
        if (this.phoneNumText != null){
            this.phoneNumText.setText(this.phoneNumber);
        }
    }

    public void setBackHidden(boolean b){
        this.backHidden = b;
        if (this.backButton != null){
            this.backButton.setVisibility(this.backHidden? View.GONE : View.VISIBLE);
        }
    }

    public void setCloseHidden(boolean b){
        this.closeHidden = b;
        if (this.closeButton != null){
            this.closeButton.setVisibility(this.closeHidden? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Views are found by resource-name strings through ResourceUtils rather than generated R ids,
     * so each name must exist in the layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取布局文件，获取组件添加逻辑代码，初始化数据
        int layoutID = ResourceUtils.getResourceID(this.hostActivity, "R.layout.yxt_flash_login_view");
        View v = inflater.inflate(layoutID,container,false);

        otherLoginTypesLayout = (LinearLayout) ResourceUtils.getViewByParent(v,"R.id.yxt_other_login_types");
        View otherLoginTypesLayoutMargin = ResourceUtils.getViewByParent(v,"R.id.yxt_other_login_types_margin");
        // The other-login-types row and its margin view are shown or hidden together, so no empty
        // gap is left when the feature is off.
        if (GlobalConfig.getInstance().isLoginNormalTypeOpen()){
            otherLoginTypesLayout.setVisibility(View.VISIBLE);
            otherLoginTypesLayoutMargin.setVisibility(View.VISIBLE);
        } else {
            otherLoginTypesLayout.setVisibility(View.GONE);
            otherLoginTypesLayoutMargin.setVisibility(View.GONE);
        }

        passwordLoginView = (TextView) ResourceUtils.getViewByParent(v,"R.id.yxt_password_login");
        phoneLoginView = (TextView) ResourceUtils.getViewByParent(v,"R.id.yxt_phone_login");

        backButton = (ImageView) ResourceUtils.getViewByParent(v,"R.id.yxt_login_back");
        closeButton = (ImageView) ResourceUtils.getViewByParent(v,"R.id.yxt_login_close");

        phoneNumText = (TextView) ResourceUtils.getViewByParent(v,"R.id.yxt_phone_num");

        logoView = (ImageView) ResourceUtils.getViewByParent(v,"R.id.yxt_logo");

        protocolCheck = (CheckBox) ResourceUtils.getViewByParent(v,"R.id.yxt_protocol_check");
        protocolText = (TextView) ResourceUtils.getViewByParent(v,"R.id.yxt_protocol_txt");

        loginButton = (Button) ResourceUtils.getViewByParent(v,"R.id.yxt_login_ok");

        // A logo is loaded only when the configured URL is non-empty; a failed load shows plain
        // white instead of an error image.
        if (!GlobalConfig.getInstance().getLogoURL().equals("")){
            Picasso.with(getContext())
                    .load(GlobalConfig.getInstance().getLogoURL())
                    .error(android.R.color.white)
                    .noFade()
                    .into(logoView);
        }

        phoneLoginView.setClickable(true);
        phoneLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onPhoneLoginClick(false);
                }
            }
        });

        passwordLoginView.setClickable(true);
        passwordLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onPasswordLoginClick();
                }
            }
        });

        // Applies flags that may have been set through setBackHidden or setCloseHidden before the
        // view existed.
        backButton.setVisibility(backHidden? View.GONE : View.VISIBLE);
        closeButton.setVisibility(closeHidden? View.GONE : View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onBackClick();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onCloseClick();
                }
            }
        });

        //用户协议
        SpannableStringBuilder span = new SpannableStringBuilder();

        // The span offsets below index into this string resource, so its text must be at least 18
        // characters long, or setSpan throws IndexOutOfBoundsException.
        String protocol = ResourceUtils.getString(hostActivity,"R.string.yxt_protocol_tip");
        span.append(protocol);

        // Characters 7 to 10 open the user agreement in ProtocolDialog2, with the URL read from
        // GlobalConfig at tap time.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                ProtocolDialog2.show(hostActivity,ResourceUtils.getString(hostActivity,"R.string.yxt_protocol_user"),GlobalConfig.getInstance().getUserProtocolURL());
            }
        },7,11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Characters 14 to 17 open the privacy agreement the same way.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                ProtocolDialog2.show(hostActivity,ResourceUtils.getString(hostActivity,"R.string.yxt_protocol_private"),GlobalConfig.getInstance().getPrivacyProtocolURL());
            }
        },14,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(span);

        // Grey colouring covers 6 to 11 and 13 to 17, one character wider on the left than each
        // clickable range.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),6,12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),13,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // ClickableSpan receives taps only when a LinkMovementMethod is set, and setting the text
        // again makes the view show the newly added colour spans.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(span);

        // A view keeps only its last click listener, so these assignments are the ones in effect;
        // isNewUser is passed as false here.
        phoneLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onPhoneLoginClick(false);
                }
            }
        });

        passwordLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onPasswordLoginClick();
                }
            }
        });

        // When the agreement box is unchecked, this shows a toast; when it is checked, this
        // handler does nothing further.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!protocolCheck.isChecked()){
                    Toast.makeText(hostActivity, ResourceUtils.getString(hostActivity,"R.string.yxt_protocol_toast"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies a number that was stored before phoneNumText existed; null or empty numbers
        // are skipped, so the layout's default text stays.
        if (!TextUtils.isEmpty(this.phoneNumber)){
            this.setPhoneNumber(this.phoneNumber);
        }
    }
}
