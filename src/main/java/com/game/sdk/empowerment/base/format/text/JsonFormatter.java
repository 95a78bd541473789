/*
 * Pretty-prints a JSONObject for log output.
 */
package com.game.sdk.empowerment.base.format.text;

import com.game.sdk.empowerment.base.format.Formatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object indented by two spaces per level.
 */
public class JsonFormatter implements Formatter<JSONObject>
{
    @Override
    public String format(JSONObject value)
    {
        try
        {
            // toString(2) may throw JSONException; then the compact one-line form is returned
            // instead.
            return value.toString(2);
        }
        catch (JSONException e)
        {
            return value.toString();
        }
    }
}
