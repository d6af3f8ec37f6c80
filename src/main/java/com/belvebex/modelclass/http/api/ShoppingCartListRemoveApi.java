/*
 * Asks "cart/remove" to drop several models at once. The id list is a public field with no setter,
 * so it is assigned directly, and the reply type declares no fields.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class ShoppingCartListRemoveApi implements IRequestApi {
    public List<String> modelIdList;

    @Override
    public String getApi() {
        return "cart/remove";
    }

    public static class Bean {
    }
}
