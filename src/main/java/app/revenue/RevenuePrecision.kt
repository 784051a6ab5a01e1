package app.revenue

/**
 * How exact an ad revenue value is. code is what adExtraInfo.precision stores: 0 unknown,
 * 1 estimated, 3 precise, 4 publisher provided.
 */
abstract class RevenuePrecision(@JvmField val code: Int)
