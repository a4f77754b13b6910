package com.usabilla.sdk.ixrarex.sdk.form.model;

import java.util.List;

import app.ui.theme.TelemetryLevel;

/**
 * Remote settings of the SDK as parsed by Moshi from the settings endpoint:
 * {"settings":[{"key":"telemetryLevel","value":"...","rules":[{"rule":"percentage","value":"50"}]}]}.
 * A setting applies only when all of its rules pass.
 */
public class SettingsModel {
    public List<Setting> settings;

    public static class Setting {
        public TelemetryLevel key;
        public String value;
        public List<Rule> rules;
    }

    /** "percentage" rolls out to that share of users; any other rule must equal a caller parameter. */
    public static class Rule {
        public String rule;
        public String value;
    }
}
