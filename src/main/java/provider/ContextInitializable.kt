package provider

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 路由服务：由路由创建，创建后以应用上下文初始化一次
 */
interface ContextInitializable : IProvider
