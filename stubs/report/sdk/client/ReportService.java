package report.sdk.client;

import android.os.Binder;

import report.ipc.ReportCallback;

/**
 * Stand-in for the report SDK's service interface; its server side (ServiceStubBase) publishes a
 * report and answers a status code (see ReportServiceStub).
 */
public class ReportService {

    public abstract static class ServiceStubBase extends Binder {
        public abstract int publishReport(String data, ReportCallback callback);
    }
}
