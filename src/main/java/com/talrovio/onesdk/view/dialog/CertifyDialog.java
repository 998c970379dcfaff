/*
 * Builds a real-name verification dialog in code: a title bar, a hint, name and ID fields and a
 * submit button. It reports the outcome through a listener held in a static field. showDialog
 * stores the listener and marks the new dialog as owner. onDialogCreate reads the arguments to
 * decide whether the back button is hidden, then builds the views. Submitting hands both strings
 * to PlatformModule with this dialog as the result listener, so onSuccess or onFailed come back
 * here and are forwarded. Because the listener is static, only the owning dialog clears it when it
 * is finally destroyed.
 */
package com.talrovio.onesdk.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.ConvertUtils;
import com.talrovio.android.framework.common.util.TypefaceUtil;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.platform.PlatformListener;
import com.talrovio.onesdk.platform.PlatformModule;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;

/**
 * 实名认证弹框
 */
public class CertifyDialog extends BaseDialog implements PlatformListener.ICertifyResultListener{
    //标识是否从登陆回调中打开
    private boolean mIsFromLogin;
    //隐藏返回按钮的控制标识
    private boolean mIsBackHidden;

    //跳转监听对象
    private static DialogResult mDialogResultListener;
    //最近显示的弹框，只有它销毁时才清空监听
    private static CertifyDialog sListenerOwner;

