/*
 * Answers each ARouter interception request by calling onContinue at once with the same postcard
 * and no checks, while init keeps nothing.
 */
package com.calsano.retrofit_common.utils

import android.content.Context

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.service.InterceptorService

/**
 * 路由拦截器服务实现类, 直接放行所有路由.
 */
class ARouterThreadInterceptorService : InterceptorService {
    override fun doInterceptions(postcard: Postcard, callback: InterceptorCallback) {
        callback.onContinue(postcard)
    }

    override fun init(context: Context?) {
    }
}
