// Stand-in for AppLovin MAX MaxReward (applovin-sdk): the reward of a rewarded ad.
package com.applovin.mediation;

public interface MaxReward {
    int getAmount();
    String getLabel();
}
