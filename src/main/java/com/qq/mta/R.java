package com.qq.mta;

public final class R {
    public static final class string {
        public static final int app_name = 2131230933;

        private string() {
        }
    }
}
