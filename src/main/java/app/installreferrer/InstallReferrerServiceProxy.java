/*
 * Client-side Binder proxy that packs a Bundle request into a Parcel, sends it as transaction code
 * 1 to the remote IBinder, and unpacks the optional Bundle reply.
 */
package app.installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class InstallReferrerServiceProxy implements IGetInstallReferrerService, IInterface {

    public final IBinder remote;

    public InstallReferrerServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        // Non-null marker for the Bundle argument
        data.writeInt(1);
        // bundle must not be null, since the marker above always claims a value is present.
        bundle.writeToParcel(data, 0);
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before the result is
            // read.
            reply.readException();
        } catch (RuntimeException e) {
            // The normal path recycles reply only after reading it, so a failure must recycle it
            // here.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }

        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle result = null;
        // A leading 0 means no Bundle was returned, so null is returned.
        if (reply.readInt() != 0) {
            result = creator.createFromParcel(reply);
        }
        reply.recycle();
        return result;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
