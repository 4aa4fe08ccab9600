/*
 * Looks up a reference registration by its code and asks the registered remote service for its
 * view model. The result comes back as a JSON string. Before the call, a base home marked "-1" is
 * filled from the current request's host and port. The result is posted back through the shared
 * RestTemplate.
 */
package iuap.ref.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galnovex.iuap.iweb.exception.WebRuntimeException;

import iuap.ref.base.context.RefPlatform;
import iuap.ref.entity.UIrefEntity;
import iuap.ref.sdk.refmodel.vo.RefViewModelVO;
import iuap.ref.service.inf.IUIrefService;
import iuap.uitemplate.base.context.Platform;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service
public class WebRefModelUtil {

    /**
     * One Jackson mapper, made in the constructor, serves every call.
     */
    private ObjectMapper objectMapper;


    @Autowired
    @Qualifier("referRestTemplate")
    private RestTemplate template;

    @Autowired
    @Qualifier("UIrefServiceImpl")
    private IUIrefService iUIrefService;


    public WebRefModelUtil() {
        this.objectMapper = new ObjectMapper();
    }


    /**
     * RefMode初始化处理
     */
    public String getRefModel(String refCode, RefViewModelVO refViewModel) {
        // the request being served, if any: an unset base home is built from its host and port
        HttpServletRequest request = RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes
                ? ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest() : null;
        // Returned unchanged when any step fails, so callers get "" rather than an exception.
        String refmodelview = "";

        try {
            UIrefEntity refEntity = iUIrefService.queryRefModelByCode(refCode);
            if (refEntity == null) {
                // This exception is caught below, so a missing registration only logs and yields
                // "".
                throw new WebRuntimeException("没有找到参照注册信息!refCode=" + refCode);
            }
            String refRestUrl = refEntity.getRefurl();
            // Stays null when the entry has no URL, and Jackson then writes it as the text "null".
            RefViewModelVO refModel = null;
            if (StringUtils.isNotEmpty(refRestUrl)) {
                //初始化参照请求URL服务器URI
                checkRefServerURL(request);
                refRestUrl = RefPlatform.getBaseHome() + refRestUrl;
                refViewModel.setRefModelUrl(refRestUrl);
                refModel = template.postForObject(refRestUrl + "getRefModelInfo", refViewModel, RefViewModelVO.class);
            }

            refmodelview = objectMapper.writeValueAsString(refModel);
        } catch (Exception e) {
            // Logs the error and falls through to return "".
            Platform.getUITemplatLogger().error(e.getMessage(), e);
        }
        return refmodelview;
    }

    /**
     * 初始化参照请求URL服务器URI
     */
    private void checkRefServerURL(HttpServletRequest request) {
        // "-1" (any case) marks the base home as not yet set. Once it has been set, it is kept and
        // this check skips the rebuild.
        if (StringUtils.equalsIgnoreCase(RefPlatform.getBaseHome(), "-1")) {
            String refCtx = "http://" + request.getServerName() + ":" + request.getServerPort();
            RefPlatform.setBaseHome(refCtx);
        }
    }
}
