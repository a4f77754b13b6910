package testing;

import static org.junit.Assert.assertNotNull;

import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;

import org.ixnefen.luajava.LuaObject;
import org.ixnefen.luajava.LuaState;

import app.config.LuaEnvironment;
import app.config.ParsingHost;
import app.database.LuaForm;

/** The bundled "Lua API" screen (luaapi.xml), opened from the home screen's "Lua API" button. */
public final class LuaApiScreen {

    public final MainParsingActivity main;

    private LuaApiScreen(MainParsingActivity main) {
        this.main = main;
    }

    /** Starts the app and opens the screen as a user does. */
    public static LuaApiScreen open() throws InterruptedException {
        StandIns.startAll();
        MainParsingActivity main = AppDriver.start();
        Button button = AppDriver.find(main, Button.class, "Lua API");
        assertNotNull(AppDriver.texts(main), button);
        button.performClick();
        AppDriver.idle(1500);
        assertNotNull(AppDriver.texts(main), AppDriver.find(main, Button.class, "Globals"));
        return new LuaApiScreen(main);
    }

    /** Clicks the button with this text and returns what the screen's result label then shows. */
    public String click(String text) throws InterruptedException {
        Button button = AppDriver.find(main, Button.class, text);
        assertNotNull(AppDriver.texts(main), button);
        button.performClick();
        AppDriver.idle(500);
        return result();
    }

    public String result() {
        return run("return getCurrentForm():getControl(\"luaapiResult\"):getText()");
    }

    /** The form of the screen in the content frame. */
    public LuaForm form() {
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return ((ParsingHost) top).getDocument();
    }

    /** Runs a chunk as a screen's handler runs (a state of its own bound to the form); its result as text. */
    public String run(String chunk) {
        LuaEnvironment environment = new LuaEnvironment();
        LuaState state = environment.createState();
        LuaEnvironment.bindGlobals(state, form(), null, false);
        LuaObject result = environment.executeChunk(state, chunk, null, null, form());
        return result == null ? null : result.getString();
    }
}
