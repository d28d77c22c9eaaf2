package com.selsarix.os.twocenter;

public final class R {
	private R() {}
}
