package com.talnenix.varzeshonline.tasks;

/**
 * Async Task Result Holder
 * Encapsulates the result value, error, and optional flag
 * from an AsyncTask execution.
 */
public final class AsyncResult {

    private Object value = null;
    private Exception error = null;
    private boolean flagged = false;

    /** Empty result */
    public AsyncResult() {
    }

    /** Result with error only */
    public AsyncResult(Exception e) {
        this.error = e;
    }

    /** Result with value only */
    public AsyncResult(Object v) {
        this.value = v;
    }

    /** Result with value and flag */
    public AsyncResult(Object v, byte flag) {
        this.value = v;
        this.flagged = true;
    }

    public Object getValue() {
        return value;
    }

    public Exception getError() {
        return error;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
