/*
 * Starts a save-user call by fetching an SSO ticket; SaveUserCallback finishes it.
 */
package com.alibaba.aliwork.alipng.search.data;

import com.alibaba.aliwork.api.AuthApi;

public class SaveUserRequest {

    public void saveUser() {
        AuthApi.getSsoTicket(null, new SaveUserCallback(this));
    }
}
