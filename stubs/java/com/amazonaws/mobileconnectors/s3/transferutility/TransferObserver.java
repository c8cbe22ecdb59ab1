// Stand-in for the AWS transfer utility's TransferObserver: the state of one transfer, reported to
// its listener on the main looper, in order. A listener set after the transfer has moved on is first
// told where it stands (progress, state, and the error of a failed one).
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the AWS SDK's observer, it has no getBucket, getKey or cleanTransferListener, and its
 * state lives only in this object.
 */
public class TransferObserver {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int id;
    private TransferListener listener;
    private TransferState state = TransferState.WAITING;
    private long bytesTransferred;
    private long bytesTotal;
    private Exception error;

    TransferObserver(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public synchronized TransferState getState() {
        return state;
    }

    public synchronized long getBytesTransferred() {
        return bytesTransferred;
    }

    public synchronized long getBytesTotal() {
        return bytesTotal;
    }

    public synchronized void setTransferListener(final TransferListener listener) {
        this.listener = listener;
        if (listener == null || state == TransferState.WAITING) return;
        final TransferState now = state;
        final long current = bytesTransferred, total = bytesTotal;
        final Exception failure = error;
        main.post(() -> {
            listener.onProgressChanged(id, current, total);
            listener.onStateChanged(id, now);
            if (failure != null) listener.onError(id, failure);
        });
    }

    synchronized void progress(final long current, final long total) {
        bytesTransferred = current;
        bytesTotal = total;
        final TransferListener l = listener;
        if (l != null) main.post(() -> l.onProgressChanged(id, current, total));
    }

    synchronized void state(final TransferState newState, final Exception failure) {
        state = newState;
        error = failure;
        final TransferListener l = listener;
        if (l == null) return;
        main.post(() -> {
            l.onStateChanged(id, newState);
            if (failure != null) l.onError(id, failure);
        });
    }
}
