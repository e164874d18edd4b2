package com.tencent.tmgp.xiaoduoyichun.resources;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int app_icon = 0x7f010000;

        private drawable() {
        }
    }

    public static final class string {
        public static final int action_settings = 0x7f050000;
        public static final int app_name = 0x7f050001;
        public static final int errcode_cancel = 0x7f050002;
        public static final int errcode_deny = 0x7f050003;
        public static final int errcode_success = 0x7f050004;
        public static final int errcode_unknown = 0x7f050005;
        public static final int hello_world = 0x7f050007;

        private string() {
        }
    }

}
