/*
 * STAND-IN, not the platform's own paging plugin: a MyBatis interceptor that answers a mapper query
 * carrying a spring-data Pageable with one PageResult: the rows of that page, in the Pageable's sort
 * order, and the total row count. Register it in the SqlSessionFactory's plugins.
 */
package com.galnovex.iuap.mybatis.type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

@Intercepts(@Signature(type = Executor.class, method = "query",
        args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class}))
public class PageInterceptor implements Interceptor {

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        MappedStatement ms = (MappedStatement) args[0];
        Object param = args[1];
        Pageable pageable = findPageable(param);
        if (pageable == null) {
            return invocation.proceed();
        }
        Executor executor = (Executor) invocation.getTarget();
        Configuration conf = ms.getConfiguration();
        BoundSql boundSql = ms.getBoundSql(param);

        BoundSql countSql = new BoundSql(conf, "SELECT COUNT(*) FROM (" + boundSql.getSql() + ") page_count",
                boundSql.getParameterMappings(), param);
        MappedStatement countMs = new MappedStatement.Builder(conf, ms.getId() + "_COUNT", ms.getSqlSource(),
                SqlCommandType.SELECT).resultMaps(Collections.singletonList(new ResultMap.Builder(conf,
                ms.getId() + "_COUNT", Long.class, new ArrayList<ResultMapping>()).build())).build();
        List<Object> count = executor.query(countMs, param, RowBounds.DEFAULT, null,
                executor.createCacheKey(countMs, param, RowBounds.DEFAULT, countSql), countSql);

        StringBuilder sql = new StringBuilder(boundSql.getSql());
        String separator = " ORDER BY ";
        if (pageable.getSort() != null) {
            for (Sort.Order order : pageable.getSort()) {
                sql.append(separator).append(order.getProperty()).append(' ').append(order.getDirection().name());
                separator = ", ";
            }
        }
        sql.append(" LIMIT ?, ?");
        List<ParameterMapping> mappings = new ArrayList<ParameterMapping>(boundSql.getParameterMappings());
        mappings.add(new ParameterMapping.Builder(conf, "_pageOffset", Integer.class).build());
        mappings.add(new ParameterMapping.Builder(conf, "_pageSize", Integer.class).build());
        BoundSql pageSql = new BoundSql(conf, sql.toString(), mappings, param);
        pageSql.setAdditionalParameter("_pageOffset", pageable.getOffset());
        pageSql.setAdditionalParameter("_pageSize", pageable.getPageSize());
        List<Object> content = executor.query(ms, param, RowBounds.DEFAULT, (ResultHandler) args[3],
                executor.createCacheKey(ms, param, RowBounds.DEFAULT, pageSql), pageSql);
        return Collections.singletonList(new PageResult<Object>(content, pageable, ((Number) count.get(0)).longValue()));
    }

    private Pageable findPageable(Object param) {
        if (param instanceof Pageable) {
            return (Pageable) param;
        }
        if (param instanceof Map) {
            for (Object value : ((Map<?, ?>) param).values()) {
                if (value instanceof Pageable) {
                    return (Pageable) value;
                }
            }
        }
        return null;
    }
}