    /**
     * 动态创建实名认证视图
     * @return
     */
    private View initView(){
        // This outer layout only centres the fixed-size card from getRootView, and it is the view
        // the dialog receives.
        LinearLayout ll = new LinearLayout(mContext);
        ll.setGravity(Gravity.CENTER);
        // The card is 340 by 374 dp, each scaled by mRate, with a vertical layout, so every child
        // below stacks in the order it is added.
        final LinearLayout rootView = getRootView();
        // getTitleBar reads mIsBackHidden, so parseArguments must already have run; onDialogCreate
        // calls it before initView for this reason.
        RelativeLayout titleBar = getTitleBar(
                mContext.getResources().getString(R.string.certify_title),
                new BackListener() {
                    @Override
                    public void onBackListener(View view) {
                        // The null check matters because showDialog may never have set a listener,
                        // or the owner's onDestroy may have cleared it; the dialog still closes
                        // either way.
                        if(mDialogResultListener != null){
                            mDialogResultListener.onBack();
                        }
                        dismiss();
                    }
                });
        rootView.addView(titleBar);

        // The two leading full-width spaces indent the first line of the tip in the usual Chinese
        // paragraph style.
        TextView certifyTip = getTextView("　　"+mContext.getResources().getString(R.string.certify_tip));
        certifyTip.setGravity(Gravity.START);
        rootView.addView(certifyTip);
        certifyTip.setTextColor(Color.parseColor("#999999"));
        certifyTip.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        // getTextView sets no layout params, so they only exist once addView has given the view
        // default LinearLayout params; the cast and margins must therefore come after addView.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) certifyTip.getLayoutParams();
        params.setMargins(ConvertUtils.dip2px(mContext,44*mRate),ConvertUtils.dip2px(mContext,12*mRate),
                ConvertUtils.dip2px(mContext,44*mRate),0);

        final EditText etName = getEditText(mContext.getResources().getString(R.string.certify_name_tip));
        rootView.addView(etName);
        // getEditText already set LinearLayout params, so this cast holds, and the margins change
        // that object in place.
        params = (LinearLayout.LayoutParams) etName.getLayoutParams();
        params.setMargins(ConvertUtils.dip2px(mContext,30*mRate),ConvertUtils.dip2px(mContext,9*mRate),
                ConvertUtils.dip2px(mContext,30*mRate),0);

        final EditText etID = getEditText(mContext.getResources().getString(R.string.certify_id_tip));
        rootView.addView(etID);
        params = (LinearLayout.LayoutParams) etID.getLayoutParams();
        params.setMargins(ConvertUtils.dip2px(mContext,30*mRate),ConvertUtils.dip2px(mContext,2*mRate),
                ConvertUtils.dip2px(mContext,30*mRate),0);

        Button certifyBtn = getButton(mContext.getResources().getString(R.string.certify_btn));
        rootView.addView(certifyBtn);
        certifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去认证
                String realName = etName.getText().toString();
                // Only a zero-length field is rejected; a name made only of spaces, such as "  ",
                // passes on to the platform call.
                if(TextUtils.isEmpty(realName)){
                    Toast.makeText(mContext, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                String id = etID.getText().toString();
                if(TextUtils.isEmpty(id)){
                    Toast.makeText(mContext, "请输入身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog stays open while the request runs; the answer arrives through this
                // class's onSuccess or onFailed.
                PlatformModule.getInstance().setRealNameState(realName, id, CertifyDialog.this);
            }
        });

        params = (LinearLayout.LayoutParams) certifyBtn.getLayoutParams();
        params.setMargins(ConvertUtils.dip2px(mContext,30*mRate),ConvertUtils.dip2px(mContext,4*mRate),
                ConvertUtils.dip2px(mContext,30*mRate),0);

        // The card is wrapped last, after all children and margins are set, so the centred outer
        // layout measures its final content.
        ll.addView(rootView);
        return ll;
    }

    /**
     * 弹出对话框
     */
    public static void showDialog(Activity activity, Bundle bundle, DialogResult listener){
        // Each call makes a new instance, so several dialogs can exist while they share the single
        // static listener.
        CertifyDialog certifyDialog = new CertifyDialog();
        if(bundle != null){
            certifyDialog.setArguments(bundle);
        }
        // A null listener does not clear the stored one, so callbacks still go to a listener from
        // an earlier call unless onDestroy has cleared it.
        if(listener != null){
            mDialogResultListener = listener;
        }
        // Claiming ownership before show means an older dialog destroyed later sees it is no
        // longer owner and leaves the new listener in place.
        sListenerOwner = certifyDialog;
        certifyDialog.show(activity,certifyDialog,"CertifyDialog");
    }

    /**
     * The outcome callbacks delivered through the static listener: success passes on the
     * platform's data string, failure its message, and back is called before the dialog closes.
     */
    public interface DialogResult{
        //认证成功
        void onCertifySuccess(String token);
        //认证失败
        void onCertifyFailed(String msg);
        //点击返回后的回调
        void onBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared listener so callbacks stop after the latest dialog is gone, unless it is
        // only being recreated; the next showDialog must pass a listener again.
        Activity activity = getActivity();
        if(sListenerOwner == this && (activity == null || !activity.isChangingConfigurations())){
            mDialogResultListener = null;
            sListenerOwner = null;
        }
    }

    /**
     * 创建弹框的视图
     *
     * @return
     */
    @Override
    public View onDialogCreate() {
        //解析参数
        Bundle arguments = getArguments();
        // A dialog recreated by the system never passes through showDialog, so it claims ownership
        // here; its own later onDestroy can then clear the listener the old instance kept.
        sListenerOwner = this;
        // Parsing must come before initView because the title bar reads mIsBackHidden while it is
        // built.
        parseArguments(arguments);
        return initView();
    }

    /**
     * 解析参数，判断来源及是否隐藏返回按钮
     */
    private void parseArguments(Bundle bundle){
        // With no arguments both flags stay false, so the back button stays visible.
        if(bundle == null)
            return;
        GameParams gameData = PlatformData.getInstance().getGameData();

        // The result string is parsed as JSON, and the presence of an is_pay key marks the pay
        // path; without the key the login path is taken.
        String result = bundle.getString("result");
        if(!JsonUtils.parseObject(result).containsKey("is_pay")) {
            mIsFromLogin = true;
            // For example, opened from login with login-time verification required, the back
            // button is hidden and the user can only leave by passing verification.
            if (gameData.isLoginMustRealName()) {
                mIsBackHidden = true;
            }
        }else {
            mIsFromLogin = false;
            if(gameData.isPayMustRealName()){
                mIsBackHidden = true;
            }
        }
    }

    /**
     * 用于创建弹框中相同的标题样式，为了统一
     * @param title
     * @param listener
     */
    private RelativeLayout getTitleBar(String title,final BackListener listener){
        // A bar 85 dp high scaled by mRate, pinned to the top of its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ConvertUtils.dip2px(mContext,85*mRate));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout rl = new RelativeLayout(mContext);
        rl.setLayoutParams(params);
        // A 22 by 22 dp button whose background is the asset drawable named "back".
        final ImageButton backBtn = getImageButton(22,22,"back");
        // GONE removes it from layout entirely; the title is still centred because its rule
        // centres it in the parent, not beside the button.
        if(mIsBackHidden){
            backBtn.setVisibility(View.GONE);
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackListener(v);
            }
        });
        rl.addView(backBtn);
        // getImageButton set plain ViewGroup params, which RelativeLayout converts to its own type
        // during addView, so this cast only works after addView.
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) backBtn.getLayoutParams();
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btnParams.setMargins(ConvertUtils.dip2px(mContext,25*mRate),
                ConvertUtils.dip2px(mContext,47*mRate),
                0,0);

        TextView titleView = getTextView(title);
        rl.addView(titleView);
        // The title is aligned to the bar's bottom, so it sits below the back button's 47 dp top
        // margin.
        RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return rl;
    }

    /**
     * 创建返回按钮监听
     */
    interface BackListener{
        /**
         * 点击事件
         * @param v
         */
        void onBackListener(View v);
    }

    private LinearLayout getRootView(){
        int height = ConvertUtils.dip2px(mContext,374*mRate);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ConvertUtils.dip2px(mContext,340*mRate),
                height);
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundDrawable(getAssetsDrawableByName("background_short"));
        ll.setLayoutParams(params);
        return ll;
    }

    /**
     * 创建实名认证输入框
     * @param hint
     * @return
     */
    private EditText getEditText(String hint){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ConvertUtils.dip2px(mContext,50*mRate));
        EditText editText = new EditText(mContext);
        editText.setLayoutParams(params);

        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setBackground(getAssetsDrawableByName("input_default"));
        editText.setHint(hint);
        editText.setHintTextColor(Color.parseColor("#999999"));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        // mInputColor is parsed as a color string, and Color.parseColor throws
        // IllegalArgumentException for text it cannot read.
        editText.setTextColor(Color.parseColor(mInputColor));
        editText.setPadding(ConvertUtils.dip2px(mContext,21*mRate),0,
                ConvertUtils.dip2px(mContext,21*mRate),0);

        // Single line keeps the enter key from adding line breaks to the name or ID.
        editText.setSingleLine(true);
        editText.setTypeface(TypefaceUtil.create(mContext,mInputTypeface), Typeface.NORMAL);
        return editText;
    }

    /**
     * 定制按钮
     * @param text
     * @return
     */
    private Button getButton(String text){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ConvertUtils.dip2px(mContext,50*mRate));
        Button button = new Button(mContext);
        button.setLayoutParams(params);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        button.setTextColor(Color.parseColor(mBtnLightColor));
        button.setBackground(getAssetsDrawableByName("btn_bg"));
        button.setTypeface(TypefaceUtil.create(mContext,mBtnTypeface), Typeface.NORMAL);
        return button;
    }

    /**
     * 获取可定义大小的TextView
     * @param text
     * @return
     */
    private TextView getTextView(String text){
        // No layout params are set, so each caller relies on its parent's addView to supply them
        // before changing margins or rules.
        TextView textView  = new TextView(mContext);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        textView.setTextColor(Color.parseColor(mTitleColor));
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(TypefaceUtil.create(mContext,mOtherTypeface), Typeface.NORMAL);
        return textView;
    }

    /**
     * 获取可定义大小的 ImageButton
     * @param width
     * @param height
     * @param imgName
     * @return
     */
    private ImageButton getImageButton(int width,int height,String imgName){
        // Plain ViewGroup params are used so that whichever parent adds the button converts them;
        // width and height are dp values times mRate.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ConvertUtils.dip2px(mContext,width*mRate),
                ConvertUtils.dip2px(mContext,height*mRate));
        ImageButton imgBtn = new ImageButton(mContext);
        imgBtn.setLayoutParams(params);
        imgBtn.setBackground(getAssetsDrawableByName(imgName));
        return imgBtn;
    }

    /**
     * 实名认证回调
     * @param msg
     */
    @Override
    public void onFailed(String msg) {
        // On failure the dialog stays open so the user can correct the input, and the message is
        // both toasted and forwarded.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        if(mDialogResultListener != null){
            mDialogResultListener.onCertifyFailed(msg);
        }
    }

    @Override
    public void onSuccess(String data) {
        // The listener is notified before dismiss, and the platform's data string reaches
        // onCertifySuccess as the token.
        Toast.makeText(mContext, mContext.getResources().getString(R.string.certify_success), Toast.LENGTH_SHORT).show();
        if(mDialogResultListener != null){
            mDialogResultListener.onCertifySuccess(data);
        }
        dismiss();
    }

}
