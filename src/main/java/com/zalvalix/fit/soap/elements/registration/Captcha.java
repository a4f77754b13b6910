/*
 * Holds the captcha solution that a registration request carries. It is filled either from a
 * params tree by setData or directly by setSolution, and is written as an element in the mobile
 * service namespace.
 */
package com.zalvalix.fit.soap.elements.registration;

import app.soap.model.ParamsNode;
import app.soap.model.XmlParam;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Namespace;

@Default(DefaultType.FIELD)
public class Captcha {

    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    private String solution;

    public String getSolution() {
        return solution;
    }

    /**
     * A missing solution entry leaves the field unchanged, so a value set earlier survives.
     */
    public void setData(final ParamsNode params) throws Exception {
        final XmlParam solutionParam = params.getParam("solution", XmlParam.class);
        if (solutionParam != null) {
            solution = solutionParam.getContent(true);
        }
    }

    public void setSolution(final String solution) {
        this.solution = solution;
    }
}
