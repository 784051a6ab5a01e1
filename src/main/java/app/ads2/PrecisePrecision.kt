package app.ads2

import app.revenue.RevenuePrecision

object PrecisePrecision : RevenuePrecision(3) {
    override fun toString(): String = "PRECISE"
}
