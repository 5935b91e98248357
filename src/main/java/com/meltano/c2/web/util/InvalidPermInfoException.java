/*
 * Package-private unchecked exception, also tagged as C2BusinessException. PermResourceReader
 * throws it when reading resource.xml fails with an IOException.
 */
package com.meltano.c2.web.util;

import com.meltano.c2.exception.C2BusinessException;
import com.meltano.c2.exception.C2RuntimeException;

class InvalidPermInfoException extends C2RuntimeException implements C2BusinessException {

    private static final long serialVersionUID = -7695560865354606028L;

    public InvalidPermInfoException(String message, Throwable cause) {
        super(message, cause);
    }

}
