/*
 * Builds rules from JSON with RuleFactory and checks what update returns for a rated event, for an
 * event-and-language rule and a repetition rule across reset.
 */
package app.analytics.events;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Locale;

import app.rule.node.Rule;

@RunWith(RobolectricTestRunner.class)
public class TargetingRulesTest {

    @Test
    public void languageRuleMatchesDeviceLanguage() throws Exception {
        // Fixes the default locale at en_US so the result does not depend on the machine.
        Locale.setDefault(Locale.US);
        JSONObject json = new JSONObject().put("type", "and").put("children", new JSONArray()
                .put(new JSONObject().put("type", "event").put("name", "rated"))
                .put(new JSONObject().put("type", "language").put("value", "en_GB")));
        // en_GB is expected to pass against en_US: only the language part counts.
        assertTrue(RuleFactory.createRule(json).update(new Event("rated"), new HashMap<>()));
        json.getJSONArray("children").getJSONObject(1).put("value", "de");
        // A fresh rule from the edited JSON: de differs from en, so the and-rule fails though the
        // event matches.
        assertFalse(RuleFactory.createRule(json).update(new Event("rated"), new HashMap<>()));
    }

    @Test
    public void repetitionRuleCountsAgainAfterReset() throws Exception {
        Rule rule = RuleFactory.createRule(new JSONObject().put("type", "repetition").put("repetition", 2)
                .put("children", new JSONArray().put(new JSONObject().put("type", "event").put("name", "rated"))));
        assertFalse(rule.update(new Event("rated"), new HashMap<>()));
        assertTrue(rule.update(new Event("rated"), new HashMap<>()));
        rule.reset();
        // Reset clears the count: once more the first event returns false and the second true.
        assertFalse(rule.update(new Event("rated"), new HashMap<>()));
        assertTrue(rule.update(new Event("rated"), new HashMap<>()));
    }
}
