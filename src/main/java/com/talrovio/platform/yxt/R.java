package com.talrovio.platform.yxt;

public final class R {
    private R() {
    }

    public static final class xml {
        public static int file_paths = 2131886080;
        public static int gdt_file_path = 2131886081;
        public static int network_security_config = 2131886082;
        public static int sigmob_provider_paths = 2131886083;

        private xml() {
        }
    }
}
