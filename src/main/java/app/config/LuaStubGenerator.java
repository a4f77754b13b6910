/*
 * Rewrites a Lua script so that each function declared as "function name(" becomes a local and is
 * exported through a table named by the source's tableName. The result replaces the source text in
 * place.
 */
package app.config;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LuaStubGenerator {
    /**
     * Dotted or colon names such as a.b do not match, since \w+ stops at the separator.
     */
    public static final Pattern functionPattern = Pattern.compile("function (\\w+)\\(");
    /**
     * Never cleared, so a second call on the same instance also emits names found earlier.
     */
    public final ArrayList<String> functionNames = new ArrayList<String>();

    @NonNull
    public ScriptSource addStubTable(@NonNull final ScriptSource source) {
        Matcher m = functionPattern.matcher(source.source);

        while (m.find()) {
            functionNames.add(m.group(1));
        }

        if (functionNames.size() > 0) {
            // Declaring the names local first makes each later "function name(" assign to that
            // local instead of creating a global.
            StringBuilder scriptBuilder = new StringBuilder();

            // prepend "local" list of functions
            scriptBuilder.append("local ");
            for (String funcName : functionNames) {
                scriptBuilder.append(funcName).append(", ");
            }
            // Drops the trailing ", " after the last name, e.g. "local a, b, " becomes "local a,
            // b".
            scriptBuilder.delete(scriptBuilder.length() - 2, scriptBuilder.length());
            scriptBuilder.append("\n");

            // add original script
            scriptBuilder.append(source.source).append("\n");

            // wrap everything into table
            scriptBuilder.append(String.format("%n %s = {%n stub ", source.tableName));
            for (String funcName : functionNames) {
                scriptBuilder.append(String.format(",%n %s=%s", funcName, funcName));
            }
            scriptBuilder.append("\n}");
            source.source = scriptBuilder.toString();
            /*
            roughly resulting in:
            local doSomethingElse, doSomeThing
            <original script>

             <table-name> = {
             stub ,
             doSomethingElse=doSomethingElse,
             doSomeThing=doSomeThing
            }
             */
        }

        // Returns the same object, changed in place, or untouched when no function was found.
        return source;
    }
}
