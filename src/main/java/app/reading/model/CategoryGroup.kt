package app.reading.model

/** The note row of the Note list under the name ChatDeferredAction (kind 8) imports. */
typealias CategoryGroup = app.category.CategoryGroup
