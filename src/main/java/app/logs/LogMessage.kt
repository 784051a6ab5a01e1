package app.logs

import com.applovin.mediation.MaxError

/**
 * Log text of a failed MAX load, built only when logEvent asks for it. caseIndex 9 is the banner
 * loader's, the only one used.
 */
class LogMessage(private val caseIndex: Int, private val adUnitId: String, private val error: MaxError) : () -> Any? {
    override fun invoke(): Any? = "Ad failed to load. adUnitId=$adUnitId, code=${error.code}, message=${error.message}"
}
