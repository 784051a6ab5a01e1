package app.ads2

/** An analytics event that stays unsent unless its remote flag soldavan_analyzer_enable_<name> is "true". */
interface UntrackedAdTracker
