package config

/** The configuration AdCallbackRouter.getInstance passes to each of its providers; nothing is read from it. */
class AppConfig
