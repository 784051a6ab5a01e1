package app.reflection.ui

import app.category.CategoryGroup
import app.category.CategoryItem

// The card fields as the adapter reads them, in the order of the data classes' properties.
internal val CategoryItem.b get() = title
internal val CategoryItem.c get() = note
internal val CategoryItem.d get() = time

internal val CategoryGroup.b get() = title
internal val CategoryGroup.c get() = content
internal val CategoryGroup.d get() = note
internal val CategoryGroup.e get() = time
