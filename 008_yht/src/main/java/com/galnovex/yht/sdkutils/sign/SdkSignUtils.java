/*
 * Uploads a file to a signed URL. It drops null parameters and signs the URL and parameters for
 * POST. It then sends the sign, sysid and SDK version headers with the file through
 * SdkHttpToolkit.doPostFile, returning its result.
 */
package com.galnovex.yht.sdkutils.sign;

import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class SdkSignUtils {

   public static String signAndPostFile(String url, Map<String, String> params, String filepath){
        params = SignUtils.getNoNullParam(params);
        SignEntity signEntity = SignMake.signEntity(url,params,SignMake.SIGNPOST);
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("sign", signEntity.getSign());
        headers.put("sysid",SignUtils.defaultSysId);
        headers.put(SignUtils.HEADER_VERSION, SignUtils.SDK_VERSION);
        String result = SdkHttpToolkit.doPostFile(signEntity.getSignURL(), params, headers, filepath);
        return result;
   }

}
