/*
 * Builds a rule executor for a rule id on demand, as the loader behind a Guava LoadingCache. load
 * reads the rule definition through ResourceManager, then branches on its kind. A custom rule
 * becomes a CustomRuleExecutor fed with its class name, method, parallel parameter type and value
 * arrays, per-input required flags, resources and an optional instance creator. A compound rule
 * becomes a CompoundRuleExecutor over its logic unit. Both kinds then get their input and output
 * lists from initRuleIO.
 */
package com.meltano.c2.runtime.manager;

import com.meltano.c2.res.ResourceManager;
import com.meltano.c2.runtime.exception.RuleExecuteException;
import com.meltano.c2.runtime.logic.rule.RuleExecutor;
import com.meltano.c2.runtime.logic.rule.RuleInput;
import com.meltano.c2.runtime.logic.rule.RuleOutput;
import com.meltano.c2.runtime.logic.rule.impl.CompoundRuleExecutor;
import com.meltano.c2.runtime.logic.rule.impl.CustomRuleExecutor;
import com.meltano.c2.runtime.logic.rule.impl.RuleInstanceCreator;
import com.meltano.platform.mvc.rule.CompoundRule;
import com.meltano.platform.mvc.rule.CreationType;
import com.meltano.platform.mvc.rule.CustomRule;
import com.meltano.platform.mvc.rule.InputDefine;
import com.meltano.platform.mvc.rule.InstanceCreator;
import com.meltano.platform.mvc.rule.OutputDefine;
import com.meltano.platform.mvc.rule.Param;
import com.meltano.platform.mvc.rule.Rule;
import com.google.common.cache.CacheLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 规则动态加载实现类。
 * 
 */
class RuleCacheLoad extends CacheLoader<String, RuleExecutor> {

    /**
     * The cache calls this on a miss, and RuleExecutorFactory calls it directly when caching is
     * off. An exception thrown here reaches the caller, and a LoadingCache stores no entry for it.
     */
    @Override
    public RuleExecutor load(String id) throws Exception {
        RuleExecutor result = null;
        Rule info = ResourceManager.getInstance().getContent(id,
                Rule.class);
        if (info == null) {
            // A missing definition is reported as RuleExecuteException rather than returned as
            // null, since a Guava CacheLoader may not return null.
            String message = new StringBuilder("加载规则").append(id)
                    .append("失败，可能是规则文件不存在或内容不正确，请尝试重新部署").toString();
            throw new RuleExecuteException(message);
        }
        if (info instanceof CustomRule) {
            CustomRule cInfo = (CustomRule) info;
            // paramTypes[i] and paramValues[i] describe the same parameter, in the order the
            // definition lists them.
            List<Param> params = cInfo.getParams().getParam();
            int size = params.size();
            String[] paramTypes = new String[size];
            String[] paramValues = new String[size];
            Map<String, Boolean> requires = new HashMap<String, Boolean>(size);
            // Required flags are keyed by input id; if two inputs share an id, the later one wins.
            for (InputDefine input : cInfo.getInputs().getInput()) {
                requires.put(input.getId(), input.isRequired());
            }
            int i = 0;
            for (Param param : params) {
                paramTypes[i] = param.getType();
                // An explicit value takes precedence, and only an empty or null value falls back
                // to autoValue; e.g. value "" with autoValue "a" stores "a".
                if (StringUtils.isNotEmpty(param.getValue())) {
                    paramValues[i] = param.getValue();
                } else {
                    paramValues[i] = param.getAutoValue();
                }
                i++;
            }
            CustomRuleExecutor executor = new CustomRuleExecutor(id,
                    cInfo.getClassName(), cInfo.getMethod(), paramTypes,
                    paramValues, requires, cInfo.getRes());
            // The creator is attached only when one is built, so a rule without a CUSTOM creator
            // leaves the executor's creator unset here.
            RuleInstanceCreator creator = initInstanceCreator(cInfo);
            if (creator != null) {
                executor.setInstanceCreator(creator);
            }
            result = executor;
        } else if (info instanceof CompoundRule) {
            CompoundRule cInfo = (CompoundRule) info;
            result = new CompoundRuleExecutor(id, cInfo.getLogicUnit());
        }
        initRuleIO(result, info);
        return result;
    }

    /**
     * Returns a creator only when the rule declares an instance creator of type CUSTOM; any other
     * type, or none, yields null. Its parameters are flattened with the same value-then-autoValue
     * rule as the rule's own parameters, and the singleton flag is passed through as is.
     */
    private RuleInstanceCreator initInstanceCreator(CustomRule cInfo) {
        if ( cInfo.getInstanceCreator()!=null && CreationType.CUSTOM.equals(cInfo.getInstanceCreator().getType()) ) {
            InstanceCreator instanceCreator = cInfo.getInstanceCreator();
            List<Param> params =cInfo.getInstanceCreator().getParams().getParam();
            int size =  params.size();
            String[] paramTypes = new String[size];
            String[] paramValues = new String[size];
            int j = 0;
            for (Param param : params) {
                paramTypes[j] = param.getType();
                if (StringUtils.isNotEmpty(param.getValue())) {
                    paramValues[j] = param.getValue();
                } else {
                    paramValues[j] = param.getAutoValue();
                }
                j++;
            }
            return new RuleInstanceCreator(instanceCreator.isSingleton(),instanceCreator.getClassName(), instanceCreator.getMethod(),paramTypes, paramValues);
        }
        return null;
    }

    /**
     * 初始化规则的输入输出。
     * 
     * @param rule
     *            规则实体
     * @param info
     *            规则配置
     */
    private static void initRuleIO(RuleExecutor rule, Rule info) {
        // Inputs carry only id and type here; for custom rules the required flag is held in the
        // map given to CustomRuleExecutor.
        List<RuleInput> inputs = new ArrayList<RuleInput>();
        for (InputDefine define : info.getInputs().getInput()) {
            RuleInput input = new RuleInput(define.getId(), define.getType());
            inputs.add(input);
        }
        rule.setInputs(inputs);
        List<RuleOutput> outputs = new ArrayList<RuleOutput>();
        for (OutputDefine define : info.getOutputs().getOutput()) {
            // Output values follow the same rule: a non-empty value wins, otherwise autoValue.
            RuleOutput output = new RuleOutput(define.getId(), define.getType(),
                    StringUtils.isNotEmpty(define.getValue()) ? define.getValue()
                            : define.getAutoValue());
            outputs.add(output);
        }
        rule.setOutputs(outputs);
    }
}
