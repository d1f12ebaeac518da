/*
 * Carries a result code and Bundle back to whoever created the receiver, either in the same
 * process or across processes through ResultCallback. A receiver built with a Handler is local and
 * delivers to onReceiveResult. Writing it to a Parcel creates a ResultReceiverBinder on first use
 * and sends that binder. The copy read back from the Parcel is not local: its send forwards
 * through resultCallback to that binder, which posts to the original handler or calls
 * onReceiveResult directly.
 */
package app.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {

    /**
     * Null until the first writeToParcel on a local receiver; on a receiver built from a Parcel it
     * holds a proxy or the original binder.
     */
    ResultCallback resultCallback;

    final boolean local;
    final Handler handler;

    /**
     * A local receiver. With a handler, results are posted to it; with null they run on the
     * calling thread.
     */
    public ResultReceiver(Handler handler) {
        local = true;
        this.handler = handler;
    }

    /**
     * A local receiver delivers to itself; one read from a Parcel hands the result to the
     * sender's binder.
     */
    public void send(int resultCode, Bundle resultData) {
        if (local) {
            if (handler != null) {
                handler.post(new ReceiveResultRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        } else if (resultCallback != null) {
            resultCallback.onResult(resultCode, resultData);
        }
    }

    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    // ----------Implemented Methods ----------------
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The lock keeps two concurrent writes from creating two binders, so every parcelled copy
        // points at the same one.
        synchronized (this) {
            if (resultCallback == null) {
                resultCallback = new ResultReceiverBinder();
            }
            out.writeStrongBinder(resultCallback.asBinder());
        }
    }

    ResultReceiver(Parcel in) {
        local = false;
        handler = null;
        // Within one process asInterface returns the original ResultReceiverBinder, so send calls
        // it without parceling.
        resultCallback = ResultCallback.Stub.asInterface(in.readStrongBinder());
    }

    //------------------- Binder  -----------------
    class ResultReceiverBinder extends ResultCallback.Stub {

        public void onResult(int resultCode, Bundle resultData) {
            Handler handler = ResultReceiver.this.handler;
            if (handler != null) {
                handler.post(new ReceiveResultRunnable(resultCode, resultData));
            } else {
                ResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        }
    }
    class ReceiveResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ReceiveResultRunnable(int code, Bundle data) {
            resultCode = code;
            resultData = data;
        }

        public void run() {
            onReceiveResult(resultCode, resultData);
        }
    }
}
