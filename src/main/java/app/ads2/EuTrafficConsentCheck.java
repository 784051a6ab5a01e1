/*
 * Coroutine body that decides whether the user is EU traffic and reports it through callback. It
 * reads the consent flow geography from AppLovin's SDK configuration. GDPR answers true at once;
 * any other answer, or a missing configuration, defers to the AnyThink SDK's EU check via
 * EuTrafficCallback.
 */
package app.ads2;

import android.app.Application;

import kotlinx.coroutines.CoroutineScope;
import app.handlers.AdActionHandler;
import kotlin.Result;
import kotlin.Unit;
import com.anythink.core.api.ATSDK;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EuTrafficConsentCheck extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function1 callback;

   public EuTrafficConsentCheck(Function1 callback, Continuation continuation) {
      super(2, continuation);
      this.callback = callback;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new EuTrafficConsentCheck(this.callback, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // invoke builds a fresh instance for the given continuation and runs its body directly. The
      // body never suspends, so its result is ignored and Unit is returned.
      EuTrafficConsentCheck check = (EuTrafficConsentCheck) this.create((CoroutineScope) scope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      check.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // rethrows a failed result
      kotlin.ResultKt.throwOnFailure(result);
      boolean initialized = AdDeductContext.initialized;
      Application application = AdUtilsKt.getPlatformChecked().application;
      AppLovinSdkConfiguration configuration = AppLovinSdk.getInstance(application).getConfiguration();
      AppLovinSdkConfiguration.ConsentFlowUserGeography geography;
      // A null configuration leaves geography null, which takes the fallback branch.
      if(configuration != null) {
         geography = configuration.getConsentFlowUserGeography();
      } else {
         geography = null;
      }

      Function1 callback = this.callback;
      if(geography == AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR) {
         Boolean isEu = Boolean.TRUE;
         callback.invoke(ResultBox.success(isEu));
      } else {
         // Here callback is answered by the AnyThink SDK through EuTrafficCallback, not by this
         // coroutine.
         ATSDK.checkIsEuTraffic(application, new EuTrafficCallback(callback));
      }

      return Unit.INSTANCE;
   }
}
