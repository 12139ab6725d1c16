package top.caltavex.quartz_flower_helper.gui;

/**
 * 为 ArtificialFlowerScreen 提供的扩展接口，用于访问配置面板。
 */
public interface ArtificialFlowerScreenExtension {

    /**
     * 获取当前活动的配置面板（属性或效果）。
     */
    AbstractConfigPanel qfh$getActivePanel();

    /**
     * 获取属性配置面板。
     */
    AttributeConfigPanel qfh$getAttrPanel();

    /**
     * 获取效果配置面板。
     */
    EffectConfigPanel qfh$getEffectPanel();
}
