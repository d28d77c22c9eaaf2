package com.tencent.yunxiaowei.netdiagno;

public final class R {
    private R() {
    }
}
