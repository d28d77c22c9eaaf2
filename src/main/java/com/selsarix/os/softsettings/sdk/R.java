package com.selsarix.os.softsettings.sdk;

public final class R {
    private R() {
    }
}
