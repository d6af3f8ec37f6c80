/*
 * Parameterless request for address/list; its Bean holds the returned addresses.
 */
package com.belvebex.modelclass.http.api;

import com.belvebex.modelclass.http.bean.AddressResponse;
import com.hjq.http.config.IRequestApi;

import java.util.List;

public class AddressListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "address/list";
    }

    /**
     * Response shape. When the body has no list field, Gson leaves list as null rather than an
     * empty list.
     */
    public static class Bean {
        private List<AddressResponse> list;

        public List<AddressResponse> getList() {
            return list;
        }
    }
}
