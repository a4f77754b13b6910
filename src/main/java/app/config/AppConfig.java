/*
 * Builds the app's launch configuration from XML bytes. The constructor walks the children of the
 * config element to fill the public fields, then checks that each file the config names is loaded
 * in the database, setting isValid, errorTitle and errorMessage. Home page, navigation drawer,
 * structure, strings and service are checked as a chain that stops at the first failure. The three
 * script hooks are checked regardless and overwrite the message, and migration scripts are checked
 * only while the config is still valid. Service and hook definitions are also written to
 * preferences.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.zalvalix.fit.R;

import app.database.FitDatabaseHelper;
import app.util.LaunchUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class AppConfig {
    public String homePage = null;
    public String navigationDrawer = null;
    /**
     * Holds one entry per structure element, in document order, and is reset to null if any listed
     * file is not loaded.
     */
    public ArrayList<String> structureFiles = null;
    public boolean reserved = false;
    /**
     * Each script hook is a file and function pair. A side is null when its element is missing or
     * empty, and validation rejects that as an incorrect definition.
     */
    public Pair<String, String> onLaunchWithURL = null;
    public Pair<String, String> onViewDidAppear = null;
    public Pair<String, String> onViewWillDisappear = null;
    public Pair<String, String> service = null;
    /**
     * Keyed 0 for beforeUpdate and 1 for afterUpdate, and stays null when there is no
     * migrationScripts element.
     */
    public HashMap<Integer, Pair<String, String>> migrationScripts = null;
    /**
     * Starts true, and the constructor only ever clears it.
     */
    public boolean isValid = true;
    public String errorTitle = null;
    public String errorMessage = null;
    /**
     * Maps the upper-cased locale name to the file holding that locale's strings, and stays null
     * when no framework group appears.
     */
    public HashMap<String, String> frameworkStrings = null;
    public HashMap<String, String> commonStrings = null;
    /**
     * Stays true unless a locationsUpdate element reads off, in any letter case.
     */
    public boolean locationsUpdateEnabled = true;
    public String version = null;

    public AppConfig(Context context, byte[] bytes, SQLiteDatabase db) {

        Document xmlDoc = null;
        try {
            // Any parse exception is swallowed and leads to the invalid result below.
            xmlDoc = LaunchUtils.parseXml(bytes);
        } catch (Exception e) {
        }

        if (xmlDoc == null) {
            // Without a document, errorMessage and errorTitle stay null and no preferences are
            // written.
            isValid = false;
            return;
        }

        // Iteration covers every child node, so whitespace text and comments between elements are
        // visited and simply match no branch.
        Node node = AttributeParser.findNodeNamed(xmlDoc, "config").getFirstChild();

        do {
            if ("homePage".equals(node.getNodeName())) {
                Node nodeValue = node.getFirstChild();
                if (nodeValue != null) {
                    homePage = node.getFirstChild().getNodeValue();
                }
            } else if ("navigationDrawer".equals(node.getNodeName())) {
                Node nodeValue = node.getFirstChild();
                if (nodeValue != null) {
                    navigationDrawer = node.getFirstChild().getNodeValue();
                }
            } else if ("structure".equals(node.getNodeName())) {
                Node nodeValue = node.getFirstChild();
                if (nodeValue != null) {
                    // Each structure element appends one file, so repeated elements add to the
                    // list rather than replace it.
                    if (structureFiles == null) {
                        structureFiles = new ArrayList<String>();
                    }
                    structureFiles.add(node.getFirstChild().getNodeValue());
                }
            } else if ("strings".equals(node.getNodeName())) {
                // Inside strings, framework and common groups may each appear more than once, and
                // a later locale with the same name overwrites an earlier one.
                Node localeNode = node.getFirstChild();
                if (localeNode != null) {
                    do {
                        if ("framework".equals(localeNode.getNodeName())) {
                            if (frameworkStrings == null) {
                                frameworkStrings = new HashMap<String, String>();
                            }
                            parseStrings(localeNode.getFirstChild(), true);
                        }
                        if ("common".equals(localeNode.getNodeName())) {
                            if (commonStrings == null) {
                                commonStrings = new HashMap<String, String>();
                            }
                            parseStrings(localeNode.getFirstChild(), false);
                        }
                    } while ((localeNode = localeNode.getNextSibling()) != null);
                }
            } else if ("service".equals(node.getNodeName())) {
                service = parseScript(node.getFirstChild());
            } else if ("onLaunchWithURL".equals(node.getNodeName())) {
                onLaunchWithURL = parseScript(node.getFirstChild());
            } else if ("migrationScripts".equals(node.getNodeName())) {
                Node migrationNode = node.getFirstChild();
                // The map is created even when the element has no children, which makes the later
                // migration check fail for lack of both phases.
                migrationScripts = new HashMap<Integer, Pair<String, String>>(2);
                if (migrationNode != null) do {
                    // 0 = before update, 1 = after update
                    int migrationUse = -1;
                    if ("beforeUpdate".equals(migrationNode.getNodeName())) {
                        migrationUse = 0;
                    } else if ("afterUpdate".equals(migrationNode.getNodeName())) {
                        migrationUse = 1;
                    }
                    // Children other than beforeUpdate and afterUpdate are ignored, and a repeated
                    // phase replaces the earlier pair.
                    if (migrationUse > -1) {
                        Node migrationSettings = migrationNode.getFirstChild();
                        String scriptFile = null, scriptFunc = null;
                        if (migrationSettings != null) do {
                            if ("scriptFile".equals(migrationSettings.getNodeName())) {
                                Node scriptNode = migrationSettings.getFirstChild();
                                if (scriptNode != null) {
                                    scriptFile = migrationSettings.getFirstChild().getNodeValue();
                                }
                            } else if ("scriptFunc".equals(migrationSettings.getNodeName())) {
                                Node scriptNode = migrationSettings.getFirstChild();
                                if (scriptNode != null) {
                                    scriptFunc = migrationSettings.getFirstChild().getNodeValue();
                                }
                            }
                        } while ((migrationSettings = migrationSettings.getNextSibling()) != null);
                        // A missing scriptFile or scriptFunc is stored as null and later rejected
                        // as incorrect.
                        migrationScripts.put(migrationUse, new Pair<String, String>(scriptFile, scriptFunc));
                    }
                } while ((migrationNode = migrationNode.getNextSibling()) != null);
            } else if ("onViewDidAppear".equals(node.getNodeName())) {
                onViewDidAppear = parseScript(node.getFirstChild());
            } else if ("onViewWillDisappear".equals(node.getNodeName())) {
                onViewWillDisappear = parseScript(node.getFirstChild());
            } else if ("locationsUpdate".equals(node.getNodeName()) && node.getFirstChild() != null) {
                // Example: off or OFF disables updates, while any other text, such as on or no,
                // leaves them enabled.
                locationsUpdateEnabled = !node.getFirstChild().getNodeValue().equalsIgnoreCase("off");
            } else if ("version".equals(node.getNodeName()) && node.getFirstChild() != null) {
                version = node.getFirstChild().getNodeValue();
            }
        } while ((node = node.getNextSibling()) != null);

        // In this chain, each else branch runs only when the earlier checks passed, so
        // errorMessage names the first problem found.
        if (homePage == null) {
            errorMessage = Localizer.getResourceText(context, R.string.mobile_error_message_home_not_defined);
            errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
            isValid = false;
        } else if (navigationDrawer != null && !FitDatabaseHelper.getInstance().isFileLoaded(db, navigationDrawer)) {
            errorMessage = Localizer.getResourceText(context, R.string.mobile_error_message_has_not_nav_drawer_file);
            errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
            isValid = false;
        } else {
            // A config with no structure element counts as invalid and gets its own message.
            boolean isAllStructureFilesLoaded = (structureFiles != null);
            if (structureFiles != null) {
                // Only the first unloaded structure file is reported.
                for (String sf : structureFiles) {
                    if (!FitDatabaseHelper.getInstance().isFileLoaded(db, sf)) {
                        errorMessage = Localizer.getFormattedString(context, R.string.mobile_error_message_has_not_structure_file, sf, null);
                        isAllStructureFilesLoaded = false;
                        errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
                        break;
                    }
                }
            } else {
                errorMessage = Localizer.getResourceText(context, R.string.mobile_error_message_structure_not_defined);
                errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
            }
            // On failure the structure list is set to null, and the string and service checks are
            // skipped.
            if (!isAllStructureFilesLoaded) {
                structureFiles = null;
                isValid = false;
            } else {
                boolean isFilesExists = true;
                // Framework string files are checked before common ones, and an absent group
                // passes.
                if (frameworkStrings != null) {
                    Iterator<Map.Entry<String, String>> iterator = frameworkStrings.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        if (!FitDatabaseHelper.getInstance().isFileLoaded(db, entry.getValue())) {
                            errorMessage = Localizer.getFormattedString(context, R.string.mobile_error_message_has_not_strings_file, entry.getValue(), null);
                            isFilesExists = false;
                            errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
                            break;
                        }
                    }
                }
                // A missing framework file clears that map and skips the common and service
                // checks.
                if (!isFilesExists) {
                    frameworkStrings = null;
                    isValid = false;
                } else {
                    if (commonStrings != null) {
                        Iterator<Map.Entry<String, String>> iterator = commonStrings.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = iterator.next();
                            if (!FitDatabaseHelper.getInstance().isFileLoaded(db, entry.getValue())) {
                                errorMessage = Localizer.getFormattedString(context, R.string.mobile_error_message_has_not_strings_file, entry.getValue(), null);
                                isFilesExists = false;
                                errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
                                break;
                            }
                        }
                    }
                    if (!isFilesExists) {
                        commonStrings = null;
                        isValid = false;
                    } else {
                        // A service needs both a file and a function, and when both are present
                        // its file must also be loaded.
                        if (service != null) {
                            if (service.first != null && service.second != null) {
                                if (!FitDatabaseHelper.getInstance().isFileLoaded(db, service.first)) {
                                    errorMessage = Localizer.getResourceText(context, R.string.mobile_error_message_service_script_not_found);
                                    isValid = false;
                                    errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
                                }
                            } else {
                                errorMessage = Localizer.getResourceText(context, R.string.mobile_error_message_service_not_correct);
                                isValid = false;
                                errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
                            }
                            // The service pair is saved even when it failed validation, so
                            // preferences hold the config as written.
                            PrefsStore.setServiceScript(context, service);
                        }
                    }
                }
            }
        }
        // The hook checks below run whatever the chain above decided. A failure here overwrites
        // any earlier errorMessage, so the last failing hook is the one reported.
        if (onLaunchWithURL != null) {
            if (onLaunchWithURL.first != null && onLaunchWithURL.second != null) {
                if (!FitDatabaseHelper.getInstance().isFileLoaded(db, onLaunchWithURL.first)) {
                    errorMessage = Localizer.getResourceText(context, R.string.mobile_error_message_launch_with_url_script_not_found);
                    isValid = false;
                    errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
                }
            } else {
                errorMessage = Localizer.getResourceText(context, R.string.mobile_error_message_launch_with_url_not_correct);
                isValid = false;
                errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
            }
            PrefsStore.setLaunchWithUrl(context, onLaunchWithURL);
        }
        if (onViewDidAppear != null) {
            if (onViewDidAppear.first != null && onViewDidAppear.second != null) {
                if (!FitDatabaseHelper.getInstance().isFileLoaded(db, onViewDidAppear.first)) {
                    errorMessage = Localizer.getResourceText(context, R.string.mobile_error_message_on_view_did_appear_script_not_found);
                    isValid = false;
                    errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
                }
            } else {
                errorMessage = Localizer.getResourceText(context, R.string.mobile_error_message_on_view_did_appear_not_correct);
                isValid = false;
                errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
            }
            // commit writes the two keys synchronously before the constructor continues.
            SharedPreferences.Editor editor = context.getSharedPreferences("Config attributes", Context.MODE_PRIVATE).edit();
            editor.putString("PREF_ON_VIEW_DID_APPEAR_FILE", onViewDidAppear.first);
            editor.putString("PREF_ON_VIEW_DID_APPEAR_FUNC", onViewDidAppear.second);
            editor.commit();
        }
        if(onViewWillDisappear != null){
            if(onViewWillDisappear.first != null && onViewWillDisappear.second != null){
                if(!FitDatabaseHelper.getInstance().isFileLoaded(db, onViewWillDisappear.first)){
                    errorMessage = Localizer.getResourceText(context, R.string.mobile_error_message_on_view_will_disappear_script_not_found);
                    isValid = false;
                    errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
                }
            } else {
                errorMessage = Localizer.getResourceText(context, R.string.mobile_error_message_on_view_will_disappear_not_correct);
                isValid = false;
                errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
            }
            SharedPreferences.Editor editor = context.getSharedPreferences("Config attributes", Context.MODE_PRIVATE).edit();
            editor.putString("PREF_ON_VIEW_WILL_DISAPPEAR_FILE", onViewWillDisappear.first);
            editor.putString("PREF_ON_VIEW_WILL_DISAPPEAR_FUNC", onViewWillDisappear.second);
            editor.commit();
        }
        // Migration scripts are checked only when everything else passed, and they need both
        // phases with the file and function set.
        if (isValid) {
            if (migrationScripts != null) {
                Pair<String, String> before = migrationScripts.get(0);
                Pair<String, String> after = migrationScripts.get(1);
                if (before == null || after == null) {
                    errorMessage = Localizer.getResourceText(context, R.string.mobile_error_message_migration_script_not_correct);
                    isValid = false;
                    errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
                } else if (before.first == null || before.second == null || after.first == null || after.second == null) {
                    errorMessage = Localizer.getResourceText(context, R.string.mobile_error_message_migration_script_not_correct);
                    isValid = false;
                    errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
                } else {
                    // Both script files must be loaded, and the assignment stores the combined
                    // result in isValid.
                    if (!(isValid = FitDatabaseHelper.getInstance().isFileLoaded(db, migrationScripts.get(0).first) &&
                            FitDatabaseHelper.getInstance().isFileLoaded(db, migrationScripts.get(1).first))) {
                        errorMessage = Localizer.getResourceText(context, R.string.mobile_error_message_migration_script_not_found);
                        errorTitle = Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem);
                    }
                }
            }
        }
    }

    /**
     * Walks first and its following siblings and keeps the text of the last scriptFile and
     * scriptFunc elements seen, ignoring other nodes. The walk begins at first itself, so callers
     * pass an element's first child.
     */
    public final Pair<String, String> parseScript(final Node first) {
        String file = null, func = null;
        Node nodeValue;
        Node scriptNode = first;
        do {
            if ("scriptFile".equals(scriptNode.getNodeName())) {
                nodeValue = scriptNode.getFirstChild();
                if (nodeValue != null) {
                    file = scriptNode.getFirstChild().getNodeValue();
                }
            } else {
                if ("scriptFunc".equals(scriptNode.getNodeName())) {
                    nodeValue = scriptNode.getFirstChild();
                    if (nodeValue != null) {
                        func = scriptNode.getFirstChild().getNodeValue();
                    }
                }
            }
        } while ((scriptNode = scriptNode.getNextSibling()) != null);
        return (new Pair<String, String>(file, func));
    }

    /**
     * Records each locale child that has a name attribute and text into the framework or common
     * map, which the caller creates beforehand. Example: a locale named en with text F is stored
     * as EN mapped to F, and entries lacking the attribute or text are skipped.
     */
    public final void parseStrings(Node first, boolean framework) {
        Node localeNode;
        if ((localeNode = first) != null) {
            do {
                Node nameNode;
                if ("locale".equals(localeNode.getNodeName()) && (nameNode = localeNode.getAttributes().getNamedItem("name")) != null) {
                    Node nodeValue = localeNode.getFirstChild();
                    if (nodeValue != null) {
                        String localeName = nameNode.getNodeValue().toUpperCase();
                        String fileName = nodeValue.getNodeValue();
                        if (!framework) {
                            commonStrings.put(localeName, fileName);
                        } else {
                            frameworkStrings.put(localeName, fileName);
                        }
                    }
                }
            } while ((localeNode = localeNode.getNextSibling()) != null);
        }
    }
}
