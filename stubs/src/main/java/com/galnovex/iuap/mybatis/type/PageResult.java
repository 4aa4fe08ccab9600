/*
 * STAND-IN, not the platform's own class: one page of rows that a paged MyBatis mapper method returns
 * (filled by PageInterceptor), as a spring-data page.
 */
package com.galnovex.iuap.mybatis.type;

import java.util.List;

import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;

public class PageResult<T> extends PageImpl<T> {

    private static final long serialVersionUID = 1L;

    public PageResult(List<T> content, Pageable pageable, long total) {
        super(content, pageable, total);
    }
}
