package com.zalvalix.fit.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds name / value pairs of parameters for a Uri.
 */
public class UriParams
{
    public Map<String, String> params = null;

    public UriParams()
    {
        params =  new HashMap<String, String>();
    }

    /**
     * An existing key has its value replaced.
     */
    public void addUri(String key, String value)
    {
        params.put(key, value);
    }

    /**
     * Returns the backing map itself, so changes through it affect this object.
     */
    public Map<String, String> getUriMap()
    {
        return params;
    }
}
