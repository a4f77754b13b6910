package app.ui;

/**
 * Base of ScreenActivity: the top of the activity chain ImagePickerActivity, ResultActivity and
 * LocationScriptActivity, which supplies image picking, scanner results and location updates.
 */
public abstract class BaseActivity extends ImagePickerActivity {
}
