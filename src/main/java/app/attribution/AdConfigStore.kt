package app.attribution

/** The config store a provider yields for AdComponents and the ads4 banner factory; nothing is called on it. */
class AdConfigStore
