package ads.bridge

import android.content.Context
import config.AppConfig

// The four values AdCallbackRouter.getInstance stores in its fields, each made from the application
// context and the AppConfig.

class AdStoreProvider(val context: Context, val config: AppConfig)

class AdConfigProvider(val context: Context, val config: AppConfig)

class AttributionState(val context: Context, val config: AppConfig)

class AttributionProvider(val context: Context, val config: AppConfig)
