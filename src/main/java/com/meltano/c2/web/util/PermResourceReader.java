/*
 * Collects permission resource definitions from every META-INF/c2/metadata/resource.xml on the
 * classpath and from /WEB-INF/c2/metadata/resource.xml, and merges them into one PRSet. Jar files
 * are merged first, so on a duplicate id the first resource read is kept and later ones are only
 * logged as warnings. The servlet context is reached through the session of the current operation
 * context, which must therefore be a WebOperationContext with a session when this is called.
 */
package com.meltano.c2.web.util;

import com.meltano.c2.context.OperationContextHolder;
import com.meltano.c2.context.WebOperationContext;
import com.meltano.c2.res.ResourceManager;
import com.meltano.platform.mvc.perm.PRSet;
import com.meltano.platform.mvc.perm.PermFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.web.context.support.ServletContextResourcePatternResolver;

/**
 * 
 * 扫描权限资源配置信息
 */
public class PermResourceReader {

    private static final Logger logger = LoggerFactory.getLogger(PermResourceReader.class);

    /**
     * 读取权限资源配置文件信息
     * 
     * @return
     */
    public static PRSet getPRSet() {
        logger.info("开始扫描所有的权限资源配置文件");
        ServletContext ctx = ((WebOperationContext) OperationContextHolder.getContext()).getSession().getServletContext();
        // The classpath*: pattern finds matching files in every jar, while the plain path is
        // resolved against the web application root.
        ResourcePatternResolver resolver = new ServletContextResourcePatternResolver(ctx);
        try {
            Resource[] resourcesInJar = resolver.getResources("classpath*:META-INF/c2/metadata/resource.xml");
            Resource[] resourcesInWebInf = resolver.getResources("/WEB-INF/c2/metadata/resource.xml");
            // Starts from an empty set with an empty resources container, so mergePRSet can append
            // to it directly.
            PRSet all = PermFactory.eINSTANCE.createPRSet();
            all.setResources(PermFactory.eINSTANCE.createResources());
            for (Resource resource : resourcesInJar) {
                // Each stream is parsed through ResourceManager; an IOException from any single
                // file aborts the whole read.
                PRSet some = ResourceManager.getInstance().getContent(resource.getInputStream(), PRSet.class);
                mergePRSet(all, some);
            }

            for (Resource resource : resourcesInWebInf) {
                PRSet some = ResourceManager.getInstance().getContent(resource.getInputStream(), PRSet.class);
                mergePRSet(all, some);
            }

            return all;
        }
        catch (IOException e) {
            throw new InvalidPermInfoException("权限信息无效，请联系管理员", e);
        }
    }

    /**
     * Ids are checked only against resources already in all, not against each other within some,
     * so two equal ids in the same file are both added.
     */
    private static void mergePRSet(PRSet all, PRSet some) {
        List<com.meltano.platform.mvc.perm.Resource> allResources = all.getResources().getResource();
        List<com.meltano.platform.mvc.perm.Resource> targets = new ArrayList<com.meltano.platform.mvc.perm.Resource>();
        if (!some.getResources().getResource().isEmpty()) {
            List<com.meltano.platform.mvc.perm.Resource> resourceList = some.getResources().getResource();
            for (com.meltano.platform.mvc.perm.Resource resource : resourceList) {
                if (!contains(allResources, resource.getId())) {
                    targets.add(resource);
                }
                else {
                    logger.warn("合并权限资源时发现多个id相同的资源，冲突的id："
                                    + resource.getId());
                }
            }
        }

        if (!targets.isEmpty()) {
            allResources.addAll(targets);
        }
    }

    /**
     * Linear scan with null-safe equality, so merging costs time proportional to the product of
     * the two list sizes.
     */
    private static boolean contains(List<com.meltano.platform.mvc.perm.Resource> all, String id) {
        for (com.meltano.platform.mvc.perm.Resource resource : all) {
            if (StringUtils.equals(resource.getId(), id)) {
                return true;
            }
        }

        return false;
    }
}
