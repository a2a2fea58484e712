/*
 * Reports a sign-in result: the signed info on success, or a failure.
 */
package com.soldetec.business.taskcenter.callback;

import com.soldetec.business.taskcenter.bean.SignedInfo;

public interface SignedCallback {

    void onSigned(SignedInfo signedInfo);

    void onFailed();
}
