package com.zenlatix.waboandroidsdk;

import com.zenlatix.base.Utils;
import com.zenlatix.base.userpayment.UserPaymentInterface;

/**
 * Finds the optional payment module that the app carries.
 */
public class UserPaymentFactory {
    static final String CLASS_NAME = "com.zenlatix.userpayment.WaboUserPayment";

    /** @return the module, or null when the app does not carry it */
    public static UserPaymentInterface newInstance() {
        return (UserPaymentInterface) Utils.newInstanceOf(CLASS_NAME);
    }
}
