/*
 * Empty generic interface that DispatchByController implements, carrying the result type T.
 */
package ai.velmerel.kit.data.doodle.utils.dispatcher;

public interface ReturnData<T>  {
}
