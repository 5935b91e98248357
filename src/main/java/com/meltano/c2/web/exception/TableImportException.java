/*
 * Unchecked business exception for table import failures. As a C2BusinessException, its own
 * message is what ExceptionManager.getMessage returns, even when it is wrapped as a cause.
 */
package com.meltano.c2.web.exception;

import com.meltano.c2.exception.C2BusinessException;

/**
 * 表格导入服务异常
 */
public class TableImportException extends RuntimeException implements C2BusinessException {


    private static final long serialVersionUID = 2530214102828436512L;

    public TableImportException(String errorMessage) {
        super(errorMessage);
    }

    /**
     * 构造方法
     *
     * @param errorMessage 错误信息
     * @param cause 异常原因
     */
    public TableImportException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }
}
