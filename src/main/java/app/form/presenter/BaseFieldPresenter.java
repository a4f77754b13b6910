/*
 * Links one form field model to its view and to the shared form data, and decides from the field's
 * visibility rule whether the field is shown. update attaches a view, show evaluates visibility
 * against the current answers and rules and then fills the view, and hide detaches the view, after
 * which updateVisibility returns an empty list. updateValue and render both pass answers to the
 * subclass's setValue.
 */
package app.form.presenter;

import androidx.annotation.NonNull;

import app.feedback.ui.form.field.FieldPresenter;
import app.feedback.ui.form.field.FieldView;
import app.form.field.FormField;
import app.data.source.FormDataSource;
import app.rule.VisibilityRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class BaseFieldPresenter<M extends FormField,V> implements FieldPresenter<M, V> {

    //region Fields
    public final M model;
    public final FormDataSource formData;
    public FieldView view;
    //endregion

    //region Constructors
    public BaseFieldPresenter(@NonNull M model, FormDataSource formData) {
        this.model = model;
        this.formData = formData;
    }
    //endregion

    //region Methods
    public M getFieldModel() {
        return model;
    }

    /** Stores an answer given by the field's view. */
    public abstract void setValue(V value);

    public void updateValue(V value) {
        setValue(value);
    }

    @Override
    public void render(@NonNull V value) {
        setValue(value);
    }

    @Override
    public void update(FieldView view) {
        this.view = view;
    }

    /**
     * Walks the rules depth-first: each rule whose fieldName equals the ancestor is added, and its
     * map key then becomes the next ancestor, so rules that hang on dependents are gathered too.
     */
    public final List<VisibilityRule> collectDependents(String ancestor, Map<String,VisibilityRule> rules, List<VisibilityRule> ruleList){
        for (Map.Entry<String,VisibilityRule> rule : rules.entrySet()) {
            VisibilityRule r = rule.getValue();
            if (r.fieldName.equals(ancestor)) {
                ruleList.add(r);
                collectDependents(rule.getKey(), rules, ruleList);
            }
        }
        return ruleList;
    }

    public List<VisibilityRule> updateVisibility(@NonNull Map<String, List<String>> formData, Map<String,VisibilityRule> rules) {
        if (view == null) return new ArrayList<>();
        VisibilityRule vrule = model.rule;
        if (vrule == null) return new ArrayList<>();
        String rname = vrule.fieldName;
        List<String> rvalues = vrule.values;
        // Answers are looked up by the rule's fieldName, and a missing entry counts as no answers;
        // the disjoint check is then true, so a rule that is not negated shows the field.
        List<String> fvalues = formData.get(rname);
        if (fvalues == null) fvalues = new ArrayList<>();
        //Visible when none of the field values is in the list of rule values
        boolean result = Collections.disjoint(rvalues,fvalues);
        //apply the negation rule
        if (vrule.negated) result = !result;
        List<VisibilityRule> dependents = new ArrayList<>();
        //Collect dependent rules unless the field already had a value and stays visible
        if (!(model.valueSet && result)) {
            dependents = collectDependents(model.name, rules, dependents);
        }
        view.setFieldVisible(result);
        model.visible = result;
        if (!result) model.reset();
        if (!result && model.name != null) view.clearField();
        return dependents;
    }

    @Override
    public void show() {
        updateVisibility(formData.getFormValues(), formData.getVisibilityRules());
        // show needs a view attached by update first; updateVisibility accepts a null view, but
        // these calls do not.
        view.focus();
        view.setLabels(model.title, model.required ? " *" : null);
        view.showMessage(model.title, model.required);
        view.hideError();
        view.setValue(model.name);
    }

    @Override
    public void hide() {
        view = null;
    }

    //endregion

}
