package com.selsarix.os.multimodelsdk;

public final class R {
    private R() {
    }
}
