package app.account

/**
 * 需要登录：未登录时页面发出，宿主界面收到后打开登录页。
 */
class LoginRequiredEvent
