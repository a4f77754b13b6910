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

    private static JSONObject event(String name) throws Exception {
        return new JSONObject().put("type", "event").put("name", name);
    }

    @Test
    public void eventRuleMatchesOnlyItsEvent() throws Exception {
        Rule rule = RuleFactory.createRule(event("rated"));
        assertFalse(rule.update(new Event("opened"), new HashMap<>()));
        assertTrue(rule.update(new Event("rated"), new HashMap<>()));
    }

    @Test
    public void andRuleNeedsEventAndActiveStatus() throws Exception {
        JSONObject json = new JSONObject().put("type", "and").put("children", new JSONArray()
                .put(event("rated"))
                .put(new JSONObject().put("type", "status").put("name", "plan").put("value", "gold")));
        HashMap<String, String> statuses = new HashMap<>();
        statuses.put("plan", "silver");
        assertFalse(RuleFactory.createRule(json).update(new Event("rated"), statuses));
        statuses.put("plan", "gold");
        assertTrue(RuleFactory.createRule(json).update(new Event("rated"), statuses));
    }

    @Test
    public void languageRuleMatchesDeviceLanguage() throws Exception {
        Locale.setDefault(Locale.US);
        JSONObject json = new JSONObject().put("type", "and").put("children", new JSONArray()
                .put(event("rated")).put(new JSONObject().put("type", "language").put("value", "en_GB")));
        assertTrue(RuleFactory.createRule(json).update(new Event("rated"), new HashMap<>()));
        json.getJSONArray("children").getJSONObject(1).put("value", "de");
        assertFalse(RuleFactory.createRule(json).update(new Event("rated"), new HashMap<>()));
    }
}
