/*
 * Gives SessionTracker a second name in this package; the alias adds no type or behaviour.
 */
package app.books

typealias ViewBindings = app.session.SessionTracker
