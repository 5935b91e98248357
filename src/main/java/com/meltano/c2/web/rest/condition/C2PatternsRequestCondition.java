/*
 * Spring MVC request condition that matches a request's lookup path and HTTP method against a set
 * of service rules. The constructor keeps only the rules flagged as service, puts a leading slash
 * on each sn and freezes the set. For each request, getMatchingCondition tests every rule through
 * getMatchingPattern and keeps the rules whose methods include the request's method. It orders
 * them with the path matcher's comparator and returns a new condition over just those rules, or
 * null when none match.
 */
package com.meltano.c2.web.rest.condition;

import com.meltano.c2.res.RequestMethod;
import com.meltano.c2.res.Rule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.mvc.condition.AbstractRequestCondition;
import org.springframework.web.util.UrlPathHelper;

/**
 * 
 * 自定义restful request condition 做资源权限的判断
 */
public class C2PatternsRequestCondition extends AbstractRequestCondition<C2PatternsRequestCondition> {

    /**
     * Holds service rules only, and each non-empty sn starts with a slash; the set cannot be
     * modified after construction.
     */
    private final Set<Rule> patterns;

    private final UrlPathHelper pathHelper;

    private final PathMatcher pathMatcher;

    private final boolean useSuffixPatternMatch;

    private final boolean useTrailingSlashMatch;

    public C2PatternsRequestCondition(Collection<Rule> patterns, UrlPathHelper resolver, PathMatcher pathMatcher,
                    boolean useSuffixPatternMatch, boolean useTrailingSlashMatch) {

        // The filtered copy is wrapped read-only; a null helper or matcher falls back to a default
        // UrlPathHelper or an Ant-style matcher.
        this.patterns = Collections.unmodifiableSet(prependLeadingSlash(patterns));
        this.pathHelper = resolver != null ? resolver : new UrlPathHelper();
        this.pathMatcher = pathMatcher != null ? pathMatcher : new AntPathMatcher();
        this.useSuffixPatternMatch = useSuffixPatternMatch;
        this.useTrailingSlashMatch = useTrailingSlashMatch;
    }

    private static Set<Rule> prependLeadingSlash(Collection<Rule> patterns) {
        if (patterns == null)
            return Collections.emptySet();
        Set<Rule> result = new LinkedHashSet<Rule>(patterns.size());
        for (Rule pattern : patterns) {
            // Rules that are not services are dropped, so a condition built only from non-service
            // rules has an empty set and matches every request.
            if (!pattern.isService()) {
                continue;
            }
            Rule _rule;
            // Example: sn "users/{id}" becomes "/users/{id}". Both branches build a new Rule, so
            // none of the caller's Rule objects goes into the set.
            if (StringUtils.hasLength(pattern.getSn()) && !pattern.getSn().startsWith("/")) {
                _rule = new Rule("/" + pattern.getSn(), pattern.getMethods().toArray(
                                new RequestMethod[pattern.getMethods().size()]));
            } else {
                _rule = new Rule(pattern.getSn(), pattern.getMethods().toArray(
                                new RequestMethod[pattern.getMethods().size()]));
            }
            result.add(_rule);
        }

        return result;
    }

    @Override
    protected Collection<Rule> getContent() {
        return this.patterns;
    }

    @Override
    protected String getToStringInfix() {
        return " || ";
    }

    @Override
    public C2PatternsRequestCondition combine(C2PatternsRequestCondition other) {
        return null;
    }

    @Override
    public C2PatternsRequestCondition getMatchingCondition(HttpServletRequest request) {
        // An empty set means no path restriction, so this same condition is returned instead of
        // null.
        if (this.patterns.isEmpty()) {
            return this;
        }

        String lookupPath = this.pathHelper.getLookupPathForRequest(request);
        Map<String, Rule> sn2Rule = new HashMap<String, Rule>();
        List<String> sns = new ArrayList<String>();
        List<Rule> matches = new ArrayList<Rule>();
        for (Rule pattern : this.patterns) {
            Rule match = getMatchingPattern(pattern, lookupPath);
            // A path match is not enough on its own; the rule must also list the request's HTTP
            // method.
            if (match != null
                            && match.getMethods().contains(RequestMethod.valueOf(request.getMethod()))) {
                sn2Rule.put(match.getSn(), match);
                sns.add(match.getSn());
            }
        }

        // The comparator for the current path puts the most specific pattern first, e.g.
        // "/users/1" ahead of "/users/{id}" for the path "/users/1".
        Collections.sort(sns, this.pathMatcher.getPatternComparator(lookupPath));
        for (String sn : sns) {
            matches.add(sn2Rule.get(sn));
        }

        // Returning null tells Spring that this condition does not match the request.
        return matches.isEmpty() ? null : new C2PatternsRequestCondition(matches, this.pathHelper,
                        this.pathMatcher, this.useSuffixPatternMatch, this.useTrailingSlashMatch);
    }

    /**
     * Tried in order: exact equality, suffix pattern, plain pattern, trailing slash. On a suffix
     * or trailing-slash match, a new rule with the extended pattern as its sn is returned; the
     * passed rule stays as it is.
     */
    private Rule getMatchingPattern(Rule rule, String lookupPath) {
        if (rule.getSn().equals(lookupPath)) {
            return rule;
        }
        if (this.useSuffixPatternMatch) {
            // Suffix matching is skipped when the sn already contains a dot. Example: "/a" is
            // tried as "/a.*" and matches "/a.json", but "/a.json" is not extended.
            boolean hasSuffix = rule.getSn().indexOf('.') != -1;
            if (!hasSuffix && this.pathMatcher.match(rule.getSn() + ".*", lookupPath)) {
                return new Rule(rule.getSn() + ".*", rule.getMethods().toArray(new RequestMethod[0]));
            }
        }

        if (this.pathMatcher.match(rule.getSn(), lookupPath)) {
            return rule;
        } else {
            if (this.useTrailingSlashMatch) {
                // Example: sn "/a" with the path "/a/" fails the plain match, and then "/a/"
                // matches and becomes the returned sn.
                if (!rule.getSn().endsWith("/") && this.pathMatcher.match(rule.getSn() + "/", lookupPath)) {
                    return new Rule(rule.getSn() + "/", rule.getMethods().toArray(new RequestMethod[0]));
                }
            }
        }

        return null;
    }

    @Override
    public int compareTo(C2PatternsRequestCondition other, HttpServletRequest request) {
        return 0;
    }

    public Set<Rule> getPatterns() {
        return patterns;
    }

}
