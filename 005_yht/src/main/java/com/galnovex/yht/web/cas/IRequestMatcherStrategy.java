/*
 * Contract for deciding whether an HTTP request matches a strategy-defined rule.
 */
package com.galnovex.yht.web.cas;

import javax.servlet.http.HttpServletRequest;

public interface IRequestMatcherStrategy {
    boolean matches(HttpServletRequest req);
}
