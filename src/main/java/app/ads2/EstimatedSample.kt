package app.ads2

import app.revenue.RevenuePrecision

object EstimatedSample : RevenuePrecision(1) {
    override fun toString(): String = "ESTIMATED"
}
