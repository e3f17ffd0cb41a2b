// Stand-in for the T store in-app purchase SDK (com.skplanet.dodo), which needs the T store app.
// Never made here, since every request answers with an error.
package com.skplanet.dodo;

public class IapResponse {
    private String content = "";

    private IapResponse() {
    }

    public int getContentLength() {
        return content.length();
    }

    public String getContentToString() {
        return content;
    }
}
