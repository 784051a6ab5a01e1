package app.config

/** The reminder switch (isEnabled) under the name the prayer result reads it by. */
typealias FeatureFlags = app.settings.ReminderSettings
