// Stand-in for the T store in-app purchase SDK (com.skplanet.dodo), which needs the T store app.
package com.skplanet.dodo.pdu;

import java.util.List;

public class Response {
    public String method;
    public Result result;

    public static class Result {
        public String code;
        public List<Product> product;
    }

    public static class Product {
        public String id;
        public int validity;
    }
}
