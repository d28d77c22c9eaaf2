package com.obbetia.ai.ourex.common;

public final class R {

    private R() {
    }

    public static final class string{
        private string(){}

        public static final int app_format_file_upload = 2131755062;
        public static final int app_name = 2131755063;

        public static final int text_jd_client_bind_active_failed = 2131755494;
        public static final int text_jd_client_get_token_failed = 2131755495;
        public static final int text_jd_client_login = 2131755496;
    }

    public static final class color{
        private color(){}

        public static final int primary_block_bkg = 2131099957;

        public static final int white = 2131100013;
        public static final int primary_background = 2131099956;
    }
}
