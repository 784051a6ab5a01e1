package metrics

/** The metrics part of AdComponents; nothing is called on it. */
class AdMetrics
