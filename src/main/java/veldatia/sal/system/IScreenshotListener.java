/*
 * Callback pair that reports a saved screenshot's path and size, or a failure.
 */
package veldatia.sal.system;

/**
 * Result of ISystem.screenShot.
 */
public interface IScreenshotListener {

    void onScreenshotFailed(int code, String msg);

    void onScreenshotSuccess(String path, int width, int height);
}
