package com.dalrozo.editlibrary;

public final class R {
    private R() {}

    public static final class color {
        public static int line = 0x7f05007e;
        private color() {}
    }

    public static final class string {
        public static int app_name = 0x7f0f0026;
        private string() {}
    }

    public static final class dimen {
        public static int sticker_thumb = 0x7f060243;
        private dimen() {}
    }
}
