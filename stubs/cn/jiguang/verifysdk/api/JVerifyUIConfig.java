// Stand-in for the JiGuang verification SDK (not served by Maven Central): the auth page's look.
// The stand-in never shows an auth page (no SIM, see JVerificationInterface), so the settings are taken and dropped.
package cn.jiguang.verifysdk.api;

/**
 * Every Builder setter ignores its arguments and returns the same builder, and build returns a new
 * JVerifyUIConfig that holds none of them, where the JiGuang builder keeps each setting for the
 * auth page it draws.
 */
public class JVerifyUIConfig {
    public static class Builder {
        public Builder addCustomView(android.view.View view, boolean finish, Object clickCallback) { return this; }
        public Builder enableHintToast(boolean enable, android.widget.Toast toast) { return this; }
        public Builder setAppPrivacyColor(int base, int link) { return this; }
        public Builder setCheckedImgPath(String value) { return this; }
        public Builder setDialogTheme(int w, int h, int x, int y, boolean bottom) { return this; }
        public Builder setLogBtnHeight(int value) { return this; }
        public Builder setLogBtnImgPath(String value) { return this; }
        public Builder setLogBtnOffsetY(int value) { return this; }
        public Builder setLogBtnText(String value) { return this; }
        public Builder setLogBtnTextBold(boolean value) { return this; }
        public Builder setLogBtnTextSize(int value) { return this; }
        public Builder setLogBtnWidth(int value) { return this; }
        public Builder setLogoHeight(int value) { return this; }
        public Builder setLogoHidden(boolean value) { return this; }
        public Builder setLogoImgPath(String value) { return this; }
        public Builder setLogoOffsetX(int value) { return this; }
        public Builder setLogoOffsetY(int value) { return this; }
        public Builder setLogoWidth(int value) { return this; }
        public Builder setNeedCloseAnim(boolean value) { return this; }
        public Builder setNeedStartAnim(boolean value) { return this; }
        public Builder setNumFieldOffsetY(int value) { return this; }
        public Builder setNumberColor(int value) { return this; }
        public Builder setNumberSize(int value) { return this; }
        public Builder setNumberTextBold(boolean value) { return this; }
        public Builder setPrivacyCheckboxHidden(boolean value) { return this; }
        public Builder setPrivacyCheckboxInCenter(boolean value) { return this; }
        public Builder setPrivacyCheckboxSize(int value) { return this; }
        public Builder setPrivacyNameAndUrlBeanList(java.util.List<PrivacyBean> beans) { return this; }
        public Builder setPrivacyNavColor(int value) { return this; }
        public Builder setPrivacyOffsetX(int value) { return this; }
        public Builder setPrivacyState(boolean value) { return this; }
        public Builder setPrivacyStatusBarHidden(boolean value) { return this; }
        public Builder setPrivacyText(String start, String end) { return this; }
        public Builder setPrivacyTextSize(int value) { return this; }
        public Builder setPrivacyTopOffsetY(int value) { return this; }
        public Builder setPrivacyWithBookTitleMark(boolean value) { return this; }
        public Builder setSloganOffsetY(int value) { return this; }
        public Builder setSloganTextColor(int value) { return this; }
        public Builder setUncheckedImgPath(String value) { return this; }
        public JVerifyUIConfig build() {
            return new JVerifyUIConfig();
        }
    }
}
