/*
 * Turns any exception into the text shown to callers. getMessage first walks the cause chain
 * looking for a business exception. A managed exception takes its text from a shared static cache
 * of errormsg.xml entries keyed by error number, and the cache is loaded lazily on the first
 * lookup. Any other exception is logged and gets a generic message.
 */
package com.meltano.c2.web.exception;

import com.meltano.c2.emf.EMFConverter;
import com.meltano.c2.exception.C2BusinessException;
import com.meltano.c2.exception.C2ManagedException;
import com.meltano.c2.res.ResourceManager;
import com.meltano.mvc.error.ErrorMessage;
import com.meltano.mvc.error.ErrorMessages;
import com.google.common.base.Strings;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 异常规则管理类
 */
public class ExceptionManager
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionManager.class);

    /**
     * Attribute name whose cached value is the configured text for an error number.
     */
    private static final String MESSAGE = "message";

    /**
     * 错误信息缓存；读入时先填入新的Map，填完才替换，读取方不会看到填了一半的缓存
     */
    protected static volatile Map<String, Properties> errorMsgProperties = new HashMap<String, Properties>();

    /**
     * 获取错误信息，C2业务内部使用
     *
     * @param e 错误异常
     * @return 异常信息
     */
    public static String getMessage(Exception e)
    {
        // Example: a RuntimeException whose cause is a TableImportException resolves here to the
        // TableImportException, so its own message is returned and nothing is logged.
        C2BusinessException c2Exception = getBusinessException(e);
        if (c2Exception != null)
        {
            if (c2Exception instanceof C2ManagedException)
            {
                return getManagedMessage((C2ManagedException) c2Exception);
            }
            else
            {
                return c2Exception.getMessage();
            }
        }
        else
        {
            // Only exceptions with no business exception in their chain are logged at error level.
            LOGGER.error("发生了错误：" + e.getMessage(), e);
            if (e instanceof C2ManagedException)
            {
                return getManagedMessage((C2ManagedException) e);
            }
            else
            {
                return "未知错误，请联系管理员";
            }

        }
    }

    /**
     * 优先按错误编号从errormsg.xml取信息，取不到时使用异常自身信息
     */
    private static String getManagedMessage(C2ManagedException managedException)
    {
        // The instanceof Throwable check guards the cast below that reads getMessage, so a
        // C2ManagedException that is not a Throwable gets the generic text.
        if (!(managedException instanceof Throwable))
        {
            return "未知错误，请联系管理员";
        }
        String msg = "";
        if (!Strings.isNullOrEmpty(managedException.getErrorNum()))
        {
            // An empty cache triggers a load. If errormsg.xml is absent or yields nothing, the
            // cache stays empty and the load is tried again on the next lookup.
            if (errorMsgProperties.size() == 0)
            {
                initErrorMsgCache();
            }
            if (errorMsgProperties.containsKey(managedException.getErrorNum()))
            {
                msg = errorMsgProperties.get(managedException.getErrorNum()).getProperty(MESSAGE);
            }
        }
        // Falls back to the exception's own message when the error number is null or empty, is not
        // configured, or its entry has no message attribute.
        if (Strings.isNullOrEmpty(msg))
        {
            msg = ((Throwable) managedException).getMessage();
        }

        return msg;
    }

    private static void initErrorMsgCache()
    {
        InputStream inputStream = ResourceManager.getInstance().getDefineContent("errormsg.xml");
        if (inputStream != null)
        {
            EObject eObject = EMFConverter.read(inputStream);
            IOUtils.closeQuietly(inputStream);
            if (eObject != null)
            {
                if (eObject instanceof ErrorMessages)
                {
                    Map<String, Properties> loaded = new HashMap<String, Properties>();
                    ErrorMessages eMsgs = (ErrorMessages) eObject;
                    for (ErrorMessage eMsg : eMsgs.getErrorMsgs())
                    {
                        Properties props = new Properties();
                        // Every non-null attribute of the entry is copied under its attribute
                        // name, which is how the message attribute becomes readable through
                        // MESSAGE.
                        EList<EAttribute> attributes = eMsg.eClass().getEAllAttributes();
                        for (EAttribute eAttribute : attributes)
                        {
                            Object value = eMsg.eGet(eAttribute);
                            if (value != null)
                            {
                                props.put(eAttribute.getName(), eMsg.eGet(eAttribute));
                            }
                        }
                        // A repeated error number in the file overwrites the earlier entry.
                        loaded.put(eMsg.getErrorNum(), props);
                    }
                    errorMsgProperties = loaded;
                }
            }
        }
    }

    /**
     * 沿异常链查找业务异常，找不到时返回null
     */
    private static C2BusinessException getBusinessException(Throwable t)
    {
        if (t instanceof C2BusinessException)
        {
            return (C2BusinessException) t;
        }
        else
        {
            Throwable cause = t.getCause();
            if (cause == null)
            {
                return null;
            }
            return getBusinessException(cause);
        }
    }
}
