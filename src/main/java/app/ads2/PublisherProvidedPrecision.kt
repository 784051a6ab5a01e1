package app.ads2

import app.revenue.RevenuePrecision

object PublisherProvidedPrecision : RevenuePrecision(4) {
    override fun toString(): String = "PUBLISHER_PROVIDED"
}
