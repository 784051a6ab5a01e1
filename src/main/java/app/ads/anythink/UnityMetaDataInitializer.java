/*
 * Coroutine body that writes Unity Ads privacy metadata for the application; TopOnAdapter launches
 * it on an IO dispatcher alongside SDK setup. It follows the same create/invoke pattern as
 * TopOnInitializer, and invokeSuspend sets three keys and commits them in one pass.
 */
package app.ads.anythink;

import android.app.Application;

import com.unity3d.ads.metadata.MetaData;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class UnityMetaDataInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Application application;

    public UnityMetaDataInitializer(Application application, Continuation continuation) {
        super(2, continuation);
        this.application = application;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UnityMetaDataInitializer(this.application, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((UnityMetaDataInitializer) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MetaData metaData = new MetaData(this.application);
        // Marks the user as not limited to non-behavioral ads, and states that the user is over
        // the age limit and has given consent.
        metaData.set("user.nonbehavioral", Boolean.FALSE);
        Boolean bool = Boolean.TRUE;
        metaData.set("privacy.useroveragelimit", bool);
        metaData.set("privacy.consent", bool);
        // commit stores the values set above, so it must follow all of the set calls.
        metaData.commit();
        return Unit.INSTANCE;
    }
}
