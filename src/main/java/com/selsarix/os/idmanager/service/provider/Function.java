/*
 * Base handler whose set and get both return null; subclasses override one of them.
 */
package com.selsarix.os.idmanager.service.provider;

import android.os.Bundle;

public class Function {

    public Bundle setBundle(Bundle param) {
        return null;
    }

    public Bundle getBundle(Bundle param) {
        return null;
    }
}
