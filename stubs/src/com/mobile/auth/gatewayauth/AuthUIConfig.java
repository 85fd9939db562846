// Stand-in for the carrier one-key login SDK's page settings (com.mobile.auth.gatewayauth.AuthUIConfig): a plain
// stand-in, the settings are kept by name and not shown anywhere (the one-key page never opens here).
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AuthUIConfig {
    public final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) { this.values = values; }

    public static final class Builder {
        private final Map<String, Object> v = new LinkedHashMap<>();

        private Builder put(String k, Object o) { v.put(k, o); return this; }
        public AuthUIConfig create() { return new AuthUIConfig(v); }
        /**
         * The name and url are stored joined into one string with nothing between them, so they
         * cannot be told apart later, unlike the SDK, which shows the name as a link that opens
         * the url.
         */
        public Builder setAppPrivacyOne(String name, String url) { return put("AppPrivacyOne", name + url); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("AppPrivacyTwo", name + url); }
        public Builder setLogBtnBackgroundDrawable(Drawable d) { return put("LogBtnBackgroundDrawable", d); }
        public Builder setPrivacyOffsetY(int x) { return put("PrivacyOffsetY", x); }
        public Builder setLogoWidth(int x) { return put("LogoWidth", x); }
        public Builder setLogoHeight(int x) { return put("LogoHeight", x); }
        public Builder setSwitchOffsetY(int x) { return put("SwitchOffsetY", x); }
        public Builder setCheckBoxHeight(int x) { return put("CheckBoxHeight", x); }
        public Builder setCheckBoxWidth(int x) { return put("CheckBoxWidth", x); }
        public Builder setLogBtnWidth(int x) { return put("LogBtnWidth", x); }
        public Builder setLogBtnHeight(int x) { return put("LogBtnHeight", x); }
        public Builder setLogBtnOffsetY(int x) { return put("LogBtnOffsetY", x); }
        public Builder setStatusBarColor(int x) { return put("StatusBarColor", x); }
        public Builder setStatusBarUIFlag(int x) { return put("StatusBarUIFlag", x); }
        public Builder setWebNavTextSize(int x) { return put("WebNavTextSize", x); }
        public Builder setNumberSize(int x) { return put("NumberSize", x); }
        public Builder setNumberColor(int x) { return put("NumberColor", x); }
        public Builder setNumFieldOffsetY(int x) { return put("NumFieldOffsetY", x); }
        public Builder setNavHidden(boolean x) { return put("NavHidden", x); }
        public Builder setLogoHidden(boolean x) { return put("LogoHidden", x); }
        public Builder setSloganHidden(boolean x) { return put("SloganHidden", x); }
        public Builder setSwitchAccHidden(boolean x) { return put("SwitchAccHidden", x); }
        public Builder setPrivacyState(boolean x) { return put("PrivacyState", x); }
        public Builder setCheckboxHidden(boolean x) { return put("CheckboxHidden", x); }
        public Builder setLightColor(boolean x) { return put("LightColor", x); }
        public Builder setUncheckedImgPath(String x) { return put("UncheckedImgPath", x); }
        public Builder setCheckedImgPath(String x) { return put("CheckedImgPath", x); }
        public Builder setLogoImgPath(String x) { return put("LogoImgPath", x); }
        public Builder setVendorPrivacyPrefix(String x) { return put("VendorPrivacyPrefix", x); }
        public Builder setVendorPrivacySuffix(String x) { return put("VendorPrivacySuffix", x); }
        public Builder setPageBackgroundPath(String x) { return put("PageBackgroundPath", x); }
    }
}
