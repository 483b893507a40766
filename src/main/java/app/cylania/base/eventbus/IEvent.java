package app.cylania.base.eventbus;

/**
 * 事件的标识接口，任何想要在这个框架中传递的数据都必须实现这个接口
 */
public interface IEvent {

}
