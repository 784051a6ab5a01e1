package app.premium

/** The app sells nothing that lifts the guides: no user is premium. */
object PremiumStatus {
    @JvmStatic
    fun isPremium(): Boolean = false
}
