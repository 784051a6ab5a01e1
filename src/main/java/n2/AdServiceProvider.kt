package n2

/** The fourth provider's value in TopOnBannerAdapter.get(): fetched, not used. */
class AdServiceProvider
