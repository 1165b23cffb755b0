// Stand-in for the EZVIZ open SDK's input checks (com.videogo.util.LocalValidate): a device serial
// number must be given (else 410026) and be 9 letters or digits (else 410030).
package com.videogo.util;

import com.videogo.exception.BaseException;

public class LocalValidate {
    public static final int SERIAL_NO_IS_NULL = 410026;
    public static final int SERIAL_NO_UNRECOGNISED = 410030;

    public void localValidatSerialNo(String serialNo) throws BaseException {
        if (serialNo == null || serialNo.isEmpty()) {
            throw new BaseException("serial number is empty", SERIAL_NO_IS_NULL);
        }
        if (!serialNo.matches("[A-Za-z0-9]{9}")) {
            throw new BaseException("serial number not recognised", SERIAL_NO_UNRECOGNISED);
        }
    }
}
