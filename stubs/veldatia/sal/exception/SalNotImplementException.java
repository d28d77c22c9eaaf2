package veldatia.sal.exception;

/**
 * Stand-in for the SAL library's "this platform does not implement the method" signal, which
 * SalModuleProxy takes as "try the next platform".
 */
public class SalNotImplementException extends RuntimeException {

    public SalNotImplementException() {
        super("not implemented by this SAL platform");
    }
}
