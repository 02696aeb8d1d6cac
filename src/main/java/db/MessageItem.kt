package db

/**
 * 骑手消息列表的一条消息。
 */
class MessageItem
