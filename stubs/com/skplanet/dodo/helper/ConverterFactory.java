// Stand-in for the T store in-app purchase SDK (com.skplanet.dodo), which needs the T store app.
// Nothing is ever answered, so nothing is parsed: fromJson gives null.
package com.skplanet.dodo.helper;

import com.skplanet.dodo.pdu.Response;

public class ConverterFactory {
    public static Converter getConverter() {
        return new Converter();
    }

    public static class Converter {
        public Response fromJson(String json) {
            return null;
        }
    }
}
