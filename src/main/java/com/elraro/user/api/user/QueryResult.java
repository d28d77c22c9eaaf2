/*
 * Result of a user-data read. exception marks a failed or empty lookup, and data holds the raw
 * bytes, which may be null.
 */
package com.elraro.user.api.user;

public class QueryResult {
    public boolean exception = false;
    public byte[] data;

    public QueryResult() {
    }

    public QueryResult(boolean exception, byte[] data) {
        this.data = data;
        this.exception = exception;
    }

    @Override
    public String toString() {
        String result;
        if(data == null) {
            result = null;
        } else {
            // Decodes with the default charset for logging.
            result = new String(data);
        }

        return "QueryResult{" +
                "exception=" + exception +
                ", data=" + result +
                '}';
    }
}
