/*
 * Serves license values from a properties source: a classpath resource, a stream or a copied
 * Properties object. The default source is productInfo.properties. Stream-loaded values are passed
 * through LicenseParser.decodeProperties before use. Lookups parse the stored string with
 * LicenseParser.parseValues.
 */
package com.meltano.c2.license.check;

import com.meltano.c2.license.LicenseParser;
import com.meltano.c2.license.ValueList;
import com.meltano.c2.license.check2.DefaultLicenseValidator;
import com.meltano.c2.license.exception.LicenseAuthenticationFailException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ProductInfoChecker implements Checker {

    public static final String PRODUCT_INFO_FILE = "productInfo.properties";
    private Properties properties = new Properties();

    public ProductInfoChecker(String path) {
        // The resource is resolved through DefaultLicenseValidator's class loader. A missing
        // resource gives a null stream, which leaves the checker empty.
        this(DefaultLicenseValidator.class.getClassLoader().getResourceAsStream(path));
    }

    public ProductInfoChecker(InputStream in) {
        try {
            if (in != null) {
                properties.load(in);
                LicenseParser.decodeProperties(properties);
            }
        } catch (IOException e) {
            // Read failures surface as LicenseAuthenticationFailException, not IOException.
            throw new LicenseAuthenticationFailException("授权文件格式错误");
        }

    }

    public ProductInfoChecker() {
        this(PRODUCT_INFO_FILE);
    }

    public ProductInfoChecker(Properties properties) {
        // Copies the entries, so later changes to the passed object do not reach this checker.
        this.properties.putAll(properties);
    }

    @Override
    public ValueList check(String key) {
        // An absent key returns null rather than an empty list.
        String v = properties.getProperty(key);
        if (v != null)
            return LicenseParser.parseValues(v);
        return null;
    }
}
