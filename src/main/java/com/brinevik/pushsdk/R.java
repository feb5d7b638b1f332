package com.brinevik.pushsdk;

public final class R {
    public static final class drawable {
        public static final int gy_icon=0x7f02026e;
    }
    public static final class string {
        public static final int app_name=0x7f080008;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090007;
    }
}
