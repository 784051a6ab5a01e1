package app.config

/**
 * Callback handed to LaunchConfig; it declares nothing of its own.
 */
interface LaunchCallback
