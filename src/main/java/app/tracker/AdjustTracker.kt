package app.tracker

/** Touched by AnalyticsTracker before every event so it is initialised before Firebase or Adjust is called. */
object AdjustTracker
