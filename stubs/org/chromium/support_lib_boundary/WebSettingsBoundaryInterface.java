package org.chromium.support_lib_boundary;

/** Stand-in for the WebView support library's settings boundary (the calls the project makes). */
public interface WebSettingsBoundaryInterface {
    void setForceDark(int forceDarkMode);

    void setForceDarkBehavior(int forceDarkBehavior);

    void setPaymentRequestEnabled(boolean enabled);
}
