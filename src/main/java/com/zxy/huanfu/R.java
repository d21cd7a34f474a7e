package com.zxy.huanfu;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0b0005;
        public static final int activity_vertical_margin=0x7f0b0006;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020160;
    }
    public static final class layout {
        public static final int activity_main=0x7f030016;
    }
    public static final class string {
        public static final int action_settings=0x7f080015;
        public static final int app_name=0x7f080013;
        public static final int hello_world=0x7f080014;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090002;
        public static final int AppTheme=0x7f090003;
    }
}
