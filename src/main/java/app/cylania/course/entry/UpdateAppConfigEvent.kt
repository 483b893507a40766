package app.cylania.course.entry

import app.cylania.base.eventbus.IEvent

/**
 * 更新APP配置-事件
 */
class UpdateAppConfigEvent : IEvent
