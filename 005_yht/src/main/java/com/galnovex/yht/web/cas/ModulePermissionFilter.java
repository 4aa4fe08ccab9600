/*
 * Passes every request down the chain unchanged. Its only work happens at init, where moduleId is
 * loaded from the client properties or, when blank there, from the filter's moduleId init
 * parameter.
 */
package com.galnovex.yht.web.cas;

import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.jasig.cas.client.util.CommonUtils;

/**
 * 模块权限过滤器，读取模块配置后直接放行请求<br>
 *
 */
@SuppressWarnings("unused")
public class ModulePermissionFilter implements Filter {

    /**
     * Static, so the value read by the most recently initialized instance is shared by all
     * instances.
     */
    private static String moduleId = null;

    private static String sysId = null;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        moduleId = YhtClientPropertyUtil.getPropertyByKey("moduleId");
        if(CommonUtils.isBlank(moduleId)) {
        	moduleId = filterConfig.getInitParameter("moduleId");
        	
        }
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain) throws IOException, ServletException {
        chain.doFilter(servletRequest, servletResponse);
    }

    @Override
    public void destroy() {
        // do nothing
    }
}
