/*
 * Holds a response code and body and, when a target class is given and the code is 200, parses the
 * body with Gson into parsedBody. The constructor sets the code before the body because setting
 * the body triggers the parse, and the parse reads the code. Calling setResponseCode alone never
 * reparses, so a body stored under another code stays unparsed. Malformed JSON is logged, and
 * parsedBody keeps its earlier value.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ApiResponse<T> {

    public final @Nullable Class<T> bodyClass;

    public int responseCode;

    public final @NonNull AdListener2<T> parser;

    public @Nullable T parsedBody;
    public @NonNull String responseBody;

    public @Nullable T getParsedBody() {
        return parsedBody;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseBody(@Nullable String responseBody) {
        this.responseBody = responseBody;
        parseBody();
    }

    public ApiResponse(int responseCode, @Nullable String responseBody, @Nullable Class<T> bodyClass, @NonNull AdListener2<T> parser) {
        this.bodyClass = bodyClass;
        this.parser = parser;
        setResponseCode(responseCode);
        setResponseBody(responseBody);
    }

    public @Nullable String getResponseBody() {
        return responseBody;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean hasBodyClass() {
        return bodyClass != null;
    }

    public boolean isClientError() {
        // Only 400 and 413 count as client errors; for example, 404 returns false.
        return responseCode == 400 || responseCode == 413;
    }

    public boolean isSuccess() {
        // Both the code and a non-null body are needed, so a 200 response with a null body is not
        // a success.
        return responseBody != null && responseCode == 200;
    }

    public final void parseBody() {
        if (hasBodyClass() && responseCode == 200) {
            try {
                parsedBody = new Gson().fromJson(responseBody, bodyClass);
            } catch (JsonSyntaxException e) {
                SdkLogger.log(e);
            }
        }
    }
}
