// Stand-in for AppLovin MAX MaxAdWaterfallInfo (applovin-sdk): the waterfall of a load (the stand-in has none).
package com.applovin.mediation;

public interface MaxAdWaterfallInfo {
}
