package example;

import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.web.cas.sso.SingleSignOutHandler;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The SSO example web app's sign-out filter: hands every request to 005_yht's SingleSignOutHandler, which
 * answers the sign-in server's back-channel logoutRequest and the front-channel SAMLRequest sign-out link.
 */
public class SsoSignOutFilter implements Filter {

    private final SingleSignOutHandler handler = new SingleSignOutHandler();

    @Override
    public void init(FilterConfig filterConfig) {
        // The sign-in server prefix is set before init().
        handler.setCasServerUrlPrefix(YhtClientPropertyUtil.getPropertyByKey("cas.url"));
        handler.init();
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // The request goes on down the chain only when process returns true. Otherwise the handler
        // has dealt with it.
        if (handler.process((HttpServletRequest) request, (HttpServletResponse) response)) {
            chain.doFilter(request, response);
        }
    }

    @Override
    public void destroy() {
    }
}
