package com.jalreren.realmedia.adlib;

public final class R {

    public static final class attr {
        public static final int adKey = 2130771969;
        public static final int adPosition = 2130771970;
        public static final int adType = 2130771968;
    }

    public static final class drawable {
        public static final int rmadlib_close = 2130837555;
        public static final int rmadlib_muted = 2130837556;
        public static final int rmadlib_pause = 2130837557;
        public static final int rmadlib_play = 2130837558;
        public static final int rmadlib_unmuted = 2130837559;
    }

    public static final class id {
        public static final int banner_smartphone = 2131361792;
    }

    public static final class styleable {
        public static final int[] AdView = {R.attr.adType, R.attr.adKey, R.attr.adPosition};
        public static final int AdView_adKey = 1;
        public static final int AdView_adPosition = 2;
        public static final int AdView_adType = 0;
    }
}
