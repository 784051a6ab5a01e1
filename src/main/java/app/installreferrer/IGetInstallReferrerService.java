/*
 * A bound client calls getInstallReferrer through this Binder interface.
 */
package app.installreferrer;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The Play Store's install-referrer service ("com.google.android.finsky.externalreferrer.IGetInstallReferrerService"). */
public interface IGetInstallReferrerService extends IInterface {
    /**
     * A failed cross-process call surfaces as RemoteException.
     */
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;
}
