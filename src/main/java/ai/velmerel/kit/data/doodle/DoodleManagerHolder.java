/*
 * Exposes one static DoodleManager instance shared by every caller through this class.
 */
package ai.velmerel.kit.data.doodle;

/**
 * 使用单例对象持有的方式延迟创建对象~
 */
public abstract class DoodleManagerHolder {

    public static final DoodleManager manager = new DoodleManager();
}
