package app.ads2

import app.revenue.RevenuePrecision

object UnknownValue : RevenuePrecision(0) {
    override fun toString(): String = "UNKNOWN"
}
