/*
 * Abstract component base for this module that adds one component id constant.
 */
package rose.comp;

import rseComponent.RseAbstractComponents;

/**
 * Hbt 模块需要的组件泛型
 */
public abstract class HbtComponents extends RseAbstractComponents {
	public static final int CID_RTEXT_FIELD = 0x00020001;
}
