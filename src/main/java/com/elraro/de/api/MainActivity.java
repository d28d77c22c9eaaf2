/*
 * Declares an Activity subclass with no fields or methods of its own.
 */
package com.elraro.de.api;

import android.app.Activity;

public class MainActivity extends Activity {
}
