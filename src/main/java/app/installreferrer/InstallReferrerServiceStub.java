package app.installreferrer;

import android.os.Binder;
import android.os.IInterface;

/** The server-side interface stub of {@link IGetInstallReferrerService}. Subclass to implement. */
public abstract class InstallReferrerServiceStub extends Binder
    implements IGetInstallReferrerService, IInterface {

    /**
     * Hides the inherited Binder constant of the same name in this class and subclasses.
     */
    public static final int FIRST_CALL_TRANSACTION;

    static {
        FIRST_CALL_TRANSACTION = 0;
    }
}
