/*
 * Predicate deciding whether two strings match under an implementer's rule.
 */
package com.cyvitia.core.activity.main.more;

public interface StringPairMatcher {
    
    public boolean matches(String first, String second);
}
