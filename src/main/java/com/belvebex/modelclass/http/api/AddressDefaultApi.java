/*
 * Request for the address/default endpoint with a single address id, which is set through a
 * chaining setter.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class AddressDefaultApi implements IRequestApi {
    private String addressId;

    @Override
    public String getApi() {
        return "address/default";
    }

    public AddressDefaultApi setAddressId(String addressId) {
        this.addressId = addressId;
        return this;
    }
}
