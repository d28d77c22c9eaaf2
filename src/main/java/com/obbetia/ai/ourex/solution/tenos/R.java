package com.obbetia.ai.ourex.solution.tenos;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_format_file_upload = 2131755062;
        public static final int app_name = 2131755063;
        public static final int ourex_default_wakeup_words;

        static {
            ourex_default_wakeup_words = com.obbetia.angel.voice.R.string.ourex_default_wakeup_words;
        }

        public static final int text_jd_client_bind_active_failed = 2131755494;
        public static final int text_jd_client_get_token_failed = 2131755495;
        public static final int text_jd_client_login = 2131755496;

        private string() {
        }
    }

    public static final class id {
        public static final int dataBinding = androidx.databinding.library.baseAdapters.R.id.dataBinding;
        public static final int onAttachStateChangeListener = androidx.databinding.library.baseAdapters.R.id.onAttachStateChangeListener;
        public static final int onDateChanged = androidx.databinding.library.baseAdapters.R.id.onDateChanged;
        public static final int textWatcher = androidx.databinding.library.baseAdapters.R.id.textWatcher;

        private id() {
        }
    }

    public static final class color {
        public static final int primary_background = 2131099956;
        public static final int primary_block_bkg = 2131099957;
        public static final int white = 2131100013;

        private color() {
        }
    }

    public static final class array {
        public static final int ourex_hot_words_names;

        static {
            ourex_hot_words_names = com.obbetia.angel.voice.R.array.ourex_hot_words_names;
        }

        private array() {
        }
    }

}
