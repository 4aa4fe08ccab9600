/*
 * Builds the parameter string that is signed or verified, either from a ready map or from an
 * HttpServletRequest. Both paths reduce parameters to a name-to-value map, joining multiple values
 * as sorted comma-separated text. assembleParamsString then concatenates each name with its value
 * and joins the sorted results with no separators. From a request, parameters are taken only when
 * the body is not multipart and only for names absent from the query string.
 */
package com.galnovex.yht.security.rest.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * 生成post请求部分参数拼接字符串工具类,用于签名或验签
 * 
 *
 */
public class PostParamsHelper {

    /**
     * Names in this set are dropped by both genParamsMap and filterFormParamsMap.
     */
    private static final Set<String> EXCLUDE_PARAM_KEY = new HashSet<String>() {{}};
    
    public static final String MULTIPART = "multipart/";

    /**
     * 根据表单参数map生成参数拼接字符串
     */
    public static String genParamsStrByMap(Map<String, ?> paramsMap) {

        Map<String, String> filteredParamsMap = filterFormParamsMap(paramsMap);
        
        return assembleParamsString(filteredParamsMap);
    }

    /**
     * 根据请求生成参数拼接字符串
     */
    public static String genParamsStrByReqeust(HttpServletRequest request) {
        Map<String, String> paramsMap = genParamsMap(request);

        return assembleParamsString(paramsMap);
    }

    private static Map<String, String> genParamsMap(HttpServletRequest request) {
        Map<String, String> postParamsMap = new HashMap<String, String>();
        // For a multipart POST the map stays empty, so the assembled string is empty.
        if (!isMultipartContent(request)) {
            // parameters that also appear in the query string are skipped
            List<String> queryParamsList = new ArrayList<String>();
            String queryString = request.getQueryString();
            String[] queryParamsArray = queryString == null ? new String[0] : queryString.split("&");
            for (String queryParam : queryParamsArray) {
                String[] queryEntry = queryParam.split("=");
                // Only pieces with exactly one "=" count, so "a=", "a" or "a=b=c" are not recorded
                // and those names can still appear in the result.
                if (queryEntry.length == 2) {
                    queryParamsList.add(queryEntry[0]);
                }
            }
            for (String requestParam : request.getParameterMap().keySet()) {
                if (!queryParamsList.contains(requestParam)) {
                    String[] values = request.getParameterValues(requestParam);

                    if (EXCLUDE_PARAM_KEY.contains(requestParam)) {
                        continue;
                    }
                    if (values.length == 1) {
                        postParamsMap.put(requestParam, values[0]);
                    } else {
                        // Sorting makes value order irrelevant, e.g. ["b","a"] becomes "a,b"; the
                        // array is sorted in place.
                        Arrays.sort(values);
                        StringBuffer valuesConcat = new StringBuffer();
                        for (int i = 0; i < values.length; i++) {
                            valuesConcat.append(values[i] + ",");
                        }
                        // Drops the trailing comma added by the loop.
                        postParamsMap.put(requestParam, valuesConcat.substring(0, valuesConcat.length() - 1));
                    }
                }
            }
        }
        return postParamsMap;
    }

    public static final boolean isMultipartContent(HttpServletRequest request) {
        // The method is compared case-insensitively; any non-POST request is never treated as
        // multipart.
        if (!"post".equals(request.getMethod().toLowerCase())) {
            return false;
        }

        String contentType = request.getContentType();
        if (contentType == null) {
            return false;
        }

        // Prefix match on the lowercased type, e.g. "Multipart/form-data; boundary=x" returns
        // true.
        if (contentType.toLowerCase().startsWith(MULTIPART)) {
            return true;
        }

        return false;
    }

    private static Map<String, String> filterFormParamsMap(Map<String, ?> paramsMap) {
        Map<String, String> filteredParamsMap = new HashMap<String, String>();

        for (String paramName : paramsMap.keySet()) {
            Object paramValue = paramsMap.get(paramName);
            
            if (EXCLUDE_PARAM_KEY.contains(paramName)) {
                continue;
            }

            // Values of any other type, and null values, are dropped without error.
            if (paramValue instanceof String || paramValue instanceof Number || paramValue instanceof Boolean) {
                filteredParamsMap.put(paramName, paramValue.toString());
            }
            if (paramValue instanceof String[]) {
                String[] values = (String[]) paramValue;
                // Sorts the caller's array in place.
                Arrays.sort(values);
                StringBuffer valuesConcat = new StringBuffer();
                for (int i = 0; i < values.length; i++) {
                    valuesConcat.append(values[i] + ",");
                }
                filteredParamsMap.put(paramName, valuesConcat.substring(0, valuesConcat.length() - 1));
            }
        }

        return filteredParamsMap;
    }

    private static String assembleParamsString(Map<String, String> paramsMap) {
        List<String> queryList = new ArrayList<String>();

        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            // Name and value are joined with no separator, e.g. {b:"2", a:"1"} gives "b2" and
            // "a1".
            queryList.add(entry.getKey() + entry.getValue());
        }

        String[] queryTable = queryList.toArray(new String[0]);
        // Whole name-plus-value strings are sorted, so ["b2","a1"] becomes "a1b2".
        Arrays.sort(queryTable);

        StringBuffer buffer = new StringBuffer();
        for (String queryElement : queryTable) {
            buffer.append(queryElement);
        }

        return buffer.toString();
    }

}
