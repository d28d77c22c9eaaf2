package com.selsarix.server.verification;

public final class R {

    private R() {
    }

}
