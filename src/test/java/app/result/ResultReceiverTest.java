/*
 * Tests app.result.ResultReceiver through a Recorder subclass that keeps the last result code, the
 * data and the looper it ran on. One test sends through a copy read back from a parcel and expects
 * the original to receive. The other checks that a receiver built with a Handler runs its callback
 * on that handler's thread.
 */
package app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {

    static class Recorder extends ResultReceiver {
        int code;
        Bundle data;
        Looper looper;

        Recorder(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            code = resultCode;
            data = resultData;
            looper = Looper.myLooper();
        }
    }

    @Test
    public void receiverReadFromParcelDeliversToOriginal() {
        Recorder original = new Recorder(null);
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        Bundle bundle = new Bundle();
        bundle.putString("key", "value");
        copy.send(7, bundle);
        // This is checked right after send with no looper idled, so with a null handler the
        // original has already received.
        assertEquals(7, original.code);
        assertEquals("value", original.data.getString("key"));
    }

    @Test
    public void localReceiverWithHandlerDeliversOnItsLooper() {
        HandlerThread thread = new HandlerThread("results");
        thread.start();
        Recorder receiver = new Recorder(new Handler(thread.getLooper()));
        receiver.send(3, null);
        // The send is only posted to the handler's looper; idling that looper runs the callback
        // before the checks.
        shadowOf(thread.getLooper()).idle();
        assertEquals(3, receiver.code);
        assertNull(receiver.data);
        assertEquals(thread.getLooper(), receiver.looper);
        thread.quit();
    }
}
