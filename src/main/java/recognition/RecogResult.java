/*
 * Parses one recognizer event's JSON through the static parseJson and keeps the raw text too.
 * Every field is optional in the input: missing numbers read as 0 and missing strings as empty. So
 * hasError is false, and the result type matches neither final nor partial, unless the JSON says
 * otherwise. Malformed JSON is not thrown but stored as error -1, with the parser's message as
 * desc.
 */
package recognition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event's JSON from the Baidu recognizer: its error codes, description and the recognised
 * texts, best first.
 */
public class RecogResult {
    private String origalJson;
    private String[] resultsRecognition;
    private String resultType;
    private String desc;
    private int error;
    private int subError;

    public static RecogResult parseJson(String json) {
        RecogResult result = new RecogResult();
        result.origalJson = json;
        try {
            JSONObject object = new JSONObject(json);
            result.error = object.optInt("error");
            result.subError = object.optInt("sub_error");
            result.desc = object.optString("desc");
            result.resultType = object.optString("result_type");
            JSONArray texts = object.optJSONArray("results_recognition");
            // Without results_recognition the array stays null rather than empty, so callers must
            // check for both.
            if (texts != null) {
                result.resultsRecognition = new String[texts.length()];
                for (int i = 0; i < texts.length(); i++) {
                    result.resultsRecognition[i] = texts.getString(i);
                }
            }
        } catch (JSONException e) {
            // Error -1 marks the whole result as failed, while any fields parsed before the
            // failure keep their values.
            result.error = -1;
            result.desc = e.getMessage();
        }
        return result;
    }

    public boolean hasError() {
        // Any nonzero code counts, including the -1 set for unparsable JSON.
        return error != 0;
    }

    public boolean isFinalResult() {
        return "final_result".equals(resultType);
    }

    public boolean isPartialResult() {
        return "partial_result".equals(resultType);
    }

    public String getOrigalJson() {
        return origalJson;
    }

    public String[] getResultsRecognition() {
        return resultsRecognition;
    }

    public String getDesc() {
        return desc;
    }

    public int getError() {
        return error;
    }

    public int getSubError() {
        return subError;
    }
}
