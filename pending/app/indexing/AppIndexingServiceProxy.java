/*
 * Wraps a binder under the interface descriptor given in the constructor and exposes one remote
 * mutate call, which writes a status callback and a MutateRequest, runs the transaction and
 * returns the reply decoded as DialogUtils.
 */
package app.indexing;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.internal.icing.z_2;

public final class AppIndexingServiceProxy extends com.google.android.gms.internal.icing.a_2 {
    AppIndexingServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.firebase.appindexing.internal.IAppIndexingService");
    }

    public final DialogUtils mutate(IStatusCallback callback, MutateRequest request) throws RemoteException {
        Parcel s1 = s1();
        z_2.c(s1, callback);
        z_2.b(s1, request);
        // Transaction code 8 selects the remote method; the reply parcel is recycled only after
        // the result has been read from it.
        Parcel t1 = t1(8, s1);
        DialogUtils createFromParcel = z_2.a(t1, DialogUtils.CREATOR);
        t1.recycle();
        return createFromParcel;
    }
}
