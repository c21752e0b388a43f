package rose.base;

/**
 * The resource module's settings panel, as handed to the console by ResManager.getResConfigPanel
 * and InterfaceExtOperate.getResMonConfig.
 */
public interface InterfaceResConfigPanel
{
}
