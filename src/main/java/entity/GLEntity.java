package entity;

/**
 * What a GLService broadcasts as JSON; a subclass of GLService fills it in its initData.
 */
public class GLEntity {
}
