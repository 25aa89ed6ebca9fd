/*
 * Holds the parts of an HTTP request, with POST as the default method.
 */
package app;

import java.util.Map;

public class RequestSpec {

    public String basePath;

    public String subPath;

    public String httpMethod;

    public Map headers;

    public String body;

    public RequestSpec() {
        httpMethod = "POST";
    }

    /**
     * Trims both parts and always puts one slash between them: " /api " and "login" give
     * "/api/login"; both null gives "/".
     */
    public final String getPath() {
        StringBuilder pathSpec = new StringBuilder();
        if(basePath != null) {
            pathSpec.append(basePath.trim());
        }
        pathSpec.append("/");
        if(subPath != null) {
            pathSpec.append(subPath.trim());
        }

        return pathSpec.toString();
    }

    public final void setHeaders(Map headers) {
        this.headers = headers;
    }

}
