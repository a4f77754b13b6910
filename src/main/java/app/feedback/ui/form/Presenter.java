/*
 * Generic contract for something that can be shown, hidden and updated with a model of type V.
 */
package app.feedback.ui.form;

public interface Presenter<V> {
    void show();
    void hide();
    void update(V model);
}
