/*
 * Passes an application root to ResourceManager, and runs a rule by id with string inputs through
 * RuleExecutorFactory.
 */
package com.meltano.c2.runtime.util;

import com.meltano.c2.res.ResourceManager;
import com.meltano.c2.runtime.exception.RuleExecuteException;
import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.rule.RuleExecutor;
import com.meltano.c2.runtime.manager.RuleExecutorFactory;

import java.util.HashMap;
import java.util.Map;

public class RuleInvokeHelper {

    public static void init(String appRoot) {
        ResourceManager.init(appRoot);
    }

    public static ExecuteResult excute(String id, Map<String, String> input)
            throws RuleExecuteException {
        RuleExecutor executor = RuleExecutorFactory.getRuleExecutor(id);
        Map<String, Object> context = new HashMap<String, Object>();
        // The input map is exposed to the rule under the context key "Input", and a fresh context
        // is built for each call.
        context.put("Input", input);
        return executor.execute(context);
    }
}
