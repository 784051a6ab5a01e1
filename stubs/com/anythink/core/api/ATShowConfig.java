// Stand-in for AnyThink/TopOn's ATShowConfig: the scenario of a show.
package com.anythink.core.api;

public class ATShowConfig {
    private final String scenarioId;

    private ATShowConfig(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public String getScenarioId() { return scenarioId; }

    public static class Builder {
        private String scenarioId;

        public Builder scenarioId(String scenarioId) { this.scenarioId = scenarioId; return this; }
        public ATShowConfig build() { return new ATShowConfig(scenarioId); }
    }
}
